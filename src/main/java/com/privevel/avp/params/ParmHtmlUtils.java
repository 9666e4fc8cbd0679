/*
 * Builds the HTML of a report page's heading and a table that lays out already-rendered condition
 * inputs in rows, taking the column count from the name of a layout code in code map T12018.
 * getCondHtmlStr pairs each input's HTML with the display name of the condition at the same index
 * of condList, so both lists must share one order.
 */
package com.privevel.avp.params;

import com.privevel.common.base.CacheManager;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.report.dto.T10_reportParm;

import java.util.ArrayList;

/**
 * HTML of a report page's title and its condition area.
 */
public class ParmHtmlUtils {

	/**
	 * The page type goes into a CSS class unescaped; only the title is escaped.
	 */
	public String getTitleHtmlStr(String title, int pageType) {
		return "<div class=\"report_title page_type_" + pageType + "\">" + StringUtils.escapeToXML(title) + "</div>";
	}

	/**
	 * @param condtype the condition layout (code map T12018), whose name holds the number of
	 *            columns, e.g. "2列"
	 */
	public String getCondHtmlStr(ArrayList inputsHtml, String condtype, int widthPercent, ArrayList condList) {
		if (inputsHtml == null || inputsHtml.isEmpty()) {
			return "";
		}
		int columns = 1;
		String layout = StringUtils.nullObject2String(CacheManager.getInstance().getMapFromCache("T12018").get(condtype));
		// Only the digits of the layout's name are kept: "2列" gives 2. A name without digits
		// leaves one column, "0列" is raised to 1 so the modulo below never divides by zero, and
		// more digits than an int holds make parseInt throw.
		String digits = layout.replaceAll("\\D", "");
		if (!digits.isEmpty()) {
			columns = Math.max(1, Integer.parseInt(digits));
		}
		StringBuilder html = new StringBuilder("<table class=\"cond_table\" style=\"width:").append(widthPercent)
				.append("%\">");
		for (int i = 0; i < inputsHtml.size(); i++) {
			if (i % columns == 0) {
				html.append("<tr>");
			}
			// The input markup is appended as given; only the label is escaped.
			T10_reportParm parm = (T10_reportParm) condList.get(i);
			html.append("<td class=\"cond_label\">").append(StringUtils.escapeToXML(parm.getDispname())).append("</td><td>")
					.append(inputsHtml.get(i)).append("</td>");
			// With 2 columns and 3 inputs, rows open at i=0 and i=2 and close at i=1 and at i=2 as
			// the last input, so the second row holds one pair.
			if (i % columns == columns - 1 || i == inputsHtml.size() - 1) {
				html.append("</tr>");
			}
		}
		return html.append("</table>").toString();
	}
}
