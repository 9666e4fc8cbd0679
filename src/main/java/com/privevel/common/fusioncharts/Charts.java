package com.privevel.common.fusioncharts;

/**
 * One chart ready for the page: its XML data and the chart file of its type.
 */
public class Charts {
	private final String chartData;
	private final String chartTemplate;
	private final String width;
	private final String height;

	/**
	 * All four values are fixed here. Width and height stay strings, as the page uses them.
	 */
	public Charts(String chartData, String chartTemplate, String width, String height) {
		this.chartData = chartData;
		this.chartTemplate = chartTemplate;
		this.width = width;
		this.height = height;
	}

	public String getChartData() {
		return chartData;
	}

	public String getChartTemplate() {
		return chartTemplate;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
