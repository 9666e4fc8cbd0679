/*
 * Builds the data model for one report page. For each table and data item it fills one shared
 * DataDto, gets the handler matching the item's type from getDataObject, and stores the result
 * either among the page parameters or under fixed keys such as "list" and "chart". The rows of a
 * dynamiclist table are then pivoted so that each value of its dynamic column becomes a column
 * suffix. After all tables it adds the report's chart set, a row count and per-column sums, and
 * returns the parameters under the "static" key.
 */
package com.privevel.rpp.data;

import com.privevel.common.Authorization;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.report.Data;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 设置数据信息报表模型中
 * 
 */
public class DataManager extends BaseDAO {

	protected Logger logger = Logger.getLogger(this.getClass());

	/**
	 * The dto is given dataObjMap before any handler runs and is reused for every data item, so
	 * each per-item field below is overwritten on every pass.
	 */
	public HashMap getReportDataObj(Authorization auth, Report report) throws Exception {// 对应一个页面

		HashMap dataObjMap = new HashMap();// 存放数据
		HashMap staticObjMap = new HashMap();// 存放动态和静态参数
		Table[] tables = report.getTables();// 数据都是放在每个tables表内，表内可以放很多数据信息
		HashMap paramValues = report.getPage().getParamValues();
		// Page parameter values seed the static map; a static, function or dynamic item with the
		// same name replaces them.
		staticObjMap.putAll(paramValues);// 初始化所有的变量参数
		DataDto dto = new DataDto();
		dto.setUsername(auth.getT00_user().getUsername());
		dto.setRealname(auth.getT00_user().getRealname());
		dto.setReport(report);
		dto.setDatasource(getDataSource());
		dto.setReportDataMap(dataObjMap);
		dto.setGroupkey(auth.getCurrGroupkey());
		for (int i = 0; i < tables.length; i++) {// 每个表内数据单独处理
			Table table = tables[i];
			Data[] datas = table.getDatas();
			for (int j = 0; datas != null && j < datas.length; j++) {// 每个表内对应的data数据（数据生成及处理）
				// 数据信息，一类为list、一起为其他单个数据，如系统用户等
				Data data = datas[j];
				String type = data.getType();
				String name = data.getName();
				String val = data.getVal();
				dto.setDatatype(type);
				dto.setFunctiontype(name);
				dto.setDefaultvalue(val);
				dto.setSqlList(data.getSqlList());// sql语句
				dto.setPknames(StringUtils.split(data.getPk(), ","));// 主键
				dto.setBeused(data.getBeused());
				dto.setRel(data.getRel());
				dto.setIsSplitLast(data.getIsSplitLast());// Y/N
				// The chart is set only for chart items; other items leave whatever chart the dto
				// already held.
				if ("chart".equalsIgnoreCase(type))// 图表
					dto.setChart(data.getChart());

				// Throws IllegalArgumentException for a type getDataObject does not know, which
				// aborts the whole page.
				Object value = getDataValue(dto);// 核心数据处理

				// Types not matched here, such as param_list, keep no result. Each list or
				// split_list item replaces the single "list" entry, so only the last one in the
				// page survives.
				if ("static".equalsIgnoreCase(type) || "function".equalsIgnoreCase(type))// 静态参数放staticObjMap
					staticObjMap.put(name, value);// "static_date",2014/09/04
				else if ("dynamic".equalsIgnoreCase(type))// 动态参数放staticObjMap
					staticObjMap.putAll((Map) value);// <user_name.1,
														// name_001(value)>
				else if ("list".equalsIgnoreCase(type))// list放dataObjMap
					dataObjMap.put("list", value);//<list,list>
				else if ("split_list".equalsIgnoreCase(type)) {// list分批处理
					// A null split_list result leaves any earlier "list" entry in place.
					if (value != null)
						dataObjMap.put("list", value);
				} else if ("additional_list".equalsIgnoreCase(type)) {// 混合数据
					;// 数据信息，混合list信息，被保存在了参数中
				} else if ("chart".equalsIgnoreCase(type))// 曲线图表
					dataObjMap.put("chart", value);
			}// end data

			String tableType = table.getType();// 另外处理table
			// A dynamiclist table needs "list" already set by an item. That entry is replaced by
			// the pivoted rows, and the distinct header values are stored under
			// "dynamic_cols_val".
			if (tableType != null && tableType.equalsIgnoreCase("dynamiclist")) {
				List dataList = (List) dataObjMap.get("list");
				LinkedHashMap d_cols_valMap = getDynamicColsVal(table, dataList);
				ArrayList ddataList = getDynamicColsDataList(table, dataList);
				// Runs after pivoting so that every merged row gets a key for every dynamic value
				// seen, not only for the ones its own source rows had.
				ddataList = getDdateList(table, ddataList, dataList);// 为每行补齐动态列
				dataObjMap.put("list", ddataList);// 最终数据List
				dataObjMap.put("dynamic_cols_val", d_cols_valMap);// 动态列值
				logger.debug("d_cols_valMap=[" + d_cols_valMap + "]");
			}// end 动态添加列
			logger.debug("list data=[" + dataObjMap.get("list") + "]");
		}// end table
		// The multi_chart pass reuses the dto and overwrites any "chart" stored by a chart item;
		// it stores null when the report has no charts.
		dto.setDatatype("multi_chart");
		dto.setMultiChart(report.getCharts());
		dataObjMap.put("chart", getDataValue(dto));// 多个图表的数据
		List dataList = (List) dataObjMap.get("list");
		if (dataList == null) {
			dataList = new ArrayList();
		}
		staticObjMap.put("COUNT()", new Integer(dataList.size()));// 存放数据条目，最终报表记录条数
		setTotalTagValue(staticObjMap, dataList);
		dataObjMap.put("static", staticObjMap);
		return dataObjMap;
	}

