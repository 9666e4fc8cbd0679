/*
 * Merges the columns of a second query's rows into the rows of the main report list. getDataValue
 * takes the parent's result as the additional rows. For each row of the "list" entry in
 * reportDataMap it builds a key from the comma-separated rel columns and finds the first
 * additional row whose key is equal, ignoring case. It then copies all that row's columns into the
 * report row. A row with no match gets every non-rel column of the inherited sql set to "". The
 * column list and the blank-value map are built once and kept in fields.
 */
package com.privevel.rpp.data;

import com.privevel.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据类型：额外的列表，因为用到ListData，所以继承
 * @see ListData
 */
public class AdditionalListData extends ListData{
	//额外的数据列表
	private List addtionalList = null;
	
	//额外的数据列对应的LIST
	private List addtionaColumnList = null;
	
	//为空的额外的数据列
	private Map nullValueMap = null;
	
	/**
	 * 构造方法
	 * @param dto
	 */
	public AdditionalListData(DataDto dto){
		super(dto);
	}
	
	/**
	 * 实现数据获取方法
	 */
	@Override
	public Object getDataValue() throws Exception{
		// getDataValue returns null; its effect is the change made to the report rows in place.
		addtionalList = (List) super.getDataValue();
		if(StringUtils.isEmpty(dto.getRel())){
			throw new Exception("数据类型为[附加列表]的引用列字段为空，请查看对应的配置文件！");
		}else{
			//向数据列表中添加对应字段
			addAdditional2DataList();
		}
		return null;
	}
	
	/**
	 * 向数据列表中添加对应字段
	 * 算法：对于数据列表中每行数据的行="引用列"的值，查找到对应的"附加列表"对应的行数据，
	 *       如果找到，则添加到数据列表该行；否则，值添加字段名，且值为""。
	 * @exception Exception
	 */
	private void addAdditional2DataList() throws Exception{
		List dataList = (List)dto.getReportDataMap().get("list");
		if(dataList == null || dataList.size() < 1){
			//什么也不需要做
			return;
		}
		for(int i = 0; i < dataList.size(); i++){
			Map dataMap = (Map) dataList.get(i);
			if(dataMap == null){
				continue;
			}
			String relsValue = getRelValue(dataMap);
			Map addtionalMap = getAddtionalMap(relsValue);
			// The matched additional row itself is merged, including its rel columns, so those
			// keys overwrite the report row's values with the additional row's.
			dataMap.putAll(addtionalMap);
		}
	}
	
	/**
	 * 获得附加数据的Map
	 * @param relsValue
	 * @return
	 */
	private Map getAddtionalMap(String relsValue) throws Exception {
		Map addtionalMap = new HashMap();
		if(addtionalList == null || addtionalList.size() < 1){
			return setNullAdditionalValue();
		}
		
		boolean flag = false;
		for(int i = 0; i < addtionalList.size(); i++){
			addtionalMap = (Map)addtionalList.get(i);
			String value = getRelValue(addtionalMap);
			// relsValue is never null here, since null rows are skipped before getRelValue is
			// called on them.
			if(relsValue.equalsIgnoreCase(value)){
				flag = true;
				break;
			}
		}
		if(!flag){
			addtionalMap = setNullAdditionalValue();
		}
		return addtionalMap;
	}
	
	/**
	 * 获取关联值
	 * @param dataMap
	 * @return String
	 */
	private String getRelValue(Map dataMap){
		if(dataMap == null){
			return null;
		}
		String relValue = "";
		String rel = dto.getRel();
		String[] rels = rel.split(",");
		for(int i = 0; i < rels.length; i++){
			String rel_tmp = rels[i].trim();
			Object obj = dataMap.get(rel_tmp);
			if(obj == null){
				obj = "";
			}
			// Each rel value gets a trailing underscore, and a missing value counts as empty: rel
			// "a, b" with a row {a=1} gives "1__".
			relValue += obj.toString() + "_";
		}
		
		return relValue;
	}
	
	/**
	 * 将数据值为null的附加列设置成""
	 * @return Map 
	 */
	private Map setNullAdditionalValue() throws Exception{
		if(nullValueMap != null){
			return nullValueMap;
		}
		// The map is stored before the columns are read, so an empty result is reused too, and
		// every unmatched row receives this same map object.
		nullValueMap = new HashMap();
		List list = getAdditionalColumn();
		if(list == null || list.size() < 1){
			return nullValueMap;
		}else{
			for(int i = 0; i < list.size(); i++){
				String key = (String)list.get(i);
				nullValueMap.put(key,"");
			}
			return nullValueMap;
		}
	}
	
	/**
	 * 获取额外的数据列
	 * @return List
	 */
	private List getAdditionalColumn() throws Exception{
		if(addtionaColumnList != null){
			return addtionaColumnList;
		}
		Map columnMap = getColumnMapFromSql(sql);
		if(columnMap == null || columnMap.size() < 1){
			return null;
		}
		addtionaColumnList = new ArrayList();
		Iterator it = columnMap.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			// Rel columns are left out, so a blank fill never clears the key columns of an
			// unmatched report row.
			if(isAdditionalColumn(key)){
				addtionaColumnList.add(key);
			}
		}
		return addtionaColumnList;
	}
	
	/**
	 * 判断是否是附加列，且不是引用列
	 * @param columnName
	 * @return boolean
	 */
	private boolean isAdditionalColumn(String columnName){
		//默认是附加列
		boolean result = true;
		String rel = dto.getRel();
		String[] rels = rel.split(",");
		for(int i = 0; i < rels.length; i++){
			String rel_tmp = rels[i].trim();
			if(rel_tmp.equalsIgnoreCase(columnName)){
				result = false;
			}
		}
		return result;
	}
}
