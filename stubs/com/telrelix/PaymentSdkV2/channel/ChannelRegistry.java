// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): the pay channels by type.
package com.telrelix.PaymentSdkV2.channel;

public class ChannelRegistry {
	private static final ChannelRegistry instance = new ChannelRegistry();
	private final PaymentChannel channel = new PaymentChannel();

	public static ChannelRegistry getInstance() {
		return instance;
	}

	public PaymentChannel getChannel(String type) {
		return channel;
	}
}
