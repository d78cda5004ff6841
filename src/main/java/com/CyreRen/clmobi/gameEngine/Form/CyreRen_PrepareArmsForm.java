/*
 * Builds the weapon-loadout screen and keeps its three slot buttons in step with
 * BattleScene.equippedSlots. loadForm must run first: it inflates the layout, loads each shared
 * bitmap that is still null, wires every button, and draws the slots through setPackageImage.
 * initForm refreshes the money and diamond displays, sets CyreRen_CGame.pendingLoad to true and
 * clears duplicate slot entries. exitForm and releaseForm set pendingLoad back to false, and
 * releaseForm also recycles the bitmaps and drops the views. The shop handler sets haveKeyPressed
 * to true, and while it is true the exit, shop and back handlers do nothing.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.CyreRen.changle.systemui.CyreRen_CoveredButton;
import com.CyreRen.changle.systemui.CyreRen_DataBarImageView;
import com.CyreRen.changle.systemui.CyreRen_MoneyImageView;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.clmobi.form.BaseForm;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.GameUtils;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

/**
 * Weapon-loadout screen with three slots, stored in BattleScene.equippedSlots. Most fields are static
 * so other code can reach the views; releaseForm nulls them.
 */
public class CyreRen_PrepareArmsForm extends BaseForm {

	private Button prepareBack;
	private Button armsShop;
	private Button GameStart;
	private ListView weaponList;
	private ImageView weaponDesc;
	public static ImageView gunBigPicture;
	/**
	 * Slot i mirrors BattleScene.equippedSlots[i]; a value of -1 marks the slot empty.
	 */
	public static CyreRen_CoveredButton[] packages = new CyreRen_CoveredButton[3];
	public static CyreRen_DataBarImageView damagebar;
	public static CyreRen_DataBarImageView fireratebar;
	public static ImageView bashIcon;
	public static ImageView frozenIcon;
	public static ImageView seckillIcon;
	/**
	 * Only the shop handler in this form writes this flag, and it sets it to true.
	 */
	public static boolean haveKeyPressed;
	/**
	 * These bitmaps are shared through static fields. loadForm loads each one only when it is
	 * null, and releaseForm recycles and nulls it, so a non-null value is still usable.
	 */
	public static Bitmap damagebarbackground;
	public static Bitmap fireratebarbackground;
	public static Bitmap moneynum;
	public static Bitmap diamandnum;
	public static Bitmap moneyicon;
	public static Bitmap diamandicon;
	public static Bitmap pricebackground;
	public static Bitmap pricebackground1;
	public static Bitmap pricebackground2;
	public static CyreRen_MoneyImageView money;
	public static CyreRen_MoneyImageView diamand;
	public Button toUpgrade;
	public Button back;
	public CyreRen_WeaponListAdapter adapter;

	public CyreRen_PrepareArmsForm(Context context) {
		super(context);
	}

	public void exitForm() {
		CyreRen_CGame.pendingLoad = false;
		System.gc();
	}

	public void initForm() {
		// money is null before the first loadForm and after releaseForm, so this guard skips the
		// refresh then. diamand is assumed to be set whenever money is.
		if (money != null) {
			money.setImage(pricebackground, pricebackground1, pricebackground2,
					moneyicon, moneynum, BattleScene.money, 0, 0);
			diamand.setImage(pricebackground, pricebackground1,
					pricebackground2, diamandicon, diamandnum,
					BattleScene.pendingGold, 0, 0);
		}
		CyreRen_CGame.pendingLoad = true;
		// Clear slots that repeat a weapon already chosen in an earlier slot
		if(BattleScene.equippedSlots[1] == BattleScene.equippedSlots[0]){
			BattleScene.equippedSlots[1] = -1;
		}
		// Worked example: slots {2,2,2}. Slot 1 matches slot 0 and becomes -1. Slot 2 then matches
		// slot 0 and becomes -1, giving {2,-1,-1}.
		if(BattleScene.equippedSlots[2] == BattleScene.equippedSlots[1] || BattleScene.equippedSlots[2] == BattleScene.equippedSlots[0]){
			BattleScene.equippedSlots[2] = -1;
		}
	}

