// Stand-in for the ads SDK's ad listener (obfuscated names the app uses): received, failed to receive, present screen,
// dismiss screen, leave application.
package unnamed;

import com.google.ads.AdRequest;

public interface db {
	void a(cz ad);

	void a(cz ad, AdRequest.ErrorCode error);

	void b(cz ad);

	void c(cz ad);

	void d(cz ad);
}
