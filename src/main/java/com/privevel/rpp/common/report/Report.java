/*
 * Aggregates a report's description, page, tables, charts, chart settings and chart-type map.
 * getDefineList and getCurr_defineList walk the tables array in order and return one shallow copy
 * of each table's define or curr_define map. Both return null when no tables are set.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Report implements Cloneable,Serializable {
	private static final long serialVersionUID = 1L;
	private String report_des = null;

	private Page page = null;

	private Table[] tables = null;

	private Chart[] charts = null;

	private ChartDefine chartdefine = new ChartDefine();

	private Map chartTypeMap = null;

	@Override
	public Report clone() {
		// super.clone is shallow, so the copy shares page, tables, charts, chartdefine and
		// chartTypeMap with the original.
		Report o = null;
		try {
			o = (Report) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached in practice, because Report implements Cloneable; if it were reached,
			// null would be returned.
			e.printStackTrace();
		}
		return o;
	}

	public Chart[] getCharts() {
		return charts;
	}

	public void setCharts(Chart[] charts) {
		this.charts = charts;
	}

	public ChartDefine getChartdefine() {
		return chartdefine;
	}

	public void setChartdefine(ChartDefine chartdefine) {
		this.chartdefine = chartdefine;
	}

	public ArrayList getDefineList() {
		ArrayList defineList = new ArrayList();
		// Returns null, not an empty list, when tables is unset; an empty array yields an empty
		// list.
		if (this.tables == null) {
			return null;
		}
		for (int i = 0; i < this.tables.length; i++) {
			Table table = this.tables[i];
			// Each map is cloned, so later puts or removes on the table's map do not show in this
			// list. A null table, define or map would throw NullPointerException here.
			defineList.add(table.getDefine().getDefineMap().clone());
		}
		return defineList;
	}

	public ArrayList getCurr_defineList() {
		ArrayList defineList = new ArrayList();
		if (this.tables == null) {
			return null;
		}
		for (int i = 0; i < this.tables.length; i++) {
			Table table = this.tables[i];
			// Same walk as getDefineList, but it reads each table's curr_define.
			defineList.add(table.getCurr_define().getDefineMap().clone());
		}
		return defineList;
	}

	public String getReport_des() {
		return report_des;
	}

	public void setReport_des(String reportDes) {
		report_des = reportDes;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Table[] getTables() {
		return tables;
	}

	public void setTables(Table[] tables) {
		this.tables = tables;
	}

	public Map getChartTypeMap() {
		return chartTypeMap;
	}

	public void setChartTypeMap(Map chartTypeMap) {
		this.chartTypeMap = chartTypeMap;
	}

}
