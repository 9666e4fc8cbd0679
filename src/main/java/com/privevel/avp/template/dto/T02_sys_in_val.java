/*
 * Serializable holder of one attribute of a kind of parameter: its code, name, value-column flag
 * and sequence number. Strings start empty and parmseq at zero, so getters return null only after
 * a setter stores null.
 */
package com.privevel.avp.template.dto;

import com.privevel.common.base.BaseDTO;

/**
 * One attribute (input) of a kind of parameter (sysinparmkey).
 */
public class T02_sys_in_val extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String attacd = "";
	private String attaname = "";
	private String isvalcol = "";
	private Integer parmseq = new Integer(0);

	public String getAttacd() {
		return attacd;
	}

	public void setAttacd(String attacd) {
		this.attacd = attacd;
	}

	public String getAttaname() {
		return attaname;
	}

	public void setAttaname(String attaname) {
		this.attaname = attaname;
	}

	public String getIsvalcol() {
		return isvalcol;
	}

	public void setIsvalcol(String isvalcol) {
		this.isvalcol = isvalcol;
	}

	public Integer getParmseq() {
		return parmseq;
	}

	public void setParmseq(Integer parmseq) {
		this.parmseq = parmseq;
	}
}
