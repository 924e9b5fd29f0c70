package unnamed;

import android.util.Xml;

/**
 * Build switches, and the one setting that points every web service the code names (image search,
 * Discogs, update and message servers) at this machine.
 */
public class AppConfig {
	public static boolean debug = false;
	public static boolean debugEnabled = false;
	public static Xml.Encoding encoding = Xml.Encoding.UTF_8;
	/**
	 * Scheme, host and port put before every service path; system property "nplayer.services".
	 */
	public static String serviceBase = System.getProperty("nplayer.services", "http://127.0.0.1:8089");
}
