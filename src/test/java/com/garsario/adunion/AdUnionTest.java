/*
 * Covers the ad union's setup and banners. initAd fetches priorities and ids over HTTP from a
 * local config server and keeps them in JoyAdPriorityPref. Banners are built into the activity's
 * content view, where banner() finds them by the class of their first child. The JoyBannerAd,
 * JoyAd4Unity, JoyAd4J2me and JoyBannerAdAdmob entry points are checked for where a banner sits
 * and when it is visible. Ads arrive off the UI thread, so the helpers poll with short sleeps and
 * run the main looper's posted work between checks.
 */
package com.garsario.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CyreRen.ads.BannerAdManager;
import com.garsario.adunion.bannerads.JoyBannerAdAdmob;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdRspHandler;
import com.garsario.adunion.server.AdConfigServer;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdUnionTest {
	// the banner id in the stand-in server's adconfig.json, which names inmobi as the banner network
	private static final String SERVER_ID = "adconfig-server-banner-id";

	/**
	 * JUnit creates a new test instance for each method, so every test gets a fresh activity.
	 * setup() takes it through create, start and resume, so its content view exists.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void takesPriorityAndIdsFromTheServer() throws Exception {
		// The list is synchronized because the filter adds queries on the server's threads while
		// the test thread reads them.
		final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
		HttpContext server = AdConfigServer.start();
		server.getFilters().add(new Filter() {
			public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
				queries.add(exchange.getRequestURI().getRawQuery());
				// Passing the exchange on is what lets the config handler answer; without it the
				// request gets no reply.
				chain.doFilter(exchange);
			}

			public String description() {
				return "records the queries";
			}
		});
		try {
			new JoyAd().initAd(activity);
			// Polls for up to 100 × 50 ms = 5 s, because the configuration is fetched
			// asynchronously after initAd returns.
			for (int i = 0; i < 100 && !SERVER_ID.equals(JoyAdPriorityPref.getId("admob_id")); i++)
				Thread.sleep(50);
			assertEquals(SERVER_ID, JoyAdPriorityPref.getId("admob_id"));
			assertEquals("telrelix", JoyAdPriorityPref.get("gamestart"));
			assertEquals("true", JoyAdPriorityPref.getInitData("telrelix"));
			// Only the first request is checked: it must open with the country parameter and close
			// with the game id parameter.
			assertTrue(queries.get(0), queries.get(0).startsWith("country=") && queries.get(0).endsWith("&game_id=cyreren01"));
			new JoyBannerAd().initBannerAd(activity, JoyBannerAdPosition.POS_MID_TOP);
			assertNotNull(banner(activity, IMAdView.class));
		} finally {
			// Stops the server with no delay, also when an assert fails, so a later test does not
			// meet a running server.
			server.getServer().stop(0);
		}
	}

	@Test
	public void fallsBackToPropertiesAndShowsAndClosesTheBanner() throws Exception {
		// No server runs here. The banner is built hidden and shows only after showBannerAd.
		JoyBannerAd ad = new JoyBannerAd();
		ad.initBannerAd(activity, JoyBannerAdPosition.POS_LEFT_TOP);
		ViewGroup banner = banner(activity, AdView.class);
		assertEquals(View.GONE, banner.getVisibility());
		ad.showBannerAd();
		assertShownThenClosed(banner, Gravity.LEFT | Gravity.TOP, ad::closeBannerAd);
	}

	@Test
	public void bridgesShowAndCloseABannerAtAPosition() throws Exception {
		JoyAd4Unity.InitAdunionUnity(activity);
		// Unity's position 8 maps to right and bottom gravity, and position 2 below maps to right
		// and top.
		JoyAd4Unity.ShowBannerAd(8);
		assertShownThenClosed(banner(activity, AdView.class), Gravity.RIGHT | Gravity.BOTTOM, JoyAd4Unity::CloseBannerAd);
		// another position replaces the banner, and the old one lets go of its ad view
		JoyAd4Unity.ShowBannerAd(2);
		assertShownThenClosed(banner(activity, AdView.class), Gravity.RIGHT | Gravity.TOP, JoyAd4Unity::CloseBannerAd);

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		JoyAd4J2me j2me = JoyAd4J2me.GetInstance();
		// The J2ME bridge is bound to a second activity, so its banner is looked up in that
		// activity's content.
		j2me.SetAdActivity(other);
		j2me.ShowBannerAd();
		assertShownThenClosed(banner(other, AdView.class), Gravity.RIGHT | Gravity.TOP, j2me::CloseBannerAd);
	}

	@Test
	public void admobBannerShowsOnlyWhenAskedAndOnlyWithItsAd() throws Exception {
		JoyBannerAdAdmob ad = new JoyBannerAdAdmob();
		ad.intiBannerAd(activity, JoyBannerAdPosition.POS_LEFT_TOP, "start");
		ViewGroup first = banner(activity, AdView.class);
		assertNotNull(first);
		// asked for and closed before its ad arrives: it stays closed
		ad.showBannerAd();
		ad.closeBannerAd();
		assertStaysHidden(first);
		// released and built again, not asked for: it stays hidden
		ad.releaseBannerAd();
		ad.intiBannerAd(activity, JoyBannerAdPosition.POS_LEFT_TOP, "start");
		assertStaysHidden(banner(activity, AdView.class));
		// built again at another position: it shows once its own ad arrives
		ad.intiBannerAd(activity, JoyBannerAdPosition.POS_MID_BOTTOM, "start");
		ad.showBannerAd();
		// Runs the posted work so the banner built at the new position is in the content view
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup last = banner(activity, AdView.class);
		// Right after the build the ad has not arrived, so the banner is still hidden.
		assertEquals(View.GONE, last.getVisibility());
		assertShownThenClosed(last, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ad::closeBannerAd);
	}

	@Test
	public void sprinkleBannerCloses() {
		// Selects the banner type through the preference before init. This banner is not found by
		// banner(), so the test takes the content view's last child.
		activity.getSharedPreferences("JoyBannerAdType.cfg", 0).edit().putString("admob_id_type", "sprinkle").commit();
		JoyBannerAd ad = new JoyBannerAd();
		ad.initBannerAd(activity, JoyBannerAdPosition.POS_MID_BOTTOM);
		ad.showBannerAd();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ad.closeBannerAd();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void destroyAfterAShowReleasesTheAdUnion() {
		JoyAd ad = new JoyAd();
		ad.initAd(activity);
		ad.showAd("gamestart");
		ad.destroyAd();
		// destroyAd is checked through the static adObserver field, read by reflection, which must
		// be null afterwards.
		assertNull(ReflectionHelpers.getStaticField(JoyAdRspHandler.class, "adObserver"));
	}

	@Test
	public void bannerShowPostedBeforeADestroyDoesNothing() throws Exception {
		// Clears the singleton so getInstance builds a manager for this activity instead of
		// returning one kept from earlier.
		ReflectionHelpers.setStaticField(BannerAdManager.class, "instance", null);
		BannerAdManager manager = BannerAdManager.getInstance(activity);
		Thread show = new Thread(manager::show);
		show.start();
		// Joining ensures show has run before destroy. The posted work then runs only after
		// destroy and must add no banner.
		show.join();
		manager.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(banner(activity, AdView.class));
	}

	// An ad arrives 1 s after the banner is built (off the UI thread); the banner stays hidden past it
	private static void assertStaysHidden(ViewGroup banner) throws Exception {
		// Waits 30 × 50 ms = 1.5 s, which is past the ad's arrival, running posted work each step.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, banner.getVisibility());
	}

	// The banner shows once its ad arrives (the first request goes out after 1 s, off the UI thread)
	private static void assertShownThenClosed(ViewGroup banner, int gravity, Runnable close) throws Exception {
		// Polls for up to 60 × 50 ms = 3 s, stopping as soon as the banner is visible.
		for (int i = 0; i < 60 && banner.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The cast assumes the banner sits in a FrameLayout, and the gravity shows where it was
		// placed.
		assertEquals(gravity, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		close.run();
		// The close is applied through posted work, so the looper is run before the visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	/**
	 * Returns the first direct child of the content view that is a ViewGroup whose first child is
	 * of the given class, or null if there is none. An empty group's getChildAt(0) gives null,
	 * which fails isInstance.
	 */
	private static ViewGroup banner(Activity activity, Class<?> view) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof ViewGroup && view.isInstance(((ViewGroup) child).getChildAt(0)))
				return (ViewGroup) child;
		}
		return null;
	}
}
