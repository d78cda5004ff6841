/*
 * Builds and shows the game's full-screen modal dialogs (pause, win, loss, options, shop, message,
 * quit, game pass and a pause overlay), each as a public inner subclass of CyreRen_GameShowDialog.
 * initDialogList creates one handler per id by reflection and stores it in DialogList under its
 * int id. showDialog and closeDialog then look the handler up by id and delegate to it. Each
 * handler that shows something builds a new Dialog on every call, inflates its layout and wires
 * buttons that read and write static game state in CyreRen_CGame, BattleScene and
 * CyreRen_EngineActivity; its dismiss listener resets menuOpen or dialogOpen and drops the Dialog
 * reference. initDialogList must run before showDialog or closeDialog, because both cast the
 * looked-up entry without a null check.
 */
package com.CyreRen.changle.systemui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.CyreRen.clmobi.gameEngine.Form.CyreRen_LevelChooseForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_MainMenuForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_PrepareArmsForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_PrepareUpgradeForm;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.GameEventListener;
import com.ixlarel.CyreRen.en.R;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.telrelix.PaymentSdkV2.c_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class CyreRen_MyDialog {
	
    /**
     * Ids used as keys into DialogList. Each value must equal the index of its handler in
     * dialogClass; for example, GAME_WIN_DIALOG = 2 pairs with GameWinDialog at index 2, and
     * PAUSECIRCLE_DIALOG = 9 pairs with PauseCircleDialog at index 9.
     */
    public static final int SHOWTITLEDIALOG=0;
    public static final int SHOWPAUSEDIALOG=1;
    public static final int GAME_WIN_DIALOG=2;
    public static final int GAME_LOST_DIALOG=3;
    public static final int OPTION_DIALOG=4;
	public static final int SHOP_DIALOG=5;
	public static final int COMMON_DIALOG=6;
	public static final int QUIT_DIALOG=7;
	public static final int PASS_DIALOG=8;
	public static final int PAUSECIRCLE_DIALOG=9;
	/**
	 * Each flag is set to true when its dialog is built and set back to false in that dialog's
	 * dismiss listener. The flags are static, so all CyreRen_MyDialog instances share one copy.
	 */
	public static boolean  isshowPauseCircle=false;
	public static boolean  isshowPauseDialog=false;
	public static boolean  isshowWindialog=false;
	public static boolean  isshowFaildialog=false;
	private Activity mActivity ;
	
	/**
	 * The cast requires an Activity; any other Context throws ClassCastException here. Every
	 * handler uses this activity to build its Dialog and inflate its layout.
	 */
	public CyreRen_MyDialog(Context mainActivity){
    	mActivity = (Activity) mainActivity;
        			
	}
	/**
	 * dialogid and dialogClass are parallel: initDialogList registers dialogClass[i] under
	 * dialogid[i], so reordering one array without the other attaches handlers to the wrong ids.
	 */
	private int[] dialogid={
    		SHOWTITLEDIALOG,SHOWPAUSEDIALOG,GAME_WIN_DIALOG,GAME_LOST_DIALOG,OPTION_DIALOG,SHOP_DIALOG,COMMON_DIALOG,QUIT_DIALOG,PASS_DIALOG,PAUSECIRCLE_DIALOG
    };
    
    /**
     * The entries are non-static inner classes, so each one is built through a constructor that
     * takes the enclosing CyreRen_MyDialog.
     */
    private Class[] dialogClass={
    	    ShowTitlteDialog.class,ShowPauseDialog.class,GameWinDialog.class,GameLostDialog.class,
    	    OptionDialog.class,ShopDialog.class,CommonDialog.class,QuitDialog.class,PassDialog.class,PauseCircleDialog.class
    	};
	/**
	 * A raw map from the autoboxed int id to its handler. Registering an id a second time replaces
	 * the earlier handler.
	 */
	private HashMap DialogList=new HashMap() ;
	
	int indexDialog;
	public ArrayList mData;
	/**
	 * messagesum and messagetitle are parallel eight-entry arrays. getData joins them by index, so
	 * messagesum must be at least as long as messagetitle.
	 */
	String[] messagesum={"2","3","4","5","2","3","4","5"};
	String[] messagetitle={"\u5927\u793c\u5305","\u5c0f\u7b3c\u5305","\u5c0f\u793c\u5305",
			"\u8d85\u7ea7\u9971","\u5927\u793c\u5305\u5305","\u5c0f\u7b3c\u5305\u5305",
			"\u5c0f\u793c\u5305\u5305","\u8d85\u7ea7\u9971\u5305\u5305\u5305"};
	   
    /**
     * Registers all ten handlers in order. If getInstanceDialog returns null for a class, the
     * setContent call throws a NullPointerException and the remaining ids are not registered.
     */
    public void initDialogList(){
    	        
            for(int i=0;i<dialogid.length;i++){
                    
            	    CyreRen_GameShowDialog thisdialog= getInstanceDialog(dialogClass[i]);
            	    thisdialog.setContent(mActivity);
            	    regDialog(dialogid[i], thisdialog);
            	}
    }
    
    /**
     * Replaces any handler already stored under the same id.
     */
    public void regDialog(int dialogid , CyreRen_GameShowDialog object){
            DialogList.put(dialogid, object );
    }
    /**
     * After removal, showDialog or closeDialog with this id gets null from the map and throws a
     * NullPointerException.
     */
    public void realseDialog(int dialogid){
            DialogList.remove(dialogid);
    }
    /**
     * If any of the caught reflection exceptions occurs, this prints the stack trace and returns
     * null, and callers do not check for null. getConstructor finds only public constructors, so
     * each handler class and its no-argument constructor must stay public.
     */
    public CyreRen_GameShowDialog getInstanceDialog(Class cl){
            
            CyreRen_GameShowDialog object =null;
            
            try {
                    // The lookup uses CyreRen_MyDialog.class because an inner-class
                    // constructor receives its outer instance as its first parameter.
                    Constructor creator =cl.getConstructor(CyreRen_MyDialog.class);
                    // The outer instance passed is CyreRen_CGame.dialog, not this object. The
                    // handlers therefore read mActivity from that instance.
                    object =(CyreRen_GameShowDialog)creator.newInstance(CyreRen_CGame.dialog);
            } catch (SecurityException e) {
                    e.printStackTrace();
            } catch (NoSuchMethodException e) {
                    e.printStackTrace();
            } catch (IllegalArgumentException e) {
                    e.printStackTrace();
            } catch (InstantiationException e) {
                    e.printStackTrace();
            } catch (IllegalAccessException e) {
                    e.printStackTrace();
            } catch (InvocationTargetException e) {
                    e.printStackTrace();
            }
            return object;
            
    }
    /**
     * Delegates to the handler's closeDialog. Each shown handler only dismisses when its Dialog
     * exists and is showing, so closing an idle dialog does nothing.
     */
    public void closeDialog( int dialogid){
            
            CyreRen_GameShowDialog object =(CyreRen_GameShowDialog)DialogList.get(dialogid);
            object.closeDialog();
    }
    /**
     * The object argument is passed through unchanged. Of the handlers here, only CommonDialog
     * reads it, and it casts it to String.
     */
    public void showDialog( int dialogid , Object object){
             
            CyreRen_GameShowDialog thisdialog =(CyreRen_GameShowDialog)DialogList.get(dialogid);
            thisdialog.showDialog(object);
    }
    
    /**
     * Builds one map per index i with the keys "messagesum" and "messagetitle". Both values come
     * from the same index, so entry 0 pairs messagesum[0] with messagetitle[0].
     */
    private ArrayList getData(Context context){
            ArrayList list=new ArrayList();
            for(int i=0;i<messagetitle.length;i++){
                    HashMap map=new HashMap();
                    map.put("messagesum", messagesum[i]);
                    map.put("messagetitle", messagetitle[i]);
                    list.add(map);
            }
            return list;
    }
    
    public void setListData(ListView view, Context context){
    }
	
	public static int MyDialogIndex;	
	
	public class ShowTitlteDialog extends CyreRen_GameShowDialog{
		
		Dialog champtionListDialog=null;
		 
        @Override
        public void closeDialog() {
        	if (champtionListDialog !=null && champtionListDialog.isShowing()) {
        		champtionListDialog.dismiss();
        	}
        	
		}
		
		public ShowTitlteDialog(){
			super();
		}
		@Override
	    public void showDialog(Object object){
				
		}        

	}
	
	
	
	/**
	 * The in-game pause menu. Resume closes it. Main leaves to scene 26, but only when
	 * GameEventListener.pausedByDialog is false.
	 */
	public class ShowPauseDialog extends CyreRen_GameShowDialog{
		Dialog pauseDialog = null;
		public ShowPauseDialog(){
			super();
		}
		
		/**
		 * The dismiss listener also clears menuOpen and drops pauseDialog, so this check keeps a
		 * second close from touching a Dialog that is gone.
		 */
		public void closeDialog() {
			
			if(pauseDialog != null && pauseDialog.isShowing()){
				pauseDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
			
		}
		
		public void showDialog(Object object) {
			
			// A new Dialog is built on every show, and the field is overwritten without dismissing
			// any earlier instance.
			pauseDialog = new Dialog(mActivity);
			pauseDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			// Android requires requestFeature before content is added, so this call has to stay
			// ahead of setContentView below; otherwise the window throws an
			// AndroidRuntimeException.
			pauseDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_pausedialog, null);
			// Set before show(). The dismiss listener resets it, whichever path closes the dialog.
			isshowPauseDialog = true;
			
			Button resumeButton = (Button)dialogView.findViewById(R.id.pauseresume);
			resumeButton.setBackgroundResource(R.drawable.cyreren_pauseresumebtn);
			resumeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resume always closes the dialog, and it clears pausedByDialog only if it was
					// set.
					if(GameEventListener.pausedByDialog == true){
						GameEventListener.pausedByDialog = false;
					}
					CyreRen_CGame.menuOpen = false;
					pauseDialog.dismiss();
				}
			});
			
			Button mainButton = (Button)dialogView.findViewById(R.id.pausemain);
			mainButton.setBackgroundResource(R.drawable.cyreren_pausemainbtn);
			mainButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// While pausedByDialog is true, Main does nothing, and the dialog stays open.
					if(GameEventListener.pausedByDialog == true){
					
					}else{
						CyreRen_CGame.menuOpen = false;
						// The dismiss listener sets pauseDialog to null, so the field may already
						// be null by the time this handler runs.
						if(pauseDialog != null){
							pauseDialog.dismiss();
						}
						// When messagesSent is set, the current track is stopped and map music
						// restarts through playMusicForMap(false), but only if musicOn is true.
						// messagesSent is cleared in both cases, before the scene change.
						if(CyreRen_CGame.messagesSent == true){
							if(CyreRen_CGame.musicOn == true){
								CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
								CyreRen_CGame.playMusicForMap(false);
							}
							CyreRen_CGame.messagesSent = false;
						}
						CyreRen_CGame.changeScene(26);
					}	
				}
			});
			
			// Runs after every dismissal, whether it comes from a button, closeDialog or the back
			// key. That is what lets isshowPauseDialog and menuOpen be trusted afterwards.
			pauseDialog.setOnDismissListener(new OnDismissListener() {	
				@Override	
				public void onDismiss(DialogInterface dialog) {	
					isshowPauseDialog = false;
					pauseDialog = null;
					CyreRen_CGame.menuOpen = false;
				}	
			});
			
			pauseDialog.setContentView(dialogView);
			// Only outside touches are blocked. setCancelable is not called, so the back key can
			// still dismiss this dialog.
			pauseDialog.setCanceledOnTouchOutside(false);
			pauseDialog.show();
			
		}
	}	
	
	/**
	 * The level-result screen. It fills three bars from BattleScene.hp and maxHp, shows a rank
	 * mark, and records the stage's stars. Next pays out the reward and advances the map state.
	 */
	public class GameWinDialog extends CyreRen_GameShowDialog{
		
		/**
		 * Loaded on every show and shared by all three bars. It is recycled either in closeDialog
		 * or in the dismiss listener, and the null checks in both places keep it from being
		 * recycled twice.
		 */
		Bitmap  databarBackground = null;
		CyreRen_DataBarImageView hpleft = null;
		CyreRen_DataBarImageView goldawarded=null;
		CyreRen_DataBarImageView diamandawarded=null;
		
		TextView bashwintext=null;
		TextView goldwintext=null;
		TextView diamwintext=null;
		ImageView winMark=null;
		
		public GameWinDialog(){
			super();
		}
		Dialog afterGameDialog = null;
		
		@Override	
		public void closeDialog() {	
			if (afterGameDialog !=null && afterGameDialog.isShowing()) {
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
				if(databarBackground!=null){
					   databarBackground.recycle();
					   databarBackground=null;
				}
			}
		}
	
		@Override
		public void showDialog(Object object) {
			
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_win_dialog, null);
			isshowWindialog = true;
			
			hpleft=(CyreRen_DataBarImageView)dialogView.findViewById(R.id.bashbar);
			goldawarded=(CyreRen_DataBarImageView)dialogView.findViewById(R.id.goldbar);
			diamandawarded=(CyreRen_DataBarImageView)dialogView.findViewById(R.id.diamandbar);
			
		    bashwintext=(TextView) dialogView.findViewById(R.id.bashwintext);
		    goldwintext=(TextView) dialogView.findViewById(R.id.goldwintext);
		    diamwintext=(TextView) dialogView.findViewById(R.id.diamandwintext);

		    // The bitmap is used without a null check. All three bars get the same rectangle:
		    // offset (5,5), with width-15 and height-14 of the bitmap.
		    databarBackground = GameUtils.loadBitmap("windatabar");
		    hpleft.initDataBar(databarBackground, true, 5, 5, databarBackground.getWidth()-15, databarBackground.getHeight()-14, 
	        		BattleScene.hp, BattleScene.maxHp, Color.GREEN);
		    // An integer percentage of remaining hp. If it truncates to 0 (hp 1 of maxHp 150 gives
		    // 100/150 = 0), "1%" is shown instead. A maxHp of 0 throws ArithmeticException.
		    int j=BattleScene.hp*100/BattleScene.maxHp;
		    if(j==0){
		    	bashwintext.setText(Integer.toString(1)+"%");
		    }else{
		    	bashwintext.setText(Integer.toString(BattleScene.hp*100/BattleScene.maxHp)+"%");
		   }
		    // The gold bar is filled to hp*1000/maxHp out of 1000. For hp 60 of maxHp 80 this
		    // gives 750, and the text shows "750". The Next button adds the same formula to
		    // BattleScene.money.
		    goldawarded.initDataBar(databarBackground, true, 5, 5, databarBackground.getWidth()-15, databarBackground.getHeight()-14, 
	        		BattleScene.hp*1000/BattleScene.maxHp, 1000, Color.GREEN);
		    goldwintext.setText(Integer.toString(BattleScene.hp*1000/BattleScene.maxHp));
		    // The diamond bar is always full at 1 of 1, which matches the single pendingGold that
		    // Next adds.
		    diamandawarded.initDataBar(databarBackground, true, 5, 5, databarBackground.getWidth()-15, databarBackground.getHeight()-14, 
	        		1, 1, Color.GREEN);
		    diamwintext.setText(Integer.toString(1));
		    
		    
		
		winMark=(ImageView)dialogView.findViewById(R.id.winMark);

		// Ranks 5 and 6 share one mark. Any rank outside 1 to 6 leaves winMark with the background
		// from the layout.
		switch(CyreRen_CGame.rank){
		       case 1:
		    	   winMark.setBackgroundResource(R.drawable.winmarkc);
		    	   break;
		       case 2:
		    	   winMark.setBackgroundResource(R.drawable.winmarkb);
		    	   break;
		       case 3:
		    	   winMark.setBackgroundResource(R.drawable.winmarka);
		    	   break;
		       case 4:
		    	   winMark.setBackgroundResource(R.drawable.winmarks);
		    	   break;
		       case 5:
		       case 6:
		    	   winMark.setBackgroundResource(R.drawable.winmarkss);
		    	   break;
		}
		
		int[] stars = CyreRen_CGame.stageStars;
		
		// The value stored as the stage's stars. Rank 1 becomes 3, rank 3 stays at the default 1,
		// and every other rank is stored as it is; for example, rank 4 stores 4.
		int ran = 1;
		
		if(CyreRen_CGame.rank == 1){
			ran = 3;
		}else if(CyreRen_CGame.rank !=3){
			ran = CyreRen_CGame.rank;
		}
		
		// stars refers to the same array as CyreRen_CGame.stageStars, so this writes the
		// game's array directly. currentMap must be a valid index.
		stars[CyreRen_CGame.currentMap] = ran;
	
			// Ignored while pausedByDialog is set. Otherwise it returns to the title first and
			// then closes the dialog.
			Button retryButton = (Button)dialogView.findViewById(R.id.winRety);
			retryButton.setBackgroundResource(R.drawable.cyreren_retrybtn);
			retryButton.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(!GameEventListener.pausedByDialog){
						CyreRen_CGame.returnToTitle();
						isshowWindialog = false;
						CyreRen_CGame.menuOpen = false;
						// If the dismiss listener has already nulled afterGameDialog, the else
						// branch repeats that listener's cleanup directly so the flags and bitmap
						// are still reset.
						if (afterGameDialog != null) {
							afterGameDialog.dismiss();
						} else {
							isshowWindialog = false;
							
							if(databarBackground!=null){
								   databarBackground.recycle();
								   databarBackground=null;
							}
							hpleft=null;
							goldawarded=null;
							diamandawarded=null;
							
						    bashwintext=null;
						    goldwintext=null;
						    diamwintext=null;
									
							winMark=null;
							
							afterGameDialog = null;
							CyreRen_CGame.menuOpen = false;
						}
					}
				}
			});
			
			Button moreButton = (Button)dialogView.findViewById(R.id.winMore);
			// The More and Rate buttons are removed from the layout when hidePromoButtons is true.
			// Their listeners are still attached, but the buttons cannot be clicked while gone.
			if(CyreRen_EngineActivity.hidePromoButtons == true){
				moreButton.setVisibility(View.GONE);
			}
			moreButton.setBackgroundResource(R.drawable.cyreren_winmorebtn);
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CyreRen_CGame.openUrl("http://list.moregames.example/?tag=crosspromo");
				}
			});
			
			Button rateButton = (Button)dialogView.findViewById(R.id.winRate);
			if(CyreRen_EngineActivity.hidePromoButtons == true){
				rateButton.setVisibility(View.GONE);
			}
			rateButton.setBackgroundResource(R.drawable.cyreren_winratebtn);
			rateButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stops the current music track before opening the store link through openUrl.
					CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
					CyreRen_CGame.openUrl("market://details?id=com.ixlarel.CyreRen.en");
				}
			});
			
			Button nextButton = (Button)dialogView.findViewById(R.id.winNext);
			nextButton.setBackgroundResource(R.drawable.cyreren_nextbtn);
			nextButton.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(!GameEventListener.pausedByDialog){
						// Map 35 takes a separate path: it sends message 17 with obj "true" to
						// messageHandler and closes the dialog. It pays no reward and does not
						// touch mapState.
						if(CyreRen_CGame.currentMap == 35){
							Message msg = new Message();
							msg.what = 17;
							msg.obj = "true";
							CyreRen_EngineActivity.messageHandler.sendMessage(msg);
							CyreRen_CGame.menuOpen = false;
							afterGameDialog.dismiss();
						}else{
							if(CyreRen_CGame.levelWon == true){
								// The reward is recomputed from the current hp, so it equals the
								// gold value shown only if hp has not changed since the dialog was
								// built.
								BattleScene.money+=BattleScene.hp*1000/BattleScene.maxHp;
								BattleScene.pendingGold+=1;
								CyreRen_CGame.mapState++;
								// saveGame runs after money, pendingGold and mapState are updated,
								// so the save includes the reward and the advanced map.
								CyreRen_EngineActivity.saveGame();
								CyreRen_CGame.returnToTitle();
							}else{
								// When levelWon is false, Next pays nothing and goes to scene 26
								// instead of returning to the title.
								CyreRen_CGame.changeScene(26);
							}
							CyreRen_CGame.menuOpen = false;
							if (afterGameDialog != null) {
								afterGameDialog.dismiss();
							} else {
								isshowWindialog = false;
								
								if(databarBackground!=null){
									   databarBackground.recycle();
									   databarBackground=null;
								}
								hpleft=null;
								goldawarded=null;
								diamandawarded=null;
								
							    bashwintext=null;
							    goldwintext=null;
							    diamwintext=null;
										
								winMark=null;
								
								afterGameDialog = null;
								CyreRen_CGame.menuOpen = false;
							}
						}					
					}
				}
			});
			
			// The dialog is not cancelable, so neither the back key nor an outside touch closes
			// it. Only button handlers and closeDialog can dismiss it.
			afterGameDialog.setCancelable(false);
			
			
			// Clears every view reference and recycles the bar bitmap, so the next showDialog
			// starts from fresh objects. menuOpen is cleared here for every dismissal path.
			afterGameDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					isshowWindialog = false;
					
					if(databarBackground!=null){
						   databarBackground.recycle();
						   databarBackground=null;
					}
					hpleft=null;
					goldawarded=null;
					diamandawarded=null;
					
				    bashwintext=null;
				    goldwintext=null;
				    diamwintext=null;
							
					winMark=null;
					
					afterGameDialog = null;
					CyreRen_CGame.menuOpen = false;
				}
			});
			
			afterGameDialog.setContentView(dialogView);
			afterGameDialog.setCanceledOnTouchOutside(false);
			afterGameDialog.setCancelable(false);
			afterGameDialog.show();		
		}		
	}
	
	/**
	 * The failure screen. Retry returns to the title. Levels goes to scene 30 and switches the
	 * engine to form 2.
	 */
	public class GameLostDialog extends CyreRen_GameShowDialog{
		
		public GameLostDialog(){
			super();
		}
				
		Dialog afterGameDialog = null;
				
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()) 
			{
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
	
		public void showDialog(Object object) {
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_lost_dialog, null);
			isshowFaildialog = true;
			
			Button retryButton = (Button)dialogView.findViewById(R.id.lostretry);
			retryButton.setBackgroundResource(R.drawable.cyreren_retrybtn);
			retryButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!GameEventListener.pausedByDialog){
						// Ignored while GameEventListener.pausedByDialog is set, like every button
						// on this screen.
						CyreRen_CGame.returnToTitle();
						CyreRen_CGame.menuOpen = false;
						if (afterGameDialog != null) {
							afterGameDialog.dismiss();
						} else {
							// Reached only when the dismiss listener has already nulled
							// afterGameDialog; it repeats that listener's resets.
							isshowFaildialog = false;
							afterGameDialog = null;
							CyreRen_CGame.menuOpen = false;
						}
					}
						
				}
			});
			
			Button levelsButton = (Button)dialogView.findViewById(R.id.lostlevels);
			levelsButton.setBackgroundResource(R.drawable.cyreren_levelsbtn);
			levelsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!GameEventListener.pausedByDialog){
						// The scene change comes before switchForm(2), and both happen before the
						// dialog is dismissed.
						CyreRen_CGame.changeScene(30);
						CyreRen_EngineActivity.gameEngine.switchForm(2);
						CyreRen_CGame.menuOpen = false;
						if (afterGameDialog != null) {
							afterGameDialog.dismiss();
						} else {
							isshowFaildialog = false;
							afterGameDialog = null;
							CyreRen_CGame.menuOpen = false;
						}
					}
						
				}
			});
			
			afterGameDialog.setCancelable(false);
			
			
			// Resets isshowFaildialog and menuOpen no matter which path dismissed the dialog.
			afterGameDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					isshowFaildialog = false;
					afterGameDialog = null;
					CyreRen_CGame.menuOpen = false;
				}
			});
			
			afterGameDialog.setContentView(dialogView);
			afterGameDialog.setCancelable(false);
			// Neither the back key nor an outside touch can close this dialog; only its two
			// buttons and closeDialog dismiss it.
			afterGameDialog.setCanceledOnTouchOutside(false);
			afterGameDialog.show();
			
		}
		}
	
	/**
	 * The settings panel. It has two toggles and a close button, and dismissing it clears pending
	 * key-press flags on the level-choose and main-menu forms.
	 */
	public class OptionDialog extends CyreRen_GameShowDialog{
		
	
		public OptionDialog(){
			super();
		}
		
		Dialog afterGameDialog = null;
		
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()) {
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
	
		public void showDialog(Object object) {
			
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_optiondialog, null);
			Button closeButton = (Button)dialogView.findViewById(R.id.optionClose);
			closeButton.setBackgroundResource(R.drawable.cyreren_dialogclosebtn);
			closeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isRunning is set to true before the dialog is dismissed.
					CyreRen_CGame.isRunning = true;
					afterGameDialog.dismiss();
				}
			});
			// The switch icon reflects CyreRen_CGame.soundReady at the moment the dialog is built.
			Button musicswitch = (Button)dialogView.findViewById(R.id.musicswitch);
			if(CyreRen_CGame.soundReady){
				musicswitch.setBackgroundResource(R.drawable.switchon);
			}else{
				musicswitch.setBackgroundResource(R.drawable.switchoff);
			}
			musicswitch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Turning off stops the current track. Turning on always starts track 0 and
					// records it in musicTrack, so stopping it later targets the right track.
					if(CyreRen_CGame.soundReady){
						CyreRen_CGame.soundReady = false;
						CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
					}else{
						CyreRen_CGame.soundReady = true;
						CyreRen_EngineActivity.soundPlayer.playMusic(0);
						CyreRen_CGame.musicTrack = 0;
					}
					if (CyreRen_CGame.soundReady){
						v.setBackgroundResource(R.drawable.switchon);
					}else{
						v.setBackgroundResource(R.drawable.switchoff);
					}
					// musicOn is kept equal to soundReady after every toggle.
					CyreRen_CGame.musicOn = CyreRen_CGame.soundReady;
				}
			});
			
			Button soundswitch = (Button)dialogView.findViewById(R.id.soundswitch);
			// The second switch's icon is driven by CyreRen_CGame.initDone.
			if(CyreRen_CGame.initDone){
				soundswitch.setBackgroundResource(R.drawable.switchon);
			}else{
				soundswitch.setBackgroundResource(R.drawable.switchoff);
			}
			soundswitch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips initDone, updates the icon to match, and then copies the new value
					// into resourcesLoaded. The two flags are therefore equal after every click.
					if(CyreRen_CGame.initDone){
						CyreRen_CGame.initDone = false;
					}else{
						CyreRen_CGame.initDone = true;
					}
					if (CyreRen_CGame.initDone){
						v.setBackgroundResource(R.drawable.switchon);
					}else{
						v.setBackgroundResource(R.drawable.switchoff);
					}
					CyreRen_CGame.resourcesLoaded = CyreRen_CGame.initDone;
							
				
				}
			});
			
			
			afterGameDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clears any pending key-press state on both menu forms, so a press made while
					// the panel was open is not acted on afterwards.
					if (CyreRen_LevelChooseForm.haveKeyPressed) {
						CyreRen_LevelChooseForm.haveKeyPressed = false;
					}
					
					if (CyreRen_MainMenuForm.haveKeyPressed) {
						CyreRen_MainMenuForm.haveKeyPressed = false;
					}
					afterGameDialog = null;
					CyreRen_CGame.menuOpen = false;
				}
			});
			
			
			afterGameDialog.setContentView(dialogView);
			afterGameDialog.setCanceledOnTouchOutside(false);
			// The panel is neither cancelable nor closed by outside touch, so only the close
			// button or closeDialog ends it.
			afterGameDialog.setCancelable(false);
			afterGameDialog.show();
			
		}
		}
	
	/**
	 * The shop. It shows BattleScene.money and pendingGold in two counters and offers four fixed
	 * exchanges of money for pendingGold, plus a buy button. All loaded bitmaps are released when
	 * the shop is dismissed.
	 */
	public class ShopDialog extends CyreRen_GameShowDialog{
		/**
		 * Holds the four exchange buttons in price order, from index 0 (cheapest) to 3.
		 */
		Button[] diamandIcon=new Button[4];
		int selectIndex=0;
		TextView moneyanddiamand=null;
		Bitmap pricebackground=null;
		Bitmap pricebackground1=null;
		Bitmap pricebackground2=null;
		Bitmap moneyicon=null;
		Bitmap diamandicon=null;
		Bitmap moneynum=null;
		Bitmap diamandnum=null;
		CyreRen_MoneyImageView shopmoney=null;
		CyreRen_MoneyImageView shopdiamand=null;
		public ShopDialog(){
			super();
		}
		Dialog afterGameDialog = null;
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()) {
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
	
		public void showDialog(Object object) {
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View dialogView = inflater.inflate(R.layout.cyreren_shop, null);
			// Seven bitmaps are loaded on every show and shared by both counters. The dismiss
			// listener recycles each one and sets it to null.
			pricebackground=GameUtils.loadBitmap("moneybackground");
			pricebackground1=GameUtils.loadBitmap("moneybackground1");
			pricebackground2=GameUtils.loadBitmap("moneybackground2");
			moneyicon=GameUtils.loadBitmap("money");
			diamandicon=GameUtils.loadBitmap("diamand");
			moneynum =GameUtils.loadBitmap("moneyBig");
			diamandnum =GameUtils.loadBitmap("diamandBig");
			
			shopmoney=(CyreRen_MoneyImageView)dialogView.findViewById(R.id.shopmoney);
			shopdiamand=(CyreRen_MoneyImageView)dialogView.findViewById(R.id.shopdiamand);
			
		    // Each counter is built from the current balance. Every successful exchange calls
		    // setImage again with the new values.
		    shopmoney.setImage(pricebackground,pricebackground1,pricebackground2,moneyicon,moneynum,BattleScene.money,0,0);
			shopdiamand.setImage(pricebackground,pricebackground1,pricebackground2,diamandicon,diamandnum,BattleScene.pendingGold,0,0);
			
			Button close = (Button)dialogView.findViewById(R.id.shopClose);
			close.setBackgroundResource(R.drawable.cyreren_dialogclosebtn);
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					afterGameDialog.dismiss();
					
				}
			});
			Button buy = (Button)dialogView.findViewById(R.id.shopBuy);
			// When hidePromoButtons is true, the buy button is removed along with the More button.
			if(CyreRen_EngineActivity.hidePromoButtons == true){
				buy.setVisibility(View.GONE);
			}
			buy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// gameMode is set before the purchase call is made.
					CyreRen_EngineActivity.gameMode=2;
					// CyreRen_EngineActivity.instance must be an a_2, or this cast throws
					// ClassCastException.
					b_2
				      .b((a_2)CyreRen_EngineActivity.instance)
				      .b(new c_2()); 
				}
			});
			Button moreButton = (Button)dialogView.findViewById(R.id.shopmore);
			if(CyreRen_EngineActivity.hidePromoButtons == true){
				moreButton.setVisibility(View.GONE);
			}
			moreButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CyreRen_CGame.openUrl("http://list.moregames.example/?tag=crosspromo");
					
				}
			});
	
		
		// The tiers are 20000 money for 10, 36000 for 20, 80000 for 50 and 150000 for 100. The
		// checks use >=, so with exactly 20000 money the first tier leaves 0 money and adds 10
		// pendingGold.
		diamandIcon[0]=(Button)dialogView.findViewById(R.id.diamandicon1);
		diamandIcon[0].setBackgroundResource(R.drawable.cyreren_diamand1);
		diamandIcon[0].setOnClickListener(new OnClickListener() {
 					
			@Override
			public void onClick(View v) {
 				if(BattleScene.money>=20000){
					BattleScene.money-=20000;
					BattleScene.pendingGold+=10;	
					shopmoney.setImage(pricebackground,pricebackground1,pricebackground2,moneyicon,moneynum,BattleScene.money,0,0);
					shopdiamand.setImage(pricebackground,pricebackground1,pricebackground2,diamandicon,diamandnum,BattleScene.pendingGold,0,0);
 				}else{
 					// With too little money, neither balance changes and the money counter blinks
 					// instead.
 					shopmoney.setBlinking(50);
				}
			}
 			});
		diamandIcon[1]=(Button)dialogView.findViewById(R.id.diamandicon2);
		diamandIcon[1].setBackgroundResource(R.drawable.cyreren_diamand2);
		diamandIcon[1].setOnClickListener(new OnClickListener() {
 					
 			@Override
 			public void onClick(View v) {
 				if(BattleScene.money>=36000){
					BattleScene.money-=36000;
					BattleScene.pendingGold+=20;
					shopmoney.setImage(pricebackground,pricebackground1,pricebackground2,moneyicon,moneynum,BattleScene.money,0,0);
					shopdiamand.setImage(pricebackground,pricebackground1,pricebackground2,diamandicon,diamandnum,BattleScene.pendingGold,0,0);
 				}else{		
 					shopmoney.setBlinking(50);
				}
 			}
 			});
		diamandIcon[2]=(Button)dialogView.findViewById(R.id.diamandicon3);
		diamandIcon[2].setBackgroundResource(R.drawable.cyreren_diamand3);
		diamandIcon[2].setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				if(BattleScene.money>=80000){
					BattleScene.money-=80000;
					BattleScene.pendingGold+=50;
					shopmoney.setImage(pricebackground,pricebackground1,pricebackground2,moneyicon,moneynum,BattleScene.money,0,0);
					shopdiamand.setImage(pricebackground,pricebackground1,pricebackground2,diamandicon,diamandnum,BattleScene.pendingGold,0,0);
 				}else{
 					shopmoney.setBlinking(50);
				}
 			}
 			});	
		diamandIcon[3]=(Button)dialogView.findViewById(R.id.diamandicon4);
		diamandIcon[3].setBackgroundResource(R.drawable.cyreren_diamand4);
		diamandIcon[3].setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				if(BattleScene.money>=150000){
					BattleScene.money-=150000;
					BattleScene.pendingGold+=100;
					shopmoney.setImage(pricebackground,pricebackground1,pricebackground2,moneyicon,moneynum,BattleScene.money,0,0);
					shopdiamand.setImage(pricebackground,pricebackground1,pricebackground2,diamandicon,diamandnum,BattleScene.pendingGold,0,0);
 				}else{
 					shopmoney.setBlinking(50);
				}
 			}
 			});
		
			
		
		
		// Writes the new balances back to the form that opened the shop. needsReload selects the
		// upgrade form and pendingLoad selects the arms form; if both are set only the upgrade
		// form is updated, and if neither is set no form is updated.
		afterGameDialog.setOnDismissListener(new OnDismissListener() {
 					
			@Override
 			public void onDismiss(DialogInterface dialog) {
				if (CyreRen_PrepareArmsForm.haveKeyPressed) {
					CyreRen_PrepareArmsForm.haveKeyPressed = false;
				}
				if (CyreRen_PrepareUpgradeForm.haveKeyPressed) {
					CyreRen_PrepareUpgradeForm.haveKeyPressed = false;
				}
				if(CyreRen_CGame.needsReload==true){
					CyreRen_PrepareUpgradeForm.money.setNumber(BattleScene.money);
					CyreRen_PrepareUpgradeForm.diamand.setNumber(BattleScene.pendingGold);
				}else if(CyreRen_CGame.pendingLoad == true){
					CyreRen_PrepareArmsForm.money.setNumber(BattleScene.money);
					CyreRen_PrepareArmsForm.diamand.setNumber(BattleScene.pendingGold);
				}
				// The bitmaps are recycled only after the dismissal, once the counters that draw
				// them are no longer shown.
				if(pricebackground!=null){
					pricebackground.recycle();
					pricebackground=null;
				}
				if(pricebackground1!=null){
					pricebackground1.recycle();
					pricebackground1=null;
				}
				if(pricebackground2!=null){
					pricebackground2.recycle();
					pricebackground2=null;
				}
				if(moneyicon!=null){
					moneyicon.recycle();
					moneyicon=null;
				}
				if(diamandicon!=null){
					diamandicon.recycle();
					diamandicon=null;
				}
				if(moneynum!=null){
					moneynum.recycle();
					moneynum=null;
				}
				if(diamandnum!=null){
					diamandnum.recycle();
					diamandnum=null;
				}
				
				// Drops the button and view references, so a later show rebuilds them from the
				// freshly inflated layout.
				diamandIcon[0]=null;
				diamandIcon[1]=null;
				diamandIcon[2]=null;
				diamandIcon[3]=null;
				moneyanddiamand=null;
				shopmoney=null;
				shopdiamand=null;
				CyreRen_CGame.menuOpen = false;
				
 				afterGameDialog = null;
 			}
 			});
		afterGameDialog.setContentView(dialogView);
		afterGameDialog.setCanceledOnTouchOutside(false);
		afterGameDialog.setCancelable(false);
		afterGameDialog.show();
			
}
}
	
	/**
	 * A plain message box. The text comes from the object passed to showDialog and is drawn in
	 * yellow at size 18.
	 */
	public class CommonDialog extends CyreRen_GameShowDialog{
		
		
		boolean running;
		private int timer;
		
		public CommonDialog(){
			super();
		}
		
		Dialog afterGameDialog = null;
	
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()){
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
	
		public void showDialog(Object object) {
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		    LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_commondialog, null);				
			// A non-String argument throws ClassCastException here.
			String message = (String)object;
			CyreRen_MyTextView messages=(CyreRen_MyTextView)dialogView.findViewById(R.id.dialogtext);
			messages.setTextColor(Color.YELLOW);
			messages.setTextSize(18);
			messages.setText(message);
			messages.setTextView(10, afterGameDialog);
			afterGameDialog.setOnDismissListener(new OnDismissListener() {
						
				@Override
				public void onDismiss(DialogInterface dialog) {
					afterGameDialog = null;
		 			CyreRen_CGame.menuOpen = false;
				}
			});
		 			
			afterGameDialog.setContentView(dialogView);
			// Unlike the other dialogs here, an outside touch closes this one, and it stays
			// cancelable, so the back key closes it too.
			afterGameDialog.setCanceledOnTouchOutside(true);
			afterGameDialog.show(); 
			
						
		}
		
	}
	
	/**
	 * The exit prompt. It offers Close, Quit, and the promo More and Rate buttons.
	 */
	public class QuitDialog extends CyreRen_GameShowDialog{
		
		
		boolean running;
		private int timer;
		
		public QuitDialog(){
			super();
		}
		
		Dialog afterGameDialog = null;
	
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()){
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
	
		public void showDialog(Object object) {
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_quitdialog, null);	
			
		
			
			Button close=(Button)dialogView.findViewById(R.id.QuitClose);
			close.setBackgroundResource(R.drawable.cyreren_dialogclosebtn);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only dismisses. The dismiss listener then clears the main-menu key flag and
					// menuOpen.
					afterGameDialog.dismiss();
				}
			});
			
	    	Button quit=(Button)dialogView.findViewById(R.id.QuitQuit);
	    	quit.setBackgroundResource(R.drawable.cyreren_quitquitbtn);
	    	quit.setOnClickListener(new OnClickListener() {
				// saveGame runs first, and then the process is ended.
				public void onClick(View v) {	
					CyreRen_EngineActivity.saveGame();
					android.os.Process.killProcess(android.os.Process.myPid());
					
					CyreRen_CGame.canDraw = false;
					afterGameDialog.dismiss();
				}
			});
	    	
	    	Button more=(Button)dialogView.findViewById(R.id.QuitMore);
	    	// More and Rate are removed when hidePromoButtons is true.
	    	if(CyreRen_EngineActivity.hidePromoButtons == true){
	    		more.setVisibility(View.GONE);
	    	}
	    	more.setBackgroundResource(R.drawable.cyreren_quitmorebtn);
	    	more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CyreRen_CGame.openUrl("http://list.moregames.example/?tag=crosspromo");
				}
			});
	    	
	    	Button rate=(Button)dialogView.findViewById(R.id.QuitRate);
	    	if(CyreRen_EngineActivity.hidePromoButtons == true){
	    		rate.setVisibility(View.GONE);
	    	}
	    	rate.setBackgroundResource(R.drawable.cyreren_quitratebtn);
	    	rate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stops the current track before opening the store link.
					CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
					CyreRen_CGame.openUrl("market://details?id=com.ixlarel.CyreRen.en");
				}
			});
	        
	        // Clears a pending main-menu key press so that it is not handled after the prompt
	        // closes.
	        afterGameDialog.setOnDismissListener(new OnDismissListener() {
	        	
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(CyreRen_MainMenuForm.haveKeyPressed){
						CyreRen_MainMenuForm.haveKeyPressed = false;
					}
					afterGameDialog = null;
		 			CyreRen_CGame.menuOpen = false;
				}
			});
		 			
			afterGameDialog.setContentView(dialogView);
			// setCancelable is not called, so the back key still dismisses this dialog through the
			// same listener.
			afterGameDialog.setCanceledOnTouchOutside(false);
			afterGameDialog.show();	
						
		}
		
	}	

	/**
	 * The pause overlay. It tracks CyreRen_CGame.dialogOpen rather than menuOpen.
	 */
	public class PauseCircleDialog extends CyreRen_GameShowDialog{
		Dialog CircleDialog =null;		
		public PauseCircleDialog(){
			super();
		}
		
		@Override
		public void closeDialog(){		
			if(CircleDialog != null && CircleDialog.isShowing()){
				CircleDialog.dismiss();
				CyreRen_MyDialog.isshowPauseCircle=false;
				CyreRen_CGame.dialogOpen = false;
			}			
		}
		
		/**
		 * The overlay has no buttons and is not cancelable, so it stays up until closeDialog
		 * dismisses it.
		 */
		public void showDialog(Object object){
			CircleDialog = new Dialog(mActivity);
			CircleDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//将其设置成全屏
			CircleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			CircleDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//将标题隐藏
			
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View dialogView = inflater.inflate(R.layout.cyreren_pause, null);
			
			// Set before show(). Both closeDialog and the dismiss listener reset it, together with
			// dialogOpen.
			isshowPauseCircle=true;
			
			CircleDialog.setContentView(dialogView);
			CircleDialog.setCancelable(false);
			CircleDialog.setCanceledOnTouchOutside(false);
			CircleDialog.show();
			// The listener is attached after show(). It still runs, because it is only called when
			// the dialog is dismissed.
			CircleDialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					CircleDialog=null;
					isshowPauseCircle=false;
					CyreRen_CGame.dialogOpen = false;
				}
			});
		}
	}	
	/**
	 * The end-of-game screen. Main Menu goes to scene 2 and restarts track 0 when music is on, and
	 * More is a promo link.
	 */
	public class PassDialog extends CyreRen_GameShowDialog{

		boolean running;
		private int timer;	
		public PassDialog(){
			super();
		}	
		Dialog afterGameDialog = null;	
		public void closeDialog() {
			if (afterGameDialog !=null && afterGameDialog.isShowing()) {
				afterGameDialog.dismiss();
				CyreRen_CGame.menuOpen = false;
			}
		}
		
		public void showDialog(Object object) {
			afterGameDialog = new Dialog(mActivity);
			afterGameDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			afterGameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
			afterGameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = LayoutInflater.from(mActivity);			
			View dialogView = inflater.inflate(R.layout.cyreren_gamepassdialog, null);
			Button mainmenu = (Button)dialogView.findViewById(R.id.winMainmenu);
			mainmenu.setBackgroundResource(R.drawable.cyreren_passmainmenubtn);
			mainmenu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the music switch and the scene change run.
					afterGameDialog.dismiss();	
					// Music changes only when musicOn is true. The current track is stopped, track
					// 0 starts, and musicTrack is updated so that later stops target it.
					if(CyreRen_CGame.musicOn == true){
						CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
						CyreRen_EngineActivity.soundPlayer.playMusic(0);
						CyreRen_CGame.musicTrack = 0;
					}
					CyreRen_CGame.changeScene(2);
				}
			});					
			Button more=(Button)dialogView.findViewById(R.id.passMore);
	    	if(CyreRen_EngineActivity.hidePromoButtons == true){
	    		more.setVisibility(View.GONE);
	    	}
	    	more.setBackgroundResource(R.drawable.cyreren_passmorebtn);
	    	more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CyreRen_CGame.openUrl("http://list.moregames.example/?tag=crosspromo");
				}
			});
	        afterGameDialog.setOnDismissListener(new OnDismissListener() {
					
				@Override
				public void onDismiss(DialogInterface dialog) {
					afterGameDialog = null;
	 				CyreRen_CGame.menuOpen = false;
				}
			});
		
			afterGameDialog.setContentView(dialogView);
			// Only outside touches are blocked. The back key can still dismiss this dialog and run
			// the listener above.
			afterGameDialog.setCanceledOnTouchOutside(false);
			afterGameDialog.show();						
		}	
	}
}
