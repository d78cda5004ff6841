package com.garsario.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsario.adunion.mix.JoyAdPriorityPref;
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

@RunWith(RobolectricTestRunner.class)
public class AdUnionTest {
	// the banner id in the stand-in server's adconfig.json, which names inmobi as the banner network
	private static final String SERVER_ID = "adconfig-server-banner-id";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void takesPriorityAndIdsFromTheServer() throws Exception {
		final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
		HttpContext server = AdConfigServer.start();
		server.getFilters().add(new Filter() {
			public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
				queries.add(exchange.getRequestURI().getRawQuery());
				chain.doFilter(exchange);
			}

			public String description() {
				return "records the queries";
			}
		});
		try {
			new JoyAd().initAd(activity);
			for (int i = 0; i < 100 && !SERVER_ID.equals(JoyAdPriorityPref.getId("admob_id")); i++)
				Thread.sleep(50);
			assertEquals(SERVER_ID, JoyAdPriorityPref.getId("admob_id"));
			assertEquals("telrelix", JoyAdPriorityPref.get("gamestart"));
			assertEquals("true", JoyAdPriorityPref.getInitData("telrelix"));
			assertTrue(queries.get(0), queries.get(0).startsWith("country=") && queries.get(0).endsWith("&game_id=cyreren01"));
			new JoyBannerAd().initBannerAd(activity, JoyBannerAdPosition.POS_MID_TOP);
			assertNotNull(banner(activity, IMAdView.class));
		} finally {
			server.getServer().stop(0);
		}
	}

	@Test
	public void fallsBackToPropertiesAndShowsAndClosesTheBanner() throws Exception {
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
		JoyAd4Unity.ShowBannerAd(8);
		assertShownThenClosed(banner(activity, AdView.class), Gravity.RIGHT | Gravity.BOTTOM, JoyAd4Unity::CloseBannerAd);

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		JoyAd4J2me j2me = JoyAd4J2me.GetInstance();
		j2me.SetAdActivity(other);
		j2me.ShowBannerAd();
		assertShownThenClosed(banner(other, AdView.class), Gravity.RIGHT | Gravity.TOP, j2me::CloseBannerAd);
	}

	// The banner shows once its ad arrives (the first request goes out after 1 s, off the UI thread)
	private static void assertShownThenClosed(ViewGroup banner, int gravity, Runnable close) throws Exception {
		for (int i = 0; i < 60 && banner.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(gravity, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		close.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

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
