/*
 * For a session holding an Authorization, reads tempname and realname from the raw query string
 * and sends the named file as an Excel download only when it sits directly in the export folder;
 * otherwise it answers 403 or 404.
 */
package com.privevel.common;

import com.privevel.common.base.BaseAction;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /download?tempname=FILE&amp;realname=NAME: sends an exported file of the export folder under its
 * real name. The real name arrives GBK-encoded, as the report actions encode it.
 */
public class DownloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (request.getSession().getAttribute(BaseAction.AUTHORIZATION) == null) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		String tempname = null;
		String realname = null;
		String query = request.getQueryString() == null ? "" : request.getQueryString();
		// Parsed by hand because the two values use different charsets. startsWith also matches
		// longer keys such as "tempname2", and a later pair overwrites an earlier one.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.startsWith("tempname")) {
				tempname = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			} else if (eq > 0 && pair.startsWith("realname")) {
				realname = URLDecoder.decode(pair.substring(eq + 1), "GBK");
			}
		}
		// Both paths are made canonical, so ".." segments and symbolic links are resolved before
		// comparing; the parent must equal the export folder itself, so files in its subfolders
		// are refused as well.
		File exportDir = new File(new Template().getTargetDirRelativeFilePath()).getCanonicalFile();
		File file = tempname == null ? null : new File(tempname).getCanonicalFile();
		if (file == null || !file.isFile() || !exportDir.equals(file.getParentFile())) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// Without realname the stored file's own name is sent.
		new DownloadResponse(response, "application/vnd.ms-excel").downloadFile(file,
				realname == null ? file.getName() : realname);
	}
}
