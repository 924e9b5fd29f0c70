/*
 * As an Apache HttpRequestInterceptor, process runs for each outgoing request and passes it, with
 * the owning Networking instance, to Networking's static recordRequest.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import com.belmenix.common.Networking;

/**
 * Adds each outgoing request to the client's byte count.
 */
public class RequestInterceptor implements HttpRequestInterceptor {
	final Networking owner;

	public RequestInterceptor(Networking owner) {
		this.owner = owner;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		Networking.recordRequest(owner, request);
	}
}