	// 如果此次所选字段dynamic_cols相同,在模板中为同一行而不同列,将此同一行数据合并处理并按dynamic_cols名字动态产出列
	private ArrayList getDdateList(Table table, ArrayList ddataList, List datalist) {
		// Example: with dynamic column MON holding values 1 and 2, every merged row ends with
		// MON_1 = "1" and MON_2 = "2". Raw keys are compared case-sensitively with the upper-cased
		// name, so this happens only when the rows carry the name in upper case.
		String dynamic_cols = table.getDynamic_cols().toUpperCase();
		// rowMap就是原来的每行数据
		for (Iterator it = datalist.iterator(); it.hasNext();) {
			Map rowMap = (Map) it.next();
			// 动态列值月份
			String dval = String.valueOf(rowMap.get(dynamic_cols));
			for (Iterator its = ddataList.iterator(); its.hasNext();) {
				Map dataMap = (Map) its.next();
				// 拼装动态列,如：按月份则数据为 列名_月份
				if (!dataMap.containsKey(dynamic_cols + "_" + dval)) {
					for (Iterator colIter = rowMap.keySet().iterator(); colIter.hasNext();) {
						String _colName = (String) colIter.next();
						if (_colName.equals(dynamic_cols)) {
							dataMap.put(_colName + "_" + dval, dval);
							continue;
						}
					}
				}
			}
		}
		return ddataList;
	}

	// 取出所有的表头值（月份etc）,标签
	private LinkedHashMap getDynamicColsVal(Table table, List dataList) {
		// Keeps each distinct value of the dynamic column once, in first-seen order, matching the
		// key case-insensitively; each entry's key and value are the same object.
		LinkedHashMap dcolsVals = new LinkedHashMap();
		// 将日期放入dcolsVals
		String dynamic_cols = table.getDynamic_cols();
		for (Iterator iter = dataList.iterator(); iter.hasNext();) {
			Map rowMap = (Map) iter.next();
			for (Iterator rowIter = rowMap.keySet().iterator(); rowIter.hasNext();) {
				String key = (String) rowIter.next();
				if (dynamic_cols.equalsIgnoreCase(key)) {
					Object val = rowMap.get(key);
					dcolsVals.put(val, val);
				}
			}
		}
		return dcolsVals;// 20140815,20140816
	}

	private ArrayList getDynamicColsDataList(Table table, List dataList) {// 改变日期为列获取数据

		ArrayList ddataList = new ArrayList();
		// Rows are grouped by rowflag, the comma-joined values of the indicator columns. Rows with
		// the same flag merge into one map, and the output order follows each flag's first
		// appearance.
		LinkedHashMap ddataMap = new LinkedHashMap();
		String dynamic_cols = table.getDynamic_cols().toUpperCase();
		String[] dindic_cols = table.getDynamic_indic_cols().toUpperCase().split(",");
		for (Iterator iter = dataList.iterator(); iter.hasNext();) {
			Map rowMap = (Map) iter.next();
			// 动态列值月份
			String dval = String.valueOf(rowMap.get(dynamic_cols));
			// 判断是否为同一行,如：日期及序号
			String rowflag = "";
			for (int i = 0; i < dindic_cols.length; i++) {
				String colname = dindic_cols[i];
				if (rowMap.containsKey(colname)) {
					String colval = String.valueOf(rowMap.get(colname));
					rowflag += "," + colval;
				}
			}
			// Drops the leading comma. A row with none of the indicator columns gets the flag "",
			// so all such rows merge into one.
			if (rowflag.length() > ",".length())
				rowflag = rowflag.substring(",".length());
			// 判断为同一行，取出原来的值
			LinkedHashMap newrowMap = new LinkedHashMap();
			if (ddataMap.containsKey(rowflag))
				newrowMap = (LinkedHashMap) ddataMap.get(rowflag);
			// 日期,序号粘住列
			for (int i = 0; i < dindic_cols.length; i++) {
				String colname = dindic_cols[i];
				if (rowMap.containsKey(colname)) {
					String colval = String.valueOf(rowMap.get(colname));
					newrowMap.put(colname, colval);
				}
			}
			// 改为以月份为列
			for (Iterator colIter = rowMap.keySet().iterator(); colIter.hasNext();) {
				String _colName = (String) colIter.next();
				String _colVal = String.valueOf(rowMap.get(_colName));
				// Null cells become empty strings here, while indicator columns above keep the
				// text "null".
				if (_colVal.equals("null")) {
					_colVal = "";
				}
				// Example: indicator ID, dynamic column MON, rows {ID:7, MON:1, AMT:5} and {ID:7,
				// MON:2, AMT:8} merge into one row holding ID "7", ID_1, MON_1 "1", AMT_1 "5",
				// ID_2, MON_2 "2" and AMT_2 "8".
				String newKey = _colName + "_" + dval;
				newrowMap.put(newKey, _colVal);
			}
			// The plain dynamic column keeps the raw value of the last row merged into this flag.
			newrowMap.put(dynamic_cols, rowMap.get(dynamic_cols));// 日期
			ddataMap.put(rowflag, newrowMap);//rowflag,newrowMap
		}
		for (Iterator rIter = ddataMap.keySet().iterator(); rIter.hasNext();) {
			String key = (String) rIter.next();
			ddataList.add(ddataMap.get(key));
		}
		return ddataList;
	}

