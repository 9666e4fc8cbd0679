package com.privevel.rpp.report.dto;

import com.privevel.common.base.BaseDTO;

/**
 * Row for one page input value; string fields start as empty strings, but reportkey starts as
 * null, so callers must check it before use.
 */
public class T10_page_in_val extends BaseDTO {
	 private String isvalcol = "";//是LOV 列
	 private String parmcd = "";
	 private String parmname = "";//显示名
	 private String parmkey = "";
	 private String ishidecol = "";
	 private String isness = "";//必選
	 /**
	  * Starts at zero rather than null, so it can be unboxed without a check until a caller sets
	  * it to null.
	  */
	 private Integer parmseq = new Integer(0);//順序
	 private String tplakey = "";
	 private String parmvalkey="";
	 private String reportkey = null;
	 
	 public String getReportkey() {
		return reportkey;
	}
	/**
	 * The setters store values as given and do not replace null with the empty-string defaults.
	 */
	public void setReportkey(String reportkey) {
		this.reportkey = reportkey;
	}
	/**
	 * @param isvalcolStr The isvalcol to set.
	 */
	 public void setIsvalcol(String isvalcolStr){
	     isvalcol = isvalcolStr;
	 }
	 
	/**
	 * @return Returns the isvalcol.
	 */
	public String getIsvalcol() {
	    return isvalcol;
	}
	/**
	 * @param parmcdStr The parmcd to set.
	 */
	 public void setParmcd(String parmcdStr){
	     parmcd = parmcdStr;
	 }
	 
	/**
	 * @return Returns the parmcd.
	 */
	public String getParmcd() {
	    return parmcd;
	}
	/**
	 * @param parmnameStr The parmname to set.
	 */
	 public void setParmname(String parmnameStr){
	     parmname = parmnameStr;
	 }
	 
	/**
	 * @return Returns the parmname.
	 */
	public String getParmname() {
	    return parmname;
	}
	/**
	 * @param ishidecolStr The ishidecol to set.
	 */
	 public void setIshidecol(String ishidecolStr){
	     ishidecol = ishidecolStr;
	 }
	 
	/**
	 * @return Returns the ishidecol.
	 */
	public String getIshidecol() {
	    return ishidecol;
	}
	/**
	 * @param isnessStr The isness to set.
	 */
	 public void setIsness(String isnessStr){
	     isness = isnessStr;
	 }
	 
	/**
	 * @return Returns the isness.
	 */
	public String getIsness() {
	    return isness;
	}
	/**
	 * @param iparmseq The parmseq to set.
	 */
	 public void setParmseq(Integer iparmseq){
	     parmseq = iparmseq;
	 }
	 
	/**
	 * @return Returns the parmseq.
	 */
	public Integer getParmseq() {
	    return parmseq;
	}
	/**
	 * @param tplakeyStr The tplakey to set.
	 */
	 public void setTplakey(String tplakeyStr){
	     tplakey = tplakeyStr;
	 }
	 
	/**
	 * @return Returns the tplakey.
	 */
	public String getTplakey() {
	    return tplakey;
	}
	public String getParmkey() {
		return parmkey;
	}
	public void setParmkey(String parmkey) {
		this.parmkey = parmkey;
	}
	public String getParmvalkey() {
		return parmvalkey;
	}
	public void setParmvalkey(String parmvalkey) {
		this.parmvalkey = parmvalkey;
	}
}
