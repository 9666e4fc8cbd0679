package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * The rows of one section of a table.
 */
public class TableContent implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * When this is null, the section is skipped on rendering.
	 */
	private TableRow[] tableRows;

	public TableRow[] getTableRows() {
		return tableRows;
	}

	public void setTableRows(TableRow[] tableRows) {
		this.tableRows = tableRows;
	}
}
