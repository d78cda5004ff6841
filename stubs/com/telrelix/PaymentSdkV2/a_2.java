// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): its public name of the payment callback.
package com.telrelix.PaymentSdkV2;

public interface a_2 extends PaymentHost {
}
