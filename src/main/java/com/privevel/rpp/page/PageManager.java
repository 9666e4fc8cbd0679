/*
 * Renders a Sheet's tables as an HTML fragment. It writes one div with a table element for each
 * non-null table; each table has an optional colgroup, then the rows of its sections in title,
 * head, body, total, detail, foot order, and each cell is a td holding an anchor, a span or
 * nothing. Model text goes through StringUtils.escapeToXML before entering attributes or content.
 * parseSheet2HtmlStream returns the same markup as UTF-8 bytes. No state is kept between calls.
 */
package com.privevel.rpp.page;

import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.excel.Table;
import com.privevel.rpp.common.excel.TableCell;
import com.privevel.rpp.common.excel.TableCellFont;
import com.privevel.rpp.common.excel.TableContent;
import com.privevel.rpp.common.excel.TableRow;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns the table model of a sheet into HTML.
 */
public class PageManager {

	public StringBuffer parseSheet2Html(Sheet sheet) {
		StringBuffer html = new StringBuffer("<div>");
		// A null sheet or a null tables array gives just "<div></div>".
		Table[] tables = sheet == null || sheet.getTables() == null ? new Table[0] : sheet.getTables();
		for (int i = 0; i < tables.length; i++) {
			Table table = tables[i];
			if (table == null) {
				continue;
			}
			html.append("<table id=\"").append(StringUtils.escapeToXML(table.getId())).append("\" class=\"")
					.append(StringUtils.escapeToXML(table.getClasstype())).append("\" style=\"").append(StringUtils.escapeToXML(table.getStyle()))
					.append("\">");
			if (table.getTableColWidth() != null) {
				html.append("<colgroup>");
				for (int w = 0; w < table.getTableColWidth().length; w++) {
					html.append("<col style=\"width:").append(table.getTableColWidth()[w].getColwidth()).append("pt\"/>");
				}
				html.append("</colgroup>");
			}
			// The order of this array fixes the order in which section rows appear in the output.
			TableContent[] sections = { table.getTableTitle(), table.getTableHead(), table.getTableBody(),
					table.getTableTotal(), table.getTableDetail(), table.getTableFoot() };
			for (int s = 0; s < sections.length; s++) {
				if (sections[s] != null && sections[s].getTableRows() != null) {
					appendRows(html, sections[s].getTableRows());
				}
			}
			html.append("</table>");
		}
		return html.append("</div>");
	}

	public ByteArrayOutputStream parseSheet2HtmlStream(Sheet sheet) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole page is built as one string first, then encoded as UTF-8 into the buffer.
		out.writeBytes(parseSheet2Html(sheet).toString().getBytes(StandardCharsets.UTF_8));
		return out;
	}

	private void appendRows(StringBuffer html, TableRow[] rows) {
		for (int r = 0; r < rows.length; r++) {
			TableRow row = rows[r];
			html.append("<tr class=\"").append(StringUtils.escapeToXML(row.getClasstype())).append("\"");
			// A height of zero or below adds no style attribute.
			if (row.getCellHeight() > 0) {
				html.append(" style=\"height:").append(row.getCellHeight()).append("pt\"");
			}
			html.append(">");
			// A null cells array still emits an empty tr.
			TableCell[] cells = row.getTableCells() == null ? new TableCell[0] : row.getTableCells();
			for (int c = 0; c < cells.length; c++) {
				appendCell(html, cells[c]);
			}
			html.append("</tr>");
		}
	}

	private void appendCell(StringBuffer html, TableCell cell) {
		html.append("<td");
		attr(html, "colspan", cell.getColSpan());
		attr(html, "rowspan", cell.getRowSpan());
		attr(html, "align", cell.getHAlign());
		attr(html, "valign", cell.getVAlign());
		attr(html, "style", cell.getStyle());
		html.append(">");
		TableCellFont font = cell.getTableCellFont();
		// Built once and shared by the anchor or the span, whichever is written.
		StringBuilder style = new StringBuilder();
		if (font != null) {
			appendStyle(style, "font-weight", font.getStyle());
			appendStyle(style, "color", font.getColor());
			appendStyle(style, "font-family", font.getFace());
			// A size of "10" becomes "font-size:10pt". A null size adds nothing.
			appendStyle(style, "font-size", font.getSize() == null ? null : font.getSize() + "pt");
		}
		// A link takes priority over the font's text. With neither a link nor showText, the td is
		// left empty.
		if (cell.getTableCellLink() != null) {
			html.append("<a href=\"").append(StringUtils.escapeToXML(cell.getTableCellLink().getLink())).append("\" style=\"")
					.append(style).append("\">").append(StringUtils.escapeToXML(cell.getTableCellLink().getShowText())).append("</a>");
		} else if (font != null && font.getShowText() != null) {
			html.append("<span style=\"").append(style).append("\">").append(StringUtils.escapeToXML(font.getShowText()))
					.append("</span>");
		}
		html.append("</td>");
	}

	private static void attr(StringBuffer html, String name, String value) {
		// Null and "" values leave the attribute out entirely rather than writing it empty.
		if (!StringUtils.isEmpty(value)) {
			html.append(' ').append(name).append("=\"").append(StringUtils.escapeToXML(value)).append('"');
		}
	}

	private static void appendStyle(StringBuilder style, String name, String value) {
		if (!StringUtils.isEmpty(value)) {
			// For example, ("color", "#FF0000") appends "color:#FF0000;".
			style.append(name).append(':').append(StringUtils.escapeToXML(value)).append(';');
		}
	}
}
