/*
 * Carries a page's parameters: an array of names, raw maps for their types and values, and a list
 * of inner parameters. The maps start empty. The array and the list start null and stay null until
 * they are set, so callers must null-check params and innerParams before using them.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Page implements Serializable{
	private static final long serialVersionUID = 1L;
	private String[] params=null;
	private HashMap paramTypes =new HashMap();
	
	private HashMap paramValues=new HashMap();
	
	private List innerParams=null;
	
	public String[] getParams() {
		return params;
	}
	public void setParams(String[] params) {
		this.params = params;
	}
	public HashMap getParamValues() {
		return paramValues;
	}
	public void setParamValues(HashMap paramValues) {
		this.paramValues = paramValues;
	}
	public HashMap getParamTypes() {
		return paramTypes;
	}
	public void setParamTypes(HashMap paramTypes) {
		this.paramTypes = paramTypes;
	}
	public List getInnerParams() {
		return innerParams;
	}
	public void setInnerParams(List innerParams) {
		this.innerParams = innerParams;
	}
	
	
}