	/**
	 * 把分多次存放在list中的数据整合
	 * 
	 * @param splitDataList
	 * @return
	 */
	private List getSplitDataList(List splitDataList) {
		// Each element maps a key to a row map. Rows of the first element gain the columns of the
		// same key from the other elements, with later elements winning on clashes. Keys absent
		// from the first element are left out, and an empty input throws at get(0).
		List dataList = new ArrayList();
		// 遍历第一组数据，再去其他组查询相应数据并合并
		Map mainMap = (Map) splitDataList.get(0);
		for (Iterator it = mainMap.keySet().iterator(); it.hasNext();) {
			String pk = (String) it.next();
			Map dataMap = (Map) mainMap.get(pk);
			// 遍历取得所有和主dataMap相应的数据，并合并提出的子集数据
			for (int j = 0; j < splitDataList.size(); j++) {
				Map tempMap = (Map) splitDataList.get(j);
				Map temp = (Map) tempMap.get(pk);
				if (temp != null)
					dataMap.putAll(temp);
			}
			dataList.add(dataMap);
		}
		return dataList;
	}

	/**
	 * 获得数据值
	 * 
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	private Object getDataValue(DataDto dto) throws Exception {
		I_data obj = getDataObject(dto);
		return obj.getDataValue();
	}

	private I_data getDataObject(DataDto dto) {
		I_data obj = null;
		// The handler is chosen by case-insensitive type; a null or unknown type reaches the
		// IllegalArgumentException.
		if ("static".equalsIgnoreCase(dto.getDatatype()))
			obj = new StaticData(dto);// 就一个参数信息 "static_date",2014/09/04
		else if ("function".equalsIgnoreCase(dto.getDatatype()))
			obj = new FunctionData(dto);
		else if ("dynamic".equalsIgnoreCase(dto.getDatatype()))
			obj = new DynamicData(dto);
		else if ("list".equalsIgnoreCase(dto.getDatatype()))
			obj = new ListData(dto);
		else if ("split_list".equalsIgnoreCase(dto.getDatatype()))
			obj = new SplitListData(dto);
		else if ("param_list".equalsIgnoreCase(dto.getDatatype()))
			obj = new ParaListData(dto);
		else if ("additional_list".equalsIgnoreCase(dto.getDatatype()))
			obj = new AdditionalListData(dto);
		else if ("split_list".equalsIgnoreCase(dto.getDatatype()))
			obj = new SplitListData(dto);
		else if ("chart".equalsIgnoreCase(dto.getDatatype()))
			obj = new ChartData(dto);
		else if ("multi_chart".equalsIgnoreCase(dto.getDatatype()))
			obj = new MultiChartData(dto);
		else
			throw new IllegalArgumentException(dto.getDatatype() + " is validate！");

		return obj;
	}

	/**
	 * 设置数据项总计
	 * 
	 * @param staticObjMap
	 * @param listObjList
	 */
	private void setTotalTagValue(HashMap staticObjMap, List listObjList) {
		// Sums each column over all rows by parsing the value's text as a Double; for example, AMT
		// values "5" and "2.5" give sum(AMT) = 7.5. A null or non-numeric value throws inside the
		// try and is skipped, so a text-only column sums to 0.0.
		HashMap tagMap = new HashMap();
		for (Iterator iter = listObjList.iterator(); iter.hasNext();) {
			Map subMap = (Map) iter.next();
			for (Iterator subIter = subMap.keySet().iterator(); subIter.hasNext();) {
				String key = (String) subIter.next();
				Double total = 0.00;
				try {
					if (tagMap.containsKey(key)) total = (Double) tagMap.get(key);
					String val = subMap.get(key).toString();
					total = total + (new Double(val));
				} catch (Exception e) {
				}
				tagMap.put(key, total);
			}
		}
		for (Iterator tagIter = tagMap.keySet().iterator(); tagIter.hasNext();) {
			String key = (String) tagIter.next();
			staticObjMap.put("sum(" + key + ")", tagMap.get(key));
		}
	}
}
