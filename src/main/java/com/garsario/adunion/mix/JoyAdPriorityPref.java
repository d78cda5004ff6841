/*
 * Fetches ad configuration from a server and keeps it in SharedPreferences files for later
 * lookups. loadAdPriority stores the context and calls loadFromSrv, which sends the device and
 * locale details built by genLocalInfo to a URL taken from JoyAdProperty (or a built-in default).
 * It then splits the JSON reply into separate init, show and id preference files. get,
 * getBannerType, getId and getInitData read single keys from those files through getData. The
 * static mContext must be set by loadAdPriority first; until then reads return null and the device
 * getters return "null".
 */
package com.garsario.adunion.mix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JoyAdPriorityPref {
	private static final String PREFE_FILE = "JoyAdUnion.cfg";
	private static final String BATYPE_PREFE_FILE = "JoyBannerAdType.cfg";
	private static final String ID_PREFE_FILE = "JoyAdUnionId.cfg";
	private static final String INIT_PREFE_FILE = "JoyAdUnionInit.cfg";
	private static final String LASTE_UPDATE_TIME = "last_update";
	private static final  long INVALID_TIME =0;
	private static final String TAG = "JoyAdPriorityProperty";
	private static Context mContext = null;
	private static JSONObject haveSupportJsonObject = null;
	private static String PRIORITY_URL = null;
	/**
	 * Builds the request parameters: country and language are always sent, device fields only when
	 * mContext is set. If a getter throws, the parameters added before it are kept and the partial
	 * list is still returned.
	 */
	private static List genLocalInfo(){
		List<NameValuePair> nvps= new ArrayList<NameValuePair>();
		try{
			nvps.add(new BasicNameValuePair("country", Locale.getDefault().getCountry()));
			nvps.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
			
			
			if(mContext!=null){
				nvps.add(new BasicNameValuePair("imei", getImei()));
				nvps.add(new BasicNameValuePair("imsi", getImsi()));
				nvps.add(new BasicNameValuePair("os", "android"));
				nvps.add(new BasicNameValuePair("packname", getPackname()));
				nvps.add(new BasicNameValuePair("android_id", getAndroidId()));
 
				nvps.add(new BasicNameValuePair("screen_size", getScreenSize()));
				nvps.add(new BasicNameValuePair("os_version", Build.VERSION.SDK_INT+""));
				 
				nvps.add(new BasicNameValuePair("carrier", getCarrier()));
				nvps.add(new BasicNameValuePair("game_id", getGameId()));
			}else {
				Log.e(TAG, "Context null.");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return nvps;
	}
	public static String get(String key){

		return getData(key, PREFE_FILE);
	}


 
	private static String getAndroidId() {

		// The string "null" is the value sent when a field can't be read, here and in the other
		// device getters.
		String android_id = "null";
		if (mContext != null) {
			android_id = Settings.Secure.getString(
					mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} else {

			Log.e(TAG,
					"Failed to get android id , did you forgot to init context?");
		}
		return android_id;
 
	}
	public static String getBannerType(String key){
		return getData(key, BATYPE_PREFE_FILE);
	}
	public static String getCarrier(){
		
			String res = "null";
			if (mContext != null) {
				TelephonyManager telephonyManager = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null
						&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
	 
					res = telephonyManager.getSimOperatorName();
				}
			} else {

				Log.e(TAG,
						"Failed to get Carrier , did you forgot to init context?");
			}
			return res;
		 
	}
	/**
	 * Returns null when no context is set yet and "" when the key is absent from the named file,
	 * so callers must handle both.
	 */
	public static String getData(String key, String file){
		
		if (mContext == null) {
			Log.e(TAG, "Please LoadAdPriority first!");
			return null;
		}
		String res = null;
		SharedPreferences prefs = mContext.getSharedPreferences(file,
				Context.MODE_PRIVATE);
		if (prefs != null) {
			res = prefs.getString(key, "");
		}
	 
		return res;
	}
	/**
	 * Reads gameId from the cha.pro asset as a Java properties file; a missing file, key or
	 * context makes the code throw, and the catch turns that into "null".
	 */
	public static String getGameId(){
		String game_id="null";
		InputStream in = null;
		 
		 
		   
			try {
				in = mContext.getAssets().open("cha.pro");
				Properties p = new Properties();
				p.load(in);
				game_id= p.getProperty("gameId");
				 game_id = game_id.trim();
				 if(game_id==null||game_id.equals("")){
					 game_id = "null";
				 }
			} catch (Exception e) { 
				e.printStackTrace();
				game_id = "null";
			} finally {
				try {
					if (in != null) in.close();
				} catch (Exception e) {
				}
			}
 
		return game_id;
	}
	public static String getId(String key){
		return getData(key, ID_PREFE_FILE);
	}
	private static String getImei() {
		if (mContext != null) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
	 
				return telephonyManager.getDeviceId();
			}
		} else {
			Log.e(TAG,
					"Failed to get imei  , did you forgot to init context?");
		}
		return "null";
	}

	private static String getImsi() {
		if (mContext != null) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber id is returned only when it is non-blank; a null or blank id gives
			// "null".
			if (telephonyManager != null
					&& telephonyManager.getSubscriberId() != null
					&& !telephonyManager.getSubscriberId().trim().equals("")) {
			 
				return telephonyManager.getSubscriberId();
			}
		} else {

			Log.e(TAG,
					"Failed to get imsi, did you forgot to init context?");
		}
		return "null";
	}

	public static String getInitData(String key) {

		return getData(key, INIT_PREFE_FILE);
	}

	public static String getPackname() {
		String packname = "null";
		if (mContext != null) {
			packname = mContext.getPackageName();
		} else {
			Log.e(TAG,
					"Failed to get package name , did you forgot to init context?");
		}
		return packname;
	}

	private static String getScreenSize() {
		String res = "null";
		if (mContext != null) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels; // 屏幕宽（像素，如：480px）
			int height = dm.heightPixels; // 屏幕高（像素，如：800p） 
			res = width + "*" + height;
		} else {

			Log.e(TAG,
					"Failed to get screen size, did you forgot to init context?");
		}
		return res;
	}
	
	/**
	 * Unlike loadFromSrv, this makes a new request on each call, has a different built-in default
	 * address and stores nothing in preferences. It returns the value under key in the reply's
	 * initdata object, or null when the reply is empty, has no colon, lacks initdata or the key,
	 * or fails to parse. A found initdata object is also kept in haveSupportJsonObject.
	 */
	public static String getString(String key) {
		 String res = null;
		List<NameValuePair> nvps = genLocalInfo();
 
		String temp = JoyAdProperty.get("PRIORITY_URL").trim();
		 
		if (temp == null || temp.equals("")) {
			PRIORITY_URL = "http://adconfig.mobappbox.com/adupdate";
		} else
			PRIORITY_URL = temp;

		String rsp = JoyAdHttp.get(PRIORITY_URL, nvps);
 
		if (rsp == null || rsp.trim().equals("")) {
			Log.e(TAG, "Get str from server failed !");
			return null;
		}
		try {
	 
			// A reply with no colon holds no key-value pairs, so it is treated as carrying no
			// data.
			if (rsp.contains(":")) {
				JSONObject hostObject = new JSONObject(rsp);

				JSONObject dataObject = hostObject.optJSONObject("initdata");
				if (dataObject != null) {
					haveSupportJsonObject = hostObject.getJSONObject("initdata");
 
					if (haveSupportJsonObject.has(key)) {
						res = haveSupportJsonObject.getString(key);
					} 
				} 
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * type "ad" selects the main show-data file and "bannerad" the banner file. A missing
	 * last_update reads as -1, so the first call records the time, fetches and returns false.
	 * Later calls find a positive time, fetch again unless the clock has moved back past it, and
	 * return true.
	 */
	public static boolean loadAdPriority(Context context,String type ) {
		String filename = null;
		if(type.trim().equals("ad")){
			filename = PREFE_FILE;
		}
		if(type.trim().equals("bannerad")){
			filename =BATYPE_PREFE_FILE ;
		}
		 SharedPreferences prefs =  context.getSharedPreferences(filename,
					Context.MODE_PRIVATE);
		Long lastUpdate = prefs.getLong(LASTE_UPDATE_TIME, INVALID_TIME-1);
		
		Long now = System.currentTimeMillis();
		// Set before any fetch because loadFromSrv, saveData and the device getters all read it.
		mContext = context;
		if (lastUpdate> INVALID_TIME) {
			if (now - lastUpdate >= 0) {

				loadFromSrv(filename);
				Log.e(TAG, "LoadAdPriority data from srv!");
			}
		  
			
			 return true;
		} else {
			// The time is written before fetching, so even if this request fails the next call
			// takes the first branch and fetches again.
			prefs.edit().putLong(LASTE_UPDATE_TIME, now).commit();

			loadFromSrv(filename);
			
		}
		return false;

	}

	/**
	 * Example: the reply {"showdata":{"p1":"A"}} clears the init file because initdata is absent,
	 * rewrites file with p1=A, and leaves the id file as it was, because iddata is written only
	 * when present. A reply with no colon clears all three files.
	 */
	private static void loadFromSrv(final String file) {
		List<NameValuePair> nvps = genLocalInfo();
 
		String temp = JoyAdProperty.get("PRIORITY_URL").trim();
		 
		if (temp == null || temp.equals("")) {
			PRIORITY_URL = "http://data.cnappbox.com/androidplus/?c=adratio&a=getdata";
		} else
			PRIORITY_URL = temp;
		 
		String rsp = JoyAdHttp.get(PRIORITY_URL, nvps);
		Log.i(TAG, "Receive Json : " + rsp);
		if (rsp == null || rsp.trim().equals("")) {
			Log.e(TAG, "Get str from server failed !");
			return;
		}
		if (mContext == null) {
			Log.e(TAG, "Please LoadAdPriority first!");
			return;
		}

		try {
	 
			if (rsp.contains(":")) {
				JSONObject hostObject = new JSONObject(rsp);

				JSONObject dataObject = hostObject.optJSONObject("initdata");
				if (dataObject != null) {
					saveData(hostObject.getJSONObject("initdata"),
							INIT_PREFE_FILE);
					Log.e(TAG, "INITDATA NOT null");
				} else
				{
					saveData(null,
							INIT_PREFE_FILE);
					Log.e(TAG, "INITADTA is null");
				}

				dataObject = hostObject.optJSONObject("showdata");
				if (dataObject != null) {
					saveData(hostObject.getJSONObject("showdata"), file);
					Log.e(TAG, "showdata NOT null");
				}
				else
				{
					saveData(null, file);
					Log.e(TAG, "showdata is null");
				}
				
				dataObject = hostObject.optJSONObject("iddata");
				if (dataObject != null) {
					saveData(hostObject.getJSONObject("iddata"), ID_PREFE_FILE);
					Log.e(TAG, "id NOT null");
				}
				 
				 
			
			} else {
				saveData(null, ID_PREFE_FILE);

				saveData(null, INIT_PREFE_FILE);
				saveData(null, file);
			 
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
 
	}

	/**
	 * Wipes the file, writes last_update with the current time, then copies each key whose string
	 * value is non-blank. Blank values are dropped, so getData later returns "" for them. Each put
	 * is committed on its own.
	 */
	private static void saveData(JSONObject data, String file) {
		try {
			SharedPreferences prefs = mContext.getSharedPreferences(file,
					Context.MODE_PRIVATE);
			if (prefs != null) {
				Long now = System.currentTimeMillis();
				// Clearing first means keys missing from the new reply do not survive from an
				// earlier one.
				prefs.edit().clear().commit();
				prefs.edit().putLong(LASTE_UPDATE_TIME, now).commit();

				// a null object only clears the file (keys() throws and is swallowed)
				Iterator<String> keys = data.keys();
				while (keys.hasNext()) {

					String k = keys.next();

					String v = data.getString(k);
					if (v != null && !v.trim().equals("")) {
						prefs.edit().putString(k, v).commit();
					}
				}

			}
		} catch (Exception e) {
		}
	}

}
