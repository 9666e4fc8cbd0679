/*
 * Holds two chart settings as strings, a group number and a location, which keep their defaults
 * until the setters replace them.
 */
package com.privevel.rpp.common.report;

public class ChartDefine {
	
	private String groupnum="0";
	
	private
	String location="down";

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
