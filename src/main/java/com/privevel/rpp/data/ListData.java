/*
 * Runs the item's query and returns its rows as a list of column maps. When beused names columns,
 * their values across all rows also become page parameters: COL holds the quoted, comma-joined
 * values and COL_int the raw ones, both wrapped in parentheses. Both names are then appended to
 * the page's inner parameters.
 */
package com.privevel.rpp.data;

import com.privevel.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * table-list
 */
public class ListData extends A_data {

	/**
	 * sql is kept as a field so that ParaListData can read the query text again when it returns no
	 * rows.
	 */
	protected List dataList = null;
	protected Map paraMap = null;
	protected String sql = null;

	public ListData(DataDto dto) {
		super(dto);
	}

	@Override
	public Object getDataValue() throws Exception {
		sql = initSQL(dto.getSqlList(), dto.getReport());
		sql = makeSQL(sql, dto.getReport());
		dataList = getDataJdbcTemplate().queryForList(sql, sqlArgs);
		saveParaFromDataList(dataList);// 当beused设值了值
		return dataList;
	}

	protected void saveParaFromDataList(List dataList) {

		if (StringUtils.isEmpty(dto.getBeused())) return;
		if (dataList == null || dataList.size() < 1) return;
		if (paraMap == null) paraMap = new HashMap();

		for (int i = 0; i < dataList.size(); i++) {
			Map dataMap = (Map) dataList.get(i);
			if (dataMap == null) continue;
			saveParaFormDataMap(dataMap);
		}
		dto.getReport().getPage().getParamValues().putAll(getParaMap(paraMap));
	}

	protected Map getParaMap(Map paraMap) {
		if (paraMap == null || paraMap.size() < 1) return paraMap;

		List innerParasList = dto.getReport().getPage().getInnerParams();
		if (innerParasList == null) {
			innerParasList = new ArrayList();
		}

		// 封装内参和内参值，以,隔开
		for (Iterator it = paraMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) paraMap.get(key);
			// Example: ID values 1 and O'K end as ID = ('1','O''K') and ID_int = (1,O'K).
			value = "(" + value + ")";
			System.out.println("key:" + key);
			System.out.println("value:" + value);
			paraMap.put(key, value);
			innerParasList.add(key);
		}

		dto.getReport().getPage().setInnerParams(innerParasList);
		return paraMap;
	}

	private void saveParaFormDataMap(Map dataMap) {
		for (Iterator it = dataMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (!checkKey(key)) continue;

			Object obj = dataMap.get(key);
			if (obj == null) obj = "";
			String value = obj.toString();
			String svalue = quoteLiteral(value);
			String ivalue = value;
			// A repeated column appends to its entry, so values stay in row order.
			if (paraMap.containsKey(key)) {
				svalue = paraMap.get(key) + "," + quoteLiteral(value);
				ivalue = paraMap.get(key + "_int") + "," + value;
			}
			paraMap.put(key, svalue);
			paraMap.put(key + "_int", ivalue);
		}
	}

	/**
	 * Embedded single quotes are doubled, so O'K becomes 'O''K'.
	 */
	protected static String quoteLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * 判断key是否存在所设字段中
	 * 
	 * @param key
	 * @return
	 */
	private boolean checkKey(String key) {
		boolean check = false;
		// beused entries are trimmed and compared case-insensitively.
		String[] beuseds = dto.getBeused().split(",");
		for (int i = 0; i < beuseds.length; i++) {
			String beused = beuseds[i];
			if (beused.trim().equalsIgnoreCase(key)) {
				check = true;
				break;
			}
		}
		return check;
	}
}
