/*
 * Null-tolerant string helpers. They check for empty strings, turn null into "", replace literal
 * text, split on delimiter characters, escape and unescape the five XML entities, and build random
 * alphanumeric strings from one shared SecureRandom.
 */
package com.privevel.common.util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers used across the report platform.
 */
public class StringUtils {

	/**
	 * Holds 62 characters: 26 upper-case letters, 26 lower-case letters and 10 digits.
	 * getRandomString picks each character from these with equal chance.
	 */
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static boolean isEmpty(String str) {
		// Only null and the zero-length string count as empty, so " " is not empty.
		return str == null || str.equals("");
	}

	public static String null2String(String str) {
		return str == null ? "" : str;
	}

	public static String nullObject2String(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** Replaces every literal occurrence of from in s by to. */
	public static String replaceString(String s, String from, String to) {
		// An empty from would match between every pair of characters, so s comes back unchanged. A
		// null to deletes each match.
		if (s == null || isEmpty(from)) {
			return s;
		}
		return s.replace(from, to == null ? "" : to);
	}

	/** Splits on any of the delimiter characters; null gives an empty array. */
	public static String[] split(String str, String delim) {
		if (str == null) {
			return new String[0];
		}
		List list = splitStr(str, delim);
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static List splitStr(String str, String delim) {
		ArrayList list = new ArrayList();
		if (str == null) {
			return list;
		}
		// StringTokenizer treats each character of delim as a separator and drops empty tokens, so
		// "a,,b" split on "," gives [a, b].
		StringTokenizer st = new StringTokenizer(str, delim);
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return list;
	}

	public static String unescapeFromXML(String str) {
		if (str == null) {
			return null;
		}
		// &amp; is undone last, so "&amp;lt;" becomes "&lt;" and not "<".
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The inverse of unescapeFromXML; null gives "". */
	public static String escapeToXML(String str) {
		// & is escaped first, so the & that starts each entity added afterwards is not escaped a
		// second time.
		return null2String(str).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String getRandomString(int length) {
		// A length of 0 gives "". A negative length throws from the StringBuilder constructor
		// before the loop runs.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
