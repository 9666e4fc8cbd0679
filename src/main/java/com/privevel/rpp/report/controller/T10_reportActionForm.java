/*
 * Carries the fields of a report form as a Struts ActionForm, which Struts fills by matching
 * request parameter names to these bean properties. It has no logic of its own: each property is a
 * private field with a plain getter and setter. Two of the properties are uploaded files held as
 * FormFile, and two are multi-value selections held as String arrays.
 */
package com.privevel.rpp.report.controller;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * No validate or reset override is declared here, so the field initialisers below are the only
 * defaults this class sets.
 */
public class T10_reportActionForm extends ActionForm {
	/**
	 * Most String fields start as "", so an unset value reads as empty text rather than null; the
	 * five fields further down that start as null differ.
	 */
	private String p_reportkey = "";
	private String paramStr = "";
	private String reportkey = "";
	private String reportname = "";
	private String reportype = "";
	private String reportdes = "";
	private String flag = "";	
	private String deployflag = "";
	private String ismenudisp = "";
	private String parampage = "";
	private String datatpl_file = "";
	private String exceltpl_file = "";
	private String tplsheet_name = "";
	private String isexport = "";
	private String creator = "";
	private String creatordate = "";
	private String modifier = "";
	private String modifydate = "";
	private String reportsys = "";
	/**
	 * Starts as an empty array, not null, so code can loop over it when nothing was chosen. A
	 * browser sends no parameter for an empty multi-select, so Struts does not call the setter and
	 * the array keeps its current contents.
	 */
	private String[] selectReportkeys = {};
	private String deployflag_disp = "";
	private String ismenudisp_disp = "";
	/**
	 * Upload fields stay null until a multipart request supplies the file, so callers must test
	 * for null before reading them.
	 */
	private FormFile data_file; 
	private FormFile excel_file;
	private String reportkeys = "";
	private String rolenames = "";
	private String dispseq = "";
	private String rolekeys = "";
	
	private String parampage_disp = "";
	
	private String scriptcd = "";//报表使用的脚本代码
	
	/**
	 * Unlike the fields above, these start as null, so callers comparing them must allow for null
	 * as well as "".
	 */
	private String pagetype = null;//分页类型
	
	private String ispage = null;//是否使用分页参数
	
	private String pagerecnum = null;//每页记录数
	
	private String condtype = null;//条件类型
	
	private String defaultChartType = null;//默认图表类型
	private String[] selectedChartType={};//设置报表展示图表类型
	
	
	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getIspage() {
		return ispage;
	}

	public void setIspage(String ispage) {
		this.ispage = ispage;
	}

	public String getPagerecnum() {
		return pagerecnum;
	}

	public void setPagerecnum(String pagerecnum) {
		this.pagerecnum = pagerecnum;
	}

	public String getCondtype() {
		return condtype;
	}

	public void setCondtype(String condtype) {
		this.condtype = condtype;
	}

	public String getP_reportkey() {
		return p_reportkey;
	}

	/**
	 * The parameter is camel case, but the bean property Struts matches is still p_reportkey, as
	 * named by the getter and setter.
	 */
	public void setP_reportkey(String pReportkey) {
		p_reportkey = pReportkey;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public String getReportkey() {
		return reportkey;
	}

	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}

	public String getReportname() {
		return reportname;
	}

	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

	public String getReportdes() {
		return reportdes;
	}

	public void setReportdes(String reportdes) {
		this.reportdes = reportdes;
	}

	public String getExceltpl_file() {
		return exceltpl_file;
	}

	public void setExceltpl_file(String exceltplFile) {
		exceltpl_file = exceltplFile;
	}

	public String getTplsheet_name() {
		return tplsheet_name;
	}

	public void setTplsheet_name(String tplsheetName) {
		tplsheet_name = tplsheetName;
	}

	public String getDatatpl_file() {
		return datatpl_file;
	}

