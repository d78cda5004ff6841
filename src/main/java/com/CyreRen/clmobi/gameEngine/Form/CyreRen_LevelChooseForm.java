/*
 * Stage selection screen for one area of six stages: loadForm inflates the layout, wires the back,
 * option and next buttons and one touch handler per stage button, and initForm redraws the buttons
 * from the shared CyreRen_CGame progress arrays. Stage k of the current area lives at index
 * areaIndex * 6 + k in unlockedStages and stageStars, and each button's animation action encodes
 * its state from those two values. A first press on an open stage selects it through
 * setSelectLevel, and a second press on the same stage enters it by switching to form 6.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.GridView;

import com.CyreRen.changle.systemui.CyreRen_AnimationButton;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.clmobi.form.BaseForm;
import com.CyreRen.game.CyreRen_CGame;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

public class CyreRen_LevelChooseForm extends BaseForm {

	/**
	 * Static, so the buttons are shared beyond one instance; loadForm fills them, releaseForm
	 * nulls them, and initForm skips null entries.
	 */
	public static CyreRen_AnimationButton sublevel[] = new CyreRen_AnimationButton[6];

	private Button Levelback;

	private GridView LevelMent;

	/**
	 * Index within the area of the stage shown selected, or -1 when none is; a press on this index
	 * enters the stage.
	 */
	public int selectIndex = -1;

	private Button buttonEnter;

	private Button buttonNext;

	/**
	 * Set by the option click; while true, the back, option and next clicks return at once.
	 */
	public static boolean haveKeyPressed;

	private Button option;

	public CyreRen_LevelChooseForm(Context context) {
		super(context);
	}

	@Override
	public void loadForm() {
		// Clears the unlock flags of all six stages of the current area, then reopens global stage
		// 0; with areaIndex 1 this clears indexes 6 to 11 and sets index 0, so in that area only
		// stages with stars stay open.
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 1] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 2] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 3] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 4] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 5] = false;
		CyreRen_CGame.unlockedStages[0] = true;
		
		view=LayoutInflater.from(context).inflate(R.layout.cyreren_level, null);
		Levelback = (Button) view.findViewById(R.id.LevelBack);
		Levelback.setBackgroundResource(R.drawable.cyreren_backbtn);
		Levelback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back shows the game-run form (index 0) and scene 11; the switch to 0 releases
				// cached forms other than the game-run one, so the remaining steps touch only
				// static state.
				if (CyreRen_LevelChooseForm.haveKeyPressed)
					return;
				CyreRen_CGame.dialogState = 1;
				CyreRen_EngineActivity.gameEngine.switchForm(0);
				CyreRen_CGame.changeScene(11);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				CyreRen_CGame.mapEnabled = true;
			}
		});
		option = (Button) view.findViewById(R.id.LevelOption);
		option.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CyreRen_LevelChooseForm.haveKeyPressed)
					return;
				// Works only while the game runs; it raises haveKeyPressed and clears isRunning
				// before showing the option dialog, so further taps are ignored.
				if (!CyreRen_CGame.isRunning)
					return;
				CyreRen_LevelChooseForm.haveKeyPressed = true;
				CyreRen_CGame.isRunning = false;
				
				CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.OPTION_DIALOG, null);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
			}
		});
		
		buttonNext = (Button) view.findViewById(R.id.LevelNext);
		buttonNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CyreRen_LevelChooseForm.haveKeyPressed)
					return;
				// Enters the selected stage through form 6 and changes the music to track 4,
				// playing it only when soundReady is set.
				CyreRen_EngineActivity.gameEngine.switchForm(6);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
				if (CyreRen_CGame.soundReady) {
					CyreRen_CGame.musicTrack = 4;
					CyreRen_EngineActivity.soundPlayer.playMusic(CyreRen_CGame.musicTrack);
				}
			}
		});
		for (int i = 0; i < sublevel.length; i++) {
			// Relies on the six button ids following L1E1 in order, so L1E1 + i finds button i.
			sublevel[i] = (CyreRen_AnimationButton) view.findViewById(R.id.L1E1 + i);
			sublevel[i].setAni(CyreRen_CGame.stageButtons[i], 0, 0);
			// Open stages (unlocked or with stars) show 2 + stars * 2 and locked ones show 3; for
			// example 2 stars gives 6.
			if (CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + i] || CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] > 0) {
				sublevel[i].setAnimAction(2 + CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] * 2);
			} else {
				sublevel[i].setAnimAction(3);
			}
		}
		setSelectLevel(0);
		// When stage 0 of the area is unlocked it shows 3 + stars * 2 even with no stars, so a
		// fresh stage 0 shows 3 rather than the action 1 that setSelectLevel chose.
		if (CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 0]) {
			sublevel[0].setAnimAction(3 + CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + 0] * 2);
		}
		// Each stage button reacts only to ACTION_DOWN and returns false, so the button's own
		// touch handling still runs.
		sublevel[0].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(0);
					}
				return false;
			}
		});
		sublevel[1].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(1);
					}
				return false;
			}
		});
		sublevel[2].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(2);
					}
				return false;
			}
		});
		sublevel[3].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(3);
					}
				return false;
			}
		});
		sublevel[4].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(4);
					}
				return false;
			}
		});
		sublevel[5].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					onStageTouchDown(5);
					}
				return false;
			}
		});
		
		// On each pre-draw pass this calls checkNetwork once on the UI thread and starts a thread
		// that calls it five more times about 50 ms apart; returning true lets the draw proceed.
		view.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				new Thread(){
					public void run() {
						int max = 5;
						for (int i = 0; i < max; i++) {
							
							long s = System.currentTimeMillis() + 50;
							CyreRen_CGame.instance.checkNetwork();
							// busy-wait until 50 ms have passed
							while (s > System.currentTimeMillis()) {
		        				Thread.yield();
		        			}
						}
					};
				}.start();
				CyreRen_CGame.instance.checkNetwork();
				return true;
			}
		});
	}

	@Override
	public void exitForm() {
		// Keeps the views; only releaseForm drops them.
		System.gc();
	}

	@Override
	public void releaseForm() {
		// Also nulls the shared static buttons, so later initForm calls skip them until loadForm
		// runs again.
		Levelback=null;
		LevelMent=null;
		buttonEnter=null;
		buttonNext=null;
		option=null;
		sublevel[0]=null;
		sublevel[1]=null;
		sublevel[2]=null;
		sublevel[3]=null;
		sublevel[4]=null;
		sublevel[5]=null;
		view=null;
	}

	@Override
	public void initForm() {
		// Same reset as in loadForm, so the flags are recomputed every time the form is shown,
		// whether it was newly loaded or cached.
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 1] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 2] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 3] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 4] = false;
		CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + 5] = false;
		CyreRen_CGame.unlockedStages[0] = true;
		
		// Skips entries that releaseForm nulled; otherwise repeats the button states that loadForm
		// sets.
		for (int i = 0; i < sublevel.length; i++) {
			if(sublevel[i]!=null){
			sublevel[i].setAni(CyreRen_CGame.stageButtons[i], 0, 0);
			if (CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + i] || CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] > 0) {
				sublevel[i].setAnimAction(2 + CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] * 2);
			} else {
				sublevel[i].setAnimAction(3);
			}
			}
		}
		
		// Stage 0 is shown selected: 3 + stars * 2 when it has stars, otherwise action 1. As in
		// setSelectLevel, selectIndex and mapState follow it.
		if(sublevel[0]!=null){
			selectIndex = 0;
			CyreRen_CGame.mapState = CyreRen_CGame.areaIndex * 6;
			if(CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6]>0){
				sublevel[0].setAnimAction(3+CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6]*2);
			}
			else
				sublevel[0].setAnimAction(1);
		}
		
	}

	/**
	 * Handles a press on stage t of the current area. For an open stage, the first press selects
	 * it and a second press enters it via form 6 with music track 4. A locked stage opens when it
	 * is stage 0 or the stage before it has stars: in area 1, t = 3 checks stageStars[8] and opens
	 * index 9.
	 */
	public void onStageTouchDown(int t) {
		if (CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + t] || CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + t] > 0) {
			if (selectIndex != t) {
				setSelectLevel(t);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				return;
			}
			else{
				CyreRen_EngineActivity.gameEngine.switchForm(6);
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				CyreRen_EngineActivity.soundPlayer.stopMusic(CyreRen_CGame.musicTrack);
				CyreRen_CGame.musicTrack = 4;
				CyreRen_EngineActivity.soundPlayer.playMusic(CyreRen_CGame.musicTrack);
			}
		} else {

			if (t == 0 || CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + t - 1] > 0) {
				// Unlocking resets the stage's stars to 0, shows action 2 with animator flag 8,
				// and sets selectIndex to -1, so the next press on it selects the stage instead of
				// entering it.
				CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + t] = true;
				CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + t] = 0;
				sublevel[t].setAnimAction(2);
				sublevel[t].Cobj_aniPlayer.animator.addFlags(8);
				sublevel[t].setBackgroundColor(1);
				selectIndex = -1;
				return;
			}
		}
	}

	/**
	 * Marks stage t selected and updates the others. The selected stage shows 1 with no stars,
	 * otherwise 3 + stars * 2, and mapState gets its global index. Other open stages show 0 with
	 * no stars, otherwise 2 + stars * 2, and locked stages keep their action. For example, 1 star
	 * gives 5 when selected and 4 otherwise.
	 */
	public void setSelectLevel(final int t) {
		for (int i = 0; i < sublevel.length; i++) {
			if (i == t) {
				if (CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] == 0 ) {
					
					sublevel[t].setAnimAction(1);
				} else {
					sublevel[i].setAnimAction(3 + CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] * 2);
				}
				selectIndex = t;
				CyreRen_CGame.mapState = CyreRen_CGame.areaIndex * 6 + i ;
			} else {
				if (CyreRen_CGame.unlockedStages[CyreRen_CGame.areaIndex * 6 + i] || CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] > 0) {
					if (CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] == 0) {
						sublevel[i].setAnimAction(0);
						
					} else
						sublevel[i].setAnimAction(2 + CyreRen_CGame.stageStars[CyreRen_CGame.areaIndex * 6 + i] * 2);
				}
			}
		}
	}

}
