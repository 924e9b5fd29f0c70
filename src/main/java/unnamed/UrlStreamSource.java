/*
 * Base for classes that read from an HTTP URL given to the constructor. openStream sends a GET
 * through a new Apache HttpClient, with a 10-second connect timeout and a 15-second read timeout,
 * and returns the response body stream, which the caller must close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public abstract class UrlStreamSource {

	private URL url = null;

	protected UrlStreamSource(String url) {
		try {
			// A malformed URL is printed and leaves url null.
			this.url = new URL(url);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected InputStream openStream() {

		HttpResponse response;
		try {
			BasicHttpContext c = new BasicHttpContext();
			HttpGet req = new HttpGet(url.toString());

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 15000);

			HttpClient client = new DefaultHttpClient(params);
			response = client.execute(req, c);
			HttpEntity e = response.getEntity();
			return e.getContent();
		} catch (IOException e) {
			// I/O failures reach the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

}