	public void setDatatpl_file(String datatplFile) {
		datatpl_file = datatplFile;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getReportype() {
		return reportype;
	}

	public void setReportype(String reportype) {
		this.reportype = reportype;
	}

	public String getDeployflag() {
		return deployflag;
	}

	public void setDeployflag(String deployflag) {
		this.deployflag = deployflag;
	}

	public String getIsmenudisp() {
		return ismenudisp;
	}

	public void setIsmenudisp(String ismenudisp) {
		this.ismenudisp = ismenudisp;
	}

	public String getParampage() {
		return parampage;
	}

	public void setParampage(String parampage) {
		this.parampage = parampage;
	}

	public String getIsexport() {
		return isexport;
	}

	public void setIsexport(String isexport) {
		this.isexport = isexport;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatordate() {
		return creatordate;
	}

	public void setCreatordate(String creatordate) {
		this.creatordate = creatordate;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifydate() {
		return modifydate;
	}

	public void setModifydate(String modifydate) {
		this.modifydate = modifydate;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in the form.
	 */
	public String[] getSelectReportkeys() {
		return selectReportkeys;
	}

	/**
	 * Stores the passed array without copying; a null argument replaces the empty default with
	 * null.
	 */
	public void setSelectReportkeys(String[] selectReportkeys) {
		this.selectReportkeys = selectReportkeys;
	}

	public String getReportsys() {
		return reportsys;
	}

	public void setReportsys(String reportsys) {
		this.reportsys = reportsys;
	}

	public String getDeployflag_disp() {
		return deployflag_disp;
	}

	public void setDeployflag_disp(String deployflagDisp) {
		deployflag_disp = deployflagDisp;
	}

	public String getIsmenudisp_disp() {
		return ismenudisp_disp;
	}

	public void setIsmenudisp_disp(String ismenudispDisp) {
		ismenudisp_disp = ismenudispDisp;
	}

	/**
	 * Null when the request carried no file for this property.
	 */
	public FormFile getData_file() {
		return data_file;
	}

	public void setData_file(FormFile dataFile) {
		data_file = dataFile;
	}

	public FormFile getExcel_file() {
		return excel_file;
	}

	public void setExcel_file(FormFile excelFile) {
		excel_file = excelFile;
	}

	public String getReportkeys() {
		return reportkeys;
	}

	public void setReportkeys(String reportkeys) {
		this.reportkeys = reportkeys;
	}

	public String getRolenames() {
		return rolenames;
	}

	public void setRolenames(String rolenames) {
		this.rolenames = rolenames;
	}

	public String getDispseq() {
		return dispseq;
	}

	public void setDispseq(String dispseq) {
		this.dispseq = dispseq;
	}

	public String getRolekeys() {
		return rolekeys;
	}

	public void setRolekeys(String rolekeys) {
		this.rolekeys = rolekeys;
	}

	public String getParampage_disp() {
		return parampage_disp;
	}

	public void setParampage_disp(String parampageDisp) {
		parampage_disp = parampageDisp;
	}

	
	/**
	 * 返回多选框的所有选中图表
	 * 
	 * @return 选中的图表类型
	 */
	public String[] getSelectedChartType() {
		return selectedChartType;
	}

	/**
	 * 设置报表多选框 中选中的图表
	 * 
	 * @param selectedChartType 选中的图表类型
	 */
	public void setSelectedChartType(String[] selectedChartType) {
		// Same handling as setSelectReportkeys: the array is kept as passed, and null is accepted.
		this.selectedChartType  = selectedChartType;
	}
	/**
	 * 返回选中的默认展示层
	 * 
	 * @return 默认图表类型
	 */
	public String getDefaultChartType() {
		return defaultChartType;
	}

	/**
	 * 设置报表默认加载图表
	 * 
	 * @param defaultChartType 默认图表类型
	 */
	public void setDefaultChartType(String defaultChartType ) {
		this.defaultChartType = defaultChartType;
	}
	public String getScriptcd() {
		return scriptcd;
	}

	public void setScriptcd(String scriptcd) {
		this.scriptcd = scriptcd;
	}
	
}
