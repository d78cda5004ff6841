/*
 * Gallery subclass that only forwards its constructors; layout inflation calls the one taking
 * Context and AttributeSet.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 可滚动的视图控件
 */
public class CyreRen_ScrollGalleryView extends Gallery {

	public CyreRen_ScrollGalleryView(Context context) {
		super(context);
		
	}

	public CyreRen_ScrollGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	
}
