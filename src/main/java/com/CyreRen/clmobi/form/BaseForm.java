/*
 * Abstract base for forms: keeps the context and returns the view that subclasses build in
 * loadForm.
 */
package com.CyreRen.clmobi.form;

import android.content.Context;
import android.view.View;

public abstract class BaseForm implements Form{
	protected Context context;
	protected View view;
	
	public BaseForm(Context context){
		this.context=context;
	}
	
	public View getForm(){
		return view;
	}
}
