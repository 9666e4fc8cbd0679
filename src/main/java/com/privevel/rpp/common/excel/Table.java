/*
 * Serializable bean for one table as PageManager renders it. It holds the text for the HTML
 * table's id, class and style attributes, one width per column, a row section object for each part
 * of the table, and a start/end pair of ints per section. It holds no logic: getters and setters
 * only store and return values.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

/**
 * One table of a sheet: its column widths and its six sections with their rows.
 */
public class Table implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id, classtype and style are XML-escaped into the table element's id, class and style
	 * attributes, so null shows as an empty attribute value.
	 */
	private String id;
	private String classtype;
	private int width;
	private String style;
	/**
	 * When non-null, each entry becomes one col element in order; for example, a colwidth of 50
	 * gives width:50pt. When null, the colgroup is left out.
	 */
	private TableColWidth[] tableColWidth;
	/**
	 * PageManager puts these six objects into a TableContent array, so each section type must be
	 * assignable to TableContent. A null section, or one with null rows, is skipped.
	 */
	private TableTitle tableTitle;
	private TableHead tableHead;
	private TableBody tableBody;
	private TableTotal tableTotal;
	private TableDetail tableDetail;
	private TableFoot tableFoot;
	/**
	 * The start/end pairs are plain ints that default to 0. The setters accept any value and
	 * enforce no order between start and end or between sections.
	 */
	private int title_start;
	private int title_end;
	private int head_start;
	private int head_end;
	private int body_start;
	private int body_end;
	private int total_start;
	private int total_end;
	private int detail_start;
	private int detail_end;
	private int foot_start;
	private int foot_end;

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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public TableColWidth[] getTableColWidth() {
		return tableColWidth;
	}

	public void setTableColWidth(TableColWidth[] tableColWidth) {
		this.tableColWidth = tableColWidth;
	}

	public TableTitle getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(TableTitle tableTitle) {
		this.tableTitle = tableTitle;
	}

	public TableHead getTableHead() {
		return tableHead;
	}

	public void setTableHead(TableHead tableHead) {
		this.tableHead = tableHead;
	}

	public TableBody getTableBody() {
		return tableBody;
	}

	public void setTableBody(TableBody tableBody) {
		this.tableBody = tableBody;
	}

	public TableTotal getTableTotal() {
		return tableTotal;
	}

	public void setTableTotal(TableTotal tableTotal) {
		this.tableTotal = tableTotal;
	}

	public TableDetail getTableDetail() {
		return tableDetail;
	}

	public void setTableDetail(TableDetail tableDetail) {
		this.tableDetail = tableDetail;
	}

	public TableFoot getTableFoot() {
		return tableFoot;
	}

	public void setTableFoot(TableFoot tableFoot) {
		this.tableFoot = tableFoot;
	}

	public int getTitle_start() {
		return title_start;
	}

	public void setTitle_start(int title_start) {
		this.title_start = title_start;
	}

	public int getTitle_end() {
		return title_end;
	}

	public void setTitle_end(int title_end) {
		this.title_end = title_end;
	}

	public int getHead_start() {
		return head_start;
	}

	public void setHead_start(int head_start) {
		this.head_start = head_start;
	}

	public int getHead_end() {
		return head_end;
	}

	public void setHead_end(int head_end) {
		this.head_end = head_end;
	}

	public int getBody_start() {
		return body_start;
	}

	public void setBody_start(int body_start) {
		this.body_start = body_start;
	}

	public int getBody_end() {
		return body_end;
	}

	public void setBody_end(int body_end) {
		this.body_end = body_end;
	}

	public int getTotal_start() {
		return total_start;
	}

	public void setTotal_start(int total_start) {
		this.total_start = total_start;
	}

	public int getTotal_end() {
		return total_end;
	}

	public void setTotal_end(int total_end) {
		this.total_end = total_end;
	}

	public int getDetail_start() {
		return detail_start;
	}

	public void setDetail_start(int detail_start) {
		this.detail_start = detail_start;
	}

	public int getDetail_end() {
		return detail_end;
	}

	public void setDetail_end(int detail_end) {
		this.detail_end = detail_end;
	}

	public int getFoot_start() {
		return foot_start;
	}

	public void setFoot_start(int foot_start) {
		this.foot_start = foot_start;
	}

	public int getFoot_end() {
		return foot_end;
	}

	public void setFoot_end(int foot_end) {
		this.foot_end = foot_end;
	}
}
