/*
 * Base list adapter whose row count is the size of the list passed in. The list is held by
 * reference, so later changes to it change the count; each row view comes from the subclass's
 * createRowView.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类
 *
 */
public abstract class CyreRen_MyBaseAdapter extends BaseAdapter{
	
	 protected Context context;
	 private ArrayList listItem;
	
	public CyreRen_MyBaseAdapter(Context context1, ArrayList addList){
		this.context=context1;
		this.listItem = addList;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public ArrayList getListItem(){
		return listItem;
	}
	
	public abstract View createRowView(int position,ArrayList listItem,Context context);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not passed on, so each call builds a fresh row.
		return createRowView(position,listItem,context);
		
	}
	
	
	
}
