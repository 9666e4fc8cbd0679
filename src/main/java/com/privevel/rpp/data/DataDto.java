/*
 * Carries the inputs a report data class reads: the report and its SQL definitions, the data
 * source, the shared map of report results, the chart settings and the column options. It is a
 * plain holder whose setters store references as given and whose getters return them. Changing a
 * returned list, map or array therefore changes the state seen by every class sharing this object.
 */
package com.privevel.rpp.data;

import com.privevel.rpp.common.report.Chart;
import com.privevel.rpp.common.report.Report;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 数据类必备的参数内容
 */
public class DataDto {
	//数据类型
	private String datatype = null;
	//列表功能类型
	private String functiontype = null;
	//列名
	private String username = null;
	//真实列名
	private String realname = null;
	//默认值：统计列等的默认值
	private String defaultvalue =null;
	//主键列
	private String[] pknames = new String[0];
	//是否末页汇总【对应列表的是否末页汇总，对应图形则无】False表示不添加本数据不汇总
	private String isSplitLast = null;
	//是否引用【对应列表和图形的true，如果为true而且实现了其方法则进行调用，反之则不调用】
	private String beused = null;
	//列表的引用列【对应图形时，若为分组图形，则在解析数据时需要用到此字段】
	private String rel = null;
	
	//采用DataSet的类
	private String groupkey = null;
	
	//Sql的Bean容器
	private List sqlList = null;
	//report容器
	private Report report = null;
	//一个数据库资源的对象
	private DataSource datasource = null;
	//returnMap容器
	private Map reportDataMap = null;
	//chart数据容器
	private Chart chart = null;
	//多图表的chart数据容器
	private Chart[] multiChart = null;
	
	/**
	 * 普通赋值和取值方法
	 */
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	public String getFunctiontype() {
		return functiontype;
	}
	public void setFunctiontype(String functiontype) {
		this.functiontype = functiontype;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getDefaultvalue() {
		return defaultvalue;
	}
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}
	public List getSqlList() {
		return sqlList;
	}
	public void setSqlList(List sqlList) {
		this.sqlList = sqlList;
	}
	public Report getReport() {
		return report;
	}
	public void setReport(Report report) {
		this.report = report;
	}
	/**
	 * Starts as an empty array rather than null, until a setter replaces it.
	 */
	public String[] getPknames() {
		return pknames;
	}
	public void setPknames(String[] pknames) {
		this.pknames = pknames;
	}
	/**
	 * A_data opens a connection from it for column metadata and wraps it in a JdbcTemplate.
	 */
	public DataSource getDatasource() {
		return datasource;
	}
	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
	}
	/**
	 * Its "list" entry holds the report rows as maps from column name to value; AdditionalListData
	 * adds columns to those rows in place, and ChartData reads them.
	 */
	public Map getReportDataMap() {
		return reportDataMap;
	}
	public void setReportDataMap(Map reportDataMap) {
		this.reportDataMap = reportDataMap;
	}
	/**
	 * ChartData reads the X, Y, secondary Y and series column names, the titles and the size from
	 * it.
	 */
	public Chart getChart() {
		return chart;
	}
	public void setChart(Chart chart) {
		this.chart = chart;
	}
	public String getIsSplitLast() {
		return isSplitLast;
	}
	public void setIsSplitLast(String isSplitLast) {
		this.isSplitLast = isSplitLast;
	}
	public String getBeused() {
		return beused;
	}
	public void setBeused(String beused) {
		this.beused = beused;
	}
	/**
	 * Holds column names separated by commas; AdditionalListData splits on commas, trims each name
	 * and compares names ignoring case.
	 */
	public String getRel() {
		return rel;
	}
	public void setRel(String rel) {
		this.rel = rel;
	}
	
	public Chart[] getMultiChart() {
		return multiChart;
	}
	public void setMultiChart(Chart[] multiChart) {
		this.multiChart = multiChart;
	}
	
	public String getGroupkey() {
		return groupkey;
	}
	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}
}
