/*
 * Holds the fields of one report parameter form for Struts. The framework fills it from request
 * parameters through the setters, and pages and actions read it back through the getters. Each
 * getter and setter pair only stores or returns its own field, with no conversion, checks or links
 * between fields, so a field keeps its initial value until a setter replaces it. Validation and
 * reset do nothing, so nothing is checked or cleared between population and use, and callers must
 * handle null integers and empty strings themselves.
 */
package com.privevel.rpp.report.controller;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class T10_reportParmActionForm extends ActionForm {
	/**
	 * Starts at 20 rather than null, so a new form has a display length even when none was
	 * submitted.
	 */
	private Integer displen = new Integer(20);
	private String parmintype = "";
	private String parmintype_disp ="";	
	private String indatatype = "";
	private String targetcdehname = "";
	/**
	 * Unlike displen and the key fields, the length bounds and dispseq start as null, so readers
	 * must tell an unset value from zero before comparing or unboxing it.
	 */
	private Integer maxlen = null;
	private Integer minlen = null;
	private String warning = "";
	/**
	 * Both isness and keyvisible start as "1", and a form that never receives these parameters
	 * carries that value onward.
	 */
	private String isness = "1";
	/**
	 * The _disp fields sit beside their code fields but are set on their own; nothing here derives
	 * one from the other, so whoever fills a code must also fill its matching display text.
	 */
	private String isness_disp = "";
	private String dispname = "";
	private Integer dispseq = null;
    private String tplakey = "";
	private String reportkey = "";
	private String targetcde = "";
	private String targetcdeh = "";
	private String sysinparmcd = "";
	private String parmkey = "";
	private String defaultval = "";
	/**
	 * The four sysinparmkey values start at zero, not null, so they can be unboxed without a null
	 * check until a setter stores null.
	 */
	private Integer sysinparmkey = new Integer(0);
	private Integer sysinparmkey_sys = new Integer(0);
	private Integer sysinparmkey_user = new Integer(0);
	private Integer sysinparmkey_user_m = new Integer(0);//登录用户选择对应的源key
	private Integer sysinparmkey_right = new Integer(0);//系统触发
	private String systemflag = "";//系统标记
	private String keyvisible = "1";
	private String parmtype = "";
	private String des = "";
	/**
	 * Starts as an empty array rather than null, so a loop over the keys runs zero times when no
	 * keys were submitted; the setter stores whatever array it gets, null included.
	 */
	private String[] parmkeys = new String[0];
	private String targetcde_tree = "";
	private String targetcde_disp = "";

	private String targetcde_tree_disp = "";

	/**
	 * orgAuth starts at zero and is only stored and returned here; no method in this form reads
	 * it.
	 */
	private Integer orgAuth = new Integer(0);

	public T10_reportParmActionForm() {
	}
	public String getReportkey() {
		return reportkey;
	}
	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}
	public String getTargetcde_disp() {
		return targetcde_disp;
	}
	/**
	 * Setters do not trim, copy or check their argument, so a null passed in replaces the
	 * empty-string default.
	 */
	public void setTargetcde_disp(String targetcdeDisp) {
		targetcde_disp = targetcdeDisp;
	}
	public String getTargetcde_tree_disp() {
		return targetcde_tree_disp;
	}
	public void setTargetcde_tree_disp(String targetcdeTreeDisp) {
		targetcde_tree_disp = targetcdeTreeDisp;
	}
	public void setDisplen(Integer idisplen) { 
		this.displen = idisplen ;
	}
	public Integer getDisplen() { 
		return this.displen ;
	}
	public void setParmintype(String parmintypeStr) { 
		this.parmintype = parmintypeStr ;
	}
	public String getParmintype() { 
		return this.parmintype ;
	}
