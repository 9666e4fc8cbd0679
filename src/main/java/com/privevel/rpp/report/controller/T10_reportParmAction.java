/*
 * Serves the Struts requests that list, add, edit, delete and show the parameters attached to a
 * report, each parameter identified by a report key plus a parameter key. execute reads the
 * mapping's parameter string and hands the request to one perform method. Adding and editing each
 * take two requests: a first call fills the form and the dropdown lists through setCommonRequest,
 * then a "Do" call writes. The writes share the inherited sqlMap in one transaction: the parameter
 * row, plus one value row for each template that getT02_sys_in_valList returns for the chosen
 * sysinparmkey. Records picked on the list page arrive as strings "parmkey~,reportkey".
 */
package com.privevel.rpp.report.controller;

import com.privevel.avp.template.dto.T02_sys_in_val;
import com.privevel.common.base.BaseAction;
import com.privevel.rpp.report.dao.T10_page_in_valDAO;
import com.privevel.rpp.report.dao.T10_reportParmDAO;
import com.privevel.rpp.report.dto.T10_page_in_val;
import com.privevel.rpp.report.dto.T10_reportParm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Struts action that uses the context, sqlMap and cm fields it inherits. Among its constants,
 * ORG_INPUT_PARM is the parmtype value "4": saving it forces isness to IS_NESS_YES and sets
 * targetcde to TARGET_CDE followed by systemflag. The two sequence keys are the names passed to
 * getNextSeq when the add step creates keys.
 */
public class T10_reportParmAction extends BaseAction {
	// 组织机构录入控件
	public static final String ORG_INPUT_PARM = "4";
	// 必填
	public static final String IS_NESS_YES = "1";
	// 目标参数
	public static final String TARGET_CDE = "right_ograns_";
	/** 配置参数表主键序列 */
	public static final String REPORT_PARA_SEQKEY = "report_parakey";
	/** 配置参数表取值表主键序列 */
	public static final String REPORT_PARAVALUE_SEQKEY = "report_paravaluekey";

	// execute
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		/* ----------init-------- */
		ActionForward myforward = null;
		// The mapping's parameter picks the branch below; a value that matches no branch returns
		// the forward that preExecute produced.
		String myaction = mapping.getParameter();

		/* ----you must KWOW the flag----- */
		myforward = preExecute(mapping, form, request, response);
		// preExecute asks for a stop by setting the request attribute goWayFlag to "false"; its
		// forward is then returned and no branch runs.
		if ("false".equals(request.getAttribute("goWayFlag")))
			return myforward;

		/* ---------action-------- */
		if ("getT10_reportParmList".equalsIgnoreCase(myaction)) {
			myforward = performGetT10_reportParmList(mapping, form, request,
					response);
		} else if ("addT10_reportParm".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_reportParm(mapping, form, request,
					response);
		} else if ("addT10_reportParmDo".equalsIgnoreCase(myaction)) {
			myforward = performAddT10_reportParmDo(mapping, form, request,
					response);
		} else if ("modifyT10_reportParm".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_reportParm(mapping, form, request,
					response);
		} else if ("modifyT10_reportParmDo".equalsIgnoreCase(myaction)) {
			myforward = performModifyT10_reportParmDo(mapping, form, request,
					response);
		} else if ("deleteT10_reportParmDo".equalsIgnoreCase(myaction)) {
			myforward = performDeleteT10_reportParmDo(mapping, form, request,
					response);
		} else if ("getT10_reportParmDisp".equalsIgnoreCase(myaction)) {
			myforward = performGetT10_reportParmDisp(mapping, form, request,
					response);
		}

