package com.CyreRen.changle.systemui;

import android.app.ProgressDialog;

import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

/**
 * Shows a spinner over the current form, switches to the form whose id it is given on the next
 * pass of the UI thread, then takes the spinner down.
 */
public class CyreRen_LoadingDialog extends CyreRen_GameShowDialog {
	private ProgressDialog progress;

	@Override
	public void showDialog(final Object form) {
		progress = ProgressDialog.show(CyreRen_EngineActivity.instance, null, null, true);
		CyreRen_EngineActivity.messageHandler.post(new Runnable() {
			@Override
			public void run() {
				CyreRen_EngineActivity.gameEngine.switchForm((Integer) form);
				closeDialog();
			}
		});
	}

	@Override
	public void closeDialog() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
}
