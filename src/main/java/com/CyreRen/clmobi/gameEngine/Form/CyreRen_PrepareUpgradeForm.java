/*
 * Runs the pre-battle skill upgrade screen on top of BaseForm. loadForm inflates the layout, loads
 * bitmaps only when their fields are null, wires the touch and click handlers and selects skill 0,
 * while releaseForm recycles bitmaps and drops the view references. Skill levels and both balances
 * live in static BattleScene fields, so the screen reads them on every refresh and changes them
 * only through skillUpgrade. Selecting a skill goes through setSkillIndex, which refreshes focus,
 * description, prices and the current and next values. Buying goes through the two buy buttons,
 * which check the level cap and the balance before calling skillUpgrade.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.CyreRen.changle.systemui.CyreRen_MoneyImageView;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.changle.systemui.CyreRen_UpgradeSkillsBuyButton;
import com.CyreRen.changle.systemui.CyreRen_UpgradeSkillsLevelImageView;
import com.CyreRen.changle.systemui.CyreRen_UpgradeSkillsMarkImageView;
import com.CyreRen.clmobi.form.BaseForm;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

/**
 * Pre-battle skill upgrade screen. It shows the gold and diamond balances and 11 skills with their
 * levels from BattleScene.skillCounts, and buys one level at a time with either currency.
 */
public class CyreRen_PrepareUpgradeForm extends BaseForm {
	private Button back;
	private Button GameStart, toShop,toArms;
	/**
	 * Each skill has two images, at 2*i and 2*i+1 for skill i, so 11 skills need 22. loadForm
	 * loads them as skills1 to skills22.
	 */
	private final static int SKILL_MARK_IMAGE_NUM = 22;
	private Bitmap[] skillsMarkImage = new Bitmap[SKILL_MARK_IMAGE_NUM];

	/**
	 * Index i matches BattleScene.skillCounts[i]. loadForm fills it from skill01 to skill11 and
	 * releaseForm sets the entries to null.
	 */
	private CyreRen_UpgradeSkillsMarkImageView[] skillsMarkList = new CyreRen_UpgradeSkillsMarkImageView[11];
	private CyreRen_UpgradeSkillsLevelImageView[] skillsLevel = new CyreRen_UpgradeSkillsLevelImageView[11];
	
	private Bitmap moneyBackground;
	private Bitmap moneyBackground1;
	private Bitmap moneyBackground2;
	private Bitmap moneyIcon;
	private Bitmap moneyNum;
	private Bitmap diamandNum;
	private Bitmap diamandIcon;
	private Bitmap moneyNumSmall;
	private Bitmap diamandNumSmall;
	private Bitmap skillsMarkSelect;
	private Bitmap skillsLevelNum;
	private Bitmap skillsLevelBackground;
	/**
	 * Package-private button art, chosen in loadForm by language code. The down image is swapped
	 * in while a buy button is pressed.
	 */
	Bitmap buyButtonBackground;
	Bitmap buyButtonBackgrounddown;
	private TextView skillDesc;
	private String[] skillsDesc = new String[11];
	private TextView skilldesccur;
	private TextView skilldescnext;
	
	/**
	 * These are static so initForm can refresh the balances from BattleScene while a view exists.
	 * releaseForm sets them to null, and initForm then skips the refresh.
	 */
	public static CyreRen_MoneyImageView money;
	public static CyreRen_MoneyImageView diamand;

	/**
	 * Set to true when the shop dialog opens. While it is true, the arms, start, shop and back
	 * buttons return at once. The buy buttons do not check it.
	 */
	public static boolean haveKeyPressed = false;
	
	/**
	 * Index of the selected skill, from 0 to 10. It indexes BattleScene.skillCounts, skillsDesc and
	 * skillTable.
	 */
	int skillIndex=0;

	CyreRen_UpgradeSkillsBuyButton moneyBuy;
	CyreRen_UpgradeSkillsBuyButton diamandBuy;
	public CyreRen_PrepareUpgradeForm(Context mContext)
	{
		super(mContext);
		
	}