	public void loadForm() {
		this.view = LayoutInflater.from(context).inflate(
				R.layout.cyreren_prepare_arms, null);
		// Each bitmap is loaded only when it is null. Bitmaps kept from an earlier load are
		// reused, and those nulled by releaseForm are loaded again.
		if (pricebackground == null) {
			pricebackground = GameUtils.loadBitmap("moneybackground");
		}
		if (pricebackground1 == null) {
			pricebackground1 = GameUtils.loadBitmap("moneybackground1");
		}
		if (pricebackground2 == null) {
			pricebackground2 = GameUtils.loadBitmap("moneybackground2");
		}
		if (moneyicon == null) {
			moneyicon = GameUtils.loadBitmap("money");
		}
		if (diamandicon == null) {
			diamandicon = GameUtils.loadBitmap("diamand");
		}
		if (moneynum == null) {
			moneynum = GameUtils.loadBitmap("moneyBig");
		}
		if (diamandnum == null) {
			diamandnum = GameUtils.loadBitmap("diamandBig");
		}
		// The language is checked only when a bar bitmap is null. A bar already loaded under
		// another language stays until releaseForm clears it.
		if (CyreRen_CGame.getLanguageCode().equals("zh-CN")) {
			if (damagebarbackground == null) {
				damagebarbackground = GameUtils.loadBitmap("damagebarchinese");
			}
			if (fireratebarbackground == null) {
				fireratebarbackground = GameUtils
						.loadBitmap("fireratebarchinese");
			}
		} else {
			if (damagebarbackground == null){
				damagebarbackground = GameUtils.loadBitmap("damagebar");
			}
			if (fireratebarbackground == null){
				fireratebarbackground = GameUtils.loadBitmap("fireratebar");
			}
		}

		// gunBigPicture is static, so this assignment is visible to other code through the class.
		this.gunBigPicture = (ImageView) this.view
				.findViewById(R.id.GunBigPicture);
		this.prepareBack = ((Button) this.view
				.findViewById(R.id.PrepareArmsExitbtn));
		this.prepareBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Resets menuSelection, switches to game state 2 and restarts music track 0.
				// musicTrack itself is reset only when soundReady is true.
				if (!CyreRen_PrepareArmsForm.haveKeyPressed) {
					CyreRen_CGame.menuSelection = 0;
					CyreRen_CGame.changeGameState(2);
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
					CyreRen_EngineActivity.soundPlayer
							.stopMusic(CyreRen_CGame.musicTrack);
					if (CyreRen_CGame.soundReady) {
						CyreRen_CGame.musicTrack = 0;
					}
					CyreRen_EngineActivity.soundPlayer.playMusic(0);
				}
			}
		});

		this.armsShop = ((Button) this.view
				.findViewById(R.id.PrepareArmsShopbtn));
		this.armsShop.setBackgroundResource(R.drawable.cyreren_praparemorebtn);
		this.armsShop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting the flag before the shop dialog opens blocks further clicks on the
				// guarded buttons.
				if (!CyreRen_PrepareArmsForm.haveKeyPressed) {
					CyreRen_PrepareArmsForm.haveKeyPressed = true;
					CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOP_DIALOG,null);
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
				}
			}
		});
		// This is the same view id as prepareBack. setOnClickListener replaces the listener set
		// earlier, so clicks on this button run the handler below.
		this.back = (Button) this.view.findViewById(R.id.PrepareArmsExitbtn);
		this.back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!CyreRen_PrepareArmsForm.haveKeyPressed) {
					// Saves, switches to game state 30, shows loading dialog 2 and sets music to
					// track 0 without checking soundReady.
					CyreRen_EngineActivity.saveGame();
					CyreRen_CGame.changeGameState(30);
					CyreRen_EngineActivity.loadingdialog.showDialog(2);
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
					CyreRen_EngineActivity.soundPlayer
							.stopMusic(CyreRen_CGame.musicTrack);
					CyreRen_CGame.musicTrack = 0;
					CyreRen_EngineActivity.soundPlayer.playMusic(0);
				}
			}
		});
		this.GameStart = ((Button) this.view
				.findViewById(R.id.ArmsStartbtn));
		this.GameStart.setBackgroundResource(R.drawable.cyreren_gamestartbtn);
		this.GameStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// At least one slot must hold a weapon. Otherwise a message with what 15, carrying
				// the selectgun string, goes to messageHandler and no state changes.
				if (BattleScene.equippedSlots[0] == -1 && BattleScene.equippedSlots[1] == -1 && BattleScene.equippedSlots[2] == -1) {
					Message m = new Message(); 
					m.what = 15;
					m.obj = CyreRen_EngineActivity.getStringRes(R.string.selectgun);
					CyreRen_EngineActivity.messageHandler.sendMessage(m);
				} else {
					CyreRen_EngineActivity.saveGame();
					CyreRen_EngineActivity.loadingdialog.showDialog(0);
					// Saves first, then enters nextGameState with loadMode 0. Music is stopped,
					// and no new track is started here.
					CyreRen_CGame.loadMode = 0;
					CyreRen_CGame.setGameState(CyreRen_CGame.nextGameState);
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
					CyreRen_EngineActivity.soundPlayer
							.stopMusic(CyreRen_CGame.musicTrack);
				}
			}
		});
		
		this.weaponList = (ListView) this.view.findViewById(R.id.weaponList);
		this.adapter = new CyreRen_WeaponListAdapter(this.context);
		this.weaponList.setAdapter(this.adapter);
		this.weaponList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						// The adapter stores the tapped row as the selected weapon.
						adapter.setSelectedPosition(position);
					}
				});
		this.packages[0] = ((CyreRen_CoveredButton) this.view
				.findViewById(R.id.package1));
		this.packages[0]
				.setBackgroundResource(R.drawable.packagebuttonup);
		this.packages[1] = ((CyreRen_CoveredButton) this.view
				.findViewById(R.id.package2));
		this.packages[1]
				.setBackgroundResource(R.drawable.packagebuttonup);
		this.packages[2] = ((CyreRen_CoveredButton) this.view
				.findViewById(R.id.package3));
		this.packages[2]
				.setBackgroundResource(R.drawable.packagebuttonup);
		
		// This must run after the adapter is created and after all three slot buttons are found,
		// because it calls into both.
		setPackageImage();
		
		this.packages[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clicking a filled slot empties it and redraws every slot. Clicking an empty slot
				// does nothing and plays no sound.
				if(BattleScene.equippedSlots[0] != -1){
					BattleScene.equippedSlots[0] = -1;
					setPackageImage();
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
				}
			}
		});
		this.packages[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(BattleScene.equippedSlots[1] != -1){
					BattleScene.equippedSlots[1] = -1;
					setPackageImage();
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
				}
			}
		});
		this.packages[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(BattleScene.equippedSlots[2] != -1){
					BattleScene.equippedSlots[2] = -1;
					setPackageImage();
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
				}
			}
		});
		
		damagebar = (CyreRen_DataBarImageView) this.view.findViewById(R.id.damagebar);
		fireratebar = (CyreRen_DataBarImageView) this.view.findViewById(R.id.fireratebar);
		bashIcon = (ImageView) this.view.findViewById(R.id.bashicon);
		frozenIcon = (ImageView) this.view.findViewById(R.id.frozenicon);
		seckillIcon = (ImageView) this.view.findViewById(R.id.seckillicon);
		
		// The first row is selected as the screen opens, after the stat bars and icons have been
		// looked up.
		adapter.setSelectedPosition(0);
		
		money = (CyreRen_MoneyImageView) view.findViewById(R.id.armsmoney);
		diamand = (CyreRen_MoneyImageView) view.findViewById(R.id.armsdiamand);
		money.setImage(pricebackground, pricebackground1, pricebackground2,
				moneyicon, moneynum, BattleScene.money, 0, 0);
		diamand.setImage(pricebackground, pricebackground1, pricebackground2,
				diamandicon, diamandnum, BattleScene.pendingGold, 0, 0);
		
		toUpgrade = (Button) view.findViewById(R.id.toUpgrade);
		toUpgrade.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Uses the same empty-loadout guard as the start button. When a slot is filled,
				// loading dialog 7 is shown.
				if (BattleScene.equippedSlots[0] == -1 && BattleScene.equippedSlots[1] == -1 && BattleScene.equippedSlots[2] == -1) {
					Message m = new Message(); 
					m.what = 15;
					m.obj = CyreRen_EngineActivity.getStringRes(R.string.selectgun);
					CyreRen_EngineActivity.messageHandler.sendMessage(m);
				}else{
					CyreRen_EngineActivity.loadingdialog.showDialog(7);
					CyreRen_EngineActivity.soundPlayer
							.playEffect(24);
				}
			}});
		
		// onPreDraw runs before each frame is drawn, so every pass calls checkNetwork once
		// directly and starts a new thread for the repeats. Returning true lets the drawing go
		// ahead.
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {				
			public boolean onPreDraw() {
				// Repeat the call five more times, about 50 ms apart
				new Thread() {
					public void run() {
						for (int i = 0; i < 5; i++) {
							// Each pass calls checkNetwork and then yields until 50 ms have
							// passed, so the five calls land at roughly 0, 50, 100, 150 and 200 ms
							// after the thread starts.
							long time = System.currentTimeMillis() + 50L;
							CyreRen_CGame.instance.checkNetwork();
							while (time > System.currentTimeMillis())
								Thread.yield();
						}
					}
				}.start();
				CyreRen_CGame.instance.checkNetwork();
				return true;
			}
		});
	}

	/**
	 * Each bitmap is recycled and nulled together, so loadForm's null checks load a fresh copy
	 * next time. The views are nulled so that initForm's money guard skips the refresh.
	 */
	public void releaseForm() {
		if(damagebarbackground != null){
			damagebarbackground.recycle();
			damagebarbackground = null;
		}
		if(fireratebarbackground != null){
			fireratebarbackground.recycle();
			fireratebarbackground = null;
		}
		if(diamandnum != null){
			diamandnum.recycle();
			diamandnum = null;
		}
		if(moneynum != null){
			moneynum.recycle();
			moneynum = null;
		}
		if(moneyicon != null){
			moneyicon.recycle();
			moneyicon = null;
		}
		if(diamandicon != null){
			diamandicon.recycle();
			diamandicon = null;
		}
		if(pricebackground != null){
			pricebackground.recycle();
			pricebackground = null;
		}
		if(pricebackground1 != null){
			pricebackground1.recycle();
			pricebackground1 = null;
		}
		if(pricebackground2 != null){
			pricebackground2.recycle();
			pricebackground2 = null;
		}
		
		prepareBack = null;
		armsShop = null;
		GameStart = null;
		weaponList = null;
		weaponDesc = null;
		gunBigPicture = null;
		this.packages[0] = null;
		this.packages[1] = null;
		this.packages[2] = null;
		damagebar = null;
		fireratebar = null;
		bashIcon = null;
		frozenIcon = null;
		seckillIcon = null;
		money = null;
		diamand = null;
		toUpgrade = null;
		back = null;
		adapter = null;
		view = null;
		// Clears the same flag that initForm set, as exitForm also does.
		CyreRen_CGame.pendingLoad = false;
	}
	
	/**
	 * A non-negative slot value indexes CyreRen_CGame.smallGunBitmaps, and -1 gives the slot no
	 * image. For example, {3,-1,0} shows gun 3, an empty slot and gun 0. The adapter is then
	 * notified so the list redraws against the new slots.
	 */
	public void setPackageImage() {
		for(int i = 0; i < 3 ; i++){
			if(BattleScene.equippedSlots[i] >= 0){
				packages[i].initButton(CyreRen_CGame.smallGunBitmaps[BattleScene.equippedSlots[i]],0,0);
			}else{
				packages[i].initButton(null,0,0);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
}
