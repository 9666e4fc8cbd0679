/*
 * Static file helpers that report failure by printing the stack trace and returning false rather
 * than throwing.
 */
package com.privevel.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	/** Copies the stream into the file at path and closes the stream. */
	public static boolean writeFile(String path, InputStream in) {
		try {
			// Nested so the input stream is closed even when opening or writing the output fails;
			// the output closes first.
			try (OutputStream out = new FileOutputStream(path)) {
				in.transferTo(out);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean write(String content, String path, String encoding) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// An unknown encoding name raises an IOException subtype, so it also yields false.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoding)) {
			writer.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** @return the last name after '/' or '\' */
	public static String getFileNameByUrl(String url) {
		if (url == null) {
			return "";
		}
		// lastIndexOf gives -1 when neither separator occurs, so the whole string is returned;
		// "a/b\c.xls" gives "c.xls", and a trailing separator gives "".
		int pos = Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\'));
		return url.substring(pos + 1);
	}
}
