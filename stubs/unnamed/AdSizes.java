// Stand-in for the ads SDK's ad size (obfuscated name the app uses): only the banner size.
package unnamed;

public final class AdSizes {
	public static final AdSizes BANNER = new AdSizes();
}
