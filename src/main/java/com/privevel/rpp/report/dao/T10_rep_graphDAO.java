/*
 * Loads and stores the graph rows of a report through named iBATIS statements and fills their
 * display fields from cached code maps. covertDtoCode sets isdefault_disp and seqkey_disp, but
 * only some read paths call it: the unpaged list, the lookup by object and the default lookup. The
 * paged list and the lookup by primary key string skip it. The chart type helpers build on the
 * unpaged list, so their seqkey_disp values come from that conversion.
 */
package com.privevel.rpp.report.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.base.BaseDAO;
import com.privevel.rpp.report.dto.T10_rep_graph;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class T10_rep_graphDAO extends BaseDAO {
	public T10_rep_graphDAO(){}
	
	public List getT10_rep_graphList(SqlMapClient sqlMapClient,T10_rep_graph OBJ,int iStartRec,int iPageSize)throws SQLException{
		// This paged overload returns rows without running covertDtoCode, so their display fields
		// stay as the statement left them.
		List list = (ArrayList)sqlMapClient.queryForList("getT10_rep_graphList", OBJ,iStartRec,iPageSize);
		return list;
	}
	
	public List getT10_rep_graphList(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		List list = (ArrayList)sqlMapClient.queryForList("getT10_rep_graphList", OBJ);
		Iterator iter = list.iterator();
		while (iter.hasNext()){
			T10_rep_graph temp = (T10_rep_graph)iter.next();
			// Each row is changed in place, so the returned list holds the converted objects.
			covertDtoCode(temp);
		}
		return list;
	}	
	
	public T10_rep_graph getT10_rep_graphDisp(SqlMapClient sqlMapClient,String pk)throws SQLException{
		T10_rep_graph temp = (T10_rep_graph)sqlMapClient.queryForObject("getT10_rep_graphDisp", pk);
		if(temp == null)
			temp = new T10_rep_graph();
		return temp;
	}
	
	public T10_rep_graph getT10_rep_graphDisp(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		T10_rep_graph temp = (T10_rep_graph)sqlMapClient.queryForObject("getT10_rep_graphDisp", OBJ);
		if(temp == null)
			temp = new T10_rep_graph();
		// The conversion also runs on the empty placeholder when no row matched.
		temp = covertDtoCode(temp);
		return temp;
	}
	
	public T10_rep_graph getT10_rep_graphDefault(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		T10_rep_graph temp = (T10_rep_graph)sqlMapClient.queryForObject("getT10_rep_graphDefault", OBJ);
		if(temp == null)
			temp = new T10_rep_graph();
		temp = covertDtoCode(temp);
		return temp;
	}
	
	public int insertT10_rep_graph(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		 int i = sqlMapClient.update("insertT10_rep_graph",OBJ);
		 return i;
	}
	
	public int modifyT10_rep_graph(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		int i = sqlMapClient.update("modifyT10_rep_graph", OBJ);
		return i;
	}

	public int deleteT10_rep_graph(SqlMapClient sqlMapClient,String pk)throws SQLException{
		int i = sqlMapClient.update("deleteT10_rep_graph", pk);
		return i;
	}
	
	public int deleteT10_rep_graph(SqlMapClient sqlMapClient,T10_rep_graph OBJ)throws SQLException{
		int i = sqlMapClient.update("deleteT10_rep_graph", OBJ);
		return i;
	}

	public int deleteT10_rep_graphByReportkey(SqlMapClient sqlMapClient,T10_rep_graph OBJ)
			throws SQLException {
		int i = sqlMapClient.update("deleteT10_rep_graphByReportkey", OBJ);
		return i;
	}
	private T10_rep_graph covertDtoCode(T10_rep_graph OBJ){
		if(OBJ==null)
			return OBJ;
		// A code with no entry in its map leaves the matching display field null.
		Map yesNoMap = cm.getMapFromCache("T12001");
		Map chartTyepMap = cm.getMapFromCache("T10079");
		OBJ.setIsdefault_disp((String)yesNoMap.get(OBJ.getIsdefault()));
		OBJ.setSeqkey_disp((String)chartTyepMap.get(OBJ.getSeqkey()));
		return OBJ;
	}
	/**
	 * 获取报表图表类型映射
	 * @param sqlMapClient
	 * @param OBJ
	 * @return Map(seqkey图表类型CODE, seqkey_disp图表名称)
	 * @throws Exception
	 */
	public Map getReportChartTypeMap(SqlMapClient sqlMapClient,T10_rep_graph OBJ) throws Exception{
		Map chartType = new HashMap();
		List list = this.getT10_rep_graphList(sqlMapClient, OBJ);
		if(list == null || list.size()<1){
			return chartType;
		}
		for(int i=0; i<list.size(); i++){
			T10_rep_graph temp = (T10_rep_graph)list.get(i);
			if(temp != null){
				// Keys are seqkey codes and values are their display names; rows that share a
				// seqkey leave one entry, so the map can be smaller than the list.
				chartType.put(temp.getSeqkey(), temp.getSeqkey_disp());
			}
		}
		return chartType;
	}
	
	/**
	 * 获取报表图表类型字符串
	 * @param sqlMapClient
	 * @param OBJ
	 * @return
	 * @throws Exception
	 */
	public String[] getReportChartTypeStr(SqlMapClient sqlMapClient,T10_rep_graph OBJ) throws Exception{
		List list = this.getT10_rep_graphList(sqlMapClient, OBJ);
		if(list == null || list.size()<1){
			return new String[0];
		}
		// The array is sized to the whole list, so a null row leaves a null slot at its index
		// rather than shortening the result, and an empty list gives a zero-length array.
		String[] chartTypeStr = new String[list.size()];
		for(int i=0; i<list.size(); i++){
			T10_rep_graph temp = (T10_rep_graph)list.get(i);
			if(temp != null){
				chartTypeStr[i] = temp.getSeqkey();
			}
		}
		return chartTypeStr;
	}	
}
