/*
 * Turns one worksheet of an HSSF (.xls) workbook into an Excel/Sheet/Table object tree that
 * describes rows, cells, fonts, spans, links and column widths, which main then renders to HTML
 * through PageManager. Both getTemplateOBJ overloads end in parseSheet, which finds the requested
 * sheet, creates one Table per report table and, for each entry of the report's current define
 * list, reads six row bands (title, head, body, total, detail, foot) through the matching
 * parseTableX method. Each band method turns 1-based row numbers from its config map into 0-based
 * indexes, records them on the Table and hands the rows to parseTableContent, which also
 * recomputes column widths through parseTableWidth. Table width, band rows and row CSS classes
 * come from the config map, not from the sheet.
 */
package com.privevel.rpp.template;

import com.privevel.rpp.common.ExcelUtil;
import com.privevel.rpp.common.excel.Excel;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.excel.Table;
import com.privevel.rpp.common.excel.TableBody;
import com.privevel.rpp.common.excel.TableCell;
import com.privevel.rpp.common.excel.TableCellFont;
import com.privevel.rpp.common.excel.TableCellLink;
import com.privevel.rpp.common.excel.TableColWidth;
import com.privevel.rpp.common.excel.TableContent;
import com.privevel.rpp.common.excel.TableDetail;
import com.privevel.rpp.common.excel.TableFoot;
import com.privevel.rpp.common.excel.TableHead;
import com.privevel.rpp.common.excel.TableRow;
import com.privevel.rpp.common.excel.TableTitle;
import com.privevel.rpp.common.excel.TableTotal;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.page.PageManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Keeps no parse state in fields; every call builds its own Excel object and passes it down the
 * parse methods.
 */
public class ExcelTemplate {

	protected Logger logger = Logger.getLogger(this.getClass());

	public ExcelTemplate() {
		super();
	}
	
	//根据已加载的workbook对象解析excel模板
	public Sheet getTemplateOBJ(HSSFWorkbook hssfWb,String _sheetName,Report _report) throws Exception {
		Sheet sheet = null;
		try {
			Excel excelObj = new Excel();
			parseSheet(hssfWb, _sheetName, excelObj, _report);
			sheet = excelObj.getSheetByName(_sheetName);
		} catch (Exception e) {
			throw (e);
		}
		return sheet;

	}

	//根据excel文件名解析excel模板
	public Sheet getTemplateOBJ(String _excelTemplateName, String _sheetName,Report _report) throws Exception {
		Sheet sheet = null;
		try {
			Excel excel = parseExcel(_excelTemplateName, _sheetName,_report);
			sheet = excel.getSheetByName(_sheetName);
		} catch (Exception e) {
			throw (e);
		}
		return sheet;

	}
	

	
	//根据excel文件名解析excel模板,返回Excel对象
	private  Excel parseExcel(String _excelTemplateName,String _sheetName,Report _report) throws Exception {
		FileInputStream fis = null;
		Excel excelObj = new Excel();
		try {
			excelObj.setFileName( _excelTemplateName);
			fis = new FileInputStream(_excelTemplateName);
			POIFSFileSystem fs = new POIFSFileSystem(fis);
			HSSFWorkbook hssfWb = new HSSFWorkbook(fs);
			parseSheet(hssfWb,_sheetName,excelObj,_report);
		} catch (Exception e) {
			throw(e);
		} finally {
			if (fis != null)
				fis.close();

		}
		return excelObj;
		

	}	

