/*
 * Checks AesCipher: the output is lowercase hex in 32-digit blocks of 16 bytes and decrypts back
 * with the same key, decrypt returns null for another key or for text one digit short, and encrypt
 * returns null for the 26-character key.
 */
package com.welrazo.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AesCipherTest {

	@Test
	public void encryptsToHexThatOnlyTheSameKeyDecrypts() {
		String text = AesCipher.encrypt("{\"ctn\":\"선물\"}", "REPLACE_WITH_KEY");
		assertTrue(text.matches("([0-9a-f]{32})+"));
		assertEquals("{\"ctn\":\"선물\"}", AesCipher.decrypt(text, "REPLACE_WITH_KEY"));
		assertNull(AesCipher.decrypt(text, "ANOTHER_KEY_1234"));
		assertNull(AesCipher.decrypt(text.substring(1), "REPLACE_WITH_KEY"));
		assertNull(AesCipher.encrypt("{}", "ENCRYPTION_KEY_PLACEHOLDER"));
	}

}
