package com.privevel.rpp.report.dto;

import com.privevel.common.base.BaseDTO;

import java.util.List;

/**
 * Report parameter definition shared by the report parameter DAO and its display pages.
 */
public class T10_reportParm extends BaseDTO
{
	/**
	 * Display length defaults to 20 until a caller sets it.
	 */
	private Integer displen = new Integer(20);
	private String parmintype = "";
	/**
	 * Isness defaults to "1"; in the DAO it is the key looked up in the T10002 cache map to fill
	 * isness_disp.
	 */
	private String isness = "1";
	private String isness_disp = "";
	private String dispname = "";
	/**
	 * Left null, unlike displen and sysinparmkey, so callers must handle a missing sequence before
	 * unboxing it.
	 */
	private Integer dispseq = null;
	private String tplakey = "";
	private String reportkey = "";

	private String targetcde = "";
	private String targetcde_disp = "";
	private String sysinparmcd = "";
	private String parmkey = "";
	private String defaultval = "";
	/**
	 * Defaults to zero, so a parameter with no system input link still carries a non-null key.
	 */
	private Integer sysinparmkey = new Integer(0);
	private String parmname = "";
	/**
	 * In the DAO this is the key looked up in the T12004 cache map to fill parmtype_disp; an
	 * unknown code leaves parmtype_disp null.
	 */
	private String parmtype = "";
	private String parmtype_disp = "";
	private String des = "";
	
	/**
	 * Length bounds start null, meaning unset; they are stored but not checked against each other
	 * in this class.
	 */
	private Integer maxlen = null;
	private Integer minlen = null;
	private String indatatype = "";
    private String warning = "";
	
	/**
	 * Stays null until a caller sets it, so readers must check it before iterating.
	 */
	private List t02_page_in_valList;  //参数值
	
	private String systemflag = "";
	/**
	 * Defaults to "1" when no value is set.
	 */
	private String keyvisible = "1";//缺省为1

	public String getReportkey()
	{
		return reportkey;
	}
	
	/**
	 * Display text field filled by callers; this class never derives it from targetcde.
	 */
	private String targetcde_tree_disp = "";
	
	public String getTargetcde_tree_disp()
	{
		return targetcde_tree_disp;
	}

	public void setTargetcde_tree_disp(String targetcdeTreeDisp)
	{
		targetcde_tree_disp = targetcdeTreeDisp;
	}

	public void setReportkey(String reportkey)
	{
		this.reportkey = reportkey;
	}

	/**
	 * @param idisplen The displen to set.
	 */
	public void setDisplen(Integer idisplen)
	{
		displen = idisplen;
	}

	/**
	 * @return Returns the displen.
	 */
	public Integer getDisplen()
	{
		return displen;
	}

	/**
	 * @param parmintypeStr The parmintype to set.
	 */
	public void setParmintype(String parmintypeStr)
	{
		parmintype = parmintypeStr;
	}

	/**
	 * @return Returns the parmintype.
	 */
	public String getParmintype()
	{
		return parmintype;
	}

	/**
	 * @param isnessStr The isness to set.
	 */
	public void setIsness(String isnessStr)
	{
		isness = isnessStr;
	}

	/**
	 * @return Returns the isness.
	 */
	public String getIsness()
	{
		return isness;
	}

	/**
	 * @param dispnameStr The dispname to set.
	 */
	public void setDispname(String dispnameStr)
	{
		dispname = dispnameStr;
	}

	/**
	 * @return Returns the dispname.
	 */
	public String getDispname()
	{
		return dispname;
	}

	/**
	 * @param idispseq The dispseq to set.
	 */
	public void setDispseq(Integer idispseq)
	{
		dispseq = idispseq;
	}

	/**
	 * @return Returns the dispseq.
	 */
	public Integer getDispseq()
	{
		return dispseq;
	}

	/**
	 * @param tplakeyStr The tplakey to set.
	 */
	public void setTplakey(String tplakeyStr)
	{
		tplakey = tplakeyStr;
	}

