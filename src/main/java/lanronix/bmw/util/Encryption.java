/*
 * Turns text into Base64 without line breaks and back, using AES in ECB mode with PKCS5 padding.
 * The key is the MD5 digest of a fixed string and is rebuilt on each call.
 */
package lanronix.bmw.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 保存账号时使用的AES加密, encrypt和decrypt互逆
 */
public class Encryption {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec getKey() throws Exception {
		// MD5 yields 16 bytes, which makes an AES-128 key.
		byte[] key = MessageDigest.getInstance("MD5").digest("lanronix.bmw.Encryption".getBytes(UTF_8));
		return new SecretKeySpec(key, "AES");
	}

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including null text, surfaces as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 不是encrypt得到的内容时返回空字符串
	 */
	public static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey());
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// Encrypting "" also decrypts to an empty string, so callers can't tell that case from
			// a failure.
			return "";
		}
	}
}
