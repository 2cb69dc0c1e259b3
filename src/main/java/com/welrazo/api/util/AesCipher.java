/*
 * Wraps the JCE "AES" cipher as two string helpers: encrypt turns UTF-8 text into ciphertext
 * passed through ByteCodec.encode, and decrypt undoes that with ByteCodec.decode and a UTF-8
 * decode. Both hand null or empty input back unchanged, and both print any exception and return
 * null.
 */
package com.welrazo.api.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	// Returns null when encryption fails.
	public static String encrypt(String input, String key) {
		String output = input;
		if (input == null || input.length() == 0)
			return output;

		output = null;
		try {
			// The key string's bytes, in the platform default charset, are the raw AES key, so a
			// key whose byte length AES rejects makes init throw, and null is returned.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			output = ByteCodec.encode(cipher.doFinal(input.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return output;
	}

	// Returns null when decryption fails.
	public static String decrypt(String input, String key) {
		String output = input;
		if (input == null || input.length() == 0)
			return output;

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			output = new String(cipher.doFinal(ByteCodec.decode(input)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			output = null;
		}

		return output;
	}

}
