/*
 * Converts bytes to lowercase hex and back. decode reads whole digit pairs, drops a trailing odd
 * digit, and throws NumberFormatException on non-hex text.
 */
package com.welrazo.api.util;

public final class ByteCodec {

	// Each byte as two hex digits.
	public static String encode(byte[] data) {
		StringBuilder text = new StringBuilder(data.length * 2);
		for (byte b : data)
			text.append(String.format("%02x", b & 0xff));
		return text.toString();
	}

	public static byte[] decode(String text) {
		byte[] data = new byte[text.length() / 2];
		// Example: "ff" parses to 255, and the byte cast turns it back into -1, the byte encode
		// printed as "ff".
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

}