	/**
	 * @return Returns the tplakey.
	 */
	public String getTplakey()
	{
		return tplakey;
	}

	public String getTargetcde()
	{
		return targetcde;
	}

	public void setTargetcde(String targetcde)
	{
		this.targetcde = targetcde;
	}

	/**
	 * @param sysinparmcdStr The sysinparmcd to set.
	 */
	public void setSysinparmcd(String sysinparmcdStr)
	{
		sysinparmcd = sysinparmcdStr;
	}

	/**
	 * @return Returns the sysinparmcd.
	 */
	public String getSysinparmcd()
	{
		return sysinparmcd;
	}

	/**
	 * @param parmkeyStr The parmkey to set.
	 */
	public void setParmkey(String parmkeyStr)
	{
		parmkey = parmkeyStr;
	}

	/**
	 * @return Returns the parmkey.
	 */
	public String getParmkey()
	{
		return parmkey;
	}

	/**
	 * @param defaultvalStr The defaultval to set.
	 */
	public void setDefaultval(String defaultvalStr)
	{
		defaultval = defaultvalStr;
	}

	/**
	 * @return Returns the defaultval.
	 */
	public String getDefaultval()
	{
		return defaultval;
	}

	/**
	 * @param isysinparmkey The sysinparmkey to set.
	 */
	public void setSysinparmkey(Integer isysinparmkey)
	{
		sysinparmkey = isysinparmkey;
	}

	/**
	 * @return Returns the sysinparmkey.
	 */
	public Integer getSysinparmkey()
	{
		return sysinparmkey;
	}

	/**
	 * @param parmtypeStr The parmtype to set.
	 */
	public void setParmtype(String parmtypeStr)
	{
		parmtype = parmtypeStr;
	}

	/**
	 * @return Returns the parmtype.
	 */
	public String getParmtype()
	{
		return parmtype;
	}

	/**
	 * @param desStr The des to set.
	 */
	public void setDes(String desStr)
	{
		des = desStr;
	}

	/**
	 * @return Returns the des.
	 */
	public String getDes()
	{
		return des;
	}
	
	public String getIsness_disp()
	{
		return isness_disp;
	}

	public void setIsness_disp(String isness_disp)
	{
		this.isness_disp = isness_disp;
	}

	public String getParmtype_disp()
	{
		return parmtype_disp;
	}

	public void setParmtype_disp(String parmtype_disp)
	{
		this.parmtype_disp = parmtype_disp;
	}

	public String getIndatatype()
	{
		return indatatype;
	}

	public void setIndatatype(String indatatype)
	{
		this.indatatype = indatatype;
	}

	public Integer getMaxlen()
	{
		return maxlen;
	}

	public void setMaxlen(Integer maxlen)
	{
		this.maxlen = maxlen;
	}

	public Integer getMinlen()
	{
		return minlen;
	}

	public void setMinlen(Integer minlen)
	{
		this.minlen = minlen;
	}

	public String getWarning()
	{
		return warning;
	}

	public void setWarning(String warning)
	{
		this.warning = warning;
	}
	
	public String getTargetcde_disp()
	{
		return targetcde_disp;
	}

	public void setTargetcde_disp(String targetcde_disp)
	{
		this.targetcde_disp = targetcde_disp;
	}

	public String getParmname()
	{
		return parmname;
	}

	public void setParmname(String parmname)
	{
		this.parmname = parmname;
	}
	
	public List getT02_page_in_valList()
	{
		return t02_page_in_valList;
	}

	public void setT02_page_in_valList(List t02PageInValList)
	{
		t02_page_in_valList = t02PageInValList;
	}

	public String getSystemflag()
	{
		return systemflag;
	}

	public void setSystemflag(String systemflag)
	{
		this.systemflag = systemflag;
	}
	
	public String getKeyvisible()
	{
		return keyvisible;
	}

	public void setKeyvisible(String keyvisible)
	{
		this.keyvisible = keyvisible;
	}

}
