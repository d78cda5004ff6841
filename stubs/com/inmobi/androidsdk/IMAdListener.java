// Stand-in for the legacy InMobi SDK (com.inmobi.androidsdk): the banner's listener.
package com.inmobi.androidsdk;

public interface IMAdListener {
	void onAdRequestCompleted(IMAdView adView);
}
