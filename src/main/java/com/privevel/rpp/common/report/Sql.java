/*
 * Serializable bean for one SQL piece: its type, property and value text, plus a list of nested
 * pieces that lets pieces contain pieces.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a data's SQL: text, CDATA or an isNotEmpty block with its pieces.
 */
public class Sql implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike Data's fields, these three text fields start as null.
	 */
	private String type;
	private String property;
	private String val;
	/**
	 * Starts as an empty ArrayList, so a piece with nothing nested has an empty list rather than
	 * null. The raw type accepts any object.
	 */
	private List subSqlList = new ArrayList();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public List getSubSqlList() {
		return subSqlList;
	}

	public void setSubSqlList(List subSqlList) {
		this.subSqlList = subSqlList;
	}
}
