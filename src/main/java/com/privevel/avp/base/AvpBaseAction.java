package com.privevel.avp.base;

import com.privevel.common.base.BaseAction;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.report.dto.T10_reportParm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the report actions: the query conditions of a report.
 */
public class AvpBaseAction extends BaseAction {

	/** Parameter type whose input is a multiple select. */
	private static final String MULTI_SELECT = "3";

	/**
	 * @return input code → value for every input of the report: the request's values joined with
	 *         ",", else the input's default
	 */
	public HashMap getInputMap(ArrayList condList, HttpServletRequest request) {
		HashMap inputMap = new HashMap();
		for (Iterator it = condList.iterator(); it.hasNext();) {
			T10_reportParm parm = (T10_reportParm) it.next();
			String code = parm.getSysinparmcd();
			String[] values = request.getParameterValues(code);
			// Only an input missing from the request takes its default; a multi-select sent as a
			// and b is stored as "a,b".
			String value = values == null ? StringUtils.null2String(parm.getDefaultval()) : String.join(",", values);
			inputMap.put(code, value);
		}
		return inputMap;
	}

	/**
	 * @return the HTML of each input: a select over the code map its targetcde names (multiple for
	 *         the multi-select type), else a text input; the current value is chosen
	 */
	public ArrayList getInputHtmlTest(HttpServletRequest request, ArrayList condList, HashMap inputVoMap,
			String columns) {
		ArrayList htmlList = new ArrayList();
		for (Iterator it = condList.iterator(); it.hasNext();) {
			T10_reportParm parm = (T10_reportParm) it.next();
			// The code is escaped for the name attribute, while the raw code stays the key into
			// inputVoMap.
			String code = StringUtils.escapeToXML(parm.getSysinparmcd());
			String value = StringUtils.nullObject2String(inputVoMap.get(parm.getSysinparmcd()));
			StringBuilder html = new StringBuilder();
			if (!StringUtils.isEmpty(parm.getTargetcde())) {
				// Split on "," to undo the joining in getInputMap, so every stored value of a
				// multi-select is chosen again.
				List chosen = Arrays.asList(value.split(","));
				boolean multiple = MULTI_SELECT.equals(parm.getParmtype());
				html.append("<select name=\"").append(code).append("\"").append(multiple ? " multiple" : "")
						.append(">");
				// A single select gets an empty first option so that no value need be chosen; a
				// multiple select can simply have none selected.
				if (!multiple) {
					html.append("<option value=\"\"></option>");
				}
				LinkedHashMap codeMap = cm.getMapFromCache(parm.getTargetcde());
				for (Iterator c = codeMap.keySet().iterator(); c.hasNext();) {
					// Keys are compared as strings because chosen holds the strings split from the
					// value.
					String option = String.valueOf(c.next());
					html.append("<option value=\"").append(StringUtils.escapeToXML(option)).append("\"")
							.append(chosen.contains(option) ? " selected" : "").append(">")
							.append(StringUtils.escapeToXML(String.valueOf(codeMap.get(option)))).append("</option>");
				}
				html.append("</select>");
			} else {
				html.append("<input type=\"text\" name=\"").append(code).append("\" value=\"").append(StringUtils.escapeToXML(value))
						.append("\" size=\"").append(parm.getDisplen() == null ? 20 : parm.getDisplen().intValue())
						.append("\"/>");
			}
			htmlList.add(html.toString());
		}
		return htmlList;
	}

	/** @return the values quoted and joined, e.g. 'a','b' */
	public String formatStr(String[] values, String sep, String quote) {
		StringBuilder sb = new StringBuilder();
		// A null array gives "".
		for (int i = 0; values != null && i < values.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			// Example: {"a","b"} with sep "," and quote "'" gives 'a','b'.
			sb.append(quote).append(values[i]).append(quote);
		}
		return sb.toString();
	}
}
