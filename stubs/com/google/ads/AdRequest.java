// Stand-in for the ads SDK's AdRequest (no ad service can be had): an empty request.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }
}
