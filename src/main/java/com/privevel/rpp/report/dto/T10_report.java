/*
 * Holds one report's values as plain get/set properties: key, name, description, flags, template
 * file names, creator and modifier stamps, uploaded data and Excel files, paging and condition
 * settings, and a script code. Each coded field such as reportype or deployflag has a _disp
 * partner for its display text, and callers must set it themselves. The String fields from
 * reportkey through rolenames start empty. data_file and excel_file start null, as does every
 * field from pagetype on, so readers must treat null and empty apart.
 */
package com.privevel.rpp.report.dto;

import com.privevel.common.base.BaseDTO;

import org.apache.struts.upload.FormFile;

public class T10_report extends BaseDTO {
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
    /**
     * Dates are kept as Strings, so their format and any parsing are up to the code that sets and
     * reads them.
     */
    private String creatordate = "";
    private String modifier = "";
    private String modifydate = "";
    private String reportsys = "";
    /**
     * Starts as a zero-length array, so getSelectReportkeys returns an empty array, not null,
     * until the setter replaces it; the setter stores whatever it is given, null included.
     */
    private String[] selectReportkeys = {};
    
    /**
     * Each _disp field holds display text for the code field with the same stem, such as
     * reportype_disp for reportype; the setters copy values without any check.
     */
    private String deployflag_disp = "";
    private String ismenudisp_disp = "";
    private String reportype_disp = "";
    private String isexport_disp = "";
    private String reportsys_disp = "";
    
    /**
     * Struts FormFile uploads; both stay null until set, so a report with no uploaded file leaves
     * them null.
     */
    private FormFile data_file;
    private FormFile excel_file;
    
    private String parampage_disp = "";
    
    /**
     * Holds report keys as one String, kept apart from the selectReportkeys array.
     */
    private String reportkeys = "";
    private String rolenames = "";
    
    /**
     * Fields from here on start null rather than empty, so an unset value reads as null.
     */
    private String pagetype = null;
    private String pagetype_disp = null;
    private String ispage = null;
    private String ispage_disp = null;
    /**
     * Kept as a String, so any numeric use requires the caller to parse it.
     */
    private String pagerecnum = null;
    private String condtype = null;
    private String condtype_disp = null;
    private String ishavepara = null;
    private String scriptcd = null;
    
    public String getScriptcd() {
		return scriptcd;
	}
	public void setScriptcd(String scriptcd) {
		this.scriptcd = scriptcd;
	}
	public String getIshavepara() {
		return ishavepara;
	}
	public void setIshavepara(String ishavepara) {
		this.ishavepara = ishavepara;
	}
	public String getPagetype_disp() {
		return pagetype_disp;
	}
	public void setPagetype_disp(String pagetypeDisp) {
		pagetype_disp = pagetypeDisp;
	}
	public String getIspage_disp() {
		return ispage_disp;
	}
	public void setIspage_disp(String ispageDisp) {
		ispage_disp = ispageDisp;
	}
	public String getCondtype_disp() {
		return condtype_disp;
	}
	public void setCondtype_disp(String condtypeDisp) {
		condtype_disp = condtypeDisp;
	}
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
	public String getReportsys() {
		return reportsys;
	}
	public void setReportsys(String reportsys) {
		this.reportsys = reportsys;
	}
	/**
	 * Getter and setter share the array reference with the caller, so changes made to a returned
	 * or passed array alter this DTO's value.
	 */
	public String[] getSelectReportkeys() {
		return selectReportkeys;
	}
	public void setSelectReportkeys(String[] selectReportkeys) {
		this.selectReportkeys = selectReportkeys;
	}
	public String getDeployflag_disp() {
		return deployflag_disp;
	}
	public void setDeployflag_disp(String deployflag_disp) {
		this.deployflag_disp = deployflag_disp;
	}
	public String getIsmenudisp_disp() {
		return ismenudisp_disp;
	}
	public void setIsmenudisp_disp(String ismenudisp_disp) {
		this.ismenudisp_disp = ismenudisp_disp;
	}
	public String getReportype_disp() {
		return reportype_disp;
	}
	public void setReportype_disp(String reportype_disp) {
		this.reportype_disp = reportype_disp;
	}
	public String getIsexport_disp() {
		return isexport_disp;
	}
	public void setIsexport_disp(String isexport_disp) {
		this.isexport_disp = isexport_disp;
	}
	public String getReportsys_disp() {
		return reportsys_disp;
	}
	public void setReportsys_disp(String reportsys_disp) {
		this.reportsys_disp = reportsys_disp;
	}
	public FormFile getExcel_file() {
		return excel_file;
	}
	public void setExcel_file(FormFile excel_file) {
		this.excel_file = excel_file;
	}
	public FormFile getData_file() {
		return data_file;
	}
	public void setData_file(FormFile data_file) {
		this.data_file = data_file;
	}
	public String getParampage_disp() {
		return parampage_disp;
	}
	public void setParampage_disp(String parampage_disp) {
		this.parampage_disp = parampage_disp;
	}
	/**
	 * Setting reportkeys leaves selectReportkeys unchanged, and the reverse holds too; this class
	 * does not keep them in step.
	 */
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
}
