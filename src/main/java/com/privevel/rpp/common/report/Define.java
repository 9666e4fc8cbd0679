/*
 * Wraps one raw, insertion-ordered map so that a table's definition can be serialized and replaced
 * as a unit.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class Define implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Report copies this map per table with a shallow clone, so the keys and values are shared.
	 */
	private LinkedHashMap defineMap=new LinkedHashMap();

	public LinkedHashMap getDefineMap() {
		return defineMap;
	}

	/**
	 * Stores the given reference as is, so the caller and this object share the same map
	 * afterwards.
	 */
	public void setDefineMap(LinkedHashMap defineMap) {
		this.defineMap = defineMap;
	}
}
