/*
 * Describes one report table: an id, a class type, a type, two dynamic column strings, two Define
 * objects and a Data array. Report reads define through getDefineList and curr_define through
 * getCurr_defineList.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;

public class Table implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * These defaults apply until the setters run; datas stays null until setDatas is called.
	 */
	private String id="list-table";
	private String classtype="";
	
	private String type="normal";
	
	
	private String dynamic_cols="";
	private String dynamic_indic_cols="";
	
	private Define define= new Define();
	
	/**
	 * Starts as its own empty Define, separate from define, so edits to one map do not affect the
	 * other.
	 */
	private Define curr_define =new Define();
	
	private Data [] datas=null;

	public Define getDefine() {
		return define;
	}


	public void setDefine(Define define) {
		this.define = define;
	}

	public Define getCurr_define() {
		return curr_define;
	}

	public void setCurr_define(Define currDefine) {
		curr_define = currDefine;
	}


	public Data[] getDatas() {
		return datas;
	}

	public void setDatas(Data[] datas) {
		this.datas = datas;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
}
