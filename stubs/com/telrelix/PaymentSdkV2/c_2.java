// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): its public name of a purchase request.
package com.telrelix.PaymentSdkV2;

public class c_2 extends PaymentRequest {
}
