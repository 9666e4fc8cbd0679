/*
 * Runs the ListData query, then turns every column of the result into page parameters in the same
 * COL/COL_int form. It returns null, so the caller stores no table data.
 */
package com.privevel.rpp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表格数据，同时将查询结果的字段值作为内参
 * 
 */
public class ParaListData extends ListData {
	public ParaListData(DataDto dto) {
		super(dto);
	}

	@Override
	public Object getDataValue() throws Exception {
		List dataList = (List) super.getDataValue();
		changeParaList2String(dataList);// 将结果字段值转为内参
		return null;
	}

	private void changeParaList2String(List dataList) throws Exception {
		if (dataList == null || dataList.size() < 1) {
			// With no rows, the column names come from the query text kept in sql. Each COL is set
			// to ('') and each COL_int to (0.00001), and every name is registered as an inner
			// parameter.
			setNullParamValue();
			return;
		}
		Map paraMap = new HashMap();
		// Unlike ListData's beused filter, every column of every row is collected here.
		for (int i = 0; i < dataList.size(); i++) {
			Map dataMap = (Map) dataList.get(i);
			if (dataMap == null) continue;
			for (Iterator it = dataMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Object obj = dataMap.get(key);
				if (obj == null) obj = "";
				String value = obj.toString();
				String svalue = quoteLiteral(value);
				String ivalue = value;
				if (paraMap.containsKey(key)) {
					svalue = paraMap.get(key) + "," + quoteLiteral(value);
					ivalue = paraMap.get(key + "_int") + "," + value;
				}
				paraMap.put(key, svalue);
				paraMap.put(key + "_int", ivalue);
			}
		}
		dto.getReport().getPage().getParamValues().putAll(getParaMap(paraMap));
		return;
	}

	private void setNullParamValue() throws Exception {
		// 取得sql中的列名，并赋内参为空
		Map columnMap = getColumnMapFromSql(sql);
		if (columnMap == null || columnMap.size() < 0) return;
		List innerParasList = dto.getReport().getPage().getInnerParams();
		if (innerParasList == null) {
			innerParasList = new ArrayList();
		}
		for (Iterator it = columnMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			dto.getReport().getPage().getParamValues().put(key, "('')");
			dto.getReport().getPage().getParamValues().put(key + "_int", "(0.00001)");

			innerParasList.add(key);
		}

		dto.getReport().getPage().setInnerParams(innerParasList);
	}

}
