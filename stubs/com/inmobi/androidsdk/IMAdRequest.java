// Stand-in for the legacy InMobi SDK (com.inmobi.androidsdk): an ad request.
package com.inmobi.androidsdk;

public class IMAdRequest {
	public enum ErrorCode { NO_FILL }
}
