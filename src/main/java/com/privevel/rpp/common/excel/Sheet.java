/*
 * Serializable bean for one sheet: its index, its name and its tables. It holds no logic beyond
 * getters and setters.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class Sheet implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sheetIndex;
	private String sheetName;
	/**
	 * May be null; PageManager.parseSheet2Html then renders an empty div.
	 */
	private Table[] tables;

	public int getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public Table[] getTables() {
		return tables;
	}

	public void setTables(Table[] tables) {
		this.tables = tables;
	}
}
