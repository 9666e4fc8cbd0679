package com.privevel.common.fusioncharts.getdataset;

import com.privevel.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a chart's XML data: single series as &lt;set label value/&gt;; with series, or for a
 * multi-series or dual-axis type, &lt;categories&gt; and one &lt;dataset&gt; per series and axis.
 */
public class GetDatasetManager {

	public static String getChartDataset(GetDataSetDto dto) {
		List dataList = dto.getDataList() == null ? new ArrayList() : dto.getDataList();
		StringBuilder xml = new StringBuilder("<chart");
		attr(xml, "caption", dto.getCaption());
		attr(xml, "xAxisName", dto.getxTitle());
		attr(xml, "yAxisName", dto.getyTtitle());
		attr(xml, "PYAxisName", dto.getyTtitle());
		attr(xml, "SYAxisName", dto.getSyTitle());
		xml.append(">");
		boolean multi = String.valueOf(dto.getChartType()).startsWith("MS")
				|| String.valueOf(dto.getChartType()).startsWith("Stacked");
		for (Iterator it = dataList.iterator(); it.hasNext() && !multi;) {
			multi = !"".equals(((Map) it.next()).get("series"));
		}
		if (!multi) {
			for (Iterator it = dataList.iterator(); it.hasNext();) {
				Map point = (Map) it.next();
				xml.append("<set");
				attr(xml, "label", (String) point.get("x"));
				attr(xml, "value", (String) point.get("y"));
				xml.append("/>");
			}
		} else {
			List categories = new ArrayList();
			Map datasets = new LinkedHashMap();
			for (Iterator it = dataList.iterator(); it.hasNext();) {
				Map point = (Map) it.next();
				if (!categories.contains(point.get("x"))) {
					categories.add(point.get("x"));
				}
				String key = point.get("series") + "\u0000" + point.get("parentYAxis");
				Map values = (Map) datasets.get(key);
				if (values == null) {
					values = new LinkedHashMap();
					datasets.put(key, values);
				}
				values.put(point.get("x"), point.get("y"));
			}
			xml.append("<categories>");
			for (Iterator it = categories.iterator(); it.hasNext();) {
				xml.append("<category");
				attr(xml, "label", (String) it.next());
				xml.append("/>");
			}
			xml.append("</categories>");
			for (Iterator it = datasets.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Map values = (Map) datasets.get(key);
				xml.append("<dataset");
				attr(xml, "seriesName", key.substring(0, key.indexOf('\u0000')));
				attr(xml, "parentYAxis", key.substring(key.indexOf('\u0000') + 1));
				xml.append(">");
				for (Iterator c = categories.iterator(); c.hasNext();) {
					Object value = values.get(c.next());
					xml.append("<set");
					attr(xml, "value", value == null ? "" : (String) value);
					xml.append("/>");
				}
				xml.append("</dataset>");
			}
		}
		return xml.append("</chart>").toString();
	}

	private static void attr(StringBuilder xml, String name, String value) {
		if (StringUtils.isEmpty(value)) {
			return;
		}
		xml.append(' ').append(name).append("=\"").append(StringUtils.escapeToXML(value)).append('"');
	}
}
