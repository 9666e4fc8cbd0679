/*
 * Loads report configuration and templates by report key, storing T10_report rows and parsed data
 * templates through getObjectFromReportCache and loadReportCache so that repeat calls for the same
 * key skip the database and file reads. getDatalTpl depends on getT10_report for the data template
 * path, while getExcelTpl hands an in-memory workbook straight to ExcelTemplate without caching.
 * The Sync methods print and swallow exceptions, so callers get an empty or partly filled object,
 * or null, instead of an exception.
 */
package com.privevel.rpp.template;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.properties.XMLProperties;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.report.dto.T10_report;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class TemplateManager extends BaseDAO {
	
	//获取文件在数据库中的配置信息
	public T10_report getT10_report(SqlMapClient sqlMap,String reportkey){
		// The cache key is "t10_report_" plus the key. A cached entry is reused only when it
		// exists and its reportkey is non-empty; otherwise the row is reloaded and stored again,
		// even when the reload gives an empty T10_report.
		T10_report t10_report = new T10_report();
		String catchName = "t10_report_" + reportkey;
		t10_report = (T10_report)cm.getObjectFromReportCache(catchName);
		//检查缓存中是否有对象
		if(t10_report==null || t10_report.getReportkey().equals("")){
			  t10_report = SyncT10_report(sqlMap,reportkey);
			  cm.loadReportCache(catchName, t10_report);
		  }
		return t10_report;
	}
	
	//获取excel模板定义的数据对象
	public Sheet getExcelTpl(HSSFWorkbook hssfWb,String reportkey,String _sheetname,Report _report){
		Sheet sheet = null;
		sheet = SyncExcelTpl(hssfWb,_sheetname,_report);		
		return sheet;
	}

	
	//获取数据模板定义的数据对象
	public Report getDatalTpl(SqlMapClient sqlMap,String reportkey){
		Report report = null;
		// The cache key is "datatpl_" plus the key. An entry without a define list is rebuilt and
		// stored again, including a null result from SyncDataTpl.
		String catchName = "datatpl_" + reportkey;
		report = (Report)cm.getObjectFromReportCache(catchName);
		//检查缓存中是否有对象
		if(report==null || report.getDefineList() == null){
			report = SyncDataTpl(sqlMap,reportkey);
			cm.loadReportCache(catchName, report);
			}		
		return report;
	}	
	
	
	private T10_report SyncT10_report(SqlMapClient sqlMap,String reportkey){
		T10_report t10_report = new T10_report();
		try {
			 // Queries getT10_reportDisp by reportkey; when no row is found an empty T10_report is
			 // returned, and on an exception the object built so far is returned, so this method
			 // never returns null.
			 t10_report = (T10_report)sqlMap.queryForObject("getT10_reportDisp", reportkey);
			if(t10_report == null){
			 t10_report = new T10_report();	
			}else{
			XMLProperties sysConfig = cm.getSysConfig();
			String dir_root = sysConfig.getProperty("data.dir_root");
			// File paths from the table are stored relative to data.dir_root. A missing root gives
			// a "null" prefix.
			t10_report.setDatatpl_file(dir_root + t10_report.getDatatpl_file());	
			t10_report.setExceltpl_file(dir_root + t10_report.getExceltpl_file());	
			}			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return t10_report;		
	}
	private Sheet SyncExcelTpl(HSSFWorkbook hssfWb,String _sheetname,Report _report){
		Sheet sheet = null;
		ExcelTemplate excelTemplate = new ExcelTemplate();
		try {
			// On failure the exception is printed and null is returned.
			sheet = excelTemplate.getTemplateOBJ(hssfWb,_sheetname,_report);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheet;
		
	}
	
	private Report SyncDataTpl(SqlMapClient sqlMap,String reportkey){
		Report report = null;
		T10_report t10_report = getT10_report(sqlMap,reportkey);
		// The data template path already carries the data.dir_root prefix added in SyncT10_report,
		// including for entries loaded from the cache.
		DataTemplate dataTemplate = new DataTemplate(t10_report.getDatatpl_file());
		try {
			report =  dataTemplate.getTemplateOBJ();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return report;
		
	}
	/**
	 * Runs SyncDataTpl for report "1" with no SqlMapClient.
	 */
	public static void main(String[] args) {
		TemplateManager tm = new TemplateManager();
		tm.SyncDataTpl(null,"1");
	}	
}
