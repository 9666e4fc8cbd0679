/*
 * Fills an .xls template with report data by copying row ranges of the template sheet into a
 * scratch sheet and replacing markers in the copied cells with data values. The public
 * Result2Excel loads the file and lets ConverExcel rework dynamic-column tables. The private
 * overload then places each table's title, head, body, total, detail and foot ranges in that
 * order; body rows repeat once per record and push later ranges down by a running offset. Head and
 * body handlers fill a SumarrayUniteConfig that later drives merging of equal consecutive values.
 * Finally only the scratch sheet is kept, under the template sheet's name.
 */
package com.privevel.rpp.template;

import com.privevel.common.base.BaseDAO;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.ExcelUtil;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.apache.commons.lang.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Template2Excel extends BaseDAO {
	protected Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Name of the scratch sheet that receives the filled rows; POI's createSheet throws if the
	 * template already holds a sheet with this name.
	 */
	private String tmpSheetName = "tmpSheet";
	
	/**
	 * Only tables whose type is dynamiclist, in any case, pass through ConverExcel, with the
	 * dynamic_cols_val entry of dataMap, and the workbook it returns replaces wb. A missing file
	 * or an I/O error is printed, not thrown, and the method then returns whatever wb held at that
	 * point, null if the file never opened.
	 */
	public HSSFWorkbook Result2Excel(String _excelTemplateName,String _sheetName,HashMap dataMap, Report report) throws Exception {
		logger.debug("inFilePath : " + _excelTemplateName + "," + "sourceSheetName : " + _sheetName);
		HSSFWorkbook wb = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(_excelTemplateName);
			POIFSFileSystem fs = new POIFSFileSystem(fis);
			wb = new HSSFWorkbook(fs);
			Table[] tables = report.getTables();
			for(int i=0;i<tables.length;i++){
				Table table = tables[i];
				if(table.getType().equalsIgnoreCase("dynamiclist")){
					ConverExcel ce = new ConverExcel();
					wb = ce.dyColumConver(wb,wb.getSheet(_sheetName),table,(LinkedHashMap)dataMap.get("dynamic_cols_val"));
				}
			}
			wb = Result2Excel(wb,_sheetName,dataMap,report);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null)
				fis.close();
		}
		
		return wb;
	}
	/**
	 * dataMap must hold a static map, used by tag and total markers, and a list of record maps for
	 * the body; the template wb is changed in place and a separate workbook is returned.
	 */
	private HSSFWorkbook Result2Excel(HSSFWorkbook wb,String sourceSheetName,HashMap dataMap, Report report) throws Exception {
		int iMaxWidth = 0;
		try {
			
			HashMap staticDataMap = (HashMap)dataMap.get("static"); 
			ArrayList listDataList = (ArrayList)dataMap.get("list");
			
			// The scratch sheet is moved to index 0 so that, after the byte round trip below,
			// dropping every sheet from index 1 onward leaves only it.
			wb.createSheet(tmpSheetName);//默认放到最后
			wb.setSheetOrder(tmpSheetName, 0);
			wb.setSelectedTab(0);

			// 处理定义
			Table[] tables = report.getTables();
			// Rows added so far by bodies of this and earlier tables; every section's template
			// position is shifted by it. Example: a 2-row body at template rows 5 to 6 with 10
			// records returns 18, so a total at template row 7 lands at row 25.
			int bodyEndPoisition = 0;
			// Shared by all tables: head and body handlers set the unite flag, columns, start
			// column and row count, and the merge step after the loop reads whatever the last
			// table left.
			SumarrayUniteConfig sumCfg = new SumarrayUniteConfig();
			int unitStartRow = 0;
			int iShowMaxrow = 1000;
			for(int i=0;i<tables.length;i++){
				Table table = tables[i];				
				// Cloned so the shifted positions written below go to getCurr_define while the
				// template definition's map stays unchanged.
				LinkedHashMap defineMap = (LinkedHashMap)table.getDefine().getDefineMap().clone();
				// A missing or non-numeric table_width yields 0, which makes handleTagInfo scan no
				// cells; the largest width sets how many result columns are auto-sized.
				int iWidth = NumberUtils.stringToInt(String.valueOf(defineMap.get("table_width")),0);//宽度
				if(iWidth>iMaxWidth) iMaxWidth = iWidth;
				int iStartRow = -1;//起始行					      
				int iCopyCount = -1; // 拷贝的行数
				
				// Each section has its own try, so a non-numeric bound prints a trace and the
				// later sections still run; a section lacking either bound is stored as -1.
				try {	
					// 处理标题
					if (defineMap.containsKey("title_start")&&defineMap.containsKey("title_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("title_start")));
						int iPosition = bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("title_start")));
						// Bounds are 1-based and inclusive: start 2 and end 4 copy 3 rows.
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("title_end"))) - iStartRow + 1;				
						handleTableTitle(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,staticDataMap);
						String title_start = iPosition + "";
						String title_end = (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("title_end")))) + "";
						defineMap.put("title_start", title_start);
						defineMap.put("title_end", title_end);
					}else{
						defineMap.put("title_start", "-1");
						defineMap.put("title_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {	
					// 处理表头
					if (defineMap.containsKey("head_start")&&defineMap.containsKey("head_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("head_start")));
						int iPosition = bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("head_start"))); 						
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("head_end"))) - iStartRow + 1;
						// The head's row count stands only until a body overwrites it below.
						sumCfg.setUniterows(iCopyCount);						
						handleTableHead(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,staticDataMap,listDataList,sumCfg);
						String head_start = iPosition + "";
						String head_end = (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("head_end")))) + "";
						defineMap.put("head_start", head_start);
						defineMap.put("head_end", head_end);
					}else{
						defineMap.put("head_start", "-1");
						defineMap.put("head_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {	
					// 处理table主体
					if (defineMap.containsKey("body_start")&&defineMap.containsKey("body_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("body_start")));
						int iPosition = bodyEndPoisition + iStartRow;
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("body_end"))) - iStartRow + 1;
						// Zero-based first row of the body as placed. Merged summary regions are
						// placed relative to this row.
						unitStartRow = iPosition - 1;
						sumCfg.setUniterows(iCopyCount);
						// Reset for every table so an earlier list_maxrow does not carry over; a
						// value of -1 shows every record.
						iShowMaxrow = 1000;
						if(defineMap.containsKey("list_maxrow")){
							iShowMaxrow = Integer.parseInt(String.valueOf(defineMap.get("list_maxrow")));
						}
						int _bodyEndPoisition = handleTableBody(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,listDataList,report,iShowMaxrow,staticDataMap,sumCfg);
						// An empty list returns a negative value from handleTableBody, so the shift is clamped
						// to stay non-negative.
						if(_bodyEndPoisition<0) _bodyEndPoisition = 0;
						defineMap.put("body_start", iPosition + "");
						// body_start keeps the position before growth, while body_end and every
						// later section add this body's growth.
						bodyEndPoisition = bodyEndPoisition + _bodyEndPoisition;
						defineMap.put("body_end", (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("body_end")))) + "");
					}else{
						defineMap.put("body_start", "-1");
						defineMap.put("body_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {	
					// 处理汇总部分
					if (defineMap.containsKey("total_start")&&defineMap.containsKey("total_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("total_start")));
						int iPosition = bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("total_start"))); 						
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("total_end"))) - iStartRow + 1;
						// Total, detail and foot are copied only when the start is at least 1 and
						// the count is not negative, yet their shifted bounds are stored either
						// way.
						if(iStartRow>0&&iCopyCount>=0){
							handleTableTotal(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,staticDataMap);
						}
						String total_start = iPosition + "";
						String total_end = (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("total_end")))) + "";
						defineMap.put("total_start", total_start);
						defineMap.put("total_end", total_end);
					}else{
						defineMap.put("total_start", "-1");
						defineMap.put("total_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {	
					// 处理明细部分
					if (defineMap.containsKey("detail_start")&&defineMap.containsKey("detail_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("detail_start")));
						int iPosition = bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("detail_start"))); 						
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("detail_end"))) - iStartRow + 1;
						if(iStartRow>0&&iCopyCount>=0){
							handleTableDetail(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,staticDataMap);
						}
						String detail_start = iPosition + "";
						String detail_end = (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("detail_end")))) + "";
						defineMap.put("detail_start", detail_start);
						defineMap.put("detail_end", detail_end);
					}else{
						defineMap.put("detail_start", "-1");
						defineMap.put("detail_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {	
					// 处理表尾部分
					if (defineMap.containsKey("foot_start")&&defineMap.containsKey("foot_end") ) {
						iStartRow = Integer.parseInt(String.valueOf(defineMap.get("foot_start")));
						int iPosition = bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("foot_start"))); 						
						iCopyCount = Integer.parseInt(String.valueOf(defineMap.get("foot_end"))) - iStartRow + 1;
						if(iStartRow>0&&iCopyCount>=0){
							handleTableFoot(wb, sourceSheetName,tmpSheetName, iStartRow, iCopyCount,iWidth, iPosition,staticDataMap);
						}
						String foot_start = iPosition + "";
						String foot_end = (bodyEndPoisition + Integer.parseInt(String.valueOf(defineMap.get("foot_end")))) + "";
						defineMap.put("foot_start", foot_start);
						defineMap.put("foot_end", foot_end);
					}else{
						defineMap.put("foot_start", "-1");
						defineMap.put("foot_end", "-1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				table.getCurr_define().setDefineMap(defineMap);
			}			
			
			
			// Merging needs at least one record and a summary marker found by a head or body
			// handler.
			if(sumCfg.isUnite()){
				if(listDataList.size()>0){
					if(sumCfg.isUnite()){						
						String[] cols = sumCfg.getUnitecols();
						int uniteRows = sumCfg.getUniterows();
						int startCol = sumCfg.getStartCol();
						// endCol is the number of summary keys, so unitResult recurses through
						// every summary column.
						int endCol = cols.length;
						// Only the records the body shows are merged.
						int size = shownRecords(iShowMaxrow,listDataList);
						List unitlist = new ArrayList();
						// Groups of equal consecutive values are found column by column, each
						// nested within the groups of the column before.
						unitResult(unitlist,0,(size-1),0,listDataList,endCol,cols);
						for(int i=0;i<unitlist.size();i++){
							SuarryUnit su = (SuarryUnit)unitlist.get(i);
							su.handleSuarryUnit(uniteRows);//生成单元格配置集合
							// startCol is 1-based, hence the minus one for the zero-based Region.
							int column = (su.getColumn() + startCol) - 1;
							int beginrow = su.getBeginrow();
							int endrow = su.getEndrow();
							// Each merge has its own try, so a failing region is printed and the
							// others are still added.
							try{
								int leftTopRow = unitStartRow + beginrow;
								int leftTopCol = column;
								int rightBottomRow = unitStartRow + endrow - 1;
								int rightBottomCol = column;
								wb.getSheet(tmpSheetName).addMergedRegion(new Region((short)leftTopRow,(short)leftTopCol,(short)rightBottomRow,(short)rightBottomCol));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors in this phase are printed and rethrown; the per-section catches above have
			// already swallowed their own.
			e.printStackTrace();
			throw e;
		}
		
		// Serializing and rereading gives a separate workbook whose sheets can be dropped, while
		// wb still holds the template sheet read again for setHiddenPropty below.
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		wb.write(byteOutStream);
		byteOutStream.flush();
		byteOutStream.close();

		ByteArrayInputStream bis = new ByteArrayInputStream(byteOutStream
				.toByteArray());
		POIFSFileSystem fs = new POIFSFileSystem(bis);
		HSSFWorkbook resuleWb = new HSSFWorkbook(fs);
		int num = resuleWb.getNumberOfSheets();
		// Removing index 1 until one sheet is left keeps only the scratch sheet placed at index 0.
		for (; num != 1; num--) {
			resuleWb.removeSheetAt(1);
		}
		resuleWb.setSheetName(0, sourceSheetName);
		
		HSSFSheet resultSheet = resuleWb.getSheetAt(0);
		for(int i=0;i<iMaxWidth;i++){
			resultSheet.autoSizeColumn(i);
		}
		HSSFSheet source_sheet = wb.getSheet(sourceSheetName);
		HSSFSheet target_sheet = resuleWb.getSheet(sourceSheetName);
		ExcelUtil.setHiddenPropty(source_sheet, target_sheet);
		return resuleWb;
	}

	/**
	 * 递归计算需要合并的单元格
	 */
	public void unitResult(List unitlist,int begin,int end,int col,List rsList,int colCount,String[] cols){
		if(rsList==null){
			return;
		}
		if(rsList.size()==0){
			return;
		}
		int thisBegin = begin;
		String key = cols[col];
		// Values are trimmed before comparison, so trailing spaces do not split a group.
		String thisData = (StringUtils.null2String((String)getExpressionResult((Map) rsList.get(thisBegin),key,""))).trim();
		for (int i = begin; i <= end; i++) {
			// At the last record the open group always closes, whether or not its value matched.
			if(i==end){
				unitlist.add(new SuarryUnit(col,thisBegin,(i + 1)));
				if(col<(colCount-1)){
					unitResult(unitlist,thisBegin,end,col+1,rsList,colCount,cols);
				}
				continue;
			}
			String nextData = (StringUtils.null2String((String)getExpressionResult((Map) rsList.get(i+1),cols[col],"0"))).trim();
			if(!nextData.equals(thisData)){  
				unitlist.add(new SuarryUnit(col,thisBegin,(i + 1)));
				if(col<(colCount-1)){//递归
					unitResult(unitlist,thisBegin,i,col+1,rsList,colCount,cols);
				}
				thisData = nextData;
				thisBegin = i+1;
			}
		}		
	}

	/**
	 * Rows are copied before tags are replaced, since handleTagInfo reads the scratch sheet.
	 */
	private void handleTableTitle(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, Object object) {
		copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount, iPosition);

		handleTagInfo(wb, targetSheetName, iPosition, iCopyCount,iWidth, object);
		
		logger.debug("导出Excel:处理标题");
	}

	/**
	 * Head cells are filled from the first record only: rsIndex restarts at 0 for each row, so
	 * every serial marker shows 1. An empty list makes the marker branches throw on get(0), which
	 * the caller's catch prints. Tag and total markers are not replaced here.
	 */
	private void handleTableHead(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, Object object,ArrayList listDataList,SumarrayUniteConfig sumCfg) {
		// 拷贝行
		copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount, iPosition);
		logger.debug("导出Excel:处理表头");
		String unitecols = "";
		int startcol = -1;
		// copyRows takes 1-based rows while getRow is 0-based, hence iPosition - 1.
		for (int p = iPosition - 1; p < iPosition + iCopyCount - 1; p++) { // 指定行
			HSSFRow row = wb.getSheet(targetSheetName).getRow(p);
			int rsIndex = 0;
			if (row != null) {
				for (int l = row.getFirstCellNum(); l < row.getLastCellNum(); l++) {
					HSSFCell cell = row.getCell(l);
					if (cell != null) {
						String cellString = ExcelUtil.getCellText(wb,wb.getSheet(targetSheetName),cell);
						// $sn$ must open the cell, while $list$ and $summary$ may sit anywhere and
						// are stripped before the rest is used as a key; summary keys are also
						// upper-cased.
						if (cellString.startsWith("$sn$")) {
							cell.setCellValue(new HSSFRichTextString((rsIndex + 1) + ""));
							ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);							
						}else if(cellString.indexOf("$list$") > -1){
							String str = StringUtils.replaceString(cellString, "$list$", "");
							String fieldData = (String) getExpressionResult((Map) listDataList.get(rsIndex),str,"");
							ExcelUtil.setCellValue(cell, fieldData);							
							ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);
						}else if(cellString.indexOf("$summary$") > -1){
							String str = StringUtils.replaceString(cellString, "$summary$", "");
							str = str.toUpperCase();
							String fieldData = (String) getExpressionResult((Map) listDataList.get(rsIndex),str,"");
							sumCfg.setUnite(true);
							// startcol is the 1-based column of the first summary cell met,
							// scanning rows top to bottom and cells left to right.
							if(startcol==-1){
								startcol = l+1;
							}
							// Keys are collected only once, so repeated rows do not duplicate
							// them.
							if(rsIndex==0){
								unitecols = unitecols + str + ",";
							}
							ExcelUtil.setCellValue(cell, fieldData);
							ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);
						} 						
						cell.setCellStyle(cell.getCellStyle());
					}
				}
			}
			rsIndex++;
		}
		// Without any summary marker the config keeps values set earlier.
		if(!"".equalsIgnoreCase(unitecols)){
			sumCfg.setUnitecols(unitecols.split(","));
			sumCfg.setStartCol(startcol);
		}
	}

	/**
	 * Repeats the template body rows once for each record shown, up to iShowmaxrow, stacking each
	 * copy directly below the previous one. Returns how many rows the copies add below the
	 * template body (records shown minus one, times the body's rows), negative for an empty list.
	 */
	private int handleTableBody(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, ArrayList listDataList,Report report ,int iShowmaxrow, Object object,SumarrayUniteConfig sumCfg) throws Exception {
		int size = shownRecords(iShowmaxrow,listDataList);
		String unitecols = "";
		int startcol = -1;
		int iPosition_old = iPosition;
		int iCopyCount_old = iCopyCount;
		// Each pass copies a fresh set of template rows at iPosition, fills them from record
		// rsIndex, then moves iPosition down by the body's height.
		for (int rsIndex = 0; rsIndex < size; rsIndex++) { // 指定行
			copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount, iPosition);
			for (int p = iPosition - 1; p < iPosition + iCopyCount - 1; p++) { // 指定行
				HSSFRow row = wb.getSheet(targetSheetName).getRow(p);
				if (row != null) {
					for (int l = row.getFirstCellNum(); l < row
							.getLastCellNum(); l++) {
						HSSFCell cell = row.getCell(l);
						if (cell != null) {														
							String cellString = ExcelUtil.getCellText(wb,wb.getSheet(targetSheetName),cell);
							if (cellString.startsWith("$sn$")) {
								cell.setCellValue(new HSSFRichTextString((rsIndex + 1) + ""));
								ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);							
							}else if(cellString.indexOf("$list$") > -1){
								String str = StringUtils.replaceString(cellString, "$list$", "");
								String fieldData = (String) getExpressionResult((Map) listDataList.get(rsIndex),str,"");
								ExcelUtil.setCellValue(cell, fieldData);							
								ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);
							}else if(cellString.indexOf("$summary$") > -1){
								String str = StringUtils.replaceString(cellString, "$summary$", "");
								str = str.toUpperCase();
								String fieldData = (String) getExpressionResult((Map) listDataList.get(rsIndex),str,"");
								sumCfg.setUnite(true);
								if(startcol==-1){
									startcol = l+1;
								}
								if(rsIndex==0){
									unitecols = unitecols + str + ",";
								}
								ExcelUtil.setCellValue(cell, fieldData);
								ExcelUtil.setHyperlink(cell, (Map) listDataList.get(rsIndex), (Map) object);
							}
							cell.setCellStyle(cell.getCellStyle());
						}
					}
				}
			}
			iPosition = iPosition + iCopyCount;
		}
		if(!"".equalsIgnoreCase(unitecols)){
			sumCfg.setUnitecols(unitecols.split(","));				
			sumCfg.setStartCol(startcol);
		}
	
		// Tag and total markers are replaced only within the first copy's rows; later copies are
		// not scanned.
		handleTagInfo(wb, targetSheetName, iPosition_old, iCopyCount_old,iWidth, object);
		logger.debug("导出Excel:处理列表表体");
		return (size-1)*iCopyCount_old;
	}

	/**
	 * How many records a list body shows: at most iShowmaxrow, or all of them when it is -1.
	 * Example: 1000 max with 30 records gives 30.
	 */
	private static int shownRecords(int iShowmaxrow, List listDataList) {
		// A limit of 0 shows no records, and a limit above the list size shows them all.
		return iShowmaxrow!=-1&&iShowmaxrow<=listDataList.size()?iShowmaxrow:listDataList.size();
	}

	private void handleTableTotal(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, Object object) {
		copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount,iPosition);
		handleTagInfo(wb, targetSheetName, iPosition, iCopyCount, iWidth,object);
		logger.debug("导出Excel:处理汇总区");
	}

	private void handleTableDetail(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, Object object) {
		copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount, iPosition);
		handleTagInfo(wb, targetSheetName, iPosition, iCopyCount, iWidth,object);
		logger.debug("导出Excel:处理明细表体");
	}

	private void handleTableFoot(HSSFWorkbook wb, String sourceSheetName,String targetSheetName, int iStartRow,
			int iCopyCount, int iWidth,int iPosition, Object object) {
		copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount,	iPosition);
		handleTagInfo(wb, targetSheetName, iPosition, iCopyCount, iWidth,object);
		logger.debug("导出Excel：处理表尾");
	}

	/**
	 * Copies with hyperlinks; removeHyperLink is the only caller that passes false.
	 */
	private void copyRows(HSSFWorkbook wb, String sourceSheetName,String targetSheetName,int iStartRow,int iCopyCount,int iPosition) {
		this.copyRows(wb, sourceSheetName, targetSheetName, iStartRow, iCopyCount, iPosition,true);
	}
	
	private void copyRows(HSSFWorkbook wb, String sourceSheetName,
			String targetSheetName, int iStartRow, int iCopyCount,
			int iPosition, boolean islink) {

		HSSFRow sourceRow = null;
		HSSFRow targetRow = null;
		HSSFCell sourceCell = null;
		HSSFCell targetCell = null;
		HSSFSheet sourceSheet = null;
		HSSFSheet targetSheet = null;
		Region region = null;
		// Both row arguments arrive 1-based and become 0-based here; a start of 0 or below, or a
		// negative count, prints a message and copies nothing.
		iStartRow -= 1;
		iPosition -= 1;
		if (iStartRow < 0) {
			System.out.println("Start Row[" + iStartRow + "] must > 0 !");
			return;
		} else if (iCopyCount < 0) {
			System.out.println("Copy Count[" + iCopyCount + "] must > 0 !");
			return;
		}
		sourceSheet = wb.getSheet(sourceSheetName);
		targetSheet = wb.getSheet(targetSheetName);
		// 计算合并单元格
		for (int i = 0; i < sourceSheet.getNumMergedRegions(); i++) {
			region = sourceSheet.getMergedRegionAt(i);
			// Only merges lying within the copied rows move, shifted by the same offset as the
			// rows.
			if (region.getRowFrom() >= iStartRow && region.getRowTo() < iStartRow + iCopyCount) {

				// Example: template rows 5 to 6 (0-based 4 to 5) copied to position 20 (0-based
				// 19) move a merge over 4..5 to 19..20.
				int targetRowFrom = region.getRowFrom() - iStartRow + iPosition;
				int targetRowTo = region.getRowTo() - iStartRow + iPosition;
				region.setRowFrom(targetRowFrom);
				region.setRowTo(targetRowTo);
				targetSheet.addMergedRegion(region);
			}
		}
		
		// 计算最大列数
		HSSFRow row = null;
		int colNum = -1; // 最大的列数
		// colNum spans the whole source sheet, so every copied row is scanned up to the widest
		// row's last cell, even past its own.
		for (int ii = sourceSheet.getFirstRowNum(); ii <= sourceSheet.getLastRowNum(); ii++) {
			row = sourceSheet.getRow(ii);
			if (row != null)
				colNum = (colNum < row.getLastCellNum()) ? row.getLastCellNum() : colNum; // 找最大行的列数
		}
		
		// 设置列宽
		for (int i = iStartRow; i < iStartRow + iCopyCount; i++) { // 指定行范围
			sourceRow = sourceSheet.getRow(i);
			// Widths come from the first non-empty copied row only, covering columns 0 through its
			// last cell number, and those columns are unhidden.
			if (sourceRow != null && sourceRow.getLastCellNum() > 0) {
				for (short j = sourceRow.getLastCellNum(); j >= 0; j--) { // 指定行的列数范围
					targetSheet.setColumnWidth(j, sourceSheet.getColumnWidth(j));
					targetSheet.setColumnHidden(j, false);
				}
				break;
			}
		}
		
		for (int i = iStartRow; i < iStartRow + iCopyCount; i++) { // 指定行范围
			sourceRow = sourceSheet.getRow(i);
			if (sourceRow != null) {
				targetRow = targetSheet.createRow(i - iStartRow + iPosition);
				targetRow.setHeight(sourceRow.getHeight()); //设置行高
				targetRow.setZeroHeight(false);				
				// Columns run from the row's first cell through colNum inclusive; absent source
				// cells leave no target cell.
				for (short j = sourceRow.getFirstCellNum(); j <= colNum; j++) { // 指定行的列数范围	//全部列都重新计算				
					sourceCell = sourceRow.getCell(j);					
					if (sourceCell != null) {
						targetCell = targetRow.createCell(j);
						targetCell.setCellStyle(sourceCell.getCellStyle());
						HSSFRichTextString rtr = null;
						int cType = sourceCell.getCellType();
						targetCell.setCellType(cType);
						// Blank cells only get style and type, since no case handles them.
						switch (cType) {
							case HSSFCell.CELL_TYPE_NUMERIC:
								targetCell.setCellValue(sourceCell.getNumericCellValue());
								break;
							case HSSFCell.CELL_TYPE_STRING: //COPY字符串
								rtr = sourceCell.getRichStringCellValue();

								targetCell.setCellValue(rtr);
								break;
							case HSSFCell.CELL_TYPE_FORMULA:
								targetCell.setCellFormula(sourceCell.getCellFormula());
								break;
							case HSSFCell.CELL_TYPE_BOOLEAN:
								targetCell.setCellValue(sourceCell.getBooleanCellValue());
								break;
							case HSSFCell.CELL_TYPE_ERROR:
								targetCell.setCellErrorValue(sourceCell.getErrorCellValue());
								break;
						}
 
						// A copied link is always created as a URL link carrying only the source
						// address.
						if (islink) {
							if(sourceCell.getHyperlink()!=null){
								HSSFHyperlink linkObj = new HSSFHyperlink(HSSFHyperlink.LINK_URL);
								linkObj.setAddress(sourceCell.getHyperlink().getAddress());
								targetCell.setHyperlink(linkObj);
							}
						}
					} 

				}
			}

		}

	}

	/**
	 * Replaces $tag$ and $total$ markers from a static data map in rows starting at 1-based
	 * iStartRow; only columns before both iWidth and the row's last cell are scanned, so a width
	 * of 0 changes nothing.
	 */
	private void handleTagInfo(HSSFWorkbook wb, String targetSheetName,
			int iStartRow, int iCopyCount, int iWidth, Object object) {
		Map dataMap = (Map) object;
		iStartRow -= 1;
		for (int p = iStartRow; p < iStartRow + iCopyCount; p++) { // 指定行
			HSSFRow row = wb.getSheet(targetSheetName).getRow(p);

			if (row != null) {
				int iCol = iWidth;
				if (iCol > row.getLastCellNum()) {
					iCol = row.getLastCellNum();
				}
				for (int l = row.getFirstCellNum(); l < iCol; l++) {
					HSSFCell cell = row.getCell(l);
					if (cell != null) {
						String cellString = "";
						// Cells whose rich text cannot be read print error! and are treated as
						// empty.
						try {
							cellString = cell.getRichStringCellValue()
									.getString();
						} catch (Exception e) {
							System.out.println("error!");
						}
						if (cellString.indexOf("$tag$") != -1) {
							// replaceTAG resolves every tag pair; a literal null result becomes an
							// empty cell.
							String celValue = replaceTAG(dataMap, cellString)
									.equals("null") ? "" : (String) replaceTAG(
									dataMap, cellString);
							cell.setCellValue(new HSSFRichTextString(celValue));
						} else if (cellString.indexOf("$total$") != -1) {
							// $total$ is taken to open the cell and the rest becomes the key.
							// Example: $total$sumamt gives sumAMT and $total$amt gives AMT.
							String tagStr = cellString.substring(("$total$")
									.length());
							if (tagStr.indexOf("sum") > -1) {
								tagStr = tagStr.substring("sum".length());
								tagStr = "sum" + tagStr.toUpperCase();
							} else {
								tagStr = tagStr.toUpperCase();
							}
							String fieldData = (String) getExpressionResult(dataMap,tagStr,"0.0");
							cell.setCellValue(new HSSFRichTextString(fieldData));
						}
						// setHyperlink is called for every scanned cell, with no record and the
						// static map.
						ExcelUtil.setHyperlink(cell, null, dataMap);
					}
				}
			}
		}
	}

	/**
	 * The value is a plain key lookup in data, a missing key giving empty text, and an optional
	 * .TO_NAME, .TO_NUMBER, .TO_PERCENT or .TO_THOUSANDS(arg) suffix formats it. The default is
	 * returned only on IllegalArgumentException or ArithmeticException, or in place of the literal
	 * 9223372036854775807.
	 */
	private Object getExpressionResult(Map data, String expression,Object defaultObj){
		String formatstr = "";
		String to_tag = "";
		try {
			// Example: AMT.TO_NUMBER(#,##0.00) splits into key AMT and pattern #,##0.00; the tag
			// is the first of the four names found anywhere in the expression.
			int len = expression.lastIndexOf(".TO_");
			if(len>-1){
				if(expression.indexOf("TO_NAME")>-1){
					to_tag = "TO_NAME";
				}else if(expression.indexOf("TO_NUMBER")>-1){
					to_tag = "TO_NUMBER";
				}else if(expression.indexOf("TO_PERCENT")>-1){
					to_tag = "TO_PERCENT";
				}else if(expression.indexOf("TO_THOUSANDS")>-1){
					to_tag = "TO_THOUSANDS";
				}
				formatstr = expression.substring(len,expression.length());
				formatstr = formatstr.substring(("." + to_tag + "(").length(),formatstr.length()-1);
				expression = expression.substring(0,len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		Object ret = null;
		try{			
			if(data.containsKey(expression)){
				ret = StringUtils.nullObject2String(data.get(expression));
			}else{				
				ret = new String("");
			}			
			if(to_tag.equalsIgnoreCase("TO_NAME")){
				if(formatstr.length()>0){
					// Codes with no entry in the map from cm.getMapFromCache keep their raw value.
					LinkedHashMap codeMap = cm.getMapFromCache(formatstr);
					if(codeMap.containsKey(ret.toString())){
						ret = (String)codeMap.get(ret.toString());
					}
				}
			}else if(to_tag.equalsIgnoreCase("TO_NUMBER")){
				if(formatstr.length()>0){
					// Values that do not parse as numbers keep their raw text, as the formatting
					// error is swallowed.
					try{
						DecimalFormat df = new DecimalFormat(formatstr);
						ret = df.format(Double.parseDouble(ret.toString()));
					}catch(Exception e){						
					}
				}
			}else if(to_tag.equalsIgnoreCase("TO_PERCENT")){				
				if(formatstr.length()>0){
					try{
						// Example: 0.1234 with pattern 0.00% gives 12.34%; an infinite value
						// prints as ∞% and becomes 0.00%.
						DecimalFormat d = (DecimalFormat)NumberFormat.getPercentInstance();
						d.applyPattern(formatstr);
						ret = d.format(Double.parseDouble(ret.toString()));
						if("∞%".equalsIgnoreCase(ret.toString())){
							ret = "0.00%";
						}
					}catch(Exception e){
						
					}
				}
			}else if(to_tag.equalsIgnoreCase("TO_THOUSANDS")){	
				if(formatstr.length()>0){
					try{
						DecimalFormat format = new DecimalFormat(formatstr);
						BigDecimal decimal = new BigDecimal(ret.toString());
						ret = format.format(decimal.doubleValue());
					}catch(Exception e){						
					}
				}
			}
			String retString = String.valueOf(ret);
			// Any NaN in the text becomes 0.00.
			retString = retString.replaceAll("NaN","0.00");
			if(retString.equalsIgnoreCase("9223372036854775807")){
				retString = String.valueOf(defaultObj);
			}
			if(retString.equalsIgnoreCase("9223372036854775807%")){
				retString = String.valueOf(defaultObj) + "%";
			}
			return retString;			
		}catch(IllegalArgumentException e){
			logger.info("表达式错误");
			e.printStackTrace();
			return defaultObj;
		}catch(ArithmeticException a){ //分母为0
			logger.info("表达式错误 分母为0");
			return defaultObj;
		}		
	}
	
	/**
	 * Evaluates expression as OGNL against a context holding every entry of data, with an optional
	 * .TO_NAME(table) suffix for code lookup. Doubles and BigDecimals keep at most four decimals,
	 * other results use toString, and a null result becomes the default or empty text.
	 */
	private Object getExpressionResult_bak(Map data, String expression,Object defaultObj) {

		String codetable = "";
		String to_name_tag = "TO_NAME";
		int len = expression.lastIndexOf("." + to_name_tag);
		try {
			if(len>-1){
				codetable = expression.substring(len,expression.length());
				codetable = codetable.substring(("." + to_name_tag + "(").length(),codetable.length()-1);
				expression = expression.substring(0,len);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Object ret = null;
		OgnlContext context = new OgnlContext();
		context.putAll(data);

		try {			
			Object parseExpression = Ognl.parseExpression(expression.trim());
			ret = Ognl.getValue(parseExpression, context);
			if (ret == null) {
				if(defaultObj==null)defaultObj ="";
				ret = defaultObj;
			}
			if (ret.getClass().equals(Double.class)
					|| ret.getClass().equals(BigDecimal.class)) {
				DecimalFormat df = new DecimalFormat("#.####");
				ret = df.format(ret);
				ret = ret.toString();
			} else {
				if (ret.getClass().equals(Long.class)) {
					ret = ((Long) ret).toString();
				} else if (ret.getClass().equals(Integer.class)) {
					ret = ((Integer) ret).toString();
				} else if (ret.getClass().equals(BigInteger.class)) {
					ret = ((BigInteger) ret).toString();
				} else if (ret.getClass().equals(Float.class)) {
					ret = ((Float) ret).toString();
				}else {
					ret = ret.toString();
				}

			}

			if (ret.getClass().equals(String.class)) {
				String retString = String.valueOf(ret);
				retString = retString.replaceAll("NaN","0.00");
				if(retString.equalsIgnoreCase("9223372036854775807")){
					retString = String.valueOf(defaultObj);
				}
				if(retString.equalsIgnoreCase("9223372036854775807%")){
					retString = String.valueOf(defaultObj) + "%";
				}
				// Text with a percent sign is reparsed and reformatted: 50% becomes 0.5, printed
				// as 50.00%.
				int index = retString.indexOf("%");
				if(index!=-1){
					retString = retString.substring(0,index);
					DecimalFormat d = (DecimalFormat)NumberFormat.getPercentInstance();
					d.applyPattern("0.00%");
					retString = d.format(Double.parseDouble(retString)/100);
					if("∞%".equalsIgnoreCase(retString)){
						retString = "0.00%";
					}
				}
				if(codetable.length()>0){
					LinkedHashMap codeMap = cm.getMapFromCache(codetable);
					if(codeMap.containsKey(retString)){
						retString = (String)codeMap.get(retString);
					}
				}
				return retString;
			}else {
				return defaultObj;
			}

		} catch (OgnlException e) {
			logger.info("Ognl表达式错误");
			e.printStackTrace();
			return defaultObj;
		} catch(IllegalArgumentException e){
			logger.info("Ognl表达式错误");
			e.printStackTrace();
			return defaultObj;
		}catch(ArithmeticException a){ //分母为0
			logger.info("Ognl表达式错误 分母为0");
			return defaultObj;
		}		
	}

	/**
	 * Each $tag$key$tag$ pair is swapped for the value of key, repeating until no marker remains.
	 * Example: Date $tag$RQ$tag$ becomes Date followed by the value of RQ.
	 */
	private Object replaceTAG(Map dataMap, String str) {
		int index1 = 0;
		int len = "$tag$".length();
		while ((index1 = str.indexOf("$tag$")) != -1) {
			String tmp = str.substring(index1 + len);
			int index2 = tmp.indexOf("$tag$");
			String dateTmp = str.substring(index1 + len, (index1 + len) + index2);
			String value = (String) getExpressionResult(dataMap, dateTmp, "");
			str = StringUtils.replaceString(str, "$tag$" + dateTmp + "$tag$",value);
		}
		return str;
	}

	/**
	 * Returns the bytes of a copy of wb holding only its first sheet, renamed to sourceSheetName,
	 * so the scratch sheet must sit at index 0.
	 */
	private OutputStream outExcelStream(HSSFWorkbook wb, String sourceSheetName)
			throws IOException {
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		wb.write(byteOutStream);
		byteOutStream.flush();
		byteOutStream.close();

		ByteArrayInputStream bis = new ByteArrayInputStream(byteOutStream
				.toByteArray());
		POIFSFileSystem fs = new POIFSFileSystem(bis);
		HSSFWorkbook tmp = new HSSFWorkbook(fs);
		int num = tmp.getNumberOfSheets();
		for (; num != 1; num--) {
			tmp.removeSheetAt(1);
		}
		tmp.setSheetName(0, sourceSheetName);

		ByteArrayOutputStream retBbyteOutStream = new ByteArrayOutputStream();
		tmp.write(retBbyteOutStream);
		retBbyteOutStream.flush();
		retBbyteOutStream.close();
		bis.close();
		return retBbyteOutStream;
	}

	/**
	 * Write errors are printed, not thrown, and the method returns normally either way.
	 */
	public void writeExcelToFile(HSSFWorkbook wb, String filePath) {
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(filePath);
			wb.write(fileOut);
			fileOut.flush();
			fileOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies template rows 1 through 65530 into the scratch sheet with islink false, so no
	 * hyperlinks are carried, then returns a fresh workbook holding only that copy under the
	 * source sheet's name. wb itself keeps the added scratch sheet.
	 */
	public HSSFWorkbook removeHyperLink(HSSFWorkbook wb, String sourceSheetName) throws Exception {
		int iPosition = 1;
		boolean islink = false;
		int iStartRow = 1;
		int iCopyCount = 65530;
		wb.createSheet(tmpSheetName);
		wb.setSheetOrder(tmpSheetName, 0);
		wb.setSelectedTab(0);
		copyRows(wb, sourceSheetName, tmpSheetName, iStartRow, iCopyCount, iPosition,islink);		
		
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		wb.write(byteOutStream);
		byteOutStream.flush();
		byteOutStream.close();

		ByteArrayInputStream bis = new ByteArrayInputStream(byteOutStream
				.toByteArray());
		POIFSFileSystem fs = new POIFSFileSystem(bis);
		HSSFWorkbook resuleWb = new HSSFWorkbook(fs);
		int num = resuleWb.getNumberOfSheets();
		for (; num != 1; num--) {
			resuleWb.removeSheetAt(1);
		}
		resuleWb.setSheetName(0, sourceSheetName);
		HSSFSheet sSheet = wb.getSheet(sourceSheetName);
		HSSFSheet tSheet = resuleWb.getSheet(sourceSheetName);
		ExcelUtil.setHiddenPropty(sSheet, tSheet);
		return resuleWb;
	}
    
	/**
	 * Runs getExpressionResult by hand: the second expression is not a key in data, so the lookup
	 * yields empty text and an empty line is printed.
	 */
	public static void main(String[] args){

		Template2Excel template2Excel = new Template2Excel();
		HashMap data = new HashMap();
		data.put("f1", "1");
		
		String expression = "f1/f2";
		expression = "cm.getValueFromCatch[\"flag\",f1]";
		
		
		Object ret = template2Excel.getExpressionResult(data,expression,"");
		System.out.println(ret);
		
		
	}
}
