/*
 * Inflates the main menu layout and wires six buttons to game actions: starting play, opening a
 * promo link or the store page, showing the option dialog, posting an exit message to the
 * activity's handler, and calling into the payment SDK. The static haveKeyPressed flag is shared
 * by the start, option and exit handlers, and once option or exit sets it, all three ignore taps.
 * A pre-draw listener on the view also keeps calling checkNetwork on the game instance.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.clmobi.form.BaseForm;
import com.CyreRen.game.CyreRen_CGame;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.telrelix.PaymentSdkV2.c_2;

public class CyreRen_MainMenuForm extends BaseForm {

	private Button mainstart;
	private Button mainmore;
	private Button mainrate;
	private Button mainoption;
	private Button mainexit;
	private Button mainfree;
	/**
	 * Static, so it outlives this form instance; the option and exit handlers set it, but nothing
	 * in this class clears it.
	 */
	public static boolean haveKeyPressed = false;

	public CyreRen_MainMenuForm(Context context) {
		super(context);
	}

	@Override
	public void initForm() {

	}

	@Override
	public void loadForm() {
		view = LayoutInflater.from(context).inflate(
				R.layout.cyreren_mainmenu, null);
		
		mainstart = (Button) view.findViewById(R.id.mainstart);
		mainstart.setBackgroundResource(R.drawable.cyreren_mainstartbtn);
		mainstart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!haveKeyPressed) {
					CyreRen_CGame.dialogState = 1;
					CyreRen_EngineActivity.gameEngine.switchForm(0);
					CyreRen_CGame.changeScene(11);
					CyreRen_EngineActivity.soundPlayer.playEffect(24);
					CyreRen_CGame.mapEnabled = true;
				}
			}
		});
		
		// Hiding the enclosing LinearLayout with GONE removes the whole row from layout, yet the
		// button inside is still looked up and given a listener below.
		if (CyreRen_EngineActivity.hideStoreButtons) {
			LinearLayout layoutMore = (LinearLayout) view.findViewById(R.id.linearMainmore);
			layoutMore.setVisibility(View.GONE);
		}
		mainmore = (Button) view.findViewById(R.id.mainmore);
		mainmore.setBackgroundResource(R.drawable.cyreren_mainmorebtn);
		mainmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CyreRen_CGame.openUrl("http://list.promo.example/?tag=menu");
			}
		});
		
		if (CyreRen_EngineActivity.hideStoreButtons) {
			LinearLayout layoutRate = (LinearLayout) view.findViewById(R.id.linearMainrate);
			layoutRate.setVisibility(View.GONE);
		}
		mainrate = (Button) view.findViewById(R.id.mainrate);
		mainrate.setBackgroundResource(R.drawable.cyreren_mainratebtn);
		mainrate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CyreRen_EngineActivity.soundPlayer
						.stopMusic(CyreRen_CGame.musicTrack);
				CyreRen_CGame.openUrl("market://details?id=com.ixlarel.CyreRen.en");
			}
		});

		mainoption = (Button) view.findViewById(R.id.mainoption);
		mainoption.setBackgroundResource(R.drawable.cyreren_mainopitionbtn);
		mainoption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both flags are flipped before the dialog opens, so a second tap, or a tap on
				// start or exit, is ignored meanwhile.
				if (!haveKeyPressed && CyreRen_CGame.isRunning) {
					haveKeyPressed = true;
					CyreRen_CGame.isRunning = false;
					CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.OPTION_DIALOG, null);
					CyreRen_EngineActivity.soundPlayer.playEffect(24);
				}
			}
		});

		mainexit = (Button) view.findViewById(R.id.mainexit);
		mainexit.setBackgroundResource(R.drawable.cyreren_mainquitbtn);
		mainexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before posting, so repeated taps cannot queue more than one of
				// these messages.
				if (!haveKeyPressed) {
					haveKeyPressed = true;
					
					Message msg =new Message();
					msg.what =16;
					msg.obj ="false";
					CyreRen_EngineActivity.messageHandler.sendMessage(msg);
				}
			}
		});

		mainfree = (Button) view.findViewById(R.id.mainfree);
		
		// Visible only when cheatUnlocked and hideStoreButtons are both false; in that case the
		// listener's test below, !cheatUnlocked || hideStoreButtons, evaluates to true, so any tap
		// on the shown button reaches the SDK call.
		if (CyreRen_CGame.cheatUnlocked || CyreRen_EngineActivity.hideStoreButtons) {
			mainfree.setVisibility(View.GONE);
		}
		
		mainfree.setBackgroundResource(R.drawable.cyreren_mainfreebtn);
		mainfree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CyreRen_CGame.cheatUnlocked || CyreRen_EngineActivity.hideStoreButtons) {
					CyreRen_EngineActivity.gameMode = 1;
					b_2.b((a_2) CyreRen_EngineActivity.instance)
							.b(new c_2());
				}
			}
		});

		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					// An OnPreDrawListener runs before each draw of the view tree, and this one is
					// not removed here, so every frame calls checkNetwork once on the UI thread
					// and starts a new thread for five more calls.
					public boolean onPreDraw() {
						// repeat the call five more times, 50 ms apart
						new Thread() {
							public void run() {
								// The deadline is taken before checkNetwork runs, so each 50 ms
								// gap includes the call itself; a call lasting 60 ms leaves no
								// wait before the next one.
								int timeout = 0;
								while (timeout < 5) {
									timeout++;
									long timer = System
											.currentTimeMillis() + 50;
									
									CyreRen_CGame.instance.checkNetwork();
									
									while (timer > System.currentTimeMillis()) {
										Thread.yield();
									}
								}
							}
						}.start();
						
						CyreRen_CGame.instance.checkNetwork();
						// Returning true lets the pending draw go ahead.
						return true;
					}
				});
	}

	@Override
	public void releaseForm() {
		// Dropping these references lets the inflated layout be collected; loadForm must run again
		// before any button is used.
		mainstart = null;
		mainmore = null;
		mainrate = null;
		mainoption = null;
		mainexit = null;
		mainfree = null;
		view = null;
	}

	@Override
	public void exitForm() {
		// Only asks the JVM for a collection, which it may ignore.
		System.gc();
	}

}
