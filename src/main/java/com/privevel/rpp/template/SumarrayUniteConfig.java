package com.privevel.rpp.template;

/**
 * The $summary$ columns of a list, whose equal consecutive values are merged.
 */
public class SumarrayUniteConfig {
	/**
	 * By default there is no uniting and no columns, each record takes one row, and the first
	 * column is 1.
	 */
	private boolean unite = false;
	/**
	 * Unitecols starts empty rather than null, so it can be looped over before it is set.
	 */
	private String[] unitecols = new String[0];
	private int uniterows = 1;
	private int startCol = 1;

	public boolean isUnite() {
		return unite;
	}

	public void setUnite(boolean unite) {
		this.unite = unite;
	}

	public String[] getUnitecols() {
		return unitecols;
	}

	public void setUnitecols(String[] unitecols) {
		this.unitecols = unitecols;
	}

	/** @return the sheet rows of one record */
	public int getUniterows() {
		return uniterows;
	}

	public void setUniterows(int uniterows) {
		this.uniterows = uniterows;
	}

	/** @return the 1-based column of the first $summary$ cell */
	public int getStartCol() {
		return startCol;
	}

	public void setStartCol(int startCol) {
		this.startCol = startCol;
	}
}