public void setIsness(String isnessStr) { 
		this.isness = isnessStr ;
	}
	public String getIsness() { 
		return this.isness ;
	}
	public String getDispname() {
		return dispname;
	}
	public void setDispname(String dispname) {
		this.dispname = dispname;
	}
	public void setDispseq(Integer idispseq) { 
		this.dispseq = idispseq ;
	}
	public Integer getDispseq() { 
		return this.dispseq ;
	}
	public String getTplakey() {
		return tplakey;
	}
	public void setTplakey(String tplakey) {
		this.tplakey = tplakey;
	}
	public String getTargetcde() {
		return targetcde;
	}
	public void setTargetcde(String targetcde) {
		this.targetcde = targetcde;
	}
	public void setSysinparmcd(String sysinparmcdStr) { 
		this.sysinparmcd = sysinparmcdStr ;
	}
	public String getSysinparmcd() { 
		return this.sysinparmcd ;
	}
	public void setDefaultval(String defaultvalStr) { 
		this.defaultval = defaultvalStr ;
	}
	public String getDefaultval() { 
		return this.defaultval ;
	}
	public void setSysinparmkey(Integer isysinparmkey) { 
		this.sysinparmkey = isysinparmkey ;
	}
	public Integer getSysinparmkey() { 
		return this.sysinparmkey ;
	}
	public void setParmtype(String parmtypeStr) { 
		this.parmtype = parmtypeStr ;
	}
	public String getParmtype() { 
		return this.parmtype ;
	}
	public void setDes(String desStr) { 
		this.des = desStr ;
	}
	public String getDes() { 
		return this.des ;
	}
	/**
	 * Returning null tells Struts there are no errors, so every submission reaches the action
	 * without any check in this form.
	 */
	public ActionErrors validate(ActionMapping actionMapping , HttpServletRequest httpServletRequest) {
		return null;
	}

	/**
	 * Because this is empty, no field is restored to its default before Struts populates the form,
	 * and any parameter absent from a request keeps whatever value the form already held.
	 */
	public void reset(ActionMapping actionMapping , HttpServletRequest httpServletRequest) {

	}
	public String getParmkey() {
		return parmkey;
	}
	public void setParmkey(String parmkey) {
		this.parmkey = parmkey;
	}
	public Integer getSysinparmkey_sys() {
		return sysinparmkey_sys;
	}
	public void setSysinparmkey_sys(Integer sysinparmkeySys) {
		sysinparmkey_sys = sysinparmkeySys;
	}
	public Integer getSysinparmkey_user() {
		return sysinparmkey_user;
	}
	public void setSysinparmkey_user(Integer sysinparmkey_user) {
		this.sysinparmkey_user = sysinparmkey_user;
	}
	public String getIsness_disp() {
		return isness_disp;
	}
	public void setIsness_disp(String isnessDisp) {
		isness_disp = isnessDisp;
	}
	public String getParmintype_disp() {
		return parmintype_disp;
	}
	public void setParmintype_disp(String parmintypeDisp) {
		parmintype_disp = parmintypeDisp;
	}
	public String[] getParmkeys() {
		return parmkeys;
	}
	/**
	 * Stores the caller's array itself, so later changes to that array show through this form and
	 * through getParmkeys.
	 */
	public void setParmkeys(String[] parmkeys) {
		this.parmkeys = parmkeys;
	}
	public String getIndatatype() {
		return indatatype;
	}
	public void setIndatatype(String indatatype) {
		this.indatatype = indatatype;
	}
	public Integer getMaxlen() {
		return maxlen;
	}
	public void setMaxlen(Integer maxlen) {
		this.maxlen = maxlen;
	}
	public Integer getMinlen() {
		return minlen;
	}
	public void setMinlen(Integer minlen) {
		this.minlen = minlen;
	}
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public String getTargetcdeh() {
		return targetcdeh;
	}
	public void setTargetcdeh(String targetcdeh) {
		this.targetcdeh = targetcdeh;
	}
	public Integer getSysinparmkey_user_m() {
		return sysinparmkey_user_m;
	}
	public void setSysinparmkey_user_m(Integer sysinparmkey_user_m) {
		this.sysinparmkey_user_m = sysinparmkey_user_m;
	}
	public String getTargetcdehname() {
		return targetcdehname;
	}
	public void setTargetcdehname(String targetcdehname) {
		this.targetcdehname = targetcdehname;
	}
	public String getTargetcde_tree() {
		return targetcde_tree;
	}
	public void setTargetcde_tree(String targetcdeTree) {
		targetcde_tree = targetcdeTree;
	}
	public String getSystemflag() {
		return systemflag;
	}
	public void setSystemflag(String systemflag) {
		this.systemflag = systemflag;
	}
	public Integer getSysinparmkey_right() {
		return sysinparmkey_right;
	}
	public void setSysinparmkey_right(Integer sysinparmkeyRight) {
		sysinparmkey_right = sysinparmkeyRight;
	}
	public String getKeyvisible() {
		return keyvisible;
	}
	public void setKeyvisible(String keyvisible) {
		this.keyvisible = keyvisible;
	}
	public Integer getOrgAuth() {
		return orgAuth;
	}
	public void setOrgAuth(Integer orgAuth) {
		this.orgAuth = orgAuth;
	}
}
