/*
 * Keeps the registered ad adapters and chooses one for each ad position. Adapters are stored under
 * their type's string form. getSupport reads a position's configuration once, first from the
 * JoyAdPriorityPref ad file and then from JoyAdProperty, builds a weighted JoyAdRation from it,
 * caches it for that position and draws from it. When nothing usable is configured or a step
 * throws, it falls back to getFirst. releaseAd and resumeAd pass lifecycle calls on to every
 * registered adapter.
 */
package com.garsario.adunion.mix;

import android.app.Activity;
import android.util.Log;

import com.garsario.adunion.ads.JoyAdAdapter;
import com.garsario.adunion.ads.JoyAdAdapter.JoyAdType;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JoyAdSupportContainter {
	private static final String TAG = "JoyAdSupportContainter";
	private static JoyAdSupportContainter mInstance = null;
	private HashMap mSupportAdType = new HashMap();
	private Boolean mHaveBar = false;
	private HashMap mPriorityData = new HashMap();

	private JoyAdSupportContainter() {
		mSupportAdType.clear();
	}

	private JoyAdAdapter getAd(String type) {
		if (type == null || type.trim().equals("")) {
			return null;
		}
		if (mSupportAdType.containsKey(type)) {
			return (JoyAdAdapter) mSupportAdType.get(type);
		} else {
			return null;
		}
	}

	/**
	 * Returns whichever adapter the HashMap yields first, which need not be the first one added;
	 * null when none are registered.
	 */
	private JoyAdAdapter getFirst() {
		JoyAdAdapter adApter = null;

		if (mSupportAdType != null && mSupportAdType.size() > 0) {

			Iterator it = mSupportAdType.keySet().iterator();
			if (it.hasNext()) {
				adApter = (JoyAdAdapter) mSupportAdType.get(it.next());
			}
		}

		return adApter;
	}

	public static JoyAdSupportContainter getInstance() {
		if (mInstance == null) {
			mInstance = new JoyAdSupportContainter();
		}
		return mInstance;
	}

	public void addSupport(JoyAdType type, JoyAdAdapter adapter) {
		if (mSupportAdType != null) {
			mSupportAdType.put(type.toString(), adapter);
		}
	}

	public Boolean getHaveShowBar() {
		return mHaveBar;
	}

	public JoyAdAdapter getSupport(String pos) {

		JoyAdAdapter adApter = null;
		Log.e(TAG, "adpoint" + pos);
		try {
			if (pos != null && !pos.trim().equals("")) {
				// A cached ration is reused, so configuration that changes after a position's
				// first lookup is not seen by this instance.
				if (mPriorityData.containsKey(pos)) {
					JoyAdRation ration = (JoyAdRation) mPriorityData.get(pos);

					String tempad = ration.getAd();
					Log.e(TAG, "temnad" + tempad);

					if (tempad == null || tempad.trim().equals("")) {
						adApter = getFirst();
					} else {

						adApter = getAd(tempad);

						if (adApter == null) {
							adApter = getFirst();
						}

					}

				} else {

					String adinfo = JoyAdPriorityPref.get(pos);
					if (adinfo == null || adinfo.trim().equals("")) {

						adinfo = JoyAdProperty.get(pos);
					}

					if (adinfo != null && !adinfo.trim().equals("")) {
						JoyAdRation ration = new JoyAdRation();
						// A value starting with { is a JSON object mapping ad type to weight, such
						// as {"A":"30","B":"70"}. Only keys already registered through addSupport
						// with positive weights are kept. Any other value is taken as a single ad
						// type with weight 100.
						if (adinfo.startsWith("{")) {
							JSONObject json = new JSONObject(adinfo);
							Iterator it = json.keys();
							while (it.hasNext()) {
								String tempKey = (String) it.next();
								if (mSupportAdType.containsKey(tempKey)) {
									String tempWeight = json.getString(tempKey);
									int weight = Integer.parseInt(tempWeight);
									if (weight > 0) {
										ration.addAd(tempKey, weight);

									} else {
										Log.e(TAG,
												"Json data error ! \r\nadtype : "
														+ tempKey + " weight : "
														+ weight);
									}

								}

							}
						} else {

							ration.addAd(adinfo, 100);
						}
						adApter = getAd(ration.getAd());
						if (adApter == null) {
							adApter = getFirst();
						}
						mPriorityData.put(pos, ration);
					} else {
						adApter = getFirst();

						// Caching one empty entry with zero weight makes later calls draw "",
						// which goes straight to getFirst without reading the configuration again.
						JoyAdRation ration = new JoyAdRation();
						ration.addAd("", 0);
						mPriorityData.put(pos, ration);
					}

				}
			} else {
				adApter = getFirst();
			}
		} catch (Exception e) {
			// A non-numeric weight makes parseInt throw; the ration is then not cached, so the
			// next call parses the value again.
			adApter = getFirst();
		}

		return adApter;

	}

	public void releaseAd() {
		Iterator it = mSupportAdType.keySet().iterator();
		while (it.hasNext()) {
			JoyAdAdapter adapter = (JoyAdAdapter) mSupportAdType.get(it.next());
			if (adapter != null) {
				adapter.releaseAd();
			}
		}

	}

	public void resumeAd(Activity activity) {
		Iterator it = mSupportAdType.keySet().iterator();
		while (it.hasNext()) {
			JoyAdAdapter adapter = (JoyAdAdapter) mSupportAdType.get(it.next());
			if (adapter != null) {
				adapter.resumeAd(activity);
			}
		}
	}

	public void setHaveShowBar(Boolean flag) {
		mHaveBar = flag;
	}

}
