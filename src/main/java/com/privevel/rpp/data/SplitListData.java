/*
 * Builds one report list from several SQL queries by joining their rows on key columns. Each call
 * to getDataValue fetches one query's rows through ListData, keys each row by the values of the
 * columns named in dto.getPknames(), and appends that keyed map to a list stored under "splitList"
 * in the DataDto's report data map. Calls return null until the dto marks the current query as the
 * last one. That call joins all stored maps, using the first stored map as the base, so queries
 * must run in order on the same dto with the main query first.
 */
package com.privevel.rpp.data;

import com.privevel.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分割报表转化的ListData对象，用于数据来源实现方式为多sql拆分的方式来实现
 * 数据期望结构依然为返回List对象
 * 
 */
public class SplitListData extends ListData {
	
	/**
	 * @param dto DataDto对象
	 */
	public SplitListData(DataDto dto) {
		super(dto);
	}
	
	/**
	 * 获取数据的方法，将获取到的数据暂存到DataDto对象中的reportDataMap中
	 * 如果是最后一个数据的list，则将暂存的数据合并为最终的数据，否则返回null
	 * 数据结构类型为List对象
	 */
	public Object getDataValue() throws Exception {			
		// Rows from different queries are matched only by their joined key, so a null array, an
		// empty array, or a single blank name stops here before any query runs.
		if(dto.getPknames() == null || dto.getPknames().length < 1){
			throw new Exception("多SQL拆分数据情况，发现未设置主键字段信息！");
		}else{
			if(dto.getPknames().length == 1 && dto.getPknames()[0].trim().equals("")){
				throw new Exception("多SQL拆分数据情况，发现未设置主键字段信息！");
			}
		}
		dataList = (List)super.getDataValue();
		//dataList：key->column, value->value
		saveSplitDataMap();			
		// The current list is stored before merging so that, on the last call, the merge includes
		// it too.
		return mergeSplitData();
	}
	
	/**
	 * 将当前获取的数据转化为带有主键的key的行数据的Map，并暂存到DataDto中
	 * @throws Exception 异常
	 */
	private void saveSplitDataMap() throws Exception{
		//key->pkcolumn|pkcolumn..., value->Map.key->column, Map.value->value
		Map pkMap = changeList2PkMap(dataList);
		List splitList = (List)dto.getReportDataMap().get("splitList");
		if(splitList == null){
			splitList = new ArrayList();
		}
		//将数据暂存到DTO中，其中的键为splitList
		splitList.add(pkMap);			
		dto.getReportDataMap().put("splitList", splitList);			
	}
	
	/**
	 * 合并拆分保存的数据
	 * @return 返回合并后的数据List对象
	 */
	private List mergeSplitData(){
		// Only "true" in any case, after trimming, triggers the merge; any other flag returns null
		// for this query.
		String isLast = StringUtils.null2String(dto.getIsSplitLast()).trim();
		if("true".equalsIgnoreCase(isLast)){//如果是最后一个sql对应的list数据，则将暂存的数据合并
			List splitList = (List)dto.getReportDataMap().get("splitList");
			return mergeSplitDataList(splitList);
		}
		return null;
	}
	
	/**
	 * 用于将list转化为带主键的Map
	 * @param dataList 数据list对象
	 * @return dataList：key->column, value->value。转化为 Map结构。key：根据主键字段信息拼装后的key，value：原数据map对象
	 * @throws Exception 异常
	 */
	private Map changeList2PkMap(List dataList) throws Exception{
		if(dataList != null && dataList.size() >= 1){
			Map pkMap = new LinkedHashMap();//key:拼装的主键 . value:行数据
			for(int i = 0; i < dataList.size() ; i++){
			//取出一行
				Map dataMap = (Map)dataList.get(i);
				if(dataMap != null){
					//拼装主键信息
					String pk = "";
					Iterator it = dataMap.keySet().iterator();
					String key;
					// The key follows the row's own column order, not the order of pknames, and
					// each matching value is followed by "|". For example, ID=1 and ORG=A give
					// "1|A|" when the row lists ID first, and a null value adds just "|". A row
					// with no key columns gets the empty key.
					while(it.hasNext()){
						key = (String)it.next();
						Object obj = dataMap.get(key);
						if(obj == null){
							obj = "";
						}
						String value = obj.toString();						
						String[] pknames = dto.getPknames();
						for(int j = 0; j < pknames.length ; j++){
							if(pknames[j].trim().equals("")){
								continue;
							}
							if(pknames[j].equalsIgnoreCase(key))
								pk += value + "|";
						}
					}
					//Map pkMap中存储了key:pk(拼装的主键)，value:原数据
					pkMap.put(pk, dataMap);
				}
			}
			return pkMap;
		}else{
			// An empty or null result still stores an empty map, so positions in splitList stay
			// aligned with query order.
			return new LinkedHashMap();
		}		
	}
	
	/**
	 * 将存储的多个拆分的list，通过拼装的主键字段，合并为一个List对象
	 * @param splitDataList 包含了多个拆分的list数据
	 * @return 合并后的List数据
	 */
	private List mergeSplitDataList(List splitDataList){
		List dataList = new ArrayList();
		//如果设置的传入数据为空或者长度不合法，则返回一个空数据列表
		if(splitDataList == null || splitDataList.size() < 1){
			return dataList;
		}
		
		//以splitDataList.get(0)中的行作为合并的主数据
		Map mainMap = (Map)splitDataList.get(0);		
		// Only keys present in the first query become output rows, in that query's order, so keys
		// found only in later queries are dropped.
		Iterator it = mainMap.keySet().iterator();		
		//由于取第一个list数据，所以splitList的第一个sql至少保证一行有数据
		//如果从第一个list中就没有获取到任何数据，也没有意义
		while(it.hasNext()){		
			//做每行数据的合并
			String pk = (String)it.next();
			//每行数据的键值所对应的Map对象
			//每一条数据mainRow：column, 值
			Map dataMap = (Map)mainMap.get(pk);			
			boolean merge = true;
			for(int j = 1 ; j < splitDataList.size(); j++){
				Map tempMap = (Map)splitDataList.get(j);
				Map temp = (Map)tempMap.get(pk);
				Map tmap = new HashMap();				
				// With no matching key, the row gets every column of that query's first row,
				// filled with "". If that query returned nothing, no columns are added.
				if (temp == null) {
					temp = new HashMap();
					//如果第j个list没有取到数据，则需要初始化数据为temp
					//从tempMap的第一行即可得到列名					
					Iterator its = tempMap.keySet().iterator();
					//split数据不为空，则取第一行作为列名
					if(its.hasNext()){
						String key = (String)its.next();
						tmap = (Map)tempMap.get(key);						
					}
					//取列名
					its = tmap.keySet().iterator();

					while(its.hasNext()){
						String key = (String)its.next();
						temp.put(key, "");
					}
				}
				// putAll writes into the first query's row maps themselves, and a column name
				// shared with a later query takes the later value.
				dataMap.putAll(temp);
			}
			//merge == true标识数据没有缺损，可以进行数据合并
			if(merge){
				dataList.add(dataMap);
			}else{
				System.out.println("报表行合并过程由于没有找着对应的合并数据，抛弃了该报表行:"+dataMap);
			}
		}
		return dataList;
	}
}
