package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

import com.belmenix.common.Networking;

/**
 * Adds each response that has a body to the client's byte count.
 */
public class ResponseInterceptor implements HttpResponseInterceptor {
	final Networking owner;

	public ResponseInterceptor(Networking owner) {
		this.owner = owner;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		if (response.getEntity() != null) {
			Networking.recordResponse(owner, response);
		}
	}
}