	//解析工作表
	private void parseSheet(HSSFWorkbook hssfWb,String _sheetName, Excel excelObj,Report _report) throws Exception {
		HSSFSheet hssfSheet = null;
		try {
			int iSheetIndexs = hssfWb.getNumberOfSheets();
			if (iSheetIndexs >= 0) {	
				// One slot per workbook sheet, but only slots whose name matches _sheetName
				// ignoring case are filled; the rest stay null.
				Sheet[] sheetsObjs = new Sheet[iSheetIndexs];
				/**
				 * 
				 * 下面是遍历Sheet
				 * 
				 */
				for (int i = 0; i < iSheetIndexs; i++) {					
					String mySheetName = hssfWb.getSheetName(i);
					// An empty _sheetName is replaced by the first sheet's name, so "" selects the
					// workbook's first sheet.
					if(_sheetName.equals("") && i==0)_sheetName = mySheetName;
					if(_sheetName.equalsIgnoreCase(mySheetName)){				
					sheetsObjs[i] = new Sheet();
					sheetsObjs[i].setSheetIndex(i);
					// The stored name is _sheetName as passed, not the sheet's own spelling, so a
					// lookup by the caller's name finds it.
					sheetsObjs[i].setSheetName(_sheetName);
						// Every band parser below reads from hssfSheet; if no sheet name matches,
						// it stays null.
						hssfSheet = hssfWb.getSheetAt(i);	
					}
				}
				excelObj.setSheets(sheetsObjs);
				/**
				 *    
				 * 下面使用报表定义中的配置信息对excel进行解析
				 *  parseTableTitle
				 *  parseTableHead
				 *  parseTableBody
				 *  parseTableTotal
				 *  parseTableDetail
				 *  parseTableFoot
				 */				
			
				  List configTableList = _report.getCurr_defineList();  
				  Sheet currentSheet = excelObj.getSheetByName(_sheetName);
				  // Index i pairs _tables[i] with config map i: more report tables than config
				  // maps overflows this array, and fewer leave null entries that the band parsers
				  // would dereference.
				  Table [] tableObjs = new Table[configTableList.size()];
				  com.privevel.rpp.common.report.Table[] _tables = _report.getTables();
				  for(int i=0;i < _tables.length;i++){
					  tableObjs[i] = new Table();
					  com.privevel.rpp.common.report.Table _table = _tables[i];  
					  tableObjs[i].setId(_table.getId());
					  tableObjs[i].setClasstype(_table.getClasstype());
					  
				  }
				  for(int i=0;i < configTableList.size();i++){
					  Map cogfigMap = (Map) configTableList.get(i);
					  // The six band parsers run in this fixed order on the same Table; each sets
					  // its own start and end fields and writes the same table_width onto it.
					  parseTableTitle(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
					  parseTableHead(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
					  parseTableBody(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
					  parseTableTotal(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
					  parseTableDetail(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
					  parseTableFoot(hssfSheet,tableObjs[i],cogfigMap,hssfWb);
				  }			
				  currentSheet.setTables(tableObjs);
				  excelObj.setSheetByName(currentSheet,_sheetName);

			} else {
				throw new Exception("错误的EXCEL对象");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw (new Exception(e));

		}
		
	}
	//解析表格标题
	private Table parseTableTitle(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook hssfWb) {
		TableTitle tableTitle = new TableTitle();
		tableObj.setTableTitle(tableTitle);
		
		// Config rows are 1-based, so "3" becomes index 2; "0" gives -1, which makes
		// parseTableContent skip the band. A missing key becomes the string "null" and parseInt
		// throws NumberFormatException. A non-numeric table_width falls back to 0.
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("title_start"))) - 1;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("title_end"))) - 1;
		int iWidth =NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		
		tableObj.setTitle_start(iStartRow);
		tableObj.setTitle_end(iEndRow);
		tableObj.setWidth(iWidth);
		// The row CSS class defaults to awp_title_tr unless the map holds title_start_classtype.
		String classType = "awp_title_tr";
		String classTypeName = "title_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableTitle,iStartRow,iEndRow,iWidth,hssfWb,classType);
		return tableObj;
	}
	
	/**
	 * Same steps as parseTableTitle, using head_start and head_end with the default class
	 * awp_head_tr.
	 */
	private Table parseTableHead(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook hssfWb) {
		TableHead tableHead = new TableHead();
		tableObj.setTableHead(tableHead);
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("head_start"))) - 1;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("head_end")))- 1;
		int iWidth =  NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		tableObj.setHead_start(iStartRow);
		tableObj.setHead_end(iEndRow);
		tableObj.setWidth(iWidth);
		String classType = "awp_head_tr";
		String classTypeName = "head_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableHead,iStartRow,iEndRow,iWidth,hssfWb,classType);
				return tableObj;
	}	
	
	/**
	 * Same steps as parseTableTitle, using body_start and body_end with the default class
	 * awp_body_tr.
	 */
	private Table parseTableBody(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook wb) {
		TableBody tableBody = new TableBody();
		tableObj.setTableBody(tableBody);
		
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("body_start"))) - 1;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("body_end")))- 1;
		int iWidth =  NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		tableObj.setBody_start(iStartRow);
		tableObj.setBody_end(iEndRow);
		tableObj.setWidth(iWidth);
		String classType = "awp_body_tr";
		String classTypeName = "body_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableBody,iStartRow,iEndRow,iWidth,wb,classType);
		return tableObj;
	}
	
	/**
	 * Same steps as parseTableTitle, using total_start and total_end with the default class
	 * awp_total_tr.
	 */
	private Table parseTableTotal(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook wb) {
		TableTotal tableTotal = new TableTotal();
		tableObj.setTableTotal(tableTotal);
		
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("total_start")))  - 1;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("total_end")))- 1;
		int iWidth =  NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		tableObj.setTotal_start(iStartRow);
		tableObj.setTotal_end(iEndRow);
		tableObj.setWidth(iWidth);
		String classType = "awp_total_tr";
		String classTypeName = "total_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableTotal,iStartRow,iEndRow,iWidth,wb,classType);
				return tableObj;
	}
	
	/**
	 * Same steps as parseTableTitle, using detail_start and detail_end with the default class
	 * awp_detail_tr.
	 */
	private Table parseTableDetail(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook wb) {
		TableDetail tableDetail = new TableDetail();
		tableObj.setTableDetail(tableDetail);
		
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("detail_start")))  - 1 ;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("detail_end")))- 1;
		int iWidth =  NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		tableObj.setDetail_start(iStartRow);
		tableObj.setDetail_end(iEndRow);
		tableObj.setWidth(iWidth);
		String classType = "awp_detail_tr";
		String classTypeName = "detail_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableDetail,iStartRow,iEndRow,iWidth,wb,classType);
		return tableObj;
	}
	
	/**
	 * Same steps as parseTableTitle, using foot_start and foot_end with the default class
	 * awp_foot_tr.
	 */
	private Table parseTableFoot(HSSFSheet hssfSheet,Table tableObj,Map cogfigMap,HSSFWorkbook wb) {
		TableFoot tableFoot = new TableFoot();
		tableObj.setTableFoot(tableFoot);
		
		int iStartRow = Integer.parseInt(String.valueOf(cogfigMap.get("foot_start"))) - 1;
		int iEndRow =   Integer.parseInt(String.valueOf(cogfigMap.get("foot_end")))- 1;
		int iWidth =  NumberUtils.stringToInt(String.valueOf(cogfigMap.get("table_width")),0);
		tableObj.setFoot_start(iStartRow);
		tableObj.setFoot_end(iEndRow);
		tableObj.setWidth(iWidth);
		String classType = "awp_foot_tr";
		String classTypeName = "foot_start_classtype";
		if(cogfigMap.containsKey(classTypeName)){
			classType = String.valueOf(cogfigMap.get(classTypeName));
		}
		parseTableContent(hssfSheet,tableObj,tableFoot,iStartRow,iEndRow,iWidth,wb,classType);		
		return tableObj;
	}
	
	//解析具体内容
	private void parseTableContent(HSSFSheet hssfSheet,Table tableObj,TableContent tableContent,int startRow,int endRow,int width,HSSFWorkbook hssfWb,String classtype_tr) {
		// A negative bound leaves the content's rows unset and does not touch column widths.
		if(startRow < 0 || endRow < 0){
			return;
		}
		// Rows run from startRow to endRow inclusive; for example, startRow 2 and endRow 4 give 3
		// TableRows.
		TableRow[] tableRows = new TableRow[endRow - startRow + 1];
		tableContent.setTableRows(tableRows);
		// Column widths are recomputed for every band that has rows; since all bands pass the same
		// table_width and sheet, each pass yields the same widths.
		parseTableWidth(hssfSheet,tableObj,width);
		Region mergedRegion = null;
		for (int p = 0; p < tableRows.length; p++) {
			HSSFRow hssfRow = hssfSheet.getRow(p+startRow);
			tableRows[p] = new TableRow();			
			tableRows[p].setClasstype(classtype_tr);
			if (hssfRow != null) {
				// A missing sheet row still gets a TableRow with its class, but no height and no
				// cells; existing rows keep their height in points, rounded to a whole number.
				tableRows[p].setCellHeight(Math.round(hssfRow.getHeightInPoints()));
				// Only columns 0 to width-1 are read, so a table_width of 0 gives rows with no
				// cells.
				int cellNum = width;
				List tmpList = new ArrayList();
				for(int j = 0; j < cellNum; j++){		
					TableCell tableCell = new TableCell();
					TableCellFont tableCellFont = new TableCellFont();
					tableCell.setTableCellFont(tableCellFont);
					HSSFCell hssfCell = hssfRow.getCell(j);
					if (hssfCell != null) {
						// Inside a merged region only the cell accepted by isFirstCellInRegion is
						// kept and given spans; every other cell of the region is dropped by
						// continue, so the row's array is shorter than width. For example, merged
						// columns 1 to 3 give colSpan "3", and a single-column region sets no
						// colSpan.
						mergedRegion = ExcelUtil.getMergedRegion(hssfSheet, p+startRow, j);
						if(mergedRegion != null){
							if(ExcelUtil.isFirstCellInRegion(mergedRegion,p+startRow,j)){
							    //判断列合并						
								if(mergedRegion.getColumnTo()-mergedRegion.getColumnFrom()>0){
									tableCell.setColSpan(String.valueOf(mergedRegion.getColumnTo()-mergedRegion.getColumnFrom()+1));
								}
								//判断行合并
								if(mergedRegion.getRowTo()-mergedRegion.getRowFrom()>0){
									tableCell.setRowSpan(String.valueOf(mergedRegion.getRowTo()-mergedRegion.getRowFrom()+1));
								};
							}else{
								continue;
							}
						}					
						// Font and alignment are read only from existing cells; a null cell still
						// adds a TableCell with an empty font, which keeps later columns in
						// position.
						tableCellFont.setStyle(ExcelUtil.getCellBold(hssfCell, hssfWb));
						tableCellFont.setColor(ExcelUtil.getCellFontHexRGB(hssfCell, hssfWb));	
						tableCellFont.setFace(ExcelUtil.getCellFontName(hssfCell, hssfWb));	
						tableCellFont.setSize(ExcelUtil.getCellFontSize(hssfCell, hssfWb));
						tableCell.setHAlign(ExcelUtil.getCellHAlign(hssfCell));					
						tableCell.setVAlign(ExcelUtil.getCellVAlign(hssfCell));					
						// Text of a hyperlinked cell goes on its TableCellLink; other cells carry
						// their text on the font's showText.
						if(hssfCell.getHyperlink() != null){
							TableCellLink tableCellLink = new TableCellLink();
							tableCellLink.setLink(hssfCell.getHyperlink().getAddress());
							tableCellLink.setShowText(ExcelUtil.getCellText(hssfWb, hssfSheet, hssfCell));
							tableCell.setTableCellLink(tableCellLink);
						}else{							
							tableCellFont.setShowText(ExcelUtil.getCellText(hssfWb, hssfSheet, hssfCell));
						}	
						// Hidden sheet columns are kept in the output but styled display:none.
						if(hssfSheet.isColumnHidden(j)){
							tableCell.setStyle("display:none");
						}
					}else{
						logger.debug("cell is null!");
					}
					tmpList.add(tableCell);
				}
				
				// Copies the list into an array in column order, minus any merged cells skipped
				// above.
				TableCell[] tableCells = new TableCell[tmpList.size()];	
				Iterator iter = tmpList.iterator();
				int i = 0;
				while(iter.hasNext()){
					tableCells[i] = (TableCell)iter.next();
					i++;
				}
				tableRows[p].setTableCells(tableCells);

			} else {
				logger.debug("row is null!");
			}	    

		}//End for
		return ;	
	}	
	//设置Table的宽度
	private void parseTableWidth(HSSFSheet hssfSheet,Table tableObj,int width) {
		int totalWidth = 0;
		TableColWidth[] tableColWidth = new TableColWidth[width];
		int k = 0;
		for (int w = 0; w < width; w++) {
			tableColWidth[w] = new TableColWidth();
			tableColWidth[w].setColwidth(hssfSheet.getColumnWidth((short)w));	
			// A raw width of 8 is replaced by 2304 before conversion, which then gives 2304/256*6
			// = 54.
			if(tableColWidth[w].getColwidth() == 8){
				tableColWidth[w].setColwidth(2304);
			}
			k =  (int)Math.round( tableColWidth[w].getColwidth()/256.0*6);
			if(k>(tableColWidth[w].getColwidth()/256.0*6)){
				tableColWidth[w].setColwidth(k+1);
			}else{
				tableColWidth[w].setColwidth(k);
			}		
			totalWidth+=tableColWidth[w].getColwidth();
		}
		tableObj.setTableColWidth(tableColWidth);
		tableObj.setStyle("width:" + totalWidth + "pt");
	}
	private void parseTableRow() {

	}

	private void parseTableCol() {

	}	
	/**
	 * Loads report "1" with no SqlMapClient, parses one sheet of a local .xls file against it,
	 * renders it through PageManager and writes the HTML to disk; the cast needs
	 * parseSheet2HtmlStream to return a ByteArrayOutputStream.
	 */
	public static void main(String[] args) throws Exception {
		ExcelTemplate et = new ExcelTemplate();
		TemplateManager templateManager = new TemplateManager();
		Report _report = templateManager.getDatalTpl(null, "1");
		Sheet  sheet = et.getTemplateOBJ("c:/g22_old.xls","g22",_report);
		PageManager pm = new PageManager();
		OutputStream outstream = pm.parseSheet2HtmlStream(sheet);
		ExcelUtil.writeFile((ByteArrayOutputStream)outstream, "C:/g22.html");
		
	}	


	
	
	/**
	 * Logs how many tables the sheet holds.
	 */
	private void showSheet(Sheet sheet){
		Table[] tables = sheet.getTables();	
		logger.info("table size = " + tables.length);
		for(int i=0;i<tables.length;i++){
			Table table  = tables[i];
			table.getTableHead();
		}
	}
}
