/*
 * Carries the fields of a report form as a Struts ActionForm, filled by Struts from request
 * parameters through these getters and setters, with no logic of its own.
 */
package com.privevel.rpp.report.controller;

import org.apache.struts.action.ActionForm;

public class T10_reportEditorActionForm  extends ActionForm {
	private String p_reportkey = "";
	/**
	 * The String fields start as "", so an unset value reads as empty text rather than null.
	 */
	private String dataTpl_xmlStr = "";
	private String actiontype="";
	private String tableid = "";
	private String report_des = "";
	private String id = "";
	/**
	 * This is the only field with a non-empty default, so type reads as "normal" unless the
	 * request supplies another value.
	 */
	private String type = "normal";
	private String classtype = "";
	private String dynamic_cols="";
	private String dynamic_indic_cols="";
	private String groupnum="";
	private String location="";
	
	public String getP_reportkey() {
		return p_reportkey;
	}
	public void setP_reportkey(String pReportkey) {
		p_reportkey = pReportkey;
	}
	public String getDataTpl_xmlStr() {
		return dataTpl_xmlStr;
	}
	/**
	 * The parameter is camel case, but the bean property Struts binds is dataTpl_xmlStr, as named
	 * by the getter and setter.
	 */
	public void setDataTpl_xmlStr(String dataTplXmlStr) {
		dataTpl_xmlStr = dataTplXmlStr;
	}
	public String getActiontype() {
		return actiontype;
	}
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	public String getTableid() {
		return tableid;
	}
	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
	public String getReport_des() {
		return report_des;
	}
	public void setReport_des(String reportDes) {
		report_des = reportDes;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getClasstype() {
		return classtype;
	}
	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}
	public String getDynamic_cols() {
		return dynamic_cols;
	}
	public void setDynamic_cols(String dynamicCols) {
		dynamic_cols = dynamicCols;
	}
	public String getDynamic_indic_cols() {
		return dynamic_indic_cols;
	}
	public void setDynamic_indic_cols(String dynamicIndicCols) {
		dynamic_indic_cols = dynamicIndicCols;
	}
	public String getGroupnum() {
		return groupnum;
	}
	public void setGroupnum(String groupnum) {
		this.groupnum = groupnum;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
}
