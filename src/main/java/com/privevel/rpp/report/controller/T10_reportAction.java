/*
 * Dispatches report-management requests to handlers that create, edit, delete, deploy and repeal
 * report definitions, edit their script and chart types, and render or export a report. Rendering
 * loads the report row and its template structure, gathers parameter values from the request and
 * the login, fetches data through DataManager, fills an HSSFWorkbook with Template2Excel and turns
 * the resulting sheet into HTML through PageManager. The page parameters are packed into a Base64
 * string on the form so that the download handler can rebuild the same query. The new-report and
 * modify steps pass the report key between requests in the session attribute "reportkey" (and
 * "ishava"). Nearly every handler catches exceptions, saves an "error.common" message and forwards
 * "failure".
 */
package com.privevel.rpp.report.controller;

import com.privevel.avp.base.AvpBaseAction;
import com.privevel.avp.params.ParmHtmlUtils;
import com.privevel.common.Authorization;
import com.privevel.common.OperateLog;
import com.privevel.common.Template;
import com.privevel.common.fusioncharts.FusionChartsTest;
import com.privevel.common.properties.XMLProperties;
import com.privevel.common.util.Base64;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.data.DataManager;
import com.privevel.rpp.page.PageManager;
import com.privevel.rpp.report.dao.T10_page_in_valDAO;
import com.privevel.rpp.report.dao.T10_rep_graphDAO;
import com.privevel.rpp.report.dao.T10_reportDAO;
import com.privevel.rpp.report.dao.T10_reportParmDAO;
import com.privevel.rpp.report.dto.T10_rep_graph;
import com.privevel.rpp.report.dto.T10_report;
import com.privevel.rpp.report.dto.T10_reportParm;
import com.privevel.rpp.template.Template2Excel;
import com.privevel.rpp.template.TemplateManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.hsqldb.lib.StringUtil;

/**
 * Struts action whose helpers and fields, such as context, sqlMap, logger and the paging and
 * authorization methods, are not declared here and so come from AvpBaseAction; each handler looks
 * its DAO and manager beans up by name from context on every call.
 */
public class T10_reportAction extends AvpBaseAction {

	/**
	 * 执行submit的分发
	 * 
	 * @param mapping 请求提交类
	 * @param form ActionForm
	 * @param request 请求内容
	 * @param response 应答内容
	 * @return ActionForward
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionForward myforward = null;
		String myaction = mapping.getParameter();
		// preExecute always runs first; when it sets the request attribute goWayFlag to "false",
		// its own forward is returned and no handler runs.
		myforward = preExecute(mapping,form, request, response);
		if(("false").equals(request.getAttribute("goWayFlag"))){
			//if go way is false then go failure
			return (myforward);
		}
		// The action name is the mapping's parameter, compared case-insensitively; if no branch
		// matches, the forward produced by preExecute is what gets returned.
		if ("showReport".equalsIgnoreCase(myaction)) {
			myforward = performShowReport(mapping,form, request, response);
		}else if ("downloadReport".equalsIgnoreCase(myaction)) {
			myforward = performDownloadReport(mapping,form, request, response);
		}else if ("getT10_reportList".equalsIgnoreCase(myaction)) {
			myforward = performGetT10_reportList(mapping,form, request, response);	
		}else if ("addT10_report".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_report(mapping,form, request, response);	
		}else if ("addT10_reportBaseInfo".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_reportBaseInfo(mapping,form, request, response);
		}else if ("addT10_reportBaseInfoDo".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_reportBaseInfoDo(mapping,form, request, response);
		}else if ("modifyT10_report".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_report(mapping,form, request, response);	
		}else if ("modifyT10_reportBaseInfo".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_reportBaseInfo(mapping,form, request, response);
		}else if ("modifyT10_reportBaseInfoDo".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_reportBaseInfoDo(mapping,form, request, response);	 
        }else if ("sumT10_report".equalsIgnoreCase(myaction)) {
			myforward = performSumT10_report(mapping,form, request, response);
	    }else if ("testT10_report".equalsIgnoreCase(myaction)) {
			myforward = performTestT10_report(mapping,form, request, response);
		}else if ("deleteT10_reportDo".equalsIgnoreCase(myaction)) {
			myforward = performDeleteT10_reportDo(mapping,form, request, response);
	    }else if ("getT10_reportDisp".equalsIgnoreCase(myaction)) {
			myforward = performGetT10_reportDisp(mapping,form, request, response);
		}else if ("deployT10_report".equalsIgnoreCase(myaction)) {
			myforward = performDeployT10_report(mapping,form, request, response);
	}else if ("get_file_disp".equalsIgnoreCase(myaction)) {
			myforward = performGetFileDisp(mapping,form, request, response);
		}else if ("get_deploy_list".equalsIgnoreCase(myaction)) {
			myforward = performGetT10_reportDeployList(mapping,form, request, response);
		}else if ("deploy_report".equalsIgnoreCase(myaction)) {
			myforward = performDeployReport(mapping,form, request, response);
		}else if ("deploy_report_do".equalsIgnoreCase(myaction)) {
			myforward = performDeployReportDo(mapping,form, request, response);
		}else if ("repeal_report_do".equalsIgnoreCase(myaction)) {
			myforward = performRepealReportDo(mapping,form, request, response);	
		}else if ("addT10_report_charttype".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_report_charttype(mapping,form, request, response);	
		}else if ("addT10_report_charttypeDo".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_report_charttype_do(mapping,form, request, response);	
		}else if ("modifyT10_report_scriptcd".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_report_scriptcd(mapping,form, request, response);
		}else if ("modifyT10_report_scriptcdDo".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_report_scriptcdDo(mapping,form, request, response);	
					
		}
		return myforward;
	}


	/**
	 * Prefills the script-editing page: the report row for the form's reportkey is loaded and all
	 * its matching properties are copied onto the form.
	 */
	public ActionForward performModifyT10_report_scriptcd(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;			
			T10_report bo_t10_report = dao_t10_report.getT10_reportDisp(sqlMap,t10_report_form.getReportkey());
			PropertyUtils.copyProperties(t10_report_form,bo_t10_report);			
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		return actionMapping.findForward("success");
	}
	
	public ActionForward performModifyT10_report_scriptcdDo(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;	
			
			// An empty or null script is replaced by a default function that returns true, so the
			// update never stores an empty script.
			if(StringUtils.isEmpty(t10_report_form.getScriptcd())){
				t10_report_form.setScriptcd("function avpMethod(){return true}");				
			}
			
			T10_report bo_t10_report = new T10_report();			
			// Every form property with a matching name is copied onto a new bean, which is what
			// update_report_scriptcd receives.
			PropertyUtils.copyProperties(bo_t10_report,t10_report_form);

			dao_t10_report.update_report_scriptcd(sqlMap,bo_t10_report);
		
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		return actionMapping.findForward("success");
	}
	
