package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * Serializable bean for one row: its class text, its height and its cells.
 */
public class TableRow implements Serializable {
	private static final long serialVersionUID = 1L;
	private String classtype;
	/**
	 * Height in points. PageManager adds a height style only when the value is above zero.
	 */
	private int cellHeight;
	/**
	 * A null array renders as an empty tr.
	 */
	private TableCell[] tableCells;

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public TableCell[] getTableCells() {
		return tableCells;
	}

	public void setTableCells(TableCell[] tableCells) {
		this.tableCells = tableCells;
	}
}
