/*
 * Runs the item's query and flattens every row into one map keyed COLUMN.n, where n is the 1-based
 * row number, with null cells turned into empty strings. For example, two rows with USER_NAME give
 * USER_NAME.1 and USER_NAME.2.
 */
package com.privevel.rpp.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 动态变量
 */

public class DynamicData extends A_data {
	public DynamicData(DataDto dto) {
		super(dto);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getDataValue() throws Exception {
		Map valueMap = new HashMap();
		// 生成将给模版中字段赋值的sql
		String sql = initSQL(dto.getSqlList(), dto.getReport());
		String sqlStr = makeSQL(sql, dto.getReport());// 赋parameterMap的sql语句
		List list = getDataJdbcTemplate().queryForList(sqlStr, sqlArgs);// 使用模版查询获得数据
		int k = 1;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Map map = (Map) iter.next();
			for (Iterator nameIter = map.keySet().iterator(); nameIter.hasNext();) {
				String nameTmp = (String) nameIter.next();
				Object valueTmp = map.get(nameTmp);
				if (valueTmp == null)
					valueTmp = new String("");
				valueMap.put(nameTmp + "." + k, valueTmp);
			}
			k++;
		}
		return valueMap;
	}
}