	/**
	 * 加载具体显示报表的页面,首先加载标题
	 * 
	 * @param mapping 请求提交类
	 * @param form ActionForm
	 * @param request 请求内容
	 * @param response 应答内容
	 * @return ActionForward
	 */
	public ActionForward performShowReport(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		ParmHtmlUtils pu = (ParmHtmlUtils)context.getBean("parmUtils");
		String forward = "";
		try{			
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			// getReportPageType also copies p_reportkey into the form's reportkey, which
			// showReport later relies on; an unparsable page type counts as 3.
			int pageType = getReportPageType(t10_report_form);	
			// Page types 2 and 3 get the full condition area from setReportCond, which also sets
			// labelStr when the report is shown in the menu; any other type only gets a title,
			// built with page type 2.
			if(pageType==2||pageType==3){
				//形成条件查询区
				setReportCond(t10_report_form,request);
			}else{//加载标题
			   String labelStr = pu.getTitleHtmlStr(getReportName(t10_report_form),2);
			   request.setAttribute("labelStr",labelStr);
			}
			// showReport returns the chart location from the template ("down" when none is set),
			// and that string is used as the forward name.
			forward = showReport(t10_report_form,request);			
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		// The isout request parameter is passed back as an attribute only on the success path.
		request.setAttribute("isout",request.getParameter("isout"));
		return actionMapping.findForward(forward);
	}
	
	/**
	 * Renders one report to HTML for the JSP and returns its chart location. On success and
	 * failure alike, the finally block publishes htmlStr, chartMap, location and groupnum and
	 * stores the encoded parameter string on the form.
	 */
	private String showReport(T10_reportActionForm form ,HttpServletRequest request)throws Exception{		
		T10_reportParmDAO dao_t10_reportParm = (T10_reportParmDAO)context.getBean("t10_reportParmDAO");
		T10_reportParm bo = new T10_reportParm();
		String htmlStr = "";	
		StringBuffer paramStr = new StringBuffer();
		Map chartMap = null;
		String groupnum ="";
		String location = "";		
		try{
			//权限控制 获取权限
			Authorization auth = getAuthorization(request);
			//获取报表模版
			String reportkey = form.getP_reportkey();
			// paramStr records what performDownloadReport needs to rebuild the query: it starts
			// with reportkey=<key> and gains ";name=value" per page parameter, so key R1 with a=1
			// and b=x gives "reportkey=R1;a=1;b=x".
			paramStr.append("reportkey="+reportkey);
			//获取模板管理对象
			TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
			//获取数据生成对象
			DataManager dataManager = (DataManager)context.getBean("dataManager");
			//Excel 2 HTML 转换
			Template2Excel template2Excel = (Template2Excel)context.getBean("template2Excel");
			PageManager pageManager = new PageManager();
			T10_report t10_report = templateManager.getT10_report(sqlMap,reportkey);
			// The export flag is copied onto the form so the rendered page carries it;
			// performDownloadReport re-checks it from the database.
			form.setIsexport(t10_report.getIsexport());
			//获得报表模版结构
			Report _report = templateManager.getDatalTpl(sqlMap,reportkey); 	
			//生成参数
			String[] params = _report.getPage().getParams();
			HashMap paramtypes = _report.getPage().getParamTypes();
			HashMap paramValues = new HashMap();	        
	        // The condition list is looked up by form.getReportkey(), which must already hold
	        // p_reportkey; both callers set it before calling this.
	        bo.setReportkey(form.getReportkey());
	        //根据报表信息获得报表页面条件define
	        ArrayList condList = dao_t10_reportParm.getT10_report_in_parmList(sqlMap,bo);
	        HashMap inputVoMap = null;
	        //获取查询条件的值
	        inputVoMap = getInputMap(condList,request);
	        
			// A template without parameters leaves params null and the loop is skipped.
			for(int i=0;params!=null&&i<params.length;i++){
	        	String param = params[i];
	        	String paramvalue = "";
	        	// Every page parameter needs an entry in paramtypes; a missing type throws
	        	// NullPointerException and the whole render fails.
	        	if(((String)paramtypes.get(param)).equalsIgnoreCase("function")){
	        		// Function parameters take their value from the login or the clock, not from
	        		// the request.
	        		paramvalue = getFunctionParamValue(param, auth);
	        		paramValues.put(param,paramvalue);	        		
	        	}else{
	        		// Multi-valued parameters are joined with commas, and a blank value still gets
	        		// its separator: ["a", " ", "c"] becomes "a,,c" and ["", ""] becomes ","
	        		// before the check below clears it.
	        		String[] paramvals = request.getParameterValues(param);
		        	if(paramvals!=null){
		        		if(paramvals.length>0){
		        			for(int p=0;p<paramvals.length;p++){
		        				if(p>0){
		        					paramvalue += ",";
		        				}
		        				if(paramvals[p]!=null&&!paramvals[p].trim().equals("")){
		        					paramvalue += paramvals[p];
		        				}
		        			}  
		        			if(paramvalue.equals(",")){
		        				paramvalue = "";
		        			}
		        		}else{
		        			paramvalue = StringUtils.null2String(request.getParameter(param));
		        		}
		        	}		        	
		        	paramValues.put(param,paramvalue);
		        	paramValues.put(param,inputVoMap.get(param).toString());
	        	}
	        	// The value written here is the comma-joined request value, which is what a later
	        	// download receives.
	        	paramStr.append(";"+param+"="+paramvalue);
	        }
			_report.getPage().setParamValues(paramValues);			
			//获得模板和sheet名字
			String _excelTemplateName = t10_report.getExceltpl_file();
			String _sheetName = t10_report.getTplsheet_name();

			// Chart grouping and position come from the template's chart definition; blanks are
			// replaced by "0" and "down" in the finally block.
			groupnum = _report.getChartdefine().getGroupnum();
			location = _report.getChartdefine().getLocation();
			
			// The data map holds the values for the template, and under the key "chart" the data
			// for the chart.
			HashMap _dataMap = dataManager.getReportDataObj(auth,_report);
			//图形格式的数据在dataMap 的name为 chart 字段中
			chartMap = (Map) _dataMap.get("chart");
			logger.debug("Final dataMap="+_dataMap);
			
			// The Excel template is filled with the data; getExcelTpl then yields the Sheet that
			// PageManager turns into HTML.
			HSSFWorkbook wb = template2Excel.Result2Excel(_excelTemplateName,_sheetName,_dataMap,_report);			
			//获取数据存入数据库后, 重新存入新的模板数据
			com.privevel.rpp.common.excel.Sheet sheet = templateManager.getExcelTpl(wb,reportkey,_sheetName,_report); 			
			//以流的方式将Html页面内容存入
			htmlStr = pageManager.parseSheet2Html(sheet).toString();
			
			// The XML declaration and every div tag are removed, and each table is put on a new
			// line so the fragment can sit inside the JSP.
			htmlStr = htmlStr.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>","");
			htmlStr = htmlStr.replaceAll("<div>","");
			htmlStr = htmlStr.replaceAll("</div>","");
			htmlStr = htmlStr.replaceAll("<table id=","\r\n<table id=");
			request.setAttribute("t10_report",t10_report);
		}catch(Exception ex){
			// The exception is rethrown for the caller's failure handling; the finally block still
			// runs, so the request gets an empty htmlStr and the default chart attributes.
			throw ex;
		}finally{
			request.setAttribute("htmlStr",htmlStr);	
			// The parameter string is Base64-encoded onto the form; performDownloadReport decodes
			// it and splits it on ";" and "=".
			form.setParamStr(Base64.encodeBase64(paramStr.toString()));
			if(StringUtils.isEmpty(location)){
				location = "down";
			}
			if(StringUtils.isEmpty(groupnum)){
				groupnum = "0";
			}
			//若没有就给个空map
			if(chartMap==null){
				chartMap = new HashMap();
			}
			request.setAttribute("chartMap",chartMap);	
			request.setAttribute("location",location);	
			request.setAttribute("groupnum",groupnum);	
		}
		// Reached only on success; on failure the exception leaves the method after the finally
		// block.
		return location;
	}
	
	// 函数参数的值取自登录信息，按参数绑定到 sql，不加引号
	private String getFunctionParamValue(String param, Authorization auth){
		// Matching is case-insensitive over four names; any other function name yields an empty
		// string.
		String paramvalue = "";
		if(param.equalsIgnoreCase("curr_username")){
			paramvalue = auth.getT00_user().getUsername();
		}else if(param.equalsIgnoreCase("curr_date_str")){
			paramvalue = DateUtils.getCurrDate();
		}else if(param.equalsIgnoreCase("curr_datetime_str")){
			paramvalue = DateUtils.getCurrTime();
		}else if(param.equalsIgnoreCase("curr_groupkey")){
			paramvalue = auth.getCurrGroupkey();
		}
		return paramvalue;
	}

	/**
	 * Exports the report as an Excel file: it rebuilds the parameter values from the form's
	 * encoded paramStr, refills the workbook, writes it to the template target directory and
	 * redirects to the download servlet.
	 */
	public ActionForward performDownloadReport(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		String exportFileName = "";
		String realName = "";
		try{			
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			//权限控制 获取权限
			Authorization auth = getAuthorization(request);	
			String paramStr = t10_report_form.getParamStr();
	        // After Base64 decoding, each char of the string is taken as one byte (ISO-8859-1) and
	        // those bytes are decoded as GBK.
	        paramStr = Base64.decodeBase64(paramStr);
			paramStr = new String(paramStr.getBytes("ISO8859_1"),"GBK");  	      
		    // Entries are split on ";" and then on "="; a two-piece entry becomes key and value, a
		    // one-piece entry maps to "", and entries that split into more pieces are skipped.
		    ArrayList paramList = (ArrayList)StringUtils.splitStr(paramStr,";");
		    HashMap paramValues = new HashMap();
		    for(Iterator iter = paramList.iterator(); iter.hasNext();) {
		    	String tempStr = (String)iter.next();
		    	ArrayList tempList = (ArrayList)StringUtils.splitStr(tempStr,"=");
		    	if(tempList!=null){
		    		if(tempList.size() == 2){
		    			paramValues.put(tempList.get(0),tempList.get(1));
		    		}
		    		if(tempList.size() == 1){
		    			paramValues.put(tempList.get(0),"");
		    		}
		    	}
		    }
		    
            //获取查询参数
		    String reportkey =(String) paramValues.get("reportkey");
			//获取模板管理对象
			TemplateManager templateManager = (TemplateManager)context.getBean("templateManager");
			//获取数据生成对象
			DataManager dataManager = (DataManager)context.getBean("dataManager");
			//Excel 2 HTML 转换
			Template2Excel template2Excel = (Template2Excel)context.getBean("template2Excel");
			T10_report t10_report = templateManager.getT10_report(sqlMap,reportkey);//获得报表实体
			// An isexport value of "0" blocks the export with a message before any data is
			// fetched.
			if (t10_report.getIsexport().equalsIgnoreCase("0")){
				errors.add(ActionErrors.GLOBAL_MESSAGE, 
			               new ActionMessage("error.common","该报表不允许导出下载，请与管理员联系！"));            
	            saveMessages( request, errors);
	            return actionMapping.findForward("failure");
			}
			Report _report = templateManager.getDatalTpl(sqlMap,reportkey);//获得报表模版结构	
			//只取报表的页面参数，函数参数的值取自当前登录信息
			String[] params = _report.getPage().getParams();
			HashMap pageValues = new HashMap();
			// Only parameters declared by the template are used; a name missing from the decoded
			// map becomes "", and function parameters are recomputed from the current login,
			// replacing any encoded value.
			for(int i=0;params!=null&&i<params.length;i++){
				String paramvalue = StringUtils.null2String((String)paramValues.get(params[i]));
				if("function".equalsIgnoreCase((String)_report.getPage().getParamTypes().get(params[i]))){
					paramvalue = getFunctionParamValue(params[i], auth);
				}
				pageValues.put(params[i], paramvalue);
			}
			_report.getPage().setParamValues(pageValues);
			//获得模板和sheet名字
			String _excelTemplateName = t10_report.getExceltpl_file();
			String _sheetName = t10_report.getTplsheet_name();
			HashMap _dataMap = dataManager.getReportDataObj(auth,_report);
			HSSFWorkbook wb = template2Excel.Result2Excel(_excelTemplateName,_sheetName,_dataMap,_report);
			//需要删除数据链接 给出以下方法
			wb = template2Excel.removeHyperLink(wb,_sheetName);
			Template templateBean  = (Template)context.getBean("template");
			String tempPath = templateBean.getTargetDirRelativeFilePath();
			// The file name combines the report key and the user name, so each user has one export
			// file per report that is overwritten by the next export; for example key R1 and user
			// u gives <tempPath>report_R1_u.xls.
			exportFileName = tempPath+"report_"+reportkey+"_"+auth.getT00_user().getUsername()+".xls"; //写文件路劲和名字
			realName = t10_report.getReportname()+".xls";	//写文件的名字
			template2Excel.writeExcelToFile(wb,exportFileName);			
			// The name shown in the download is URL-encoded as GBK because it travels in the
			// redirect query string.
			realName = URLEncoder.encode(realName, "GBK");
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		// The redirect passes the server file path as tempname and the display name as realname to
		// the download servlet.
		ActionForward forword = new ActionForward("/../download?tempname="+exportFileName +"&realname=" + realName) ;
	    forword.setRedirect(true);	    
		return forword;
	}
	
	/**
	 * 加载首页面
	 * 
	 * @param mapping 请求提交类
	 * @param form ActionForm
	 * @param request 请求内容
	 * @param response 应答内容
	 * @return ActionForward
	 */
	public ActionForward performGetT10_reportList(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		request.getSession();
		ArrayList t10_reportList = new ArrayList();
		T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
		T10_report bo = new T10_report();
		LinkedHashMap reportTypeMap = null;
		reportTypeMap = cm.getMapFromCache("T11003");
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			String url = request.getContextPath()+"/rpp"+actionMapping.getPath()+".do";
			bo = (T10_report)super.getSearchObject(bo,request,t10_report_form,"getT10_reportListCount",url);	
			if (bo.getNewsearchflag().equals("1")){
			    super.saveSearchObject(bo,request);
			}
			// getStartRec turns the page number into the first row and getIntPageSize supplies the
			// row count; the search bean is then copied back onto the form so the page keeps its
			// criteria.
			t10_reportList = dao_t10_report.getT10_reportList(sqlMap,bo,getStartRec(bo.getIntPage()),getIntPageSize());
			PropertyUtils.copyProperties(t10_report_form,bo);
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		request.setAttribute("t10_reportList",t10_reportList);
		request.setAttribute("reportTypeMap",super.getOptionsListByMap(reportTypeMap,null,true));
		return actionMapping.findForward("success");
	}
	
	/**
	 * Starts the new-report steps by removing the session keys set by earlier add or modify steps,
	 * so the new report does not inherit another report's key or its parameter flag.
	 */
	public ActionForward performAddT10_report(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
				
		try{
			request.getSession().removeAttribute("reportkey");
			request.getSession().removeAttribute("ishava");
			
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		return actionMapping.findForward("success");
	}	
	
	public ActionForward performAddT10_reportBaseInfo(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			// New reports default to ispage "1" with 20 rows per page, and setCommonRequest adds
			// the option lists for the form's drop-downs.
			t10_report_form.setIspage("1");
			t10_report_form.setPagerecnum("20");
			setCommonRequest(request);
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}
		return actionMapping.findForward("success");
	}

	/**
	 * 新增报表动作
	 * @param actionMapping 请求提交类
	 * @param form ActionForm
	 * @param request 请求内容
	 * @param response 应答内容
	 * @return
	 */
	public ActionForward performAddT10_reportBaseInfoDo(
	    ActionMapping actionMapping,ActionForm form,
		HttpServletRequest request, HttpServletResponse response) {
		// Creates a report: it rejects a duplicate key, stores the two template files under
		// data.dir_root plus data.dir_report, inserts the row and puts the key in the session for
		// the next step.
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		XMLProperties sysConfig = (XMLProperties) context.getBean("sysConfig");
		try {
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			
			// An empty sheet name becomes "sheet1"; a null name is not matched here and is copied
			// as is.
			if("".equals(t10_report_form.getTplsheet_name()))
				t10_report_form.setTplsheet_name("sheet1");
			PropertyUtils.copyProperties(t10_report, t10_report_form);
			//1.首先判断报表编号是否存在,如果存在则不允许新增
			int count = dao_t10_report.validateT10_report(sqlMap, t10_report_form.getReportkey());
			// A count above zero means the key is already in use; nothing is uploaded or inserted.
			if(count>0){
				errors.add(ActionErrors.GLOBAL_MESSAGE, 
			            new ActionMessage("error.pagertitle.common","报表编号重复，请重新输入!"));
				saveMessages(request, errors);
				return actionMapping.findForward("failure");				
			}
				 
			//2.模板excel文件&模板数据文件需要上传
			//获取上传文件保存路径
			//a.获取所配置的 文件保存总目录
			String root =sysConfig.getProperty("data.dir_root");
			//b.获取报表模板文件保存路径
			String path =sysConfig.getProperty("data.dir_report");
			// root and path are joined without a separator, so the configured values must supply
			// it themselves.
			String filePath = root + path;
			//上传excel文件
			FormFile excelfile = t10_report_form.getExcel_file();
			String excelName = excelfile.getFileName();
			String tempath = "";
			InputStream excelstreamIn;
			// With no Excel upload, the stored template "excelpl.xls.tp" from the same directory
			// is copied instead, and dropping its last three characters gives "excelpl.xls".
			if("".equals(excelName)){
				excelName = "excelpl.xls.tp";
				excelstreamIn = new FileInputStream(filePath+File.separator+excelName);
				excelName = excelName.substring(0,excelName.length()-3);
			}else{
				excelstreamIn = excelfile.getInputStream();
			}
			// A name with a dot is renamed to excelpl_<key> plus the text from the last dot on;
			// for key R1, "sales.xls" and the default both become "excelpl_R1.xls", while a name
			// without a dot keeps its original name.
			int cc = excelName.indexOf(".");
			if(cc != -1){
				excelName = "excelpl_"+t10_report_form.getReportkey()+excelName.substring(excelName.lastIndexOf("."), excelName.length());
			}
			uploadFile(excelName,excelstreamIn,filePath);			
			//上传datafile文件
			FormFile datafile = t10_report_form.getData_file();
			String dataName = datafile.getFileName();
			InputStream datastreamIn;
			// The data template follows the same rules: "datapl.xml.tp" is the default, and for
			// key R1 any name with a dot becomes datapl_R1 plus its extension, such as
			// "datapl_R1.xml".
			if("".equals(dataName)){
				dataName = "datapl.xml.tp";
				datastreamIn = new FileInputStream(filePath+File.separator+dataName);
				dataName = dataName.substring(0,dataName.length()-3);
			}else{
				datastreamIn = datafile.getInputStream();
			}
			cc = dataName.indexOf(".");
			if(cc != -1){
				dataName = "datapl_"+t10_report_form.getReportkey()+dataName.substring(dataName.lastIndexOf("."), dataName.length());
			}
			uploadFile(dataName,datastreamIn,filePath);			

			//保存INSERT语句
			t10_report.setDeployflag("1");
			// 获取权限
			Authorization auth = super.getAuthorization(request);
			String currUserName = auth.getT00_user().getUsername();
			t10_report.setCreator(currUserName);
			t10_report.setCreatordate(DateUtils.getCurrTime());
			// Stored paths are relative, separator + data.dir_report + separator + name, and
			// performGetFileDisp later prefixes them with data.dir_root.
			tempath = File.separator + path + File.separator ;
			t10_report.setExceltpl_file(tempath+excelName );
			t10_report.setDatatpl_file(tempath+dataName );
			dao_t10_report.insertT10_report(sqlMap, t10_report);
			//3.插入完成调转到下一步输入参数
			//转到 修改报表的jsp中的参数，将报表编号放到session中
			request.getSession().setAttribute("reportkey",t10_report_form.getReportkey());
		} catch (Exception ex) {
			ex.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, 
			       new ActionMessage("error.common",ex.getMessage()));
			saveMessages( request, errors);
			return actionMapping.findForward("failure");			
		}
		return actionMapping.findForward("success");		
	}
	
	/**
	 * 跳转到修改页面,首先判断是否有记录集被点中
	 * @param actionMapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performModifyT10_report(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
				.getBean("t10_reportDAO");
		try {
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			if(!"".equals(t10_report_form.getReportkey())){
				String[] tempStr = new String[1];
				tempStr[0] = t10_report_form.getReportkey();
				t10_report_form.setSelectReportkeys(tempStr);
			}
			
			String[] selectedReportKeys = t10_report_form.getSelectReportkeys();
			if (selectedReportKeys == null || selectedReportKeys.length != 1) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", "有且只能选择一个要修改的报表！"));
				saveMessages(request, errors);
				return actionMapping.findForward("failure");
			}
			
			String reportkey = selectedReportKeys[0];
			request.getSession().setAttribute("reportkey", reportkey);
			//判断是否有参数存在
			HashMap isHavaParamap = dao_t10_report.getT10_reportparamMap(sqlMap, new T10_report());
			if(isHavaParamap.containsKey(reportkey)){
				request.getSession().setAttribute("ishava", "1");
			}else{
				request.getSession().setAttribute("ishava", "0");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", ex.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}
		return actionMapping.findForward("success");
	}	
	
	/**
	 * 修改报表基本信息 返回第一步基本信息的表单填写页面
	 * @param actionMapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performModifyT10_reportBaseInfo(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO t10_report_dao = (T10_reportDAO) context.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			//页面未传reportkey时从session中读取
			String key = t10_report_form.getReportkey();
			// When the page sends no key, the one stored in the session by performModifyT10_report
			// or the add step is used.
			if(StringUtil.isEmpty(key)){
				key = (String)request.getSession().getAttribute("reportkey");
			}			
			t10_report  = t10_report_dao.getT10_reportDisp(sqlMap,key);
			PropertyUtils.copyProperties(t10_report_form, t10_report);
			FusionChartsTest.getCharts(request);
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}finally{
			// The option lists are set in finally, so the form's drop-downs are filled even when
			// loading the report fails.
			setCommonRequest(request);			
		}
		// doRefresh is passed back as an attribute, with null turned into "".
		request.setAttribute("doRefresh",StringUtils.null2String((String)request.getAttribute("doRefresh")));
		return actionMapping.findForward("success");
	}	
	
	/**
	 * 修改基本表动作
	 * @param actionMapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performModifyT10_reportBaseInfoDo(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Updates a report's basic data; an uploaded file replaces the matching template, while an
		// empty file name keeps whatever path the form's properties put on the bean.
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
				.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		XMLProperties sysConfig = (XMLProperties) context.getBean("sysConfig");
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			PropertyUtils.copyProperties(t10_report, t10_report_form);
			
			//a.获取所配置的 文件保存总目录
			String root =sysConfig.getProperty("data.dir_root");
			//b.获取报表模板文件保存路径
			String path =sysConfig.getProperty("data.dir_report");
			String filePath = root + path;
			String tempath = File.separator + path + File.separator ;
			//上传excel文件  当操作修改时候 如果有一个文件不为空 就执行否则此文件不做修改
			if (!"".equals(t10_report_form.getExcel_file().getFileName())) {
				FormFile excelfile = t10_report_form.getExcel_file();
				String excelName = excelfile.getFileName();
				// The new name is excelpl_<key> plus the extension from the last dot, or no
				// extension when there is no dot: key R1 with "a.xls" gives "excelpl_R1.xls", with
				// "a" gives "excelpl_R1".
				excelName = "excelpl_"+t10_report_form.getReportkey()+(excelName.lastIndexOf(".") == -1 ? "" : excelName.substring(excelName.lastIndexOf("."), excelName.length()));				
				InputStream excelstreamIn = excelfile.getInputStream();
				uploadFile(excelName, excelstreamIn,filePath);
				t10_report.setExceltpl_file(tempath + excelName);
			} 
			
			// 上传datafile文件
			if (!"".equals(t10_report_form.getData_file().getFileName())) {
			    FormFile datafile = t10_report_form.getData_file();
			    String dataName = datafile.getFileName();
			    // Data templates follow the same naming with the prefix datapl_, and the same
			    // relative path form as the insert.
			    dataName = "datapl_"+t10_report_form.getReportkey()+(dataName.lastIndexOf(".") == -1 ? "" : dataName.substring(dataName.lastIndexOf("."), dataName.length()));
				InputStream datastreamIn = datafile.getInputStream();
				uploadFile(dataName, datastreamIn,filePath);
				t10_report.setDatatpl_file(tempath + dataName);
			} 
			//获取用户信息
			Authorization auth = super.getAuthorization(request);
			String currUserName = auth.getT00_user().getUsername();
			t10_report.setModifier(currUserName);
			t10_report.setModifydate(DateUtils.getCurrTime());
			dao_t10_report.modifyT10_report(sqlMap,t10_report);
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}finally{
			//更新缓存
			String catchName1 = "exceltpl_"+t10_report.getReportkey()+"_"+t10_report.getTplsheet_name(); 	
			String catchName2 = "t10_report_"+t10_report.getReportkey(); 	
			String catchName3 = "datatpl_"+t10_report.getReportkey(); 
			cm.loadReportCache(catchName1,new com.privevel.rpp.common.excel.Sheet());
			cm.loadReportCache(catchName2,new T10_report());
			cm.loadReportCache(catchName3,new Report());
		}
		request.setAttribute("doRefresh",StringUtils.null2String((String)request.getAttribute("doRefresh")));
		return actionMapping.findForward("success");	
	}
	
	/**
	 * Shows a report with its full parameter list; in finally a null list becomes an empty one,
	 * and both attributes are set even after a failure.
	 */
	public ActionForward performSumT10_report(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
				.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		T10_reportParm t10_reportParm = new T10_reportParm();
		T10_reportParmDAO dao_t10_reportParm = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");
		ArrayList t10_reportParmList = null;
		
		try{
			
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			t10_report  = dao_t10_report.getT10_reportDisp(sqlMap,t10_report_form.getReportkey());
			t10_reportParm.setReportkey(t10_report_form.getReportkey());
			t10_reportParmList = dao_t10_reportParm
			.getT10_reportParmList(sqlMap,t10_reportParm);
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages(request, errors);
			return actionMapping.findForward("failure");		
		}finally{
			if(t10_reportParmList==null){
				t10_reportParmList = new ArrayList();				
			}
			request.setAttribute("t10_reportParmList", t10_reportParmList);
			request.setAttribute("report", t10_report);
		}
	
		return actionMapping.findForward("success");
	}	
	
	/**
	 * Preview path: it always builds the condition area, and for page types 2 and 3 renders
	 * immediately only when the report has no parameters.
	 */
	public ActionForward performTestT10_report(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
				.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		String forward = "success";
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm) form;
			// As elsewhere, the key to use arrives as p_reportkey and is copied into reportkey
			// before the lookup.
			t10_report_form.setReportkey(t10_report_form.getP_reportkey());
			t10_report  = dao_t10_report.getT10_reportDisp(sqlMap,t10_report_form.getReportkey());
			HashMap isHavaParamap = dao_t10_report.getT10_reportparamMap(sqlMap, t10_report);
			// A page type that is null or not a number is treated as 3.
			int pageType = 3;
			try{
				pageType = Integer.parseInt(t10_report.getPagetype());	
			}catch(Exception e){
				
			}
			setReportCond(t10_report_form,request);
			if(pageType==2||pageType==3){
					 // A report listed in the parameter map forwards to "down" unrendered so its
					 // conditions can be filled in first; otherwise showReport renders it and its
					 // chart location becomes the forward.
					 if(isHavaParamap.containsKey(t10_report.getReportkey())){
						 forward = "down";
					 }else{
					     forward = showReport(t10_report_form,request);
					 }
			}
		}catch(Exception ex){			
			ex.printStackTrace();
	       	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages(request, errors);
			forward = "failure";
			return actionMapping.findForward(forward);		
		}finally{
			// The report and isout are set in finally, so the failure page receives them too.
			request.setAttribute("t10_report", t10_report);
		    request.setAttribute("isout",request.getParameter("isout"));
		}
		return actionMapping.findForward(forward);		
	}	
	
	/**
	 * Copies p_reportkey into reportkey as a side effect, loads the report and returns its page
	 * type, which is 3 when the value does not parse.
	 */
	private int getReportPageType(T10_reportActionForm form)throws Exception{
		T10_report t10_report = new T10_report();
		int pageType = 3;
		try{
			form.setReportkey(form.getP_reportkey());
			t10_report  = getT10_report(form); 
			try{
				pageType = Integer.parseInt(t10_report.getPagetype());	
			}catch(Exception e){
				
			}
		}catch(Exception ex){	
			throw ex;
		}
		return pageType;
	}
	
	/**
	 * Has the same side effect on reportkey and loads the report again to return its name.
	 */
	private String getReportName(T10_reportActionForm form)throws Exception{
		T10_report t10_report = new T10_report();
		String reportName = null;
		try{
			form.setReportkey(form.getP_reportkey());
			t10_report  = getT10_report(form );
			reportName = t10_report.getReportname();
		}catch(Exception ex){	
			throw ex;
		}
		return reportName;
	}
	
	/**
	 * Shared lookup for the two helpers above: it reads the report row by the key taken from
	 * p_reportkey.
	 */
	private T10_report getT10_report(T10_reportActionForm form)throws Exception{
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
		.getBean("t10_reportDAO");
		T10_report t10_report = new T10_report();
		try{
			form.setReportkey(form.getP_reportkey());
			t10_report  = dao_t10_report.getT10_reportDisp(sqlMap,form.getReportkey());
		}catch(Exception ex){	
			throw ex;
		}
		return t10_report;
	}
	
	/**
	 * Builds the condition area and title for a report and always publishes labelStr and
	 * condHtmlStr, which may be null, as request attributes from finally.
	 */
	private void setReportCond(T10_reportActionForm form,HttpServletRequest request)throws Exception{
		T10_reportParmDAO dao_t10_reportParm = (T10_reportParmDAO) context
		.getBean("t10_reportParmDAO");
		T10_reportDAO dao_t10_report = (T10_reportDAO) context
		.getBean("t10_reportDAO");
		T10_reportParm t10_reportParm = new T10_reportParm();
		ParmHtmlUtils pu = (ParmHtmlUtils)context.getBean("parmUtils"); 
		T10_report t10_report = new T10_report();
		String condHtmlStr = null;	
		String labelStr = null;
		try{
			form.setReportkey(form.getP_reportkey());
			t10_report  = dao_t10_report.getT10_reportDisp(sqlMap,form.getReportkey());
			int pageType = 3;
			try{
				pageType = Integer.parseInt(t10_report.getPagetype());	
			}catch(Exception e){
				
			}			
			t10_reportParm.setReportkey(form.getReportkey());
			// The report's input parameters, together with the current request values from
			// getInputMap, drive the condition inputs; when there are none, condHtmlList stays
			// null and is still passed to getCondHtmlStr.
			ArrayList condList = dao_t10_reportParm.getT10_report_in_parmList(sqlMap,t10_reportParm);
			HashMap inputVoMap = null;
	        inputVoMap = getInputMap(condList,request);
	        ArrayList condHtmlList = null;
			if(condList.size()>0){
			    condHtmlList = getInputHtmlTest(request,condList, inputVoMap, "4");
			}
			// A title is built only when ismenudisp is "1", using the report's own page type.
			if("1".equals(t10_report.getIsmenudisp())){
			   labelStr = pu.getTitleHtmlStr(t10_report.getReportname(),pageType);
			}
			// The condition layout comes from the report's condtype; 100 is passed as the last
			// numeric argument.
			condHtmlStr = pu.getCondHtmlStr(condHtmlList,t10_report.getCondtype(),100,condList);
		}catch(Exception ex){	
			throw ex;
		}finally{
			request.setAttribute("labelStr", labelStr);
			request.setAttribute("condHtmlStr", condHtmlStr);
		}
	}

	
	/**
	 * 批量删除
	 * 
	 * @param actionMapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performDeleteT10_reportDo(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Deletes each selected report with its parameter rows and page input values inside one
		// transaction; a failure on any key skips the commit, so none of the keys is committed.
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context.getBean("t10_reportDAO");
		T10_reportParmDAO dao_t10_reportParm = (T10_reportParmDAO) context.getBean("t10_reportParmDAO");
		T10_page_in_valDAO t10_page_in_valDAO = (T10_page_in_valDAO) context.getBean("t10_page_in_valDAO");		
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			String[] reportkeys = t10_report_form.getSelectReportkeys();
			// A null selection throws inside the try and is reported as a failure.
			sqlMap.startTransaction();
			for(int i = 0; i < reportkeys.length; i++){
				dao_t10_report.deleteT10_report(sqlMap,reportkeys[i]);
				dao_t10_reportParm.deleteT10_reportParmByReportKey(sqlMap,reportkeys[i]);
				t10_page_in_valDAO.deleteT10_page_in_valByReportKey(sqlMap,reportkeys[i]);
			}
			
			sqlMap.commitTransaction();		
		}catch(Exception ex){			
			ex.printStackTrace();
	        errors.add(ActionErrors.GLOBAL_MESSAGE, 
					    new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}finally{
			try{
				// endTransaction runs whether or not the commit happened, and its own errors are
				// ignored.
				sqlMap.endTransaction();				
			}catch(Exception ex){
				
			}
		}
		return actionMapping.findForward("success");
	}
	
	
    /**
     * Loads one report for display; a missing or empty reportkey parameter yields a blank bean,
     * and the role names are always set to "".
     */
    public ActionForward performGetT10_reportDisp(ActionMapping actionMapping,ActionForm form,
                                                  HttpServletRequest request, HttpServletResponse response) {
      ActionErrors errors = new ActionErrors();
      T10_reportDAO dao_t10_report = (T10_reportDAO) context.getBean("t10_reportDAO");
      T10_report t10_report = new T10_report();
      String reportkey = request.getParameter("reportkey") == null ? "" : request.getParameter("reportkey");
      String roleNames = "";
      try {
        if(!"".equals(reportkey)){
        	t10_report = dao_t10_report.getT10_reportDisp(sqlMap, reportkey);
        }
       t10_report.setRolenames(roleNames);
      } catch (Exception ex) {
        ex.printStackTrace();
        errors.add(ActionErrors.GLOBAL_MESSAGE,
                   new ActionMessage("error.common", ex.getMessage()));
        saveMessages(request, errors);
        return actionMapping.findForward("failure");
      }
      request.setAttribute("report", t10_report);
      return actionMapping.findForward("success");
    }	
	
    //发布报表
    public ActionForward performDeployT10_report(ActionMapping actionMapping,ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context.getBean("t10_reportDAO");
		String deployflag =request.getParameter("deployflag") == null ? "" : request.getParameter("deployflag");
		String type =request.getParameter("type") == null ? "" : request.getParameter("type");
		String forward="success";
		String reportNames = "";
		OperateLog operatelog = (OperateLog)context.getBean("operatelog");
		try{
			T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
			
			// formatStr joins the selected keys with "," and "'" for the lookup of report names.
			String keys = formatStr(t10_report_form.getSelectReportkeys(),",","'");
			// Only type "deploy" checks for reports already carrying flag "3" and forwards to
			// "success1"; for other types reportNames stays "" and the update runs unchecked.
			if("deploy".equals(type)){
				forward = "success1";
				T10_report report = new T10_report();
				report.setReportkeys(keys);
				report.setDeployflag("3");
				reportNames=dao_t10_report.getReportByKey(sqlMap, report);
			}
			// When any selected report is found by that check, nothing is updated and its names
			// are shown in a message, but the forward is still the normal one.
			if("".equals(reportNames)){
				String[] reportkeys = t10_report_form.getSelectReportkeys();
				sqlMap.startTransaction();
				for(int i = 0; i < reportkeys.length; i++){
					T10_report t10_report = new T10_report();
					t10_report.setReportkey(reportkeys[i]);
					t10_report.setDeployflag(deployflag);
					dao_t10_report.update_report_state(sqlMap, t10_report);
				}
				sqlMap.commitTransaction();
			}else{
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.pagertitle.common","报表“"+reportNames+"”已发布，请先撤销发布！"));
				saveMessages(request, errors);
			}
		}catch(Exception ex){			
			ex.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			return actionMapping.findForward("failure");		
		}finally{
			try{
				// endTransaction is also called when no transaction was started; any exception it
				// throws is ignored.
				sqlMap.endTransaction();				
			}catch(Exception ex){
				
			}
		}
		return actionMapping.findForward(forward);
    }  
	
	/**
	 * desc:上传文件
	 * @param fileName
	 * @param in
	 * @param path
	 * @return 文件上传路径
	 */
	public String uploadFile(String fileName, InputStream in, String path) {
		String[] filePath = createDir(fileName, path);
		if (filePath == null) {
			return "";
		}
		String allPath = filePath[0];
		boolean bool = FileUtils.writeFile(allPath, in);
		if (bool == false) {
			return "";
		}
		logger.debug("upload file=>"+allPath);
		return filePath[0];
	}
	/**
	 * desc: 创建目录
	 * @param fileName
	 * @param path
	 * @return
	 */
	public String[] createDir(String fileName, String path) {
		String[] pathAndFile = new String[2];
		String filePath = path+File.separator;
		File file = new File(filePath);
		if (!file.exists() && !file.mkdirs()) {
			return null;
		}
		pathAndFile[0] = filePath + fileName;
		logger.debug("create pathAndFile=>"+filePath);
		return pathAndFile;
	}
	
	/**
	 * 下载文件
	 * @param actionMapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performGetFileDisp(ActionMapping actionMapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = new ActionErrors();
		T10_report t10_report = new T10_report();
		T10_reportDAO dao_t10_report = (T10_reportDAO) context.getBean("t10_reportDAO");
		XMLProperties sysConfig = (XMLProperties) context.getBean("sysConfig");
		String type = request.getParameter("type") == null ? "" : request.getParameter("type");
		String reportkey=request.getParameter("reportkey") == null ? "" : request.getParameter("reportkey");
        String filename = "";
        String file = "";
		try{
			t10_report = dao_t10_report.getT10_reportDisp(sqlMap, reportkey);
    		if(t10_report != null){
    			if("1".equals(type)){
            		file = t10_report.getDatatpl_file();
            	}
            	if("2".equals(type)){
            		file = t10_report.getExceltpl_file();
            	}    			
    			String rootPath = sysConfig.getProperty("data.dir_root");
    			// The stored relative path is appended to data.dir_root; any other type leaves
    			// file empty, so the root path itself is checked.
    			File tfile = new File(rootPath+file);
    			String contentType = "application/x-download";
    			filename = FileUtils.getFileNameByUrl(file);
    			// The file name is URL-encoded as UTF-8 for the content-disposition header.
    			filename = URLEncoder.encode(filename, "UTF-8");
                byte buffer[] = new byte[8192];
                int bytesRead = 0;
                // A missing file gets a short text message written to the response, encoded with
                // the platform default charset.
                if(!tfile.exists()){
                	try{
                	BufferedOutputStream outst = new BufferedOutputStream(response.getOutputStream()); 
                    outst.write("文档不存在！".getBytes());
                    outst.flush();
                    outst.close();
                	}catch(Exception ex){}
                }else{
                	response.setContentType(contentType);
                    response.setHeader("content-disposition", "attachment;filename=\"" + filename + "\"");
                    // The file is copied in 8192-byte blocks, and try-with-resources closes the
                    // input stream after the copy or an error.
                    try (FileInputStream is = new FileInputStream(tfile)) {
                    	BufferedOutputStream oStream = new BufferedOutputStream(response.getOutputStream());   
                    	while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {   
                    		oStream.write(buffer, 0, bytesRead);   
                    	}   
                    	oStream.flush();
                    	if(oStream!=null){
                    	oStream.close();
                    	}
                    	response.flushBuffer();
    				} catch (Exception ex) {
    					ex.printStackTrace();
    					try {
    						BufferedOutputStream outst = new BufferedOutputStream(response.getOutputStream());
    						outst.write("读取文件出错!".getBytes());
    						outst.flush();
    						outst.close();
    					} catch (Exception e) {
    					}
    					// Once the response has been written, forwards to an empty name instead of
    					// a page.
    					return actionMapping.findForward("");
    				}
    				 
                }
    		}
		}catch(Exception ex){			
			ex.printStackTrace();
        	errors.add(ActionErrors.GLOBAL_MESSAGE, 
				       new ActionMessage("error.common",ex.getMessage()));            
			saveMessages( request, errors);
			// A failure before any output is reported with a saved message but forwards to
			// "success".
			return actionMapping.findForward("success");		
		}
		return actionMapping.findForward("");
	}

    /**
     * Same paging list as performGetT10_reportList but over the deploy list and its own count
     * statement; it starts from messages already in the request so they are saved again and still
     * shown.
     */
    public ActionForward performGetT10_reportDeployList(ActionMapping actionMapping,ActionForm form,
                                                      HttpServletRequest request, HttpServletResponse response) {
        ActionMessages errors = this.getMessages(request);
        request.getSession();
        ArrayList t10_reportList = new ArrayList();
        T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
        T10_report bo = new T10_report();
        LinkedHashMap reportTypeMap = null;
        reportTypeMap = cm.getMapFromCache("T11003");
        try{
            T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
            String url = request.getContextPath()+"/rpp"+actionMapping.getPath()+".do";
            bo = (T10_report)super.getSearchObject(bo,request,t10_report_form,"getT10_reportDeployListCount",url);
            if (bo.getNewsearchflag().equals("1")){
                super.saveSearchObject(bo,request);
            }
            t10_reportList = dao_t10_report.getT10_reportDeployList(sqlMap,bo,getStartRec(bo.getIntPage()),getIntPageSize());
            PropertyUtils.copyProperties(t10_report_form,bo);
        }catch(Exception ex){
            ex.printStackTrace();
            if(errors==null){
                errors = new ActionMessages();
            }
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("error.common",ex.getMessage()));
            this.saveMessages(request,errors);
            return actionMapping.findForward("failure");
        }
        if(errors!=null){
            this.saveMessages(request, errors);
        }
        request.setAttribute("t10_reportList",t10_reportList);
        request.setAttribute("reportTypeMap",super.getOptionsListByMap(reportTypeMap,null,true));
        return actionMapping.findForward("success");
    }

    /**
     * Formats the selected keys with formatStr and stores them on the form for the page that
     * confirms the deployment.
     */
    public ActionForward performDeployReport(ActionMapping actionMapping,ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
    	ActionErrors errors = new ActionErrors();
    	try{
    		T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
            String[] selectedreportkeys = t10_report_form.getSelectReportkeys();
            String reportkeys = formatStr(selectedreportkeys,",","'");
            t10_report_form.setReportkeys(reportkeys);
    	}catch(Exception ex){            
            ex.printStackTrace();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                   new ActionMessage("error.common",ex.getMessage()));
            saveMessages(request,errors);
            return actionMapping.findForward("failure");
        }
    	return actionMapping.findForward("success");
    }	
	
    public ActionForward performDeployReportDo(ActionMapping actionMapping,ActionForm form,
                                                      HttpServletRequest request, HttpServletResponse response) {
        // Deploys the selected reports: if none of them already carries deployflag "3", each one
        // is set to "3" in a single transaction; otherwise nothing changes and their names are
        // shown.
        ActionErrors errors = new ActionErrors();
        Authorization auth = getAuthorization(request);
        T10_report t10_report = new T10_report();
        T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
       LinkedHashMap moudleMap = cm.getMapFromCache("t00_module");
        String keys ="";
        boolean isAdd = false;
        String prefix = "rp";
        OperateLog operatelog = (OperateLog)context.getBean("operatelog");
        try{
            T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
            	String deploykeys = formatStr(t10_report_form.getSelectReportkeys(),",","'");
                T10_report report = new T10_report();
                report.setReportkeys(deploykeys);
                report.setDeployflag("3");
                // The selected keys in formatStr form and flag "3" go to the lookup; a non-empty
                // result lists the reports that block the deployment.
                String reportNames=dao_t10_report.getReportByKey(sqlMap, report);
                if("".equals(reportNames)){
                		sqlMap.startTransaction();
                        String[] reportkeys = t10_report_form.getSelectReportkeys();
                		for(int i = 0; i < reportkeys.length; i++){
                           t10_report = dao_t10_report.getT10_reportDisp(sqlMap, reportkeys[i]);
                            if("1".equals(t10_report.getIsmenudisp())){
                               if(keys.indexOf(t10_report.getReportype())==-1&&!moudleMap.containsKey(prefix+t10_report.getReportype())){
                                   keys += ","+t10_report.getReportype();
                                   isAdd = true;
                               }
                              if(isAdd){
                            	  isAdd= false;
                            	  keys+=","+t10_report.getReportkey();
                               }else{
                                   	if(keys.indexOf(t10_report.getReportype())==-1){
                                       keys+=","+t10_report.getReportype();
                                     }
                                  keys+=","+t10_report.getReportkey();
                              }
                            }
                			report = new T10_report();
                            report.setReportkey(reportkeys[i]);
                            report.setDeployflag("3");
                            // A fresh bean carries only the key and flag "3", so
                            // update_report_state receives no other fields.
                            dao_t10_report.update_report_state(sqlMap, report);
                		}
                        sqlMap.commitTransaction();
                }else{
            		errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.pagertitle.common","报表“"+reportNames+"”已发布，不能重新发布！"));
            		saveMessages(request, errors);
            }

        }catch(Exception ex){
            ex.printStackTrace();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                   new ActionMessage("error.common",ex.getMessage()));
            saveMessages(request,errors);
            return actionMapping.findForward("failure");
        }finally{
            try {
            	// endTransaction runs after success, after the refusal branch and after failures;
            	// its SQLException is only printed.
            	sqlMap.endTransaction();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        return actionMapping.findForward("success");
    }	
    
    public ActionForward performRepealReportDo(ActionMapping actionMapping,ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        // Repeals deployment: the same name lookup runs with flag "2", and only an empty result
        // lets every selected report be set to "2" in one transaction.
        ActionErrors errors = new ActionErrors();
        T10_reportDAO dao_t10_report = (T10_reportDAO)context.getBean("t10_reportDAO");
        T10_report report = new T10_report();
        OperateLog operatelog = (OperateLog)context.getBean("operatelog");
        try{
            T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
            String keys = formatStr(t10_report_form.getSelectReportkeys(), ",", "'");
            report.setReportkeys(keys);
            report.setDeployflag("2");
            String reportNames = dao_t10_report.getReportByKey(sqlMap, report);
            if("".equals(reportNames)){
            	String[] reportkeys = t10_report_form.getSelectReportkeys();
            	sqlMap.startTransaction();
                for(int i = 0; i < reportkeys.length; i++){
                    T10_report t10_report = new T10_report();
                    t10_report.setReportkey(reportkeys[i]);
                    t10_report.setDeployflag("2");
                    dao_t10_report.update_report_state(sqlMap, t10_report);
                    t10_report = dao_t10_report.getT10_reportDisp(sqlMap, reportkeys[i]);
                }
                sqlMap.commitTransaction();
            }else{
                // A non-empty result leaves all reports unchanged and names them in the message.
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.pagertitle.common","报表“"+reportNames+"”未发布，不能撤销发布！"));
                saveMessages(request, errors);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                   new ActionMessage("error.common",ex.getMessage()));
            saveMessages(request,errors);
            return actionMapping.findForward("failure");
        }finally{
            try{
                sqlMap.endTransaction();
            }catch(Exception ex){
            }
        }
        return actionMapping.findForward("success");
    }	
    
    /**
     * 加载报表图形类型选择页面
     * @param actionMapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward performAddT10_report_charttype(ActionMapping actionMapping,ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        ActionErrors errors = new ActionErrors();
        T10_rep_graphDAO t10_rep_graphDAO = (T10_rep_graphDAO)context.getBean("t10_rep_graphDAO");
        T10_rep_graph t10_rep_graph = new T10_rep_graph();
       	Map chartTyepMap = null;
        try {
            T10_reportActionForm t10_report_form = (T10_reportActionForm)form;
            t10_rep_graph.setReportkey(t10_report_form.getReportkey());
            t10_report_form.setSelectedChartType(t10_rep_graphDAO.getReportChartTypeStr(sqlMap,t10_rep_graph));
            t10_report_form.setDefaultChartType(t10_rep_graphDAO.getT10_rep_graphDefault(sqlMap,t10_rep_graph).getSeqkey());
       	    chartTyepMap = cm.getMapFromCache("T10079");
        } catch (Exception ex) {
            ex.printStackTrace();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                       new ActionMessage("error.common", ex.getMessage()));
            saveMessages(request, errors);
            return actionMapping.findForward("failure");
        }finally{
        	// The map is never null in the request, even after a failure.
        	if(chartTyepMap==null){
        		chartTyepMap = new HashMap();  //防止为null
        	}
        	request.setAttribute("chartTypeMap",chartTyepMap);
        }
        return actionMapping.findForward("success");
    }	
    
    /**
     * 批量添加,先删除再添加
     * 
     * @param actionMapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward performAddT10_report_charttype_do(ActionMapping actionMapping,ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        ActionErrors errors = new ActionErrors();
        T10_rep_graphDAO t10_rep_graphDAO = (T10_rep_graphDAO)context.getBean("t10_rep_graphDAO");
        T10_rep_graph t10_rep_graph = new T10_rep_graph();
        try{
            T10_reportActionForm t10_report_form = (T10_reportActionForm)form;                
            sqlMap.startTransaction();
            String[] selectedChartType = t10_report_form.getSelectedChartType();
            // With no type selected, nothing is deleted or inserted and the existing chart types
            // stay as they are.
            if(selectedChartType!=null&&selectedChartType.length>=1){
            	t10_rep_graph.setReportkey(t10_report_form.getReportkey());
            	t10_rep_graphDAO.deleteT10_rep_graphByReportkey(sqlMap,t10_rep_graph);
            	t10_rep_graph.setIsdefault("0");
	            for(int i=0;i<selectedChartType.length;i++){
	            	String chartType = selectedChartType[i];
	            	if(chartType!=null){
	            		// One bean is reused for every insert, so isdefault is set back to "0"
	            		// after each one; for types [A, B] with default B, A is stored with "0"
	            		// and B with "1", and null entries are skipped.
	            		t10_rep_graph.setSeqkey(chartType);
	            		if(chartType.equalsIgnoreCase(t10_report_form.getDefaultChartType())){
	            			t10_rep_graph.setIsdefault("1");
	            		}
	            	    t10_rep_graphDAO.insertT10_rep_graph(sqlMap,t10_rep_graph);
	                    t10_rep_graph.setIsdefault("0");
	            	}
	            }            
            }
            sqlMap.commitTransaction();            
        }catch(Exception ex){            
            ex.printStackTrace();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                   new ActionMessage("error.common",ex.getMessage()));
            saveMessages(request,errors);
            return actionMapping.findForward("failure");
        }finally{
            try{
                sqlMap.endTransaction();
             }catch(Exception ex){
                 ex.printStackTrace();
            }            
        }
        return actionMapping.findForward("success");
    }
    
	/**
	 * desc:设置共公参数
	 * @param request
	 */
	private void setCommonRequest(HttpServletRequest request){
    	LinkedHashMap commonMap = null;
    	LinkedHashMap reportTypeMap = null;
    	LinkedHashMap sysMap = null;
    	LinkedHashMap pagetypeMap = null;
    	LinkedHashMap condtypeMap = null;
    	try {
         commonMap = cm.getMapFromCache("T10002");
         reportTypeMap = cm.getMapFromCache("T11003");
         sysMap = cm.getMapFromCache("t00_system_for_name");
         pagetypeMap = cm.getMapFromCache("T12020");
         condtypeMap = cm.getMapFromCache("T12018");
       }catch(Exception ex){
          ex.printStackTrace();
          // The return still runs the finally block, so the attributes are set, and any map not
          // yet loaded is passed as null.
          return;
       }finally{
         request.setAttribute("commonMap",super.getOptionsListByMap(commonMap,null,false));
         request.setAttribute("reportTypeMap",super.getOptionsListByMap(reportTypeMap,null,false));
     	 request.setAttribute("sysMap",super.getOptionsListByMap(sysMap,null,false));
     	 request.setAttribute("pagetypeMap",super.getOptionsListByMap(pagetypeMap,null,false));
     	 request.setAttribute("condtypeMap",super.getOptionsListByMap(condtypeMap,null,false));
       }
	}
}
