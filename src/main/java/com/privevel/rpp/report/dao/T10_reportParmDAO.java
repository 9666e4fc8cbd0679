/*
 * Reads and writes report parameter rows through an iBATIS SqlMapClient passed in by the caller.
 * Each method runs one mapped statement, with the DTO or key as its parameter object. Only
 * getT10_reportParmList goes further: it passes every row through covertDtoCode, which fills
 * isness_disp and parmtype_disp from two cached code maps. The insert, modify and delete methods
 * return SqlMapClient.update's affected-row count. The single-row read turns a missing row into a
 * fresh DTO.
 */
package com.privevel.rpp.report.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.base.BaseDAO;
import com.privevel.rpp.report.dto.T10_reportParm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class T10_reportParmDAO extends BaseDAO {
	 /**
	  * Returns the rows of statement getT10_reportParmList with their _disp fields filled in.
	  */
	 public ArrayList getT10_reportParmList(SqlMapClient sqlMap, T10_reportParm t10_reportParm)
	            throws SQLException {
		 ArrayList list = (ArrayList) sqlMap.queryForList("getT10_reportParmList", 
				 t10_reportParm);
		 // Each row is changed in place, so the list returned is the one the query built, now
		 // carrying display text.
		 for (Iterator iter = list.iterator(); iter.hasNext();) {
		        T10_reportParm _t10_reportParm = (T10_reportParm)iter.next();
		        covertDtoCode(_t10_reportParm);
		    }
	        return list;
	    }
	 
	 /**
	  * Unlike getT10_reportParmList, these rows skip covertDtoCode, so isness_disp and
	  * parmtype_disp keep whatever the statement mapped.
	  */
	 public ArrayList getT10_report_in_parmList(SqlMapClient sqlMap, T10_reportParm t10_reportParm)
     throws SQLException {
		 ArrayList list = (ArrayList) sqlMap.queryForList("getT10_report_in_parmList", 
		 t10_reportParm);
		 return list;
     }
	 
	 /**
	  * 根据sysinparmkey 显示其所拥有的值
	  */
	 public ArrayList getT02_sys_in_valList(SqlMapClient sqlMap,Integer sysinparmkey)
	 	throws SQLException{
		// Runs the statement mapped as getT02_sys_in_valDis, whose name differs from the method's.
		ArrayList list = (ArrayList)sqlMap.queryForList("getT02_sys_in_valDis",sysinparmkey);
		return list;
	 }
	 
	 public T10_reportParm getT10_reportParmDisp(SqlMapClient sqlMap,
	                                             T10_reportParm t10_Parm)
	            throws SQLException {
		 T10_reportParm t10_reportParm = (T10_reportParm)sqlMap.
		 	queryForObject("getT10_reportParmDisp",t10_Parm);
	        // A missing row yields a new DTO with its field defaults (isness "1", displen 20, most
	        // Strings empty), so this method never returns null.
	        if (t10_reportParm == null) {
	        	t10_reportParm = new T10_reportParm();
	        }
	        return t10_reportParm;
	    }
	 
	 public int insertT10_reportParm(SqlMapClient sqlMap,
             T10_reportParm t10_reportParm)
	 	throws SQLException{
		 // iBATIS update runs the insert statement and returns the number of rows it affected.
		 int i = sqlMap.update("insertT10_reportParm", t10_reportParm);
		 return i;
	 }
	 
	 
	 public int modifyT10_reportParm(SqlMapClient sqlMap,
             T10_reportParm t10_reportParm)
	 	throws SQLException{
		 int i = sqlMap.update("modifyT10_reportParm", t10_reportParm);
		 return i;
	}
	 
	 public int deleteT10_reportParm(SqlMapClient sqlMap,
             T10_reportParm t10_reportParm)
	 	throws SQLException{
		 int i = sqlMap.update("deleteT10_reportParm", t10_reportParm);
		 return i;
	 }
	 

	 
	 /**
	  * Removes the rows the statement matches for the report key and returns how many were
	  * affected.
	  */
	 public int deleteT10_reportParmByReportKey(SqlMapClient sqlMap,String reportkey)
	 	throws SQLException{
		 int i = sqlMap.update("deleteT10_reportParmByReportKey",reportkey);
		 return i;
	 }
	 
	 public String getT10_reportParmMaxDispSeq(SqlMapClient sqlMap,String reportkey)
	 	throws SQLException{
		 // A null query result passes through the String cast, so the caller gets null when the
		 // statement returns nothing.
		 String dispseq = (String)sqlMap.queryForObject("getT10_reportParmMaxDispSeq", reportkey);
		 return dispseq;
	 }
	 
	 private  T10_reportParm covertDtoCode(T10_reportParm _t10_reportParm){
		if( _t10_reportParm == null){
		    return _t10_reportParm;
		}
		// Codes are looked up in the maps cached under "T10002" and "T12004"; a code absent from
		// its map sets the matching _disp field to null.
		LinkedHashMap isnessMap = cm.getMapFromCache("T10002");
		LinkedHashMap parmtype = cm.getMapFromCache("T12004");
		_t10_reportParm.setIsness_disp((String)isnessMap.get(_t10_reportParm.getIsness()));
		_t10_reportParm.setParmtype_disp((String)parmtype.get(_t10_reportParm.getParmtype()));
		return _t10_reportParm;
    }
	 
	 public int getT10_reportParmSysinparmcdCnt(SqlMapClient sqlMap,
             T10_reportParm t10_reportParm)
	 	throws SQLException{
		 // The statement must yield a non-null Integer, because intValue() is called on it
		 // directly.
		 Integer i = (Integer)sqlMap.queryForObject("getT10_reportParmSysinparmcdCnt", t10_reportParm);
		 return i.intValue();
	 }
	 
	 /**
	  * 取得参数预定值列表
	  */
	 public ArrayList getT10_reportinValList(SqlMapClient sqlMap, T10_reportParm t10_reportParm)
     throws SQLException {
		 ArrayList list = (ArrayList) sqlMap.queryForList("getT10_reportinValList", 
		 t10_reportParm);
		 return list;
  }
}
