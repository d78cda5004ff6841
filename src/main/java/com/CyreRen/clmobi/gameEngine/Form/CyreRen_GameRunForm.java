/*
 * Form for the running game: loadForm inflates the main layout into the inherited view and
 * releaseForm drops it, while initForm and exitForm do nothing. FormManager shows the engine's
 * game view for this index instead of this view.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.view.LayoutInflater;

import com.CyreRen.clmobi.form.BaseForm;
import com.ixlarel.CyreRen.en.R;

public class CyreRen_GameRunForm extends BaseForm {

	public CyreRen_GameRunForm(Context context) {
		super(context);

	}

	@Override
	public void loadForm() {
		view=LayoutInflater.from(context).inflate(R.layout.main, null);
	}

	@Override
	public void initForm() {
		
	}
	@Override
	public void exitForm() {
		
	}
	@Override
	public void releaseForm() {
		view=null;
	}
}
