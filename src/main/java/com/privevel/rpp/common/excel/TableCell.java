/*
 * Serializable bean for one cell: span and alignment kept as text, a free style, and optional font
 * and link parts.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class TableCell implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * colSpan and rowSpan are text. PageManager writes them as colspan and rowspan attributes only
	 * when they are non-empty.
	 */
	private String colSpan;
	private String rowSpan;
	/**
	 * hAlign and vAlign become the align and valign attributes.
	 */
	private String hAlign;
	private String vAlign;
	private String style;
	private TableCellFont tableCellFont;
	/**
	 * When set, the cell renders as an anchor, and the font's showText is not shown.
	 */
	private TableCellLink tableCellLink;

	public String getColSpan() {
		return colSpan;
	}

	public void setColSpan(String colSpan) {
		this.colSpan = colSpan;
	}

	public String getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(String rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getHAlign() {
		return hAlign;
	}

	public void setHAlign(String hAlign) {
		this.hAlign = hAlign;
	}

	public String getVAlign() {
		return vAlign;
	}

	public void setVAlign(String vAlign) {
		this.vAlign = vAlign;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public TableCellFont getTableCellFont() {
		return tableCellFont;
	}

	public void setTableCellFont(TableCellFont tableCellFont) {
		this.tableCellFont = tableCellFont;
	}

	public TableCellLink getTableCellLink() {
		return tableCellLink;
	}

	public void setTableCellLink(TableCellLink tableCellLink) {
		this.tableCellLink = tableCellLink;
	}
}
