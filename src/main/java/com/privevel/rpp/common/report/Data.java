/*
 * Serializable bean for one data row. Its text fields start as "", sqlList starts as an empty
 * list, and it has an optional Chart.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One data row of a table of a data template.
 */
public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type = "";
	private String name = "";
	private String val = "";
	/**
	 * A raw List, so element types are not checked. It starts as an empty ArrayList, and
	 * setSqlList can replace it with any list or null.
	 */
	private List sqlList = new ArrayList();
	private String pk = "";
	private String beused = "";
	private String rel = "";
	/**
	 * Kept as text rather than a boolean; its values are not interpreted here.
	 */
	private String isSplitLast = "";
	/**
	 * The only field left null by default.
	 */
	private Chart chart;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public List getSqlList() {
		return sqlList;
	}

	public void setSqlList(List sqlList) {
		this.sqlList = sqlList;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getBeused() {
		return beused;
	}

	public void setBeused(String beused) {
		this.beused = beused;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getIsSplitLast() {
		return isSplitLast;
	}

	public void setIsSplitLast(String isSplitLast) {
		this.isSplitLast = isSplitLast;
	}

	public Chart getChart() {
		return chart;
	}

	public void setChart(Chart chart) {
		this.chart = chart;
	}
}
