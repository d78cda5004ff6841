/*
 * Switches the activity between forms held in a ten-slot vector indexed by form number: 0 game
 * run, 1 main menu, 2 level choose, 6 prepare arms, 7 prepare upgrade. switchForm exits the
 * current form and creates and loads the target only on its first use. It then calls initForm
 * before setting the content view, so a cached form is loaded once but initialized on every
 * switch. Switching to 0 also releases the other cached forms and shows the engine's game view.
 */
package com.CyreRen.clmobi.gameEngine;

import android.app.Activity;
import android.view.View;

import com.CyreRen.ads.BannerAdManager;
import com.CyreRen.clmobi.form.Form;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_GameRunForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_LevelChooseForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_MainMenuForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_PrepareArmsForm;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_PrepareUpgradeForm;
import com.CyreRen.game.CyreRen_CGame;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

import java.util.Vector;

/**
 * 该类负载游戏中所有表的切换和管理。
 * @status:保证每次切换的表都被加载。
 * @status:实现表的加载和初始化的分离。
 */

public final class FormManager {

	View gameView;

	/**
	 * Slot i holds form i or null; the vector is kept at size 10 so get(index) stays in range for
	 * indexes 0 to 9.
	 */
	private Vector forms;

	private Form currentForm;

	/**
	 * Index shown before the latest switch; stays -1 until the second switch.
	 */
	private int previousIndex = -1;

	private int currentIndex = -1;

	private Activity activity;

	public FormManager(Activity activity) {
		this.activity=activity;
		forms = new Vector();
		forms.setSize(10);
	}

	public final void switchForm(int newForm) {
		if (currentForm != null) {
			previousIndex = currentIndex;
			currentForm.exitForm();
			// Switching to the game releases and removes cached forms other than
			// CyreRen_GameRunForm; setSize(10) pads the vector back with nulls so later indexes
			// still map to their slots.
			if (newForm == 0) {
				int max = forms.size();
				for (int i = 0; i < max; i++) {
					currentForm = (Form) forms.get(i);
					if (currentForm != null
							&& !currentForm.getClass().getSimpleName().equals("CyreRen_GameRunForm")) {
						currentForm.releaseForm();
						forms.removeElementAt(i);
						forms.setSize(10);
						i = 0;
					}
				}
				forms.setSize(10);
			}
			System.gc();
		}
		// A switch to the index already shown stops after exitForm, with no reload or re-init.
		if (currentIndex != newForm) {
			currentIndex = newForm;
			currentForm = (Form) forms.get(currentIndex);
			if (currentForm == null) {
				if (currentForm != null) {
					currentForm.releaseForm();
				}
				switch (newForm) {
				case 0:
					currentForm = new CyreRen_GameRunForm(activity);
					// Index 0 also builds the engine's game view, which is shown instead of this
					// form's own view.
					gameView=CyreRen_EngineActivity.instance.initializeForView(CyreRen_EngineActivity.instance.engineListener,false);
					break;
				case 1:
					currentForm = new CyreRen_MainMenuForm(activity);

					break;
				case 2:
					currentForm = new CyreRen_LevelChooseForm(activity);

					break;
				case 6:
					currentForm = new CyreRen_PrepareArmsForm(activity);

					break;
				case 7:
					currentForm = new CyreRen_PrepareUpgradeForm(activity);

					break;
				default:
					break;
				}
				forms.set(newForm, currentForm);
				currentForm.loadForm();
			}
			if(newForm!=0){
				currentForm.initForm();

				activity.setContentView(currentForm.getForm());
				// Forms 6 and 7 close the banner when banners are enabled.
				if(newForm==6||newForm==7){
					if( CyreRen_EngineActivity.instance.bannerEnabled){
						BannerAdManager.getInstance(CyreRen_EngineActivity.instance).closeBanner();
					}
				}
			}else{
				// The game object is created before initForm on the first switch to 0.
				if(CyreRen_CGame.instance==null){
						CyreRen_CGame.instance=new CyreRen_CGame(activity);
					}
				currentForm.initForm();
				activity.setContentView(gameView);
			}
		}
	}
}
