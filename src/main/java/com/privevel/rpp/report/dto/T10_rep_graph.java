/*
 * Holds one graph row tied to a report through reportkey, with seqkey and isdefault codes and
 * their isdefault_disp and seqkey_disp display partners. Every field starts null.
 */
package com.privevel.rpp.report.dto;

import com.privevel.common.base.BaseDTO;

public class T10_rep_graph extends BaseDTO {
    private String isdefault = null;
    private String isdefault_disp = null;
    private String reportkey = null;
    private String seqkey = null;
    private String seqkey_disp = null;
    public String getIsdefault() {
        return isdefault;
    }
    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
    public String getReportkey() {
        return reportkey;
    }
    public void setReportkey(String reportkey) {
        this.reportkey = reportkey;
    }
    public String getSeqkey() {
        return seqkey;
    }
    public void setSeqkey(String seqkey) {
        this.seqkey = seqkey;
    }
	/**
	 * These setters store the value directly, so nothing here derives display text from the codes.
	 */
	public String getSeqkey_disp() {
		return seqkey_disp;
	}
	public void setSeqkey_disp(String seqkeyDisp) {
		seqkey_disp = seqkeyDisp;
	}
	public String getIsdefault_disp() {
		return isdefault_disp;
	}
	public void setIsdefault_disp(String isdefaultDisp) {
		isdefault_disp = isdefaultDisp;
	}
    
}
