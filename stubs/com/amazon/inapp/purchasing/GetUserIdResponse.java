// Stand-in for the Amazon in-app purchasing SDK (not served; a billing service): the answer to a user id request.
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
	public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

	private final String requestId, userId;
	private final GetUserIdRequestStatus status;

	public GetUserIdResponse(String requestId, GetUserIdRequestStatus status, String userId) {
		this.requestId = requestId;
		this.status = status;
		this.userId = userId;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getUserId() {
		return userId;
	}

	public GetUserIdRequestStatus getUserIdRequestStatus() {
		return status;
	}
}
