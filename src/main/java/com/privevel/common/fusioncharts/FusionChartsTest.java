package com.privevel.common.fusioncharts;

import com.privevel.common.base.CacheManager;

import javax.servlet.http.HttpServletRequest;

/**
 * Gives the report pages the chart types they offer.
 */
public class FusionChartsTest {

	/** Puts the chart types (code map T10079) into the request as "chartTypeMap". */
	public static void getCharts(HttpServletRequest request) {
		// The map comes from the code cache, so every request shares one map object and callers
		// must not change it.
		request.setAttribute("chartTypeMap", CacheManager.getInstance().getMapFromCache("T10079"));
	}
}
