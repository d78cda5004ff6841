/*
 * Lazily loads and caches default.properties, first as a classpath resource beside this class and
 * then from the app assets. If the file exists only in assets, setReadContext must be called
 * before the first lookup.
 */
package com.garsario.adunion.mix;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class JoyAdProperty {
	private static final String TAG = "JoyAdProperty";
	private static Context mContext = null;
	private static final String PREFE_FILE = "default.properties";
	private static Properties mProps;
	
	public static String get(String key){
		Properties props = get();
		// A missing key and a file that failed to load both give an empty string, because the
		// default is "".
		return (props.getProperty(key,"")).trim();
	}
	public static Properties get(){
		if(mProps == null){
			loadProps();
		}
		
		return mProps;
	}
	
	private static void loadProps(){
		InputStream in = null;
		
		try {
			in = JoyAdProperty.class.getResourceAsStream(
					PREFE_FILE);
		} catch (Exception e) {
		
		}
		
		if (in == null) {
			Log.e(TAG, "Read cfg from assets!!");
			try {
				if(mContext != null){
					in = mContext.getAssets().open(
							PREFE_FILE);
						}else
						{
							Log.e(TAG, "Please call setReadContext first!!");
						}
			} catch (Exception e) {
			
			}
		}
		// Assigned even when no stream was found (load then throws and is caught), so an empty set
		// is cached and the file is never read again.
		mProps = new Properties();
		try {
			mProps.load(in);
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "Load property file failed");
		} 
		
	}
	public static void setReadContext(Context context){
		mContext = context;
	}
}
