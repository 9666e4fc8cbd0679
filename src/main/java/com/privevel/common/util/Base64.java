package com.privevel.common.util;

import java.nio.charset.Charset;

/**
 * Base64 over commons-codec. Text is encoded from its GBK bytes; decoding gives the bytes back as
 * an ISO8859_1 string, which the caller reads as GBK.
 */
public class Base64 {

	private static final Charset GBK = Charset.forName("GBK");
	private static final Charset ISO8859_1 = Charset.forName("ISO8859_1");

	public static String encodeBase64(String str) {
		if (str == null) {
			return "";
		}
		// The URL-safe alphabet without padding lets the result go into a URL unescaped. ISO8859_1
		// maps each output byte to one char.
		return new String(org.apache.commons.codec.binary.Base64.encodeBase64URLSafe(str.getBytes(GBK)), ISO8859_1);
	}

	public static String decodeBase64(String str) {
		if (str == null) {
			return "";
		}
		// ISO8859_1 keeps one char per decoded byte, so getBytes(ISO8859_1) returns the exact
		// bytes for reading as GBK.
		return new String(org.apache.commons.codec.binary.Base64.decodeBase64(str.getBytes(ISO8859_1)), ISO8859_1);
	}
}
