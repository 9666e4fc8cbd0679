/*
 * Serializable bean for chart settings, all held as strings with no parsing or validation. Each
 * field starts as "" rather than null, so readers need no null check unless a setter was given
 * null. It holds nothing but getters and setters.
 */
package com.privevel.rpp.common.report;

import java.io.Serializable;

/**
 * One chart of a data template: its type (category), columns and titles.
 */
public class Chart implements Serializable {
	private static final long serialVersionUID = 1L;
	private String caption = "";
	private String category = "";
	private String series = "";
	private String x = "";
	private String xtitle = "";
	private String y = "";
	private String sy = "";
	private String ytitle = "";
	private String syTitle = "";
	/**
	 * width and height are text as well, and nothing here checks that they hold numbers.
	 */
	private String width = "";
	private String height = "";

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getXtitle() {
		return xtitle;
	}

	public void setXtitle(String xtitle) {
		this.xtitle = xtitle;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getSy() {
		return sy;
	}

	public void setSy(String sy) {
		this.sy = sy;
	}

	public String getYtitle() {
		return ytitle;
	}

	public void setYtitle(String ytitle) {
		this.ytitle = ytitle;
	}

	public String getSyTitle() {
		return syTitle;
	}

	public void setSyTitle(String syTitle) {
		this.syTitle = syTitle;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
