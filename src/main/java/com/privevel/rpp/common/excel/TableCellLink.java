package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * Serializable bean for a cell link: the target and its display text, both XML-escaped when
 * PageManager writes the anchor.
 */
public class TableCellLink implements Serializable {
	private static final long serialVersionUID = 1L;
	private String link;
	private String showText;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}
}