	@Override
	public void exitForm() {
		System.gc();
		CyreRen_CGame.needsReload = false;
	}

	@Override
	public void initForm() {
		// money is null before the first loadForm and after releaseForm. diamand is assigned and
		// cleared at the same points, so only money is tested.
		if (money != null) {
			money.setImage(moneyBackground, moneyBackground1, moneyBackground2,
					moneyIcon, moneyNum, BattleScene.money, 0, 0);
			diamand.setImage(moneyBackground, moneyBackground1, moneyBackground2,
					diamandIcon, diamandNum, BattleScene.pendingGold, 0, 0);
		}
		
		// needsReload is true while the form is initialised, and exitForm and releaseForm both set
		// it back to false.
		CyreRen_CGame.needsReload = true;
	}

	@Override
	public void loadForm() {
		view = LayoutInflater.from(context).inflate(
				R.layout.cyreren_prepare_upgrade, null);
		// Each bitmap is loaded only if its field is null, so a second loadForm without a
		// releaseForm in between reuses the bitmaps already held.
		for (int i = 0; i < SKILL_MARK_IMAGE_NUM; i++) {
			if (skillsMarkImage[i] == null)
				skillsMarkImage[i] = GameUtils.loadBitmap("skills"+Integer.toString(i+1));
		}
		if (skillsMarkSelect == null)
			skillsMarkSelect = GameUtils.loadBitmap("skillselect");
		if (skillsLevelBackground == null)
			skillsLevelBackground = GameUtils.loadBitmap("upgradeskillslevelback");
		if (skillsLevelNum == null)
			skillsLevelNum = GameUtils.loadBitmap("upgradeskillslevelnum");
		// The zh-CN language code picks button bitmaps with different art. Every other code gets
		// the default pair.
		if(CyreRen_CGame.getLanguageCode().equals("zh-CN") ){
			if (buyButtonBackground == null)
				buyButtonBackground = GameUtils.loadBitmap("upgradebuybuttonchinese");	
			if (buyButtonBackgrounddown == null)
				buyButtonBackgrounddown = GameUtils.loadBitmap("upgradebuybuttondownchinese");
		}else{
			if (buyButtonBackground == null)
				buyButtonBackground = GameUtils.loadBitmap("upgradebuybutton");
			if (buyButtonBackgrounddown == null)
				buyButtonBackgrounddown = GameUtils.loadBitmap("upgradebuybuttondown");
		}
		
		if (moneyNumSmall == null)
			moneyNumSmall = GameUtils.loadBitmap("moneynumsmall");
		if (diamandNumSmall == null)
			diamandNumSmall = GameUtils.loadBitmap("diamandnumsmall");
		if (moneyBackground == null)
			moneyBackground = GameUtils.loadBitmap("moneybackground");
		if (moneyBackground1 == null)
			moneyBackground1 = GameUtils.loadBitmap("moneybackground1");
		if (moneyBackground2 == null)
			moneyBackground2 = GameUtils.loadBitmap("moneybackground2");
		if (moneyIcon == null)
			moneyIcon = GameUtils.loadBitmap("money");
		if (diamandIcon == null)
			diamandIcon = GameUtils.loadBitmap("diamand");
		if (diamandNum == null)
			diamandNum = GameUtils.loadBitmap("diamandBig");
		if (moneyNum == null)
			moneyNum = GameUtils.loadBitmap("moneyBig");

		// releaseForm nulls the array, so each load fills a new one.
		skillsDesc = new String[11];
		// The descriptions are indexed like BattleScene.skillCounts, so setSkillIndex can show
		// skillsDesc[skillIndex] directly.
		skillsDesc[0] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc0);
		skillsDesc[1] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc1);
		skillsDesc[2] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc2);
		skillsDesc[3] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc3);
		skillsDesc[4] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc4);
		skillsDesc[5] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc5);
		skillsDesc[6] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc6);
		skillsDesc[7] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc7);
		skillsDesc[8] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc8);
		skillsDesc[9] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc9);
		skillsDesc[10] = CyreRen_EngineActivity.getStringRes(R.string.skillsDesc10);


		skillsMarkList[0] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill01);
		skillsMarkList[1] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill02);
		skillsMarkList[2] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill03);
		skillsMarkList[3] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill04);
		skillsMarkList[4] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill05);
		skillsMarkList[5] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill06);
		skillsMarkList[6] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill07);
		skillsMarkList[7] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill08);
		skillsMarkList[8] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill09);
		skillsMarkList[9] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill10);
		skillsMarkList[10] = (CyreRen_UpgradeSkillsMarkImageView) view
				.findViewById(R.id.skill11);
		
		skillsLevel[0] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel01);
		skillsLevel[1] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel02);
		skillsLevel[2] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel03);
		skillsLevel[3] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel04);
		skillsLevel[4] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel05);
		skillsLevel[5] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel06);
		skillsLevel[6] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel07);
		skillsLevel[7] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel08);
		skillsLevel[8] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel09);
		skillsLevel[9] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel10);
		skillsLevel[10] = (CyreRen_UpgradeSkillsLevelImageView) view
				.findViewById(R.id.skilllevel11);
		
		skillDesc = (TextView) view.findViewById(R.id.skilldesc);
	
		// The selection is reset so each load starts on skill 0, which setSkillIndex below
		// highlights.
		skillIndex=0;
		money = (CyreRen_MoneyImageView) view
				.findViewById(R.id.upgrademoney);
		diamand = (CyreRen_MoneyImageView) view
				.findViewById(R.id.upgradediamand);

		money.setImage(moneyBackground, moneyBackground1, moneyBackground2,
				moneyIcon, moneyNum, BattleScene.money, 0, 0);
		diamand.setImage(moneyBackground, moneyBackground1, moneyBackground2,
				diamandIcon, diamandNum, BattleScene.pendingGold, 0, 0);
		
		// setSkillIndex looks up the buy buttons itself, so it works here even though moneyBuy and
		// diamandBuy are assigned further down. It also plays sound effect 23 on every call, this
		// one included.
		setSkillIndex();
		
		// A skill whose level is above 0 is activated, and level-0 skills are left untouched. Both
		// of its images are passed, so skill 3, for example, gets images 6 and 7.
		for (int i = 0; i < 11; i++) {
			if (BattleScene.skillCounts[i] > 0)
				skillsMarkList[i].Activiate();
			skillsMarkList[i].setImage(skillsMarkImage[i * 2],
					skillsMarkImage[i * 2 + 1], skillsMarkSelect, 0, 0);
			skillsLevel[i].setImage(skillsLevelBackground, skillsLevelNum,
					BattleScene.skillCounts[i], 0, 0);
		}

		// Skill 0 can be selected at any level, while skills 1 to 10 respond only when their level
		// is above 0. Every listener returns false, so the touch still reaches the view's own
		// handling.
		skillsMarkList[0].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					skillIndex=0;
					setSkillIndex();
				}
				return false;
			}
		});

		skillsMarkList[1].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[1]>0){
						skillIndex=1;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[2].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[2]>0){
						skillIndex=2;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[3].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[3]>0){
						skillIndex=3;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[4].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[4]>0){
						skillIndex=4;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[5].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[5]>0){
						skillIndex=5;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[6].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[6]>0){
						skillIndex=6;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[7].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[7]>0){
						skillIndex=7;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[8].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[8]>0){
						skillIndex=8;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[9].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[9]>0){
						skillIndex=9;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		skillsMarkList[10].setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(BattleScene.skillCounts[10]>0){
						skillIndex=10;
						setSkillIndex();
					}
				}
				return false;
			}
		});

		toArms = (Button) view.findViewById(R.id.toArms);
		toArms.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 if (haveKeyPressed)
						return;
				// Each navigation button saves the game before switching, and the number passed to
				// switchForm picks the next screen.
				CyreRen_EngineActivity.saveGame();
				CyreRen_EngineActivity.gameEngine.switchForm(6);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
			}
		});

		
		GameStart = (Button) view.findViewById(R.id.UpgradeStartbtn);
		GameStart.setBackgroundResource(R.drawable.cyreren_gamestartbtn);
		GameStart.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (haveKeyPressed)
					return;
				// Starts the battle: it switches to form 0, sets loadMode to 0, loads the map held
				// in mapState, then stops the track that was playing.
				CyreRen_EngineActivity.saveGame();
				CyreRen_EngineActivity.gameEngine.switchForm(0);
				CyreRen_CGame.loadMode = 0;
				CyreRen_CGame.setCurrentMap(CyreRen_CGame.mapState);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);

			}
		});
		toShop = (Button) view.findViewById(R.id.PrepareUpgradeShopbtn);
		toShop.setBackgroundResource(R.drawable.cyreren_praparemorebtn);
		toShop.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (haveKeyPressed)
					return;
				// The flag is set before the dialog opens, so a second tap cannot open another
				// one. Nothing in this class clears it.
				haveKeyPressed = true;
				CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOP_DIALOG, null);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				
			}
		});

		back = (Button) view.findViewById(R.id.PrepareUpgradeExitbtn);
		back.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (haveKeyPressed)
					return;
				CyreRen_EngineActivity.saveGame();
				// Moves to scene 30 and form 2, then stops the current track, records 0 as the
				// playing track and starts music 0.
				CyreRen_CGame.changeScene(30);
				
				CyreRen_EngineActivity.gameEngine.switchForm(2);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
				CyreRen_CGame.musicTrack = 0;
				CyreRen_EngineActivity.soundPlayer.playMusic(0);
			}
		});

		moneyBuy = (CyreRen_UpgradeSkillsBuyButton) view.findViewById(R.id.moneybuy);
		// Prices come from the selected skill's current level. At level 1, for example, gold costs
		// 100 and diamonds cost 2.
		moneyBuy.initButton(buyButtonBackground, moneyIcon, moneyNumSmall, getCoinsForLevel(BattleScene.skillCounts[skillIndex]));
		diamandBuy = (CyreRen_UpgradeSkillsBuyButton) view.findViewById(R.id.diamandbuy);
		diamandBuy.initButton(buyButtonBackground, diamandIcon, diamandNumSmall, getDiamandForLevel(BattleScene.skillCounts[skillIndex]));
		moneyBuy.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// Level 10 is the cap. At the cap, a message with what=15 goes to the activity's
				// handler instead of a purchase.
				if (BattleScene.skillCounts[skillIndex] >= 10) {
					Message m = new Message();
					m.what = 15;
					m.obj = "Maximum skill level!";
					CyreRen_EngineActivity.messageHandler.sendMessage(m);
				} else {
					// The balance is compared with the same price that skillUpgrade deducts, so
					// this path cannot take gold below zero. A short balance makes the gold
					// display blink with 100.
					if (BattleScene.money >= getCoinsForLevel(BattleScene.skillCounts[skillIndex]))  
						skillUpgrade(skillIndex,true);
					else
						money.setBlinking(100);
				}
			}
		});
		// Only swaps the pressed and normal backgrounds. Returning false lets the click listener
		// above still fire.
		moneyBuy.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					moneyBuy.setBackgroundPicture(buyButtonBackgrounddown);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					moneyBuy.setBackgroundPicture(buyButtonBackground);
				}
				return false;
			}
		});
		diamandBuy.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (BattleScene.skillCounts[skillIndex] >= 10) {
					Message m=new Message();
					m.what=15;
					m.obj=CyreRen_EngineActivity.getStringRes(R.string.maxskill);
					CyreRen_EngineActivity.messageHandler.sendMessage(m);
				} else {
					// The diamond balance is BattleScene.pendingGold, the same value the diamand
					// display shows and skillUpgrade deducts from.
					if (BattleScene.pendingGold >= getDiamandForLevel(BattleScene.skillCounts[skillIndex]))
						skillUpgrade(skillIndex,false);
					else
						diamand.setBlinking(100);
				}
			}
		});
		diamandBuy.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					diamandBuy.setBackgroundPicture(buyButtonBackgrounddown);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					diamandBuy.setBackgroundPicture(buyButtonBackground);
				}
				return false;
			}
		});
		// On each pre-draw pass this calls checkNetwork once right away and starts a thread that
		// calls it five more times. Returning true lets the draw go ahead.
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {

							// repeat the call five more times, 50 ms apart
							Thread thread = new Thread() {
							public void run() {
							int i = 0;
							while (i < 5) {
									// The deadline is taken before checkNetwork runs, and the
									// thread yields until it passes. Rounds therefore start about
									// 50 ms apart, unless a call itself takes longer.
									long t = System.currentTimeMillis() + 50;
									i++;

									CyreRen_CGame.instance.checkNetwork();

									while (t > System.currentTimeMillis()) {
										Thread.yield();
									}
								}
							}
						};
						thread.start();

						

							CyreRen_CGame.instance
									.checkNetwork();

						return true;
					}
				});
	}

	@Override
	public void releaseForm() {
		// Bitmaps are recycled and their fields set to null, so the lazy loads in loadForm fetch
		// new ones the next time.
		for (int i = 0; i < SKILL_MARK_IMAGE_NUM; i++) {
			if (skillsMarkImage[i] != null) {
				skillsMarkImage[i].recycle();
				skillsMarkImage[i] = null;
			}
		}
		if (skillsMarkSelect != null) {
			skillsMarkSelect.recycle();
			skillsMarkSelect = null;
		}
		if (skillsLevelBackground != null) {
			skillsLevelBackground.recycle();
			skillsLevelBackground = null;
		}
		if (skillsLevelNum != null) {
			skillsLevelNum.recycle();
			skillsLevelNum = null;
		}

		if (moneyBackground != null) {
			moneyBackground.recycle();
			moneyBackground = null;
		}
		if (moneyBackground1 != null) {
			moneyBackground1.recycle();
			moneyBackground1 = null;
		}
		if (moneyNumSmall != null) {
			moneyNumSmall.recycle();
			moneyNumSmall = null;
		}
		if (diamandNumSmall != null) {
			diamandNumSmall.recycle();
			diamandNumSmall = null;
		}
		
		if (moneyBackground2 != null) {
			moneyBackground2.recycle();
			moneyBackground2 = null;
		}
		if (moneyIcon != null) {
			moneyIcon.recycle();
			moneyIcon = null;
		}
		if (diamandIcon != null) {
			diamandIcon.recycle();
			diamandIcon = null;
		}
		if (diamandNum != null) {
			diamandNum.recycle();
			diamandNum = null;
		}
		if (moneyNum != null) {
			moneyNum.recycle();
			moneyNum = null;
		}
		if (buyButtonBackground != null) {
			buyButtonBackground.recycle();
			buyButtonBackground = null;
		}

		// skillsMarkList and skillsLevel both hold 11 entries, so one loop clears both arrays.
		for (int i = 0; i < skillsMarkList.length; i++) {
			skillsMarkList[i] = null;
			skillsLevel[i] = null;
		}
		skillDesc = null;
		GameStart = null;
		toShop = null;
		back = null;
		skillsDesc = null;
		money = null;
		diamand = null;
		skilldesccur = null;
		skilldescnext = null;
		toArms = null;
		moneyBuy = null;
		diamandBuy = null;
		// Once view is null, setSkillIndex and skillUpgrade both need a new loadForm before they
		// can run again, since they look up views through it.
		view = null;
		CyreRen_CGame.needsReload = false;

	}
	/**
	 * The price is quadratic: (l-1)*(l-1)*999 + 100. Level 1 costs 100, level 3 costs 4*999+100 =
	 * 4096, and level 9, the last one that can be bought, costs 64036. Level 0 gives 1099.
	 */
	public int getCoinsForLevel(int l){
		return (l-1)*999*(l-1)+100;
	}
	/**
	 * The diamond price is the level plus one, for example 4 at level 3 and 10 at level 9.
	 */
	public int getDiamandForLevel(int l){
		return l+1;
	}
	/**
	 * Needs the view and the skill arrays set up by loadForm. It marks exactly one skill as
	 * focused, shows its description, re-prices both buy buttons and fills in the current and next
	 * value lines.
	 */
	final void setSkillIndex(){
		CyreRen_EngineActivity.soundPlayer.playEffect(23);
		for(int i=0;i<11;i++){
			if(i==skillIndex)
				skillsMarkList[i].isFoucused=true;
			else
				skillsMarkList[i].isFoucused=false;
		
		}
		skillDesc.setText(skillsDesc[skillIndex]);
		moneyBuy= (CyreRen_UpgradeSkillsBuyButton) view.findViewById(R.id.moneybuy);
		moneyBuy.initButton(buyButtonBackground, moneyIcon, moneyNumSmall, getCoinsForLevel(BattleScene.skillCounts[skillIndex]));
		diamandBuy = (CyreRen_UpgradeSkillsBuyButton) view.findViewById(R.id.diamandbuy);
		diamandBuy.initButton(buyButtonBackground, diamandIcon, diamandNumSmall, getDiamandForLevel(BattleScene.skillCounts[skillIndex]));
		// The shown value is skillTable[i][0] + skillTable[i][1] * (level - 1), and "next" uses
		// level instead. With base 5, step 2 and level 3, current shows 9 and next shows 11. At
		// level 10 both lines show 5 + 2*9 = 23, and the buy buttons are hidden.
		if(BattleScene.skillCounts[skillIndex]==10){
			skilldesccur= (TextView) view.findViewById(R.id.skilldesccurrent);
			skilldesccur.setText(CyreRen_EngineActivity.getStringRes(R.string.current)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*9));
			skilldescnext = (TextView) view.findViewById(R.id.skilldescnext);
			skilldescnext.setText(CyreRen_EngineActivity.getStringRes(R.string.next)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*9));
			moneyBuy.setVisibility(View.INVISIBLE);
			diamandBuy.setVisibility(View.INVISIBLE);
		}else{
			skilldesccur= (TextView) view.findViewById(R.id.skilldesccurrent);
			skilldesccur.setText(CyreRen_EngineActivity.getStringRes(R.string.current)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*(BattleScene.skillCounts[skillIndex]-1)));
			skilldescnext = (TextView) view.findViewById(R.id.skilldescnext);
			skilldescnext.setText(CyreRen_EngineActivity.getStringRes(R.string.next)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*BattleScene.skillCounts[skillIndex]));
			moneyBuy.setVisibility(View.VISIBLE);
			diamandBuy.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Pays with gold when withGold is true and with diamonds (pendingGold) when false. It checks neither
	 * the balance nor the level cap, so callers must do both first.
	 */
	public void skillUpgrade(int i,boolean withGold) {
		// Plays sound 21, then deducts the price for the level held before the increment. Raising
		// level 3 to 4 with gold, for example, costs 4096.
		CyreRen_EngineActivity.soundPlayer.playEffect(21);
		if(withGold){
			BattleScene.money -= getCoinsForLevel(BattleScene.skillCounts[i]);
		}else{
			BattleScene.pendingGold -=  getDiamandForLevel(BattleScene.skillCounts[i]);
		}
		BattleScene.skillCounts[i]++;

		// The bought skill's level and both balances are redrawn before the unlocks run. The loop
		// below then redraws every skill again.
		skillsLevel[i].setImage(skillsLevelBackground, skillsLevelNum,
				BattleScene.skillCounts[i], 0, 0);

		money.setImage(moneyBackground, moneyBackground1, moneyBackground2,
				moneyIcon, moneyNum, BattleScene.money, 0, 0);
		diamand.setImage(moneyBackground, moneyBackground1, moneyBackground2,
				diamandIcon, diamandNum, BattleScene.pendingGold, 0, 0);
		// reaching level 4 unlocks the following skills
		if (BattleScene.skillCounts[i] == 4) {
			// Each unlock adds one level to the listed skill, whether or not that skill was
			// already above 0. Skill 6 raises both 7 and 9, and skills 2, 5, 8 and 10 unlock
			// nothing.
			switch (i) {
			case 0:
				BattleScene.skillCounts[1]++;
				break;
			case 1:
				BattleScene.skillCounts[2]++;
				break;
			case 3:
				BattleScene.skillCounts[4]++;
				break;
			case 4:
				BattleScene.skillCounts[5]++;
				break;
			case 6:
				BattleScene.skillCounts[7]++;
				BattleScene.skillCounts[9]++;
				break;
			case 7:
				BattleScene.skillCounts[8]++;
				break;
			case 9:
				BattleScene.skillCounts[10]++;
				break;
			}
		}
		// Redraws all 11 skills because an unlock may have changed levels other than i, and
		// activates any skill that is now above 0.
		for (int j = 0; j < 11; j++) {
			if (BattleScene.skillCounts[j] > 0)
				skillsMarkList[j].Activiate();
			skillsMarkList[j].setImage(skillsMarkImage[j * 2],
					skillsMarkImage[j * 2 + 1], skillsMarkSelect, 0, 0);
			skillsLevel[j].setImage(skillsLevelBackground, skillsLevelNum,
					BattleScene.skillCounts[j], 0, 0);
		}
		// These lines use skillIndex rather than i. The buy buttons pass skillIndex, so the prices
		// and value lines follow the skill that was just bought.
		moneyBuy.initButton(buyButtonBackground, moneyIcon, moneyNumSmall, getCoinsForLevel(BattleScene.skillCounts[skillIndex]));
		diamandBuy.initButton(buyButtonBackground, diamandIcon, diamandNumSmall, getDiamandForLevel(BattleScene.skillCounts[skillIndex]));
		// Same value display as in setSkillIndex. A purchase that reaches level 10 hides both buy
		// buttons right away.
		if(BattleScene.skillCounts[skillIndex]==10 ){
			skilldesccur= (TextView) view.findViewById(R.id.skilldesccurrent);
			skilldesccur.setText(CyreRen_EngineActivity.getStringRes(R.string.current)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*9));
			skilldescnext = (TextView) view.findViewById(R.id.skilldescnext);
			skilldescnext.setText(CyreRen_EngineActivity.getStringRes(R.string.next)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*9));
			moneyBuy.setVisibility(View.INVISIBLE);
			diamandBuy.setVisibility(View.INVISIBLE);
		}else{
			skilldesccur= (TextView) view.findViewById(R.id.skilldesccurrent);
			skilldesccur.setText(CyreRen_EngineActivity.getStringRes(R.string.current)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*(BattleScene.skillCounts[skillIndex]-1)));
			skilldescnext = (TextView) view.findViewById(R.id.skilldescnext);
			skilldescnext.setText(CyreRen_EngineActivity.getStringRes(R.string.next)+
					": "+Integer.toString(CyreRen_CGame.skillTable[skillIndex][0]+CyreRen_CGame.skillTable[skillIndex][1]*(BattleScene.skillCounts[skillIndex])));
			moneyBuy.setVisibility(View.VISIBLE);
			diamandBuy.setVisibility(View.VISIBLE);
		}
		
	}

	
}
