/*
 * Holds a single column width as a serializable int.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class TableColWidth implements Serializable {
	private static final long serialVersionUID = 2651426427254831960L;
	/**
	 * Stays 0 until setColwidth runs; the setter accepts any int, including negatives, without
	 * checks.
	 */
	int colwidth = 0;

    public int getColwidth() {
        return colwidth;
    }

    public void setColwidth(int colwidth){
        this.colwidth = colwidth;
    }
}
