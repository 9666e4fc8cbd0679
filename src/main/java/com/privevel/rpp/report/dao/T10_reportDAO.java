/*
 * Reads and writes report rows through named iBATIS statements and prepares rows for display. Both
 * paged list methods run their page query, then run getT10_reportparamMap with the same filter
 * object to learn which report keys have parameters. They mark each row's ishavepara as "1" or "0"
 * and fill its display fields through covertDtoCode. Single-row reads also convert, while writes
 * only pass the object to update and return the row count.
 */
package com.privevel.rpp.report.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.base.BaseDAO;
import com.privevel.rpp.report.dto.T10_report;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class T10_reportDAO extends BaseDAO {
	public T10_reportDAO(){}
	
	public ArrayList getT10_reportList(SqlMapClient sqlMapClient,T10_report OBJ,int start,int end)throws SQLException{
		ArrayList returnlist = (ArrayList)sqlMapClient.queryForList("getT10_reportList", OBJ,start,end);
		// The parameter lookup runs once per page, not once per row, and uses the same OBJ filter,
		// so marking each row is a membership check against one query result.
		HashMap paramap = getT10_reportparamMap(sqlMapClient,OBJ);
		Iterator it = returnlist.iterator();
		while(it.hasNext()){
			T10_report temp = (T10_report)it.next();
			if(paramap.containsKey(temp.getReportkey())){
				temp.setIshavepara("1");
			}
			else{
				// Each absent row is set to "0" explicitly, so every returned row carries a
				// definite flag.
				temp.setIshavepara("0");
			}
			covertDtoCode(temp);
		}
		return returnlist;
	}

	public T10_report getT10_reportDisp(SqlMapClient sqlMapClient,String reportkey)throws SQLException{
		T10_report temp = (T10_report)sqlMapClient.queryForObject("getT10_reportDisp", reportkey);
		if(temp == null)
			temp = new T10_report();
		temp = covertDtoCode(temp);
		return temp;
	}
	
	public int insertT10_report(SqlMapClient sqlMapClient,T10_report OBJ)throws SQLException{
		 int i = sqlMapClient.update("insertT10_report",OBJ);
		 return i;
	}
	
	public int modifyT10_report(SqlMapClient sqlMapClient,T10_report OBJ)throws SQLException{
		int i = sqlMapClient.update("modifyT10_report", OBJ);
		return i;
	}

	public int deleteT10_report(SqlMapClient sqlMapClient,String reportkey)throws SQLException{
		int i = sqlMapClient.update("deleteT10_report", reportkey);
		return i;
	}
	
	public int update_report_state(SqlMapClient sqlMapClient,T10_report OBJ)throws SQLException{
		int i = sqlMapClient.update("update_report_state", OBJ);
		return i;
	}
	
	public int validateT10_report(SqlMapClient sqlMapClient,String reportkey)throws SQLException{
		// The statement must return a non-null integer, because the result is unboxed directly.
		Integer reid = (Integer)sqlMapClient.queryForObject("validateT10_report", reportkey);
		return reid.intValue();
	}
    
	public ArrayList getT10_reportDeployList(SqlMapClient sqlMapClient,T10_report OBJ,int iStartRec,int iPageSize)throws SQLException{
		ArrayList returnlist = (ArrayList)sqlMapClient.queryForList("getT10_report_DeployList", OBJ,iStartRec,iPageSize);
		HashMap paramap = getT10_reportparamMap(sqlMapClient,OBJ);
		Iterator it = returnlist.iterator();
		while(it.hasNext()){
			T10_report temp = (T10_report)it.next();
			if(paramap.containsKey(temp.getReportkey())){
				temp.setIshavepara("1");
			}
			else{
				temp.setIshavepara("0");
			}
			covertDtoCode(temp);
		}
		return returnlist;
	}

	public HashMap getT10_reportparamMap(SqlMapClient sqlMapClient,T10_report reportobj)throws SQLException{
		HashMap map = new HashMap();
		ArrayList returnList = (ArrayList)sqlMapClient.queryForList("getT10_reportparamMap", reportobj);
		Iterator it = returnList.iterator();
		while(it.hasNext()){
			T10_report temp = (T10_report)it.next();
			// Key and value are both the report key, so the map serves only as a set for
			// containsKey, and duplicate keys collapse to one entry.
			map.put(temp.getReportkey(), temp.getReportkey());
		}
		return map;
	}
	
	public String getReportByKey(SqlMapClient sqlMapClient,T10_report OBJ)throws SQLException{
		ArrayList returnlist = (ArrayList)sqlMapClient.queryForList("getReportByKey", OBJ);
		String reportNames = "";
		Iterator it = returnlist.iterator();
		while(it.hasNext()){
			T10_report temp = (T10_report)it.next();
			reportNames += temp.getReportname()+",";
		}
		if(!"".equals(reportNames)){
			// Drops the trailing comma left by the loop: for names A and B the loop builds "A,B,"
			// and this step yields "A,B". With no rows the result stays an empty string.
			reportNames = reportNames.substring(0,reportNames.length()-1);
		}
		return reportNames;
	}
	private T10_report covertDtoCode(T10_report OBJ){
		if(OBJ==null)
			return OBJ;
		LinkedHashMap commonMap = cm.getMapFromCache("T10002");
		LinkedHashMap deplogMap = cm.getMapFromCache("T12002");
		LinkedHashMap reportTypeMap = cm.getMapFromCache("T11003");
		LinkedHashMap systemMap = cm.getMapFromCache("t00_system_for_name");
		LinkedHashMap pagetypeMap = cm.getMapFromCache("T12020");
		LinkedHashMap condtypeMap = cm.getMapFromCache("T12018");
		OBJ.setReportype_disp((String)reportTypeMap.get(OBJ.getReportype()));
		OBJ.setDeployflag_disp((String)deplogMap.get(OBJ.getDeployflag()));
		// commonMap decodes ismenudisp, isexport and ispage alike, so these three flags share one
		// code set.
		OBJ.setIsmenudisp_disp((String)commonMap.get(OBJ.getIsmenudisp()));
		OBJ.setIsexport_disp((String)commonMap.get(OBJ.getIsexport()));
		// reportsys is the only code checked for null and trimmed before lookup, so a padded
		// system code still matches its cached name, while a null code leaves reportsys_disp
		// unset.
		if(OBJ.getReportsys()!=null){
			OBJ.setReportsys_disp((String)systemMap.get(OBJ.getReportsys().trim()));
		}
		OBJ.setPagetype_disp((String)pagetypeMap.get(OBJ.getPagetype()));
		OBJ.setCondtype_disp((String)condtypeMap.get(OBJ.getCondtype()));
		OBJ.setIspage_disp((String)commonMap.get(OBJ.getIspage()));		
		return OBJ;
	}

    public int update_report_scriptcd(SqlMapClient sqlMapClient,T10_report obj)throws SQLException{
        int i = sqlMapClient.update("update_report_scriptcd", obj);
        return i;            
    }  
}
