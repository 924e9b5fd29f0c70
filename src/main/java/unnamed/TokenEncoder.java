package unnamed;

import android.util.Base64;

import com.google.android.vending.licensing.ValidationException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed, device-bound, reversible encoding of the trial record and the unlocker messages: AES-256/CBC with a key
 * derived (PBKDF2) from the application id and the device id under a salt, and a fixed IV so both ends agree. A header
 * inside the plain text tells a right key from a wrong one, so text encoded for another device or key fails to decode.
 */
public class TokenEncoder {
	private static final String HEADER = "unnamed.TokenEncoder-1|";

	private final SecretKeySpec secret;

	public TokenEncoder(byte[] salt, String applicationId, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
			secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, secret, new IvParameterSpec(new byte[16]));
		return cipher;
	}

	public String encode(String original, String key) {
		if (original == null)
			return null;
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal((HEADER + key + original).getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	public String decode(String encoded, String key) throws ValidationException {
		if (encoded == null)
			return null;
		try {
			String text = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
			if (!text.startsWith(HEADER + key))
				throw new ValidationException("Header not found (invalid data or key)");
			return text.substring(HEADER.length() + key.length());
		} catch (IllegalArgumentException e) {
			throw new ValidationException(e.getMessage());
		} catch (GeneralSecurityException e) {
			throw new ValidationException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
}
