/*
 * Robolectric test that initializes charging with a set-up activity, then starts two charges
 * through the same recording host and expects exactly one result, of type 2.
 */
package com.telrelix.PaymentSdkV2.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;
import com.telrelix.PaymentSdkV2.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentLogicTest {
	@Test
	public void chargeReachesTheChannelAnswersUnpaidAndBlocksARepeat() {
		final List<Integer> types = new ArrayList<Integer>();
		b_2.b(Robolectric.buildActivity(Activity.class).setup().get());
		a_2 host = new a_2() {
			public void a(int type, String[] params) {
				types.add(type);
			}
		};
		b_2.b(host).b(new c_2());
		// The second charge with the same host must add no result, so the list keeps its single
		// entry.
		b_2.b(host).b(new c_2());
		assertEquals(Arrays.asList(2), types);
	}
}
