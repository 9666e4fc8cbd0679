package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * A workbook read from an Excel template: its file name and sheets.
 */
public class Excel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileName;
	/**
	 * The array starts empty, so the lookups below work before setSheets is called. The loops need
	 * a non-null array.
	 */
	private Sheet[] sheets = new Sheet[0];

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Sheet[] getSheets() {
		return sheets;
	}

	public void setSheets(Sheet[] sheets) {
		this.sheets = sheets;
	}

	/** @return the sheet of that name, ignoring case, or null */
	public Sheet getSheetByName(String name) {
		for (int i = 0; i < sheets.length; i++) {
			// Null entries are skipped, and the names are compared ignoring case.
			if (sheets[i] != null && sheets[i].getSheetName().equalsIgnoreCase(name)) {
				return sheets[i];
			}
		}
		return null;
	}

	/** Puts sheet in the place of the sheet of that name. */
	public void setSheetByName(Sheet sheet, String name) {
		// Every sheet whose name matches is replaced, not only the first. With no match the array
		// is left as it was.
		for (int i = 0; i < sheets.length; i++) {
			if (sheets[i] != null && sheets[i].getSheetName().equalsIgnoreCase(name)) {
				sheets[i] = sheet;
			}
		}
	}
}
