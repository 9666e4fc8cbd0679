/*
 * Streams a file to the HTTP response as a download, with the content type fixed at construction.
 */
package com.privevel.common;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

/**
 * Sends a file to the browser as an attachment.
 */
public class DownloadResponse {

	private final HttpServletResponse response;
	private final String contentType;

	public DownloadResponse(HttpServletResponse response, String contentType) {
		this.response = response;
		this.contentType = contentType;
	}

	public void downloadFile(File file, String name) throws IOException {
		// URLEncoder turns spaces into '+', which a header filename keeps literally, so they
		// become %20: "a b.xls" gives "a%20b.xls".
		String encoded = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		response.setContentType(contentType);
		response.setContentLengthLong(file.length());
		// The plain filename and the UTF-8 filename* carry the same encoded text.
		response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
		Files.copy(file.toPath(), response.getOutputStream());
		response.flushBuffer();
	}
}
