/*
 * Runs on the UI thread: sets the banner up at the manager's position on first use or after a
 * position change, then shows it, and does nothing once destroy has cleared the instance.
 */
package com.CyreRen.ads;

final class BannerShowTask implements Runnable {

	final BannerAdManager	manager;

	BannerShowTask(BannerAdManager manager) {
		this.manager	= manager;
	}

	@Override
	public final void run() {
		if (manager.bannerAd == null || BannerAdManager.instance == null) return;

		if (!manager.bannerReady || manager.positionChanged) {
			manager.bannerAd.initBannerAd(manager.activity, manager.position);

			manager.bannerReady	= true;
			manager.positionChanged	= false;
		}

		manager.bannerAd.showBannerAd();
	}
}
