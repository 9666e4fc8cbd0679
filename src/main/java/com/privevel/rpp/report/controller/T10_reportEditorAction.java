/*
 * Lets a user edit a report's data template through a Struts action and manage the report's Excel
 * template file. `execute` picks a handler from the action-mapping parameter. Each edit handler
 * follows the same steps: load the template `Report` through `TemplateManager`, apply the change
 * named by the form's `actiontype` (description, page parameters, tables and their data rows, or
 * charts), then pass the whole `Report` to `writeDataTplFile`. That method rebuilds the XML with
 * `getXML` and its helpers and overwrites the template file. The remaining handlers show the Excel
 * template record, download a file below the data root, and save an uploaded file over one.
 */
package com.privevel.rpp.report.controller;

import com.privevel.avp.base.AvpBaseAction;
import com.privevel.common.DownloadResponse;
import com.privevel.common.properties.XMLProperties;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.report.Chart;
import com.privevel.rpp.common.report.ChartDefine;
import com.privevel.rpp.common.report.Data;
import com.privevel.rpp.common.report.Define;
import com.privevel.rpp.common.report.Page;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Sql;
import com.privevel.rpp.common.report.Table;
import com.privevel.rpp.report.dao.T10_reportDAO;
import com.privevel.rpp.report.dao.T10_reportParmDAO;
import com.privevel.rpp.report.dto.T10_report;
import com.privevel.rpp.report.dto.T10_reportParm;
import com.privevel.rpp.template.TemplateManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class T10_reportEditorAction extends AvpBaseAction {
	
	/**
	 * Handler names are matched case-insensitively. A parameter that matches no handler returns
	 * whatever forward `preExecute` produced.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward myforward = null;
		String myaction = mapping.getParameter();// 取action的参数

		myforward = preExecute(mapping, form, request, response);// 权限验证的入口

		// `preExecute` stops the request by putting the string "false" into the `goWayFlag`
		// attribute. Its forward is then returned and no handler runs.
		Object goWayFlag = request.getAttribute("goWayFlag");
		if ("false".equals(goWayFlag)) {
			return (myforward);
		} else {
			if ("editReportDataTpl".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl(mapping, form, request,response);
			}else if ("editReportDataTpl_des".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl_des(mapping, form, request,response);
			}else if ("editReportDataTpl_page".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl_page(mapping, form, request,response);
			}else if ("editReportDataTpl_table".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl_table(mapping, form, request,response);
			}else if ("editReportDataTpl_chart".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl_chart(mapping, form, request,response);
			}else if ("editReportDataTpl_xls".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTpl_xls(mapping, form, request,response);
			}else if ("editReportDataTplRead".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTplRead(mapping, form, request,response);
			}else if ("editReportDataTplSave".equalsIgnoreCase(myaction)) {
				myforward = performEditReportDataTplSave(mapping, form, request,response);
			}
			return (myforward);
		}
	}
	
	/**
	 * 编辑报表数据模板
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		try {
			
			// Read-only view: the template is rendered as indented XML text for display, and
			// nothing is written back.
			T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
			getAuthorization(request);

			String reportkey = form.getP_reportkey();
					         
            TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
            // Every handler in this action edits the object that `getDatalTpl` returns here, and
            // then writes it back through `writeDataTplFile`.
            Report _report = templateManager.getDatalTpl(sqlMap, reportkey);//从缓存中取模板
            
            //生成报表模板XML，用于前台显示            
            StringBuffer xmlStr = new StringBuffer();
            xmlStr=getXML(_report);
            logger.debug("【"+xmlStr+"】");
            
            // `getXML` ends every line with "\r", so the number of pieces is the number of XML
            // lines. For example, "<root>\r</root>\r" splits into 2, because `split` drops
            // trailing empty strings.
            String[] len = xmlStr.toString().split("\r");
			request.setAttribute("p_reportkey", reportkey);
			request.setAttribute("length_xmlStr", len.length);
			// Angle brackets are escaped so the XML shows as text rather than markup. Each "\r"
			// becomes a `<br>`, and each tab from `getTAG` becomes two full-width spaces, so
			// nesting stays visible in HTML.
			request.setAttribute("dataTpl_xmlStr", xmlStr.toString().replace("<", "&lt;").replace(">", "&gt").replace("\r", "<br>").replace("\t", "　　"));
			
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward("success");
	}
	
	
	/**
	 * Persists an edited template: serialises the whole report with `getXML`, overwrites the
	 * template file, then resets three report-specific cache entries keyed by this report. The
	 * result is `true` in every case shown.
	 */
	private boolean writeDataTplFile(Report report,T10_report t10_report)
	{
		boolean isSucc = true;

		StringBuffer xmlStr = new StringBuffer();
		xmlStr=getXML(report);
		
		//将XML取出，写入文件路径
		
		//写入文件路径 		
		XMLProperties sysConfig = (XMLProperties)context.getBean("sysConfig");
	    // The directory is `data.dir_root` concatenated directly with `data.dir_report`, so any
	    // separator between them must come from the configured values. Only the final join to the
	    // file name adds `File.separator`.
	    String root = sysConfig.getProperty("data.dir_root");// 存取文件路径		
	    String path = root+sysConfig.getProperty("data.dir_report");
	    // Only the last part of the stored template file URL is used as the file name, so the file
	    // is always written into the report directory.
	    String filename = FileUtils.getFileNameByUrl(t10_report.getDatatpl_file());
	    
	    //写入XML模板文件
		FileUtils.write(xmlStr.toString().replace("\r\r", "\r"),path+File.separator+filename,"UTF-8");

		//将cache删除
		String catchName1 = "exceltpl_"+t10_report.getReportkey()+"_"+t10_report.getTplsheet_name();
		// For report key "R1" with sheet "S1", the three keys are "exceltpl_R1_S1",
		// "t10_report_R1" and "datatpl_R1". Each is passed a freshly built empty object of the
		// matching type.
		String catchName2 = "t10_report_"+t10_report.getReportkey();
		String catchName3 = "datatpl_"+t10_report.getReportkey();
		
		cm.loadReportCache(catchName1, new Sheet());
		cm.loadReportCache(catchName2, new T10_report());
		cm.loadReportCache(catchName3, new Report());
		
	    
		return isSucc;
	}
	
	/**
	 * 修改说明
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl_des(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		try {
			
			// Shows the report description and saves it when `actiontype` is "des_edit". Any other
			// value only displays it.
			T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
			getAuthorization(request);

			String reportkey = form.getP_reportkey();
			String actiontype = StringUtils.null2String(form.getActiontype());

            TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
            Report _report = templateManager.getDatalTpl(sqlMap, reportkey);//从缓存中取模板
            
            if (actiontype.equalsIgnoreCase("des_edit")){
                // A missing `report_des` parameter is stored as an empty description rather than
                // null.
                _report.setReport_des(StringUtils.null2String(request.getParameter("report_des")));
                // `writeDataTplFile` needs the report record as well as the template, because the
                // file name and the cache keys come from it.
                T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
                writeDataTplFile(_report, t10_report);
            }
            
            
            
            // The list of table ids is filled on every page of the editor, so each page can list
            // the tables of the template.
            Table[] tables =  _report.getTables();
            String[] tableids = new String[tables.length];
            for (int i=0;tables!=null && i<tables.length;i++){
            	Table _table = tables[i];
            	String id = _table.getId();
            	tableids[i]=id;
            }
            
            // Clearing `actiontype` means the re-rendered form carries no pending action, so
            // reloading it only displays.
            form.setActiontype("");
			form.setReport_des(_report.getReport_des());
			request.setAttribute("p_reportkey", reportkey);
            request.setAttribute("dataTpl_tableids",tableids);
            
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward("success");
	}
	
	/**
	 * 修改页面参数
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl_page(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		try {
			
			// Rebuilds the page's parameter list from the report's input parameters in the
			// database plus six built-in function names. It keeps each parameter's previous type
			// and saves changes when asked, or when the parameter set has changed size.
			T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
			getAuthorization(request);

			String reportkey = form.getP_reportkey();
			String actiontype = StringUtils.null2String(form.getActiontype());

            TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
            T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO)context.getBean("t10_reportParmDAO");
            T10_reportParm t10_reportParm = new T10_reportParm();
            
            Report _report = templateManager.getDatalTpl(sqlMap, reportkey);//从缓存中取模板
            
            Page page = _report.getPage();
            // These are the types stored in the template file, looked up below so that re-listing
            // parameters does not reset a chosen type.
            HashMap paramTypes_old = page.getParamTypes();
            
            ArrayList mParamList =  new ArrayList();//参数
            ArrayList fParamList =  new ArrayList();//函数
            
    		HashMap paramTypes =  new HashMap();
    		ArrayList paramList = new ArrayList();
    		
    		t10_reportParm.setReportkey(reportkey);
    		// Each input parameter defined for the report keeps its stored type if it has one. A
    		// parameter new to the template starts as "mark".
    		paramList = t10_reportParmDAO.getT10_reportinValList(sqlMap, t10_reportParm);
    		for(Iterator pIter=paramList.iterator();pIter.hasNext();){
    			T10_reportParm _t10_reportParm = (T10_reportParm)pIter.next();
    			String paramName = _t10_reportParm.getSysinparmcd();
    			
    			String paramType = "mark";
    			if (paramTypes_old.containsKey(paramName))
    				paramType = (String)paramTypes_old.get(paramName);
    			
    			paramTypes.put(paramName, paramType);
    			mParamList.add(_t10_reportParm);
    		}
    		
    		// The six built-in names are always typed "function" and are listed apart from the
    		// database parameters.
    		fParamList.add("curr_username");
    		fParamList.add("curr_realname");
    		fParamList.add("curr_date");
    		fParamList.add("curr_datetime");
    		fParamList.add("curr_time");
    		fParamList.add("curr_groupkey");

    		for(Iterator fIter=fParamList.iterator();fIter.hasNext();){
    			String paramName = (String)fIter.next();
    			paramTypes.put(paramName,"function");
    		}
    		
    		// For example, a stored map of 8 entries (2 parameters plus 6 functions) and a
    		// database that now has 3 parameters give a new map of 9. The file is rewritten even
    		// without "page_edit".
    		if (actiontype.equalsIgnoreCase("page_edit") || paramTypes.size() != paramTypes_old.size()){
    			
    			String[] params = new String[paramTypes.size()];
    			
    			int i=0;
    			for(Iterator typeIter=paramTypes.keySet().iterator();typeIter.hasNext();){
    				String paramName = (String)typeIter.next();
    				// A `type_<name>` request parameter overrides the type; an empty or missing
    				// one keeps the type chosen above.
    				String paramtype = StringUtils.null2String(request.getParameter("type_"+paramName));
    				if (!paramtype.equals("")){
    					paramTypes.put(paramName, paramtype);
    				}
    				// The `params` order follows the `HashMap`'s iteration order, not the database
    				// order. `getXML` writes the parameters in this array's order.
    				params[i]=paramName;
    				i++;//用于生成参数串，方便 page里面的程序 做循环
    			}
    			
    			page.setParamTypes(paramTypes);
    			page.setParams(params);
    			
    			_report.setPage(page);
    			
    			T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
    			writeDataTplFile(_report, t10_report);//写入文件
            }
            
    		Table[] tables =  _report.getTables();
            String[] tableids = new String[tables.length];
            for (int i=0;tables!=null && i<tables.length;i++){
            	Table _table = tables[i];
            	String id = _table.getId();
            	tableids[i]=id;
            }
            
            // Only "mark" and "nomark" are offered to the page. Function entries keep their
            // "function" type unless a `type_` parameter replaces it.
            LinkedHashMap typeMap = new LinkedHashMap();
            typeMap.put("mark", "mark");
            typeMap.put("nomark", "nomark");
    		
			request.setAttribute("paramTypes", paramTypes);
			request.setAttribute("mParamList", mParamList);
			request.setAttribute("fParamList", fParamList);
            request.setAttribute("p_reportkey", reportkey);
            request.setAttribute("typeMap", typeMap);
            form.setActiontype("");
            request.setAttribute("dataTpl_tableids",tableids);
            
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward("success");
	}
	
	/**
	 * 新增及修改表格
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl_table(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		// The forward defaults to the table editor. Only "table_del" switches to the description
		// view, since the deleted table can no longer be shown.
		String forwardtype = "table";
		try {
			
			// Handles every table operation: add a table, edit one, delete one, add a data row of
			// a given type, or delete a data row. Each branch builds `tablesList` in report order,
			// and it replaces the report's tables before the file is rewritten.
			T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
			getAuthorization(request);

			String reportkey = form.getP_reportkey();
			String tableid = StringUtils.null2String(form.getTableid());
			String actiontype = StringUtils.null2String(form.getActiontype());

            TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
            Report _report = templateManager.getDatalTpl(sqlMap, reportkey);//从缓存中取模板
            Table[] tables = _report.getTables();
            
            // Define names that any table may carry. They are read from the request on
            // "table_edit", and the page receives the list to draw its inputs.
            ArrayList allDefineList = new ArrayList();//所有定义
            
            //table
            allDefineList.add("table_width");

            //list
            allDefineList.add("list_maxrow");
            allDefineList.add("title_start");
            allDefineList.add("title_end");
            allDefineList.add("detail_start");
            allDefineList.add("detail_end");
            
            //normal
            allDefineList.add("head_start");
            allDefineList.add("head_end");
            
            allDefineList.add("body_start");
            allDefineList.add("body_end");
            
            allDefineList.add("total_start");
            allDefineList.add("total_end");
            
            allDefineList.add("foot_start");
            allDefineList.add("foot_end");            
            
            
            // Dynamic define names are stored only for tables of type "dynamiclist".
            ArrayList dynamicDefineList = new ArrayList();//所有动态定义
            dynamicDefineList.add("dynamic_start_row");
            dynamicDefineList.add("dynamic_end_row");
            dynamicDefineList.add("dynamic_front_start_colum");
            dynamicDefineList.add("dynamic_front_end_colum");
            dynamicDefineList.add("dynamic_start_colum");
            dynamicDefineList.add("dynamic_end_colum");
            dynamicDefineList.add("dynamic_back_start_colum");
            dynamicDefineList.add("dynamic_back_end_colum");
            
            
        	ArrayList tablesList = new ArrayList(); //重新组table
        	if (actiontype.equalsIgnoreCase("table_add")){

                // A new table gets an 8-character random id. If it equals an existing id, 8 more
                // random characters are appended, and the comparison continues with the longer id
                // against the remaining tables.
                String newid = StringUtils.getRandomString(8);
                
                for (int i=0;tables!=null && i<tables.length;i++){
                	Table _table = tables[i];
                	String id = _table.getId();
                	
                	if (newid.equals(id)) // 生成的newid 相同，再加8位
                		newid = newid + StringUtils.getRandomString(8);
                	
                	tablesList.add(_table);
                }
                
                // The new table is appended last with type "normal" and becomes the current table,
                // so the page opens it next.
                Table table_new = new Table();
                table_new.setId(newid);
                table_new.setType("normal");
                tablesList.add(table_new);
                
                tableid = newid;
            }else if (actiontype.equalsIgnoreCase("table_edit")){

                // The edited table is a new object built from the form. Only its data rows are
                // carried over from the old table further down.
                Table table_new = new Table();
                table_new.setId(form.getId());
                table_new.setType(form.getType());
                table_new.setClasstype(form.getClasstype());
                
                String dynamic_cols = StringUtils.null2String(form.getDynamic_cols());
                if (!dynamic_cols.equals(""))
                	table_new.setDynamic_cols(dynamic_cols);
                String dynamic_indic_cols = StringUtils.null2String(form.getDynamic_indic_cols());
                if (!dynamic_indic_cols.equals(""))
                	table_new.setDynamic_indic_cols(dynamic_indic_cols);
                
                
        		Define define = new Define();
        		LinkedHashMap defineMap =  new LinkedHashMap();
				for(Iterator nIter=allDefineList.iterator();nIter.hasNext();){
					String key = (String)nIter.next();
					// A define is kept only when its `define_<name>` checkbox parameter is present
					// and its value is non-empty. Unchecked defines are dropped from the table.
					String define_checked = StringUtils.null2String(request.getParameter("define_"+key));
					if (define_checked.equals(""))
						continue;
					String val = StringUtils.null2String(request.getParameter(key));
					if (!val.equals("")){
						defineMap.put(key, val);
					}
				}
				
				if (table_new.getType().equalsIgnoreCase("dynamiclist")){
					for(Iterator dIter=dynamicDefineList.iterator();dIter.hasNext();){
						String key = (String)dIter.next();
						String define_checked = StringUtils.null2String(request.getParameter("define_"+key));
						if (define_checked.equals(""))
							continue;
						String val = StringUtils.null2String(request.getParameter(key));
						if (!val.equals("")){
							defineMap.put(key, val);
						}
					}
				}else{
					// Switching a table away from "dynamiclist" clears its dynamic column
					// settings, so `getXML` writes no dynamic attributes for it.
					table_new.setDynamic_cols("");
					table_new.setDynamic_indic_cols("");
				}
				
                define.setDefineMap(defineMap);
            	table_new.setDefine(define);
            	
            	// If the edited id matches another table's id, ignoring case, 8 random characters
            	// are appended. For example, renaming "abc" to "XYZ" while a table "xyz" exists
            	// yields "XYZ" plus 8 characters. Matching its own old id is allowed.
            	for (int i=0;tables!=null && i<tables.length;i++){
                	Table _table = tables[i];
                	String id = _table.getId();
                	String newid = table_new.getId();
                	if (!tableid.equalsIgnoreCase(id) && id.equalsIgnoreCase(newid)){
                    	newid = newid + StringUtils.getRandomString(8); // 生成的newid 相同，再加8位
                    	
                    	table_new.setId(newid);
                	}
            	}                
                
				// The old table's data rows are updated in place from parameters indexed by row
				// position (`name_0`, `val_0`, and so on), and the new table takes the old one's
				// position in the list.
				for (int i=0;tables!=null && i<tables.length;i++){
                	Table _table = tables[i];
                	String id = _table.getId();
                	
                	if (tableid.equals(id)){
                		Data[] datas = _table.getDatas();
            			for (int j=0;datas!=null && j<datas.length;j++){
            				Data d = datas[j];
            				d.setName(StringUtils.null2String(request.getParameter("name_"+j)));
            				d.setBeused(StringUtils.null2String(request.getParameter("beused_"+j)));
            				d.setPk(StringUtils.null2String(request.getParameter("pk_"+j)));
            				d.setRel(StringUtils.null2String(request.getParameter("rel_"+j)));
            				d.setIsSplitLast(StringUtils.null2String(request.getParameter("isSplitLast_"+j)));
            				d.setVal(StringUtils.null2String(request.getParameter("val_"+j)));
            				// Emptying the SQL list makes `getTable_dataXML` write the row's `val`
            				// as its content instead of rebuilding SQL XML.
            				d.setSqlList(new ArrayList());
            				
            				datas[j] = d;
            			}
            			table_new.setDatas(datas);
            			
                    	tablesList.add(table_new);
                	}else{
                		tablesList.add(_table);
                	}
                }
				
				
				// The current table follows the possibly renamed id, so the page reopens the
				// edited table.
				tableid = table_new.getId();
            } else if (actiontype.equalsIgnoreCase("table_del")) {
            	
            	// Deletion keeps every table whose id differs exactly (case-sensitive) from the
            	// current table id.
            	for (int i=0;tables!=null && i<tables.length;i++){
            		Table _table = tables[i];
            		String id = _table.getId();
            		if (!tableid.equals(id))
            			tablesList.add(_table);
            	}
				forwardtype="des";
            }else if (actiontype.indexOf("table_data_add_")>-1) {
            	
            	//取要新增类型
            	String datatype = actiontype.substring("table_data_add_".length());
				
            	for (int i=0;tables!=null && i<tables.length;i++){
            		Table _table = tables[i];
            		if (_table.getId().equals(tableid)){
                    	Data[] datas = _table.getDatas();	
                    	
                    	int len = 0;
                    	if (datas!=null)
                    	 len = datas.length;

                    	// The row array is copied into one that is one element longer, with the
                    	// new row last. A table without rows gets a one-row array.
                    	Data[] new_datas = new Data[len+1];
            			for (int j=0;datas!=null && j<datas.length;j++){
            				new_datas[j] = datas[j];
            			}
            			
            			Data newData = new Data();
            			newData.setType(datatype);
            			new_datas[len] = newData;
                    	
            			_table.setDatas(new_datas);
            		}
            		tablesList.add(_table);
                }
            }else if (actiontype.equalsIgnoreCase("table_data_del")) {
            	String lineID = StringUtils.null2String(request.getParameter("lineID"));
            	// `lineID` is the zero-based row position; a non-numeric value throws and leads to
            	// the failure forward.
            	int iLineID = Integer.parseInt(lineID);
            	
            	for (int i=0;tables!=null && i<tables.length;i++){
            		Table _table = tables[i];
            		if (_table.getId().equals(tableid)){
                    	Data[] datas = _table.getDatas();
                    	// Every row except position `lineID` is copied in order. For example, 3
                    	// rows with lineID 1 keep rows 0 and 2.
                    	Data[] new_datas = new Data[datas.length-1];
                    	
                    	int idx=0;
            			for (int j=0;datas!=null && j<datas.length;j++){
            				if (j!=iLineID){
                				new_datas[idx]=datas[j];
                				idx++;
            				}
            			}
                    	
            			_table.setDatas(new_datas);
            		}
            		tablesList.add(_table);
            	}
            }
            
            //保存动作，重写文档文件
            if (!actiontype.equalsIgnoreCase("")){
    			
    			// The list is copied into an array in iteration order, so table order in the file
    			// is the order in which the branches added them.
    			Table[] newTables = new  Table[tablesList.size()];
    			int t=0;
    			for(Iterator iter=tablesList.iterator();iter.hasNext();t++){
    				newTables[t] = (Table)iter.next();
    			} 
            			
    			_report.setTables(newTables);
            			
    			T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
    			writeDataTplFile(_report, t10_report);//写入文件
            	
            }
            tables =  _report.getTables();
            
            //取出当前表
            Table tableObj = new Table();
            for (int i=0;tables!=null && i<tables.length;i++){
            	Table _table = tables[i];
            	String id = _table.getId();
                if (id.equalsIgnoreCase(tableid)){
                	tableObj = _table;
                }
            }
            
            
            String[] tableids = new String[tables.length];
            for (int i=0;tables!=null && i<tables.length;i++){
            	String id = tables[i].getId();
            	tableids[i]=id;
            }
            
            //====================  所有下拉列表  ====================
            LinkedHashMap typeMap = new LinkedHashMap();
            typeMap.put("normal", "normal");
            typeMap.put("dynamiclist", "dynamiclist");
            
            LinkedHashMap dataMap = new LinkedHashMap();
            dataMap.put("static", "static");
            dataMap.put("function", "function");
            dataMap.put("list", "list");
            dataMap.put("dynamic", "dynamic");
            
            dataMap.put("param_list", "param_list");
            dataMap.put("split_list", "split_list");
            dataMap.put("additional_list", "additional_list");
			
            LinkedHashMap classtypeMap = new LinkedHashMap();
            classtypeMap.put("awp_head", "awp_head");
            classtypeMap.put("awp_list", "awp_list");
            classtypeMap.put("awp_line_write", "awp_line_write");
            classtypeMap.put("awp_noline_blue", "awp_noline_blue");
            classtypeMap.put("awp_line_blue", "awp_line_blue");
            classtypeMap.put("awp_foot", "awp_foot");
            
            LinkedHashMap functionMap = new LinkedHashMap();
            functionMap.put("curr_username", "curr_username");
            functionMap.put("curr_realname", "curr_realname");
            functionMap.put("curr_date", "curr_date");
            functionMap.put("curr_datetime", "curr_datetime");
            functionMap.put("curr_time", "curr_time");
            functionMap.put("curr_groupkey", "curr_groupkey");

            
            LinkedHashMap truefalseMap = new LinkedHashMap();
            truefalseMap.put("true", "true");
            truefalseMap.put("false", "false");

            request.setAttribute("dataTpl_tableids",tableids);
            request.setAttribute("allDefineList", allDefineList);
            request.setAttribute("dynamicDefineList", dynamicDefineList);
            request.setAttribute("tableObj", tableObj);
            request.setAttribute("datas", tableObj.getDatas());
            request.setAttribute("dataMap", dataMap);
            
            request.setAttribute("p_reportkey", reportkey);
            request.setAttribute("typeMap", getOptionsListByMap(typeMap,null,false));
			request.setAttribute("classtypeMap", getOptionsListByMap(classtypeMap,null,true));
            request.setAttribute("functionMap", functionMap);
            request.setAttribute("truefalseMap", truefalseMap);
            

            // The form is reset to the current table's type and class type so the drop-downs show
            // the stored values.
            form.setType(tableObj.getType());
			form.setClasstype(tableObj.getClasstype());
			form.setActiontype("");
			form.setTableid(tableid);
            
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward(forwardtype);
	}
	
	
	/**
	 * 编辑图表
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl_chart(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
    	LinkedHashMap chartMap= cm.getMapFromCache("T10079");

		try {
			
			// Adds a chart, deletes one by position, or replaces all charts and the chart group
			// settings from indexed request parameters. Each change is written to the template
			// file before the page is filled.
			T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
			getAuthorization(request);

			String reportkey = form.getP_reportkey();
			String actiontype = StringUtils.null2String(form.getActiontype());

            TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
            Report _report = templateManager.getDatalTpl(sqlMap, reportkey);//从缓存中取模板
            Chart[] charts = _report.getCharts();
            ChartDefine chartDefine = _report.getChartdefine(); 
            
            if (actiontype.equalsIgnoreCase("chart_add")){
            	
            	// A template without charts gets a one-element array. The new empty `Chart` always
            	// goes last.
            	int len=0;
            	if (charts!=null)
            		len = charts.length;
            	
            	Chart[] new_charts = new Chart[len+1];
            	for (int i=0;charts!=null && i<charts.length;i++)
            		new_charts[i] = charts[i];
            	
            	new_charts[new_charts.length-1] = new Chart();
            	
            	_report.setCharts(new_charts);
			
    			T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
    			writeDataTplFile(_report, t10_report);
            	
            }else if (actiontype.equalsIgnoreCase("chart_del")){
            	String lineID = StringUtils.null2String(request.getParameter("lineID"));
            	// `lineID` is the zero-based chart position. All other charts keep their order in
            	// the shorter array.
            	int iLineID = Integer.parseInt(lineID);
            	
            	Chart[] new_charts = new Chart[charts.length-1];
            	
            	int idx=0;
            	for (int i=0;i<charts.length;i++){
            		if (iLineID!=i){
            			new_charts[idx]=charts[i];
                		idx++;
            		}
            	}
            	
            	_report.setCharts(new_charts);
            	
				T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
				writeDataTplFile(_report, t10_report);//写入文件
            }else if (actiontype.equalsIgnoreCase("chart_edit")){
            	
            	// Every existing chart is replaced by one built from parameters suffixed with its
            	// index (`category_0`, `series_0`, and so on), so the form must send one set per
            	// chart. Missing values become empty strings.
            	for (int i=0;i<charts.length;i++){
            		
            		Chart chart = new Chart();
            		chart.setCategory(StringUtils.null2String(request.getParameter("category_"+i)));
            		chart.setSeries(StringUtils.null2String(request.getParameter("series_"+i)));
                    chart.setX(StringUtils.null2String(request.getParameter("x_"+i)));
                    chart.setY(StringUtils.null2String(request.getParameter("y_"+i)));
                    chart.setSy(StringUtils.null2String(request.getParameter("sy_"+i)));
                    chart.setCaption(StringUtils.null2String(request.getParameter("caption_"+i)));
                    chart.setXtitle(StringUtils.null2String(request.getParameter("xtitle_"+i)));
                    chart.setYtitle(StringUtils.null2String(request.getParameter("ytitle_"+i)));
                    chart.setSyTitle(StringUtils.null2String(request.getParameter("sytitle_"+i)));
            		chart.setWidth(StringUtils.null2String(request.getParameter("width_"+i)));
            		chart.setHeight(StringUtils.null2String(request.getParameter("height_"+i)));
            		
            		charts[i] = chart;
            	}
            	// `groupnum` and `location` are stored on the shared chart definition, which
            	// `getXML` writes as attributes of the chart element.
            	chartDefine.setGroupnum(StringUtils.null2String(request.getParameter("groupnum")));
            	chartDefine.setLocation(StringUtils.null2String(request.getParameter("location")));
            	
            	_report.setCharts(charts);
            	_report.setChartdefine(chartDefine);
            	
				T10_report t10_report = templateManager.getT10_report(sqlMap, reportkey);//从缓存中取模板
				writeDataTplFile(_report, t10_report);//写入文件
            }
            
            
            
            Table[] tables =  _report.getTables();
            String[] tableids = new String[tables.length];
            for (int i=0;tables!=null && i<tables.length;i++){
            	String id = tables[i].getId();
            	tableids[i]=id;
            }
            
            
            LinkedHashMap locationMap = new LinkedHashMap();
            locationMap.put("up", "up");
            locationMap.put("down", "down");
            locationMap.put("left", "left");
            locationMap.put("right", "right");
            

            // The form is filled from the chart definition after any edit, so the page shows the
            // saved values.
            form.setGroupnum(chartDefine.getGroupnum());
            form.setLocation(chartDefine.getLocation());

            request.setAttribute("charts", _report.getCharts());
            request.setAttribute("p_reportkey", reportkey);
            request.setAttribute("chartMap", chartMap);
            request.setAttribute("dataTpl_tableids",tableids);
            request.setAttribute("locationMap", getOptionsListByMap(locationMap,null,false));
            form.setLocation(chartDefine.getLocation());
            
            form.setActiontype("");
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		return actionMapping.findForward("success");
	}
	
	
	/**
	 * Builds the whole template document: the XML declaration, then `root` holding `report_des`,
	 * `page` with one `param` per page parameter, one `table` element per table, and a `chart`
	 * element. Each line is indented by `getTAG` and ends in "\r".
	 */
	private StringBuffer getXML(Report _report){
		
		int tagNum = 1;
		
		String report_des = _report.getReport_des();
        Page page = _report.getPage();		
        Table[] tables = _report.getTables();
      
        Chart[] charts = _report.getCharts();
        ChartDefine chartdefine = _report.getChartdefine(); 
        
        StringBuffer xmlStr = new StringBuffer();
        xmlStr.append("<?xml version=\"1.0\" encoding=\"" + "UTF-8\"?>").append("\r");
        xmlStr.append("<root>").append("\r");
        xmlStr.append(getTAG(tagNum)).append("<"+"report_des"+">"+StringUtils.escapeToXML(report_des)+"</"+"report_des"+">").append("\r");
        xmlStr.append(getTAG(tagNum)).append("<page>").append("\r");

        // Parameters are written in the order of the page's `params` array, each with its type
        // looked up in the `paramTypes` map.
        String[] params = page.getParams();
        HashMap paramtypes = page.getParamTypes();
        for (int i=0;params!=null && i<params.length;i++){
        	String param = params[i];
        	String paramtype = (String)paramtypes.get(param);
        	
        	xmlStr.append(getPage_paramXML(param, paramtype, tagNum+1));
        }
        
        xmlStr.append(getTAG(tagNum)).append("</page>").append("\r");

        for (int i=0;tables!=null && i<tables.length;i++){
        	Table table = tables[i];
        	String id = table.getId();
        	String classtype = table.getClasstype();
        	String type = table.getType();
        	
        	String dynamic_cols = table.getDynamic_cols();
        	String dynamic_indic_cols = table.getDynamic_indic_cols();
        	
        	Define define = table.getDefine();
        	Data[] datas = table.getDatas();
        	
            xmlStr.append(getTAG(tagNum)).append("<"+"table id" +"=\""+StringUtils.escapeToXML(id)+"\" "+"classtype"+"=\""+StringUtils.escapeToXML(classtype)+"\"");
            // The type and dynamic column attributes are written only for "dynamiclist" tables.
            // Other tables carry just `id` and `classtype`.
            if (type.equalsIgnoreCase("dynamiclist")){
                xmlStr.append(" "+"type"+"=\""+type+"\" "+"dynamic_cols"+"=\""+StringUtils.escapeToXML(dynamic_cols)+"\" "+"dynamic_indic_cols"+"=\""+StringUtils.escapeToXML(dynamic_indic_cols)+"\"");            	
            }
            
            xmlStr.append(">").append("\r");
            
            xmlStr.append(getTable_defineXML(define,tagNum+1));

            for (int j=0;datas!=null && j<datas.length;j++){
            	Data data = datas[j];
            	xmlStr.append(getTable_dataXML(data,tagNum+1));
            }

            
            xmlStr.append(getTAG(tagNum)).append("</"+"table"+">").append("\r");
        }
        
        // The chart element is always built from the chart definition, but it is appended only
        // when at least one chart exists. A template with no charts has no chart element.
        StringBuffer chartXmlStr = new StringBuffer();
        chartXmlStr.append(getTAG(tagNum)).append("<"+"chart"+" groupnum"+"=\""+StringUtils.escapeToXML(chartdefine.getGroupnum())+"\" "+"location"+"=\""+StringUtils.escapeToXML(chartdefine.getLocation())+"\">").append("\r");
        for (int i=0;charts!=null && i<charts.length;i++){
        	Chart chart = charts[i];
        	chartXmlStr.append(getChart_dataXML(chart,tagNum+1));
        }
        
        chartXmlStr.append(getTAG(tagNum)).append("</"+"chart"+">").append("\r");
        if (charts!=null && charts.length>0){
        	xmlStr.append(chartXmlStr);
        }
        
        xmlStr.append("</root>").append("\r");
        
        return xmlStr;
	}
	
	/**
	 * Returns `num` tab characters for indentation. For example, 2 gives "\t\t", and 0 or a
	 * negative number gives an empty string.
	 */
	public String getTAG(int num){
		String tag = "";
		for (int i=0;i<num;i++)
			tag=tag+"\t";
		
		return tag;
	}
	
    /**
     * Writes one line of the form `<param type="mark">name</param>`, escaping both the type and
     * the name.
     */
    private StringBuffer getPage_paramXML(String param, String paramtype,int tagNum){
    	
    	StringBuffer str = new StringBuffer();
        str.append(getTAG(tagNum)).append("<param type=\""+StringUtils.escapeToXML(paramtype)+"\">"+StringUtils.escapeToXML(param)+"</"+"param"+">").append("\r");
    	    	
    	return str;
    }
    
    /**
     * One `define` element per map entry, in the `LinkedHashMap`'s insertion order. After a table
     * edit, that is the order of `allDefineList`, followed by the dynamic defines.
     */
    private StringBuffer getTable_defineXML(Define define,int tagNum){
    	
		StringBuffer str = new StringBuffer();
    	
		LinkedHashMap map = define.getDefineMap();
		
		for(Iterator iter=map.keySet().iterator();iter.hasNext();){
			String name = (String)iter.next();
			String value = (String)map.get(name);
			
            str.append(getTAG(tagNum)).append("<define name=\""+StringUtils.escapeToXML(name)+"\">"+StringUtils.escapeToXML(value)+"</"+"define"+">").append("\r");
			
		}
	    	    	
    	return str;
    }
    
    /**
     * Writes one data row. The optional attributes `pk`, `rel`, `beused` and `islast` are written
     * only when non-empty. The element body is chosen in this order: SQL XML if the row's SQL list
     * yields any, otherwise `val`, otherwise nothing.
     */
    private StringBuffer getTable_dataXML(Data data,int tagNum){
    	
		StringBuffer str = new StringBuffer();
			String type = data.getType();
			String name = data.getName();
			String val = data.getVal();
			String pk = data.getPk();
			String rel = data.getRel();
			String beused = data.getBeused();
			String islast = data.getIsSplitLast();
			List sqlList = data.getSqlList();
			
            str.append(getTAG(tagNum)).append("<"+"data type" +"=\""+StringUtils.escapeToXML(type)+"\" "+"name"+"=\""+StringUtils.escapeToXML(name)+"\"");
            
            if(pk!=null && !pk.equals(""))
            	str.append(" pk=\""+StringUtils.escapeToXML(pk)+"\"");
            if(rel!=null && !rel.equals(""))
            	str.append(" rel=\""+StringUtils.escapeToXML(rel)+"\"");
            if(beused!=null && !beused.equals(""))
            	str.append(" beused=\""+StringUtils.escapeToXML(beused)+"\"");
            if(islast!=null && !islast.equals(""))
            	str.append(" islast=\""+StringUtils.escapeToXML(islast)+"\"");
            
            str.append(">");
            {
            	StringBuffer sqlXML=getSqlXML(sqlList,tagNum+1);
            	if (sqlXML.length()>0){
                    // The SQL XML already ends in "\r", so this appends a second one;
                    // `writeDataTplFile` collapses the resulting "\r\r".
                    str.append("\r").append(sqlXML).append("\r");
                    str.append(getTAG(tagNum));
            	}else if (!val.equals("")){
                    // 静态值是文本，其余类型的值是 sql 的 XML
                    str.append("static".equalsIgnoreCase(type) ? StringUtils.escapeToXML(val) : val).append("\r");
                    str.append(getTAG(tagNum));
            	}
            }
            str.append("</"+"data"+">").append("\r");
    	    	
    	return str;
    }
    
    /**
     * Writes one entry per SQL part. Parts with an empty value and no children are skipped. A part
     * with an empty type is written as escaped text plus a space, "isNotEmpty" as a wrapper with
     * its property, and "#cdata-section" as an unescaped CDATA block. Parts of any other type are
     * omitted.
     */
    private StringBuffer getSqlXML(List sqlList,int tagNum){
        StringBuffer str = new StringBuffer();
        
		for(Iterator iter=sqlList.iterator();iter.hasNext();){
			Sql _sql = (Sql)iter.next();
			String type = _sql.getType().trim();
			String val = _sql.getVal().trim();
			List subSqlList = _sql.getSubSqlList();
			
			if (val.equals("") && subSqlList.size()==0)
				continue;
			
			// Line breaks inside a value become "\r" plus indentation one level deeper. For
			// example, "a\nb" at level 2 becomes "a\r\t\t\tb".
			val = val.replace("\n", "\r"+getTAG(tagNum+1));
			
			if (type.equals("")){
				str.append(getTAG(tagNum)).append(StringUtils.escapeToXML(val)+" ").append("\r");
			}else if (type.equalsIgnoreCase("isNotEmpty")){
				String property = _sql.getProperty().trim();
				
				str.append(getTAG(tagNum)).append("<"+"isNotEmpty property=\""+StringUtils.escapeToXML(property)+"\">").append("\r");
				str.append(getTAG(tagNum+1)).append(StringUtils.escapeToXML(val)).append("\r");

				// The nested parts are written one level deeper, and only when their XML contains
				// a CDATA section. Nested plain-text parts alone are therefore not written.
				if (subSqlList.size()>0){
					StringBuffer substr = getSqlXML(subSqlList, tagNum+1);
					
					if (substr.indexOf("<![CDATA[")>-1)
						str.append(substr);
				}
				
				str.append(getTAG(tagNum)).append("</isNotEmpty>").append("\r");
			}else if (type.equalsIgnoreCase("#cdata-section")){
				str.append(getTAG(tagNum));
				str.append("<![CDATA["+val+"]]>").append("\r");
			}
		}

        
        return str;
    }
    
    /**
     * A null chart writes nothing. Otherwise it writes one `data` element of type "chart" whose 11
     * escaped attributes hold the chart's settings.
     */
    private StringBuffer getChart_dataXML(Chart chart,int tagNum){
    	
		StringBuffer str = new StringBuffer();
		
		if (chart==null)
			return str;
		
        str.append(getTAG(tagNum)).append(
                "<"+"data type" +"=\"chart\" "+"category" +"=\""+StringUtils.escapeToXML(chart.getCategory())+"\" "
                 +"caption" +"=\""+StringUtils.escapeToXML(chart.getCaption())+"\" "
                 +"series" +"=\""+StringUtils.escapeToXML(chart.getSeries())+"\" "
                 +"x" +"=\""+StringUtils.escapeToXML(chart.getX())+"\" "
                 +"xtitle" +"=\""+StringUtils.escapeToXML(chart.getXtitle())+"\" "
                 +"y" +"=\""+StringUtils.escapeToXML(chart.getY())+"\" "
                 +"sy" +"=\""+StringUtils.escapeToXML(chart.getSy())+"\" "
                 +"ytitle" +"=\""+StringUtils.escapeToXML(chart.getYtitle())+"\" "
                 +"sytitle" +"=\""+StringUtils.escapeToXML(chart.getSyTitle())+"\" "
                 +"width" +"=\""+StringUtils.escapeToXML(chart.getWidth())+"\" "
                 +"height" +"=\""+StringUtils.escapeToXML(chart.getHeight())+"\">"+"</"+"data"+">").append("\r");
    	    	
    	return str;
    }    
    
    
    
    
    /**
	 * 编辑Excel文件
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTpl_xls(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		// Shows the report record for editing its Excel template, with the template file path
		// URL-encoded.
		T10_reportEditorActionForm form = (T10_reportEditorActionForm) actionForm;
		T10_report t10_report = null;
		getAuthorization(request);
		
		String reportkey = form.getP_reportkey();
		T10_reportDAO t10_reportDAO = (T10_reportDAO)context.getBean("t10_reportDAO");
		try {
			// A database failure goes to the failure forward before the record is used.
			t10_report = t10_reportDAO.getT10_reportDisp(sqlMap, reportkey);
		} catch (SQLException e) {
			e.printStackTrace();
			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}
		try {
			// The file path is URL-encoded so the page can pass it back as the `attachPath`
			// parameter, which `performEditReportDataTplRead` decodes. An encoding failure is only
			// printed, leaving the path as stored.
			t10_report.setExceltpl_file(new URLCodec().encode(t10_report.getExceltpl_file().toString()));
		} catch (EncoderException e) {
			e.printStackTrace();
		}

		request.setAttribute("report", t10_report);
		
		return actionMapping.findForward("success");
	}
	
	/**
	 * 下载文件
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTplRead(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		XMLProperties sysConfig = (XMLProperties) context.getBean("sysConfig");
		String attachPath = "";
		try {
			// `attachPath` arrives URL-encoded, as produced by the Excel page, and is decoded
			// before use.
			attachPath = new URLCodec().decode(request.getParameter("attachPath"));
		} catch (DecoderException e1) {
			e1.printStackTrace();
		}
		// 不允许跳出根目录
		if (attachPath != null && attachPath.indexOf("..") > -1) {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", "文档不存在！"));
			saveMessages(request, errors);
			return actionMapping.findForward("");
		}
		String root = sysConfig.getProperty("data.dir_root");
		// The file path is `data.dir_root` concatenated directly with the decoded `attachPath`, so
		// `attachPath` must start with a separator unless the root ends in one.
		String tempath = root+attachPath;
		File tfile = new File(tempath);
		String ContentType = "application/octet-stream";
		if (tfile != null) {
			try {
				// The file is sent as `application/octet-stream` under its own name. A failure
				// while sending is reported through the message list.
				DownloadResponse downloadRS = new DownloadResponse(response,
						ContentType);
				downloadRS.downloadFile(tfile, tfile.getName());
			} catch (Exception e) {
				e.printStackTrace();
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", e.getMessage()));
				saveMessages(request, errors);
				return actionMapping.findForward("");
			}
		} else {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", "文档不存在！"));
			saveMessages(request, errors);
			return actionMapping.findForward("");
		}
		return actionMapping.findForward("");
	}
	
	/**
	 * 保存上传文件
	 * 
	 * @param actionMapping ActionMapping
	 * @param actionForm ActionForm
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return ActionForward
	 */
	public ActionForward performEditReportDataTplSave(ActionMapping actionMapping,
		ActionForm actionForm, HttpServletRequest request,
		HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();

		XMLProperties sysConfig = (XMLProperties) context.getBean("sysConfig");
		// Unlike the download handler, `attachPath` is used here without URL-decoding, so the
		// upload form must send the plain path.
		String attachPath = request.getParameter("attachPath");
		request.getParameter("filename");
		// 不允许跳出根目录
		if (attachPath != null && attachPath.indexOf("..") > -1) {
			return actionMapping.findForward("");
		}
		String root = sysConfig.getProperty("data.dir_root");
		String tempath = root+attachPath;
		try {
			// The uploaded file must arrive in the multipart field named "EDITFILE"; it overwrites
			// the file at `data.dir_root` plus `attachPath`.
			saveFileTo(request, sysConfig, "EDITFILE" , tempath ,"1");
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}//保存到服务器本地
		return actionMapping.findForward("");
	}
	
	/**
	 * 保存文件到服务器
	 * @param request 上传请求
	 * @param sysConfig 系统配置
	 * @param paramName 参数名称
	 * @param strPath 保存文件地址
	 * @param flag 未使用
	 * @return 是否已保存文件
	 * @throws Exception
	 */
	public boolean saveFileTo(HttpServletRequest request, XMLProperties sysConfig,
			String paramName, String strPath,
			String flag)
			throws Exception {
		// Copies the first uploaded file whose field name equals `paramName` to `strPath`. It
		// returns `true` once a file is copied, and `false` when the request is not multipart or
		// has no such field.
		boolean issucce = false;
		String fileNameTmp = "";
		if (ServletFileUpload.isMultipartContent(request)) {
			DiskFileItemFactory dff = new DiskFileItemFactory();
			// Parts larger than 1024000 bytes are buffered in `data.dir_temp` rather than in
			// memory.
			dff.setRepository(new File(sysConfig.getProperty("data.dir_temp")));
			dff.setSizeThreshold(1024000);
			ServletFileUpload sfu = new ServletFileUpload(dff);
			// `data.size_limit` is read in kilobytes and multiplied by 1024. It caps both a single
			// file and the whole request. For example, a value of 2048 allows 2097152 bytes.
			sfu.setFileSizeMax(Long.parseLong(sysConfig
					.getProperty("data.size_limit")) * 1024);
			sfu.setSizeMax(Long.parseLong(sysConfig
					.getProperty("data.size_limit")) * 1024);
			// The streaming iterator reads parts in request order, so fields after the matching
			// file are never read.
			FileItemIterator fii = sfu.getItemIterator(request);
			while (fii.hasNext()) {
				FileItemStream fis = fii.next();
				if (!fis.isFormField() && fis.getFieldName().equals(paramName)) {
					if (fis.getName().lastIndexOf("\\") > 0)
						fileNameTmp = fis.getName().substring(
								fis.getName().lastIndexOf("\\"));
					else
						fileNameTmp = fis.getName();
					BufferedInputStream in = new BufferedInputStream(fis
							.openStream());
					BufferedOutputStream out = new BufferedOutputStream(
							new FileOutputStream(new File(strPath)));
					// The `true` flag makes `Streams.copy` close the output stream after copying,
					// so the file on disk is complete when the method returns.
					Streams.copy(in, out, true);
					issucce = true;
					break;
				}
			}
		}
		return issucce;
	}
}
