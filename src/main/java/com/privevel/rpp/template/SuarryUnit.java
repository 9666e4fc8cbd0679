package com.privevel.rpp.template;

/**
 * A run of records with equal values in one $summary$ column: records beginrow to endrow
 * (exclusive) of column, turned into sheet-row offsets by handleSuarryUnit.
 */
public class SuarryUnit {
	private final int column;
	private int beginrow;
	private int endrow;

	/**
	 * Endrow is exclusive.
	 */
	public SuarryUnit(int column, int beginrow, int endrow) {
		this.column = column;
		this.beginrow = beginrow;
		this.endrow = endrow;
	}

	/** Turns record indexes into sheet-row offsets, rowsPerRecord rows for each record. */
	public void handleSuarryUnit(int rowsPerRecord) {
		// For example, records 2 to 5 at 3 rows per record give offsets 6 to 15. A second call
		// multiplies the values again.
		beginrow = beginrow * rowsPerRecord;
		endrow = endrow * rowsPerRecord;
	}

	public int getColumn() {
		return column;
	}

	public int getBeginrow() {
		return beginrow;
	}

	public int getEndrow() {
		return endrow;
	}
}
