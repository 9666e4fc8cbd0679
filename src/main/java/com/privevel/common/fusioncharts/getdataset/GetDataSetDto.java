/*
 * Holder that GetDatasetManager.getChartDataset reads to build a chart's XML. No field has a
 * default, so each getter returns null until it is set.
 */
package com.privevel.common.fusioncharts.getdataset;

import java.util.List;

/**
 * What one chart shows: its type, its points (maps with x, series, y and parentYAxis P/S), titles
 * and size.
 */
public class GetDataSetDto {
	/**
	 * A type starting with "MS" or "Stacked" always yields categories and datasets; null becomes
	 * "null" through String.valueOf and matches neither.
	 */
	private String chartType;
	/**
	 * Null is treated as an empty list; each point's x, y and series values are cast to String.
	 */
	private List dataList;
	private String xTitle;
	/**
	 * Feeds both the yAxisName and the PYAxisName attribute.
	 */
	private String yTtitle;
	private String syTitle;
	private String heigth;
	private String width;
	private String caption;

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}

	public String getxTitle() {
		return xTitle;
	}

	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public String getyTtitle() {
		return yTtitle;
	}

	public void setyTtitle(String yTtitle) {
		this.yTtitle = yTtitle;
	}

	public String getSyTitle() {
		return syTitle;
	}

	public void setSyTitle(String syTitle) {
		this.syTitle = syTitle;
	}

	public String getHeigth() {
		return heigth;
	}

	public void setHeigth(String heigth) {
		this.heigth = heigth;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
