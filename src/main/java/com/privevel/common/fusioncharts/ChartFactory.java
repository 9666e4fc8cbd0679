package com.privevel.common.fusioncharts;

public class ChartFactory {

	/** @return the chart of chartType (its file is chartType + ".swf") over dataset */
	public static Charts getChartsByChartType(String dataset, String chartType, String width, String height) {
		// A type X gives the file X.swf, e.g. "MSLine" gives "MSLine.swf".
		return new Charts(dataset, chartType + ".swf", width, height);
	}
}
