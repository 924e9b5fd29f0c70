/*
 * Builds the update-check URL from the installed version name, stored unlock preferences, a stored
 * TLDL value, the library track count and hashes of two signing certificates. Each certificate is
 * read from PackageManager and parsed as X.509. Its signature bytes are then MD5-hashed and
 * Base64-encoded. A lookup or parse failure turns that hash into "0" rather than stopping the
 * build.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class UpdateUrlBuilder {

    public static boolean enabled = true;

    /**
     * Returns null when the package is not installed or its certificate cannot be parsed. Only
     * signatures[0] is read, so any further signers are ignored.
     */
    public static X509Certificate getSignatureCertificate(final Context context, final String packageName) {
        // Reads the first certificate the given package was signed with
        X509Certificate cert;
        PackageManager pm = context.getPackageManager();
        PackageInfo obtainedPackageInfo;
        try {
            // GET_SIGNATURES is required, or the signatures array is not filled in.
            obtainedPackageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte[] cert_bytes = obtainedPackageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert_bytes);
        try {
            cert = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
        StreamUtils.closeQuietly(input);
        return cert;
    }

    public static String buildUpdateUrl(final Context context) {
        // If the version lookup fails, the empty string stays and is sent as an empty version
        // parameter.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String c1sn = getCertificateHash(context, 1);
        String c2sn = getCertificateHash(context, 2);

        boolean paidVersion = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("paid_version_flag", false);
        String unlockerStatus = PreferenceManager.getDefaultSharedPreferences(context).getString("unlocker_status", "null");

        // -1000 is the value sent when TLDL was never stored.
        long TLDL = PreferenceManager.getDefaultSharedPreferences(context).getLong("TLDL", -1000);

        // Every parameter except the two hashes and the track count goes through urlEncode. For
        // example, a version "1.2 beta" is sent as "1.2+beta".
        return AppConfig.serviceBase + "/app/update.xml?version=" + urlEncode(version) + "&unlocked="
                + urlEncode(String.valueOf(paidVersion)) + "&unlocked_status=" + urlEncode(unlockerStatus)
                + "&c1sn=" + c1sn + "&c2sn=" + c2sn
                + "&TLDL=" + urlEncode(String.valueOf(TLDL)) + "&Tracks="+TracksFragment.getTrackCount(context);
    }

    /**
     * certNum 1 reads this app's own certificate and 2 reads another installed package's. Any
     * other number, a missing package or an MD5 failure yields "0".
     */
    public static String getCertificateHash(Context context, int certNum) {
        X509Certificate cert = null;
        if (certNum == 1) {
            cert = getSignatureCertificate(context, context.getPackageName());
        } else if (certNum == 2) {
            cert = getSignatureCertificate(context, "com.belmenix.nplayerunlocker");
        }
        if (cert != null) {
            try {

                // The digest covers the certificate's signature bytes, not its whole encoding, and
                // MD5 always gives 16 bytes.
                byte[] b64A = MessageDigest.getInstance("MD5").digest(cert.getSignature());
                // Flag 11 is URL_SAFE (8) + NO_WRAP (2) + NO_PADDING (1). '-' and '_' replace '+'
                // and '/', with no line breaks or '=' padding, so the hash can go into the URL
                // unencoded. The 16-byte digest becomes 22 characters.
                byte[] hash = Base64.encode(b64A, 11);

                return new String(hash, 0, hash.length);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * Returns "" only if UTF-8 is unsupported, and every Java platform is required to support it.
     */
    private static String urlEncode(String toEncode) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(toEncode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }


}
