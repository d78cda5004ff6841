package com.CyreRen.clmobi.form;

import android.view.View;

/**
 * Screen lifecycle: loadForm once when built, initForm on every show, exitForm on leaving,
 * releaseForm before the form is dropped.
 */
public interface Form {
	 /**
	  * load theViews from resource.
	  */
	 public abstract void loadForm(); 
	 /**
	  * initForm ,when loadForm complete, we should initForm.
	  */
	 public abstract void initForm();
	 /**
	  * when we switchForm, we should call this method.
	  */
	 public abstract void exitForm();
	 /**
	  * release all resource of this form.this method must be call when you do not need this form any more.
	   */
	 public abstract void releaseForm();
	 /**
	  * get this form view.
	  * @return the View of this form. 
	  */
	 public abstract View getForm();
}