		return myforward;
	}

	/**
	 * 报表参数列表
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performGetT10_reportParmList(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		// The report key comes from the raw request parameter, not from the form; a missing
		// parameter passes null into the query bean.
		String reportkey = request.getParameter("reportkey");
		ArrayList t10_reportParmList = new ArrayList();
		T10_reportParm t10_reportParm = new T10_reportParm();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");

		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;
			// 获取form值
			t10_reportParm.setReportkey(reportkey);
			// 查询参数
			t10_reportParmList = t10_reportParmDAO.getT10_reportParmList(
					sqlMap, t10_reportParm);

			// copyProperties copies every readable property of the query bean into the form, not
			// only reportkey, so other form fields take the bean's values.
			PropertyUtils.copyProperties(form, t10_reportParm);

		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {
			// The finally block also runs on the failure return, so the list attribute is set in
			// every case; the null check keeps the page from ever receiving null.
			if (t10_reportParmList == null)
				t10_reportParmList = new ArrayList();
			/* 设定全局request */
			request.setAttribute("t10_reportParmList", t10_reportParmList);
		}
		return actionMapping.findForward("success");
	}

	/**
	 * 新增参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performAddT10_reportParm(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO"); //$NON-NLS-1$

		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;

			/* 获取表主键 */
			String parmkey = getNextSeq(form.getReportkey(),
					REPORT_PARA_SEQKEY);
			// The new key from getNextSeq also becomes the default parameter code;
			// performAddT10_reportParmDo later adds the "p_" prefix to that code.
			form.setParmkey(parmkey);

			/* 设置SysinparmKey参数 */
			form.setSysinparmcd(parmkey);

			/* 获得默认显示排序号 */
			String maxDispSeq = t10_reportParmDAO.getT10_reportParmMaxDispSeq(
					sqlMap, form.getReportkey());
			// Display order defaults to 10 when the DAO returns null for a report with no
			// parameters, and otherwise is the maximum plus 10: a maximum of "30" gives 40. A
			// value that is not numeric makes parseInt throw, which leads to the failure forward.
			int dispseq = 10;
			form.setDispseq(dispseq);
			if (maxDispSeq != null)
				form.setDispseq(Integer.parseInt(maxDispSeq) + dispseq);

		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage())); //$NON-NLS-1$
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {
			// Runs in finally, so the option lists are on the request for the failure page too.
			setCommonRequest(request);
		}
		return actionMapping.findForward("success");
	}

	/**
	 * 新增参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performAddT10_reportParmDo(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO"); //$NON-NLS-1$
		T10_page_in_valDAO t10_page_in_valDAO = (T10_page_in_valDAO) context
				.getBean("t10_page_in_valDAO");

		T10_reportParm t10_reportParm = new T10_reportParm();

		T10_page_in_val t10_page_in_val = new T10_page_in_val();

		ArrayList sys_in_valList = new ArrayList();
		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;
			/* 设置主键 */
			String parmkey = form.getParmkey();
			// The stored code carries a "p_" prefix: a posted code "101" is saved as "p_101", and
			// each value row appends an attribute code to it.
			String sysinparmcd = "p_" + form.getSysinparmcd();
			// parmtype decides which form field supplies sysinparmkey. Types 1 to 3 copy their own
			// field and set the other field to 0. Type 2 with user key 230 or 240 takes its target
			// from the tree field. Type 4 forces the required flag and the org target. Type 5 sets
			// the fixed key 370. Type 6 uses orgAuth with the tree target. Any other type keeps
			// sysinparmkey as posted.
			if ("1".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_sys());
				form.setSysinparmkey_user(new Integer(0));
			} else if ("2".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_user());
				form.setSysinparmkey_sys(new Integer(0));
				if (230 == form.getSysinparmkey_user().intValue()
						|| 240 == form.getSysinparmkey_user().intValue())
					form.setTargetcde(form.getTargetcde_tree());
			} else if ("3".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_user_m());
				form.setSysinparmkey_sys(new Integer(0));
			}

			else if (ORG_INPUT_PARM.equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_right());
				form.setIsness(IS_NESS_YES);
				String targetcde = TARGET_CDE + form.getSystemflag();
				form.setTargetcde(targetcde);
			}

			else if ("5".equals(form.getParmtype())) {

				form.setSysinparmkey(370);
				form.setTargetcde(form.getTargetcdeh());
			}
			/**
			 * 多层码表
			 */
			else if ("6".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getOrgAuth());
				form.setTargetcde(form.getTargetcde_tree());
			}
			// For type 3 the target comes from targetcdeh; after the copy, the bean's target is
			// set again from the raw request parameter of the same name.
			if ("3".equals(form.getParmtype())) {

				form.setTargetcde(form.getTargetcdeh());
			}

			// From here on, the form holds the prefixed code. copyProperties then moves every
			// readable form property onto the bean, so the insert sees these final values.
			form.setParmkey(parmkey);
			form.setSysinparmcd(sysinparmcd);
			PropertyUtils.copyProperties(t10_reportParm, form);
			// Templates are read before the transaction opens and are keyed by the resolved
			// sysinparmkey. An empty list means only the parameter row is inserted.
			sys_in_valList = t10_reportParmDAO.getT02_sys_in_valList(sqlMap,
					form.getSysinparmkey());
			// The DAO calls from here to commitTransaction share one transaction. endTransaction
			// in finally closes it on every path, so the duplicate-code return and any exception
			// never reach the commit.
			sqlMap.startTransaction();
			if ("3".equals(t10_reportParm.getParmtype())) {
				t10_reportParm.setTargetcde(request.getParameter("targetcdeh"));
			}
			// A positive count means the prefixed code is already in use; the request fails before
			// anything is inserted.
			int sysparmCnt = t10_reportParmDAO.getT10_reportParmSysinparmcdCnt(
					sqlMap, t10_reportParm);
			if (sysparmCnt > 0) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", "参数编码已存在，请更换!")); //$NON-NLS-1$
				saveMessages(request, errors);
				return actionMapping.findForward("failure");
			}
			int rows = t10_reportParmDAO.insertT10_reportParm(sqlMap,
					t10_reportParm);
			// A result of zero or fewer rows is treated as failure: throwing an exception with an
			// empty message sends the request to the failure forward.
			if (rows <= 0)
				throw new Exception("");
			// One value object is reused on every pass, with all its fields set again before each
			// insert. Its name is dispname plus the template's attaname, and its code is the
			// prefixed code plus the trimmed attacd, so "p_101" with "A " gives "p_101A".
			for (int i = 0; i < sys_in_valList.size(); i++) {
				T02_sys_in_val t02_sys_in_val = (T02_sys_in_val) sys_in_valList
						.get(i);
				t10_page_in_val.setReportkey(form.getReportkey());
				t10_page_in_val.setParmkey(parmkey);
				t10_page_in_val.setIsvalcol(t02_sys_in_val.getIsvalcol());
				t10_page_in_val.setParmseq(t02_sys_in_val.getParmseq());
				t10_page_in_val.setParmname(form.getDispname()
						+ t02_sys_in_val.getAttaname());
				t10_page_in_val.setParmcd(sysinparmcd
						+ t02_sys_in_val.getAttacd().trim());
				// Each value row gets a fresh key from the value sequence, requested per report
				// key.
				t10_page_in_val.setParmvalkey(getNextSeq(form.getReportkey(),
						REPORT_PARAVALUE_SEQKEY)); //获取表主键	
				rows = t10_page_in_valDAO.insertT10_page_in_val(sqlMap,
						t10_page_in_val);
				if (rows <= 0)
					throw new Exception("");
			}

			sqlMap.commitTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage())); //$NON-NLS-1$
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {

			try {
				// An error while closing the transaction is swallowed, so the forward already
				// chosen is still returned.
				sqlMap.endTransaction();
			} catch (Exception e) {
			}
		}

		return actionMapping.findForward("success");
	}

	/**
	 * 修改参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performModifyT10_reportParm(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");
		T10_reportParm t10_reportParm = new T10_reportParm();
		// These cached maps turn stored codes into display names. Where a map has no name for a
		// code, the code itself is shown.
		LinkedHashMap dictMap = cm.getMapFromCache("v00_category");
		LinkedHashMap treeMap = cm.getMapFromCache("t00_tree");
		LinkedHashMap locationcacheMap = cm.getMapFromCache("t00_jcs_location");
		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;

			T10_reportParm t10_Parm = new T10_reportParm();
			// The record is found from the form's two keys when both are set; otherwise from the
			// first selected entry, so "12~,R01" gives parmkey "12" and reportkey "R01". An entry
			// without "~," has no second element, and reading it throws, which leads to the
			// failure forward.
			if (StringUtils.isNotEmpty(form.getParmkey())
					&& StringUtils.isNotEmpty(form.getReportkey())) {
				t10_Parm.setParmkey(form.getParmkey());
				t10_Parm.setReportkey(form.getReportkey());
			} else {
				String unit_key = form.getParmkeys()[0];
				if (StringUtils.isBlank(unit_key)) {
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
							"error.common", "选择记录为空,请重新选择."));
					saveMessages(request, errors);
					return actionMapping.findForward("failure");
				}
				String[] keys = StringUtils.splitByWholeSeparator(unit_key,
						"~,");
				t10_Parm.setParmkey(StringUtils.trimToEmpty(keys[0]));
				t10_Parm.setReportkey(StringUtils.trimToEmpty(keys[1]));
			}

			// The stored code loses its first two characters without being checked; a code shorter
			// than two characters makes substring throw.
			t10_reportParm = t10_reportParmDAO.getT10_reportParmDisp(sqlMap,
					t10_Parm);
			// 去掉参数编码的"p_"前缀
			t10_reportParm.setSysinparmcd(t10_reportParm.getSysinparmcd()
					.substring(2, t10_reportParm.getSysinparmcd().length()));
			PropertyUtils.copyProperties(form, t10_reportParm);

			// sysinparmkey_sys is filled from the stored key for every type, before the
			// type-specific copy below.
			form.setSysinparmkey_sys(form.getSysinparmkey());
			// Reverses the save-time mapping so the input page finds each value in the field it
			// reads. Type 2 with key 230, 240 or 250 moves the target into the tree fields and
			// looks up its name in t00_tree. Other type 2 keys look up the name in the location
			// map. Types 3 and 5 copy the target into targetcdeh and look up the name in the
			// category map.
			if ("1".equals(form.getParmtype())) {

				form.setSysinparmkey_sys(form.getSysinparmkey());
			} else if ("2".equals(form.getParmtype())) {
				form.setSysinparmkey_user(form.getSysinparmkey());
				if (230 == form.getSysinparmkey_user().intValue()
						|| 240 == form.getSysinparmkey_user().intValue()
						|| 250 == form.getSysinparmkey_user().intValue()) {
					form.setTargetcde_tree(form.getTargetcde());
					if (StringUtils.isEmpty((String) treeMap.get(form
							.getTargetcde_tree()))) {
						form.setTargetcde_tree_disp(form.getTargetcde_tree());
					} else {
						form.setTargetcde_tree_disp((String) treeMap.get(form
								.getTargetcde_tree()));
					}
					// The target is cleared so that, for tree keys, only the tree fields carry it
					// to the page.
					form.setTargetcde(null);
				} else {
					form.setTargetcde_disp((String) locationcacheMap.get(form
							.getTargetcde()));
				}
			} else if ("3".equals(form.getParmtype())) {

				form.setSysinparmkey_user_m(form.getSysinparmkey());
				form.setTargetcdeh(t10_reportParm.getTargetcde());
				if (StringUtils.isEmpty((String) dictMap.get(form.getTargetcde())))
					form.setTargetcdehname(form.getTargetcde());
				else
					form.setTargetcdehname(((String) dictMap.get(form
							.getTargetcde())));

			}

			else if ("5".equals(form.getParmtype())) {
				form.setTargetcdeh(t10_reportParm.getTargetcde());
				if (StringUtils.isEmpty((String) dictMap.get(form.getTargetcde())))
					form.setTargetcdehname(form.getTargetcde());
				else
					form.setTargetcdehname(((String) dictMap.get(form
							.getTargetcde())));

			}

			/**
			 * 多层码表
			 */
			else if ("6".equals(form.getParmtype())) {
				// Type 6 shows its key through orgAuth and its target through the tree fields, the
				// same fields the save step reads back.
				form.setOrgAuth(form.getSysinparmkey());
				form.setTargetcde_tree(form.getTargetcde());
				if (StringUtils.isEmpty((String) treeMap.get(form
						.getTargetcde_tree()))) {
					form.setTargetcde_tree_disp(form.getTargetcde_tree());
				} else {
					form.setTargetcde_tree_disp((String) treeMap.get(form
							.getTargetcde_tree()));
				}
				form.setTargetcde(null);
			}

			// A stored 0 in maxlen, minlen or dispseq is turned into null, so the field appears
			// empty instead of showing 0.
			if (form.getMaxlen() != null && 0 == form.getMaxlen()) {
				form.setMaxlen(null);
			}

			if (form.getMinlen() != null && 0 == form.getMinlen()) {
				form.setMinlen(null);
			}
			if (form.getDispseq() != null && 0 == form.getDispseq()) {
				form.setDispseq(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {
			// Runs on both outcomes. It fills the option lists and exposes the loaded parameter
			// key as t10_reportParmname.
			setCommonRequest(request);
			request.setAttribute("t10_reportParmname",
					t10_reportParm.getParmkey());
		}
		return actionMapping.findForward("success");
	}

	/**
	 * 修改参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performModifyT10_reportParmDo(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");
		T10_page_in_valDAO t10_page_in_valDAO = (T10_page_in_valDAO) context
				.getBean("t10_page_in_valDAO");

		T10_reportParm t10_reportParm = new T10_reportParm();
		HashMap parMap = new HashMap();
		ArrayList sys_in_valList = new ArrayList();

		T10_page_in_val t10_page_in_val = new T10_page_in_val();
		try {

			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;

			// Same parmtype resolution as the add step, except that type 2 also treats user key
			// 250 as a tree key.
			if ("1".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_sys());
				form.setSysinparmkey_user(new Integer(0));
			} else if ("2".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_user());
				form.setSysinparmkey_sys(new Integer(0));
				if (230 == form.getSysinparmkey_user().intValue()
						|| 240 == form.getSysinparmkey_user().intValue()
						|| 250 == form.getSysinparmkey_user().intValue())
					form.setTargetcde(form.getTargetcde_tree());
			} else if ("3".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_user_m());
				form.setSysinparmkey_sys(new Integer(0));
			}

			else if (ORG_INPUT_PARM.equals(form.getParmtype())) {

				form.setSysinparmkey(form.getSysinparmkey_right());
				form.setIsness(IS_NESS_YES);
				String targetcde = TARGET_CDE + form.getSystemflag();
				form.setTargetcde(targetcde);
			}

			else if ("5".equals(form.getParmtype())) {

				form.setSysinparmkey(370);
				form.setTargetcde(form.getTargetcdeh());
			}

			/**
			 * 多层码表
			 */
			else if ("6".equals(form.getParmtype())) {

				form.setSysinparmkey(form.getOrgAuth());
				form.setTargetcde(form.getTargetcde_tree());
			}
			if ("3".equals(form.getParmtype())) {

				form.setTargetcde(form.getTargetcdeh());
			}
			String reportkey = form.getReportkey();
			String parmkey = form.getParmkey();
			// Templates are read for the sysinparmkey as resolved now, which may differ from the
			// stored one; the value rows are rebuilt from these templates.
			sys_in_valList = t10_reportParmDAO.getT02_sys_in_valList(sqlMap,
					form.getSysinparmkey());
			// A missing or empty key stops the request before any write.
			if ("".equals(reportkey) || "".equals(parmkey) || parmkey == null
					|| reportkey == null) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", "没有得到该记录的主键。"));
				saveMessages(request, errors);
				return actionMapping.findForward("failure");
			}
			parMap.put("reportkey", reportkey);
			parMap.put("parmkey", parmkey);
			// The edit page showed the code without its prefix, so "p_" is added back before the
			// copy to the bean.
			form.setSysinparmcd("p_" + form.getSysinparmcd());
			PropertyUtils.copyProperties(t10_reportParm, form);
			sqlMap.startTransaction();

			// Old value rows are deleted inside the transaction. A later duplicate-code return or
			// a failed insert therefore never reaches the commit together with this delete.
			t10_page_in_valDAO.deleteT10_page_in_val(sqlMap, parMap);

			if ("3".equals(t10_reportParm.getParmtype())) {
				t10_reportParm.setTargetcde(request.getParameter("targetcdeh"));
			}
			// Uses the same duplicate-code count as the add step, run on the bean after the
			// update's values are copied in.
			int sysparmCnt = t10_reportParmDAO.getT10_reportParmSysinparmcdCnt(
					sqlMap, t10_reportParm);
			if (sysparmCnt > 0) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", "参数编码已存在，请更换!")); //$NON-NLS-1$
				saveMessages(request, errors);
				return actionMapping.findForward("failure");
			}

			t10_reportParmDAO.modifyT10_reportParm(sqlMap, t10_reportParm);

			for (int i = 0; i < sys_in_valList.size(); i++) {
				T02_sys_in_val t02_sys_in_val = (T02_sys_in_val) sys_in_valList
						.get(i);
				t10_page_in_val.setReportkey(form.getReportkey());
				t10_page_in_val.setParmkey(parmkey);
				t10_page_in_val.setIsvalcol(t02_sys_in_val.getIsvalcol());
				t10_page_in_val.setParmseq(t02_sys_in_val.getParmseq());
				t10_page_in_val.setParmname(form.getDispname()
						+ t02_sys_in_val.getAttaname());
				t10_page_in_val.setParmcd(form.getSysinparmcd()
						+ t02_sys_in_val.getAttacd().trim());
				// Value keys here come from getSequenceNextVal with a fixed sequence name, not
				// from getNextSeq as in the add step.
				t10_page_in_val.setParmvalkey(getSequenceNextVal("t02_page_in_val__parmvalkey")); //获取表主键
				int rows = t10_page_in_valDAO.insertT10_page_in_val(sqlMap,
						t10_page_in_val);
				if (rows <= 0)
					throw new Exception("");
			}

			sqlMap.commitTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage()));
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {
			try {
				// Errors while closing the transaction are ignored so the chosen forward is
				// returned.
				sqlMap.endTransaction();
			} catch (Exception e) {
			}
		}

		return actionMapping.findForward("success");
	}

	/**
	 * 删除参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performDeleteT10_reportParmDo(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");
		T10_page_in_valDAO t10_page_in_valDAO = (T10_page_in_valDAO) context
				.getBean("t10_page_in_valDAO");

		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;
			// 获取选中的记录列表
			String[] parmkeys = form.getParmkeys();
			// Wraps the selected strings in a list; an empty selection fails before the
			// transaction opens.
			ArrayList list = new ArrayList(Arrays.asList(parmkeys));

			if (list.size() == 0 || list == null) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
						"error.common", "没有选择相应记录或者数据库忙。"));
				saveMessages(request, errors);
				return actionMapping.findForward("failure");
			}
			// 先删除参数取值记录，再删除参数记录
			sqlMap.startTransaction();
			// Each entry splits into parmkey (first) and reportkey (second). Value rows are
			// deleted before their parameter row. The whole selection shares one transaction, so
			// an entry that throws keeps the batch from reaching the commit.
			for (Object obj : list) {
				String unit_key = (String) obj;
				String[] keys = StringUtils.splitByWholeSeparator(unit_key,
						"~,");
				// 封装通用信息
				T10_page_in_val t10_page_in_val = new T10_page_in_val();
				t10_page_in_val.setReportkey(keys[1]);
				t10_page_in_val.setParmkey(keys[0]);
				T10_reportParm t10_reportParm = new T10_reportParm();
				t10_reportParm.setReportkey(keys[1]);
				t10_reportParm.setParmkey(keys[0]);
				t10_page_in_valDAO.delT10_page_in_val(sqlMap, t10_page_in_val);
				t10_reportParmDAO.deleteT10_reportParm(sqlMap, t10_reportParm);
			}
			sqlMap.commitTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage())); //$NON-NLS-1$
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		} finally {
			try {
				// Unlike the other write methods, this one prints a failure to close the
				// transaction.
				sqlMap.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return actionMapping.findForward("success");
	}

	/**
	 * 显示详情参数
	 * 
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward performGetT10_reportParmDisp(
			ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		ActionErrors errors = new ActionErrors();
		T10_reportParmDAO t10_reportParmDAO = (T10_reportParmDAO) context
				.getBean("t10_reportParmDAO");
		T10_reportParm t10_reportParm = new T10_reportParm();
		try {
			T10_reportParmActionForm form = (T10_reportParmActionForm) actionForm;

			// 获取选中的记录列表
			String unit_key = form.getParmkeys()[0];
			// Expects the same "parmkey~,reportkey" format as the other methods; only the first
			// selected entry is shown.
			String[] keys = StringUtils
					.splitByWholeSeparator(unit_key, "~,");
			T10_reportParm t10_Parm = new T10_reportParm();
			t10_Parm.setParmkey(keys[0]);
			t10_Parm.setReportkey(keys[1]);
			t10_reportParm = t10_reportParmDAO.getT10_reportParmDisp(sqlMap,
					t10_Parm);

		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"error.common", e.getMessage())); //$NON-NLS-1$
			saveMessages(request, errors);
			return actionMapping.findForward("failure");
		}

		/* 设定全局request */
		request.setAttribute("t10_reportParm", t10_reportParm);

		// The t10_reportParm attribute is set only when the lookup did not throw; if the DAO
		// returns null, null is stored.
		return actionMapping.findForward("success");
	}

	/**
	 * 设置通用数据字典
	 * 
	 * @param request
	 */
	private void setCommonRequest(HttpServletRequest request) {
		// All eight maps start empty, so any that is not loaded reaches the page as an empty
		// option list. systemflagMap is never filled in this method.
		LinkedHashMap parmtypeMap = new LinkedHashMap();
		LinkedHashMap parmtypehashMap = new LinkedHashMap();
		LinkedHashMap sysinparmkeyMap = new LinkedHashMap();
		LinkedHashMap parmintypeMap = new LinkedHashMap();
		LinkedHashMap isnessMap = new LinkedHashMap();
		LinkedHashMap indatatypeMap = new LinkedHashMap();
		LinkedHashMap systemflagMap = new LinkedHashMap();
		LinkedHashMap rightorgMap = new LinkedHashMap();
		try {

			// The database type picks the DB2 or the Oracle variant of four caches; any other type
			// leaves those four empty.
			if (cm.getDbType().equalsIgnoreCase("db2")) {
				sysinparmkeyMap = cm.getMapFromCache("t02_systemdefine_parm_db2");
				parmintypeMap = cm.getMapFromCache("t02_userdefine_parm_db2");
				parmtypehashMap = cm.getMapFromCache("t02_userdefinehash_parm_db2");
				rightorgMap = cm.getMapFromCache("t02_user_org_parm_db2");
			} 
			else if(cm.getDbType().equalsIgnoreCase("oracle")){
				sysinparmkeyMap = cm.getMapFromCache("t02_systemdefine_parm_oracle");
				parmintypeMap = cm.getMapFromCache("t02_userdefine_parm_oracle");
				parmtypehashMap = cm.getMapFromCache("t02_userdefinehash_parm_oracle");
				rightorgMap = cm.getMapFromCache("t02_user_org_parm_oracle");
			}
			// These three cache names do not depend on the database type.
			parmtypeMap = cm.getMapFromCache("T12004");
			isnessMap = cm.getMapFromCache("T10002");
			indatatypeMap = cm.getMapFromCache("T12024");

		} catch (Exception e) {
			e.printStackTrace();
			// The return still runs finally, so the attributes are set from whatever maps loaded
			// before the error.
			return;
		} finally {
			request.setAttribute("indatatypeMap", getOptionsListByMap(
					indatatypeMap, null, false));
			request.setAttribute("parmtypeMap", getOptionsListByMap(
					parmtypeMap, null, false));
			request.setAttribute("sysinparmkeyMap", getOptionsListByMap(
					sysinparmkeyMap, null, false));
			request.setAttribute("parmintypeMap", getOptionsListByMap(
					parmintypeMap, null, false));
			request.setAttribute("rightorgMap", getOptionsListByMap(rightorgMap,
					null, false));
			request.setAttribute("systemflagMap", getOptionsListByMap(
					systemflagMap, null, false));
			// isnessMap is the only map passed true as the third argument; the other seven pass
			// false.
			request.setAttribute("isnessMap", getOptionsListByMap(isnessMap,
					null, true));
			request.setAttribute("parmtypehashMap", getOptionsListByMap(
					parmtypehashMap, null, false));
		}
	}
}
