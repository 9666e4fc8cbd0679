package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * Serializable bean for a cell's font and text, all as strings that PageManager turns into inline
 * CSS.
 */
public class TableCellFont implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * style goes into font-weight and face into font-family. PageManager appends "pt" to size.
	 */
	private String style;
	private String color;
	private String face;
	private String size;
	/**
	 * This text is shown in a span only when the cell has no link.
	 */
	private String showText;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}
}
