/*
 * Reads and writes page input value rows for a report layout through named iBATIS statements, and
 * every method runs on the SqlMapClient its caller passes in. Lookups return lists, single rows,
 * or maps keyed by parameter code, and each write returns the row count reported by update.
 * getT10_page_in_valHashByTplakey reuses the list statement and rebuilds its result into a map
 * with a composite key.
 */
package com.privevel.rpp.report.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.base.BaseDAO;
import com.privevel.rpp.report.dto.T10_page_in_val;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class T10_page_in_valDAO extends BaseDAO {
	public T10_page_in_valDAO(){}
	
	public ArrayList getT10_page_in_valList(SqlMapClient sqlMapClient,T10_page_in_val OBJ)throws SQLException{
		ArrayList returnlist = (ArrayList)sqlMapClient.queryForList("getT10_page_in_valList", OBJ);
		return returnlist;
	}
	
	public HashMap getT10_page_in_valHashMap(SqlMapClient sqlMapClient,String tplakey)throws SQLException{
		// Each row becomes one entry with its parmcd as the key and its parmname as the value, and
		// two rows with the same parmcd leave only one entry.
		HashMap hmap = (HashMap)sqlMapClient.queryForMap("getT10_page_in_valCodeValue",tplakey, "parmcd", "parmname");
		return hmap;
	}
	
	public HashMap getT10_page_in_valCodeValueAll(SqlMapClient sqlMapClient,String tplakey)throws SQLException{
		HashMap hmap = (HashMap)sqlMapClient.queryForMap("getT10_page_in_valCodeValueAll",tplakey, "parmcd", "parmname");
		return hmap;
	}
	
	public T10_page_in_val getT10_page_in_valDisp(SqlMapClient sqlMapClient,String parmvalkey)throws SQLException{
		T10_page_in_val temp = (T10_page_in_val)sqlMapClient.queryForObject("getT10_page_in_valDisp", parmvalkey);
		// When no row matches, this returns a new empty object instead of null, so callers can
		// call its getters straight away.
		if(temp == null)
			temp = new T10_page_in_val();
		return temp;
	}
	
	/**
	 * The insert runs through update, which returns the affected row count as an int.
	 */
	public int insertT10_page_in_val(SqlMapClient sqlMapClient,T10_page_in_val OBJ)throws SQLException{
		 int i = sqlMapClient.update("insertT10_page_in_val",OBJ);
		 return i;
	}
	
	public int modifyT10_page_in_val(SqlMapClient sqlMapClient,T10_page_in_val OBJ)throws SQLException{
		int i = sqlMapClient.update("modifyT10_page_in_val", OBJ);
		return i;
	}

	public int deleteT10_page_in_val(SqlMapClient sqlMapClient,HashMap parMap)throws SQLException{
		int i = sqlMapClient.update("deleteT10_page_in_val", parMap);
		return i;
	}
	
	public int delT10_page_in_val(SqlMapClient sqlMapClient,T10_page_in_val OBJ)throws SQLException{
		int i = sqlMapClient.update("delT10_page_in_val", OBJ);
		return i;
	}
	
	public int deleteT10_page_in_valByReportKey(SqlMapClient sqlMapClient,String reportkey)throws SQLException{
		int i = sqlMapClient.update("deleteT10_page_in_valByReportKey", reportkey);
		return i;
	}
	
	/**
	 * 根据报表布局Key获取页面元素的参数，键为parmvalkey与parmcd的组合
	 * @param sqlMapClient
	 * @param tplakey
	 * @return
	 * @throws SQLException
	 */
	public HashMap getT10_page_in_valHashByTplakey(SqlMapClient sqlMapClient,String tplakey) throws SQLException {
		T10_page_in_val obj = new T10_page_in_val();
		obj.setTplakey(tplakey);
		ArrayList returnlist = (ArrayList)sqlMapClient.queryForList("getT10_page_in_valList", obj);
		HashMap hash = new HashMap();
		Iterator iter = returnlist.iterator();
		while (iter.hasNext()){
			T10_page_in_val temp = (T10_page_in_val)iter.next();
			String parmvalkey = String.valueOf(temp.getParmvalkey());
			String parmcd = temp.getParmcd();
			// The comma-joined key keeps rows with the same parmcd apart when their parmvalkey
			// differs; for example, parmvalkey 7 and parmcd AREA give "7,AREA". A repeated pair
			// overwrites the earlier name.
			String key = parmvalkey + "," + parmcd;
			hash.put(key, temp.getParmname());
		}
		return hash;
	}
	public List getT10_page_in_valList(SqlMapClient sqlMapClient,List tplakeys)throws SQLException{
		// Returns null rather than an empty list when no keys are given, so the statement never
		// runs with an empty key list and callers must check for null.
		if(tplakeys==null||tplakeys.size()==0)
			return null;
		List returnlist =  sqlMapClient.queryForList("getT10_page_in_valListWidthKeys", tplakeys);
		return returnlist;
	}	
}
