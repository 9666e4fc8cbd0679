package com.privevel.rpp.report.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privevel.rpp.report.dto.T10_reportParm;

import java.util.List;

import org.junit.Test;

/**
 * The parameter jobs of T10_reportParmAction: each parameter owns one input for each attribute of
 * its kind.
 */
public class T10_reportParmActionTest extends ActionTestSupport {

	private List inputs(String reportkey) {
		return jdbc.queryForList("select parmcd from t10_page_in_val where reportkey = ? order by parmcd", String.class, reportkey);
	}

	/** Adds a parameter through the add page's keys, as the browser does. */
	private String addParm(String reportkey, String... fields) throws Exception {
		post("/parm/addT10_reportParm", "reportkey", reportkey);
		String parmkey = ((T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm")).getParmkey();
		String[] params = new String[fields.length + 4];
		System.arraycopy(new String[] { "reportkey", reportkey, "parmkey", parmkey }, 0, params, 0, 4);
		System.arraycopy(fields, 0, params, 4, fields.length);
		post("/parm/addT10_reportParmDo", params);
		return parmkey;
	}

	@Test
	public void addPageGivesNextKeyAndOrder() throws Exception {
		createReport("pa1", "参数", "2");
		post("/parm/addT10_reportParm", "reportkey", "pa1");
		T10_reportParmActionForm form = (T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm");
		assertEquals(Integer.valueOf(10), form.getDispseq());
		assertTrue(((List) request.getAttribute("parmtypeMap")).size() == 6);
		assertTrue(((List) request.getAttribute("sysinparmkeyMap")).size() > 0);
		addParm("pa1", "sysinparmcd", "a", "parmtype", "1", "sysinparmkey_sys", "100", "dispseq", "30");
		post("/parm/addT10_reportParm", "reportkey", "pa1");
		T10_reportParmActionForm next = (T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm");
		assertEquals(Integer.valueOf(40), next.getDispseq());
		assertTrue(Long.parseLong(next.getParmkey()) > Long.parseLong(form.getParmkey()));
	}

	@Test
	public void addsEachTypeWithTheInputsOfItsKind() throws Exception {
		createReport("pa2", "参数", "2");
		addParm("pa2", "sysinparmcd", "day", "dispname", "日期", "parmtype", "1", "sysinparmkey_sys", "110");
		addParm("pa2", "sysinparmcd", "kind", "parmtype", "2", "sysinparmkey_user", "200", "targetcde", "T11003");
		addParm("pa2", "sysinparmcd", "many", "parmtype", "3", "sysinparmkey_user_m", "300", "targetcdeh", "T12002");
		addParm("pa2", "sysinparmcd", "org", "parmtype", "4", "sysinparmkey_right", "400", "systemflag", "rpp", "isness", "0");
		addParm("pa2", "sysinparmcd", "one", "parmtype", "5", "targetcdeh", "T10002");
		addParm("pa2", "sysinparmcd", "tree", "parmtype", "6", "targetcde_tree", "T12020");
		assertEquals(java.util.Arrays.asList("p_day_end", "p_day_start", "p_kind", "p_many", "p_one", "p_org", "p_tree"), inputs("pa2"));
		post("/parm/getT10_reportParmList", "reportkey", "pa2");
		List list = (List) request.getAttribute("t10_reportParmList");
		assertEquals(6, list.size());
		String[][] expected = { { "p_day", "110", "" }, { "p_kind", "200", "T11003" }, { "p_many", "300", "T12002" },
				{ "p_org", "400", "right_ograns_rpp" }, { "p_one", "370", "T10002" }, { "p_tree", "0", "T12020" } };
		for (int i = 0; i < expected.length; i++) {
			T10_reportParm parm = (T10_reportParm) list.get(i);
			assertEquals(expected[i][0], parm.getSysinparmcd());
			assertEquals(expected[i][1], String.valueOf(parm.getSysinparmkey()));
			assertEquals(expected[i][2], parm.getTargetcde() == null ? "" : parm.getTargetcde());
		}
		assertEquals("1", ((T10_reportParm) list.get(3)).getIsness());
		assertEquals("日期起", jdbc.queryForObject("select parmname from t10_page_in_val where parmcd = 'p_day_start'", String.class));
		post("/report/testT10_report", "p_reportkey", "pa2");
		String cond = (String) request.getAttribute("condHtmlStr");
		assertTrue(cond, cond.contains("<select name=\"p_tree\"><option value=\"\"></option><option value=\"1\">只显示标题</option>"));
		assertTrue(cond, cond.contains("<select name=\"p_org\"><option value=\"\"></option><option value=\"0001\">"));
	}

	@Test
	public void refusesADuplicateCode() throws Exception {
		createReport("pa3", "参数", "2");
		addParm("pa3", "sysinparmcd", "a", "parmtype", "1", "sysinparmkey_sys", "100");
		addParm("pa3", "sysinparmcd", "a", "parmtype", "1", "sysinparmkey_sys", "100");
		assertTrue(messages().contains("参数编码已存在"));
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from t10_reportparm where reportkey = 'pa3'", Integer.class));
		assertEquals(1, inputs("pa3").size());
	}

	@Test
	public void modifiesAndRebuildsTheInputs() throws Exception {
		createReport("pa4", "参数", "2");
		String key = addParm("pa4", "sysinparmcd", "a", "dispname", "甲", "parmtype", "1", "sysinparmkey_sys", "100");
		post("/parm/modifyT10_reportParm", "parmkeys", key + "~,pa4");
		T10_reportParmActionForm form = (T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm");
		assertEquals("a", form.getSysinparmcd());
		assertEquals("甲", form.getDispname());
		post("/parm/modifyT10_reportParmDo", "reportkey", "pa4", "parmkey", key, "sysinparmcd", "b", "dispname", "乙",
				"parmtype", "1", "sysinparmkey_sys", "110");
		assertEquals("p_b", jdbc.queryForObject("select sysinparmcd from t10_reportparm where reportkey = 'pa4'", String.class));
		assertEquals(java.util.Arrays.asList("p_b_end", "p_b_start"), inputs("pa4"));
		String tree = addParm("pa4", "sysinparmcd", "t", "parmtype", "2", "sysinparmkey_user", "250", "targetcde", "T11003");
		post("/parm/modifyT10_reportParm", "parmkeys", tree + "~,pa4");
		form = (T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm");
		assertEquals("T11003", form.getTargetcde_tree());
		post("/parm/modifyT10_reportParmDo", "reportkey", "pa4", "parmkey", tree, "sysinparmcd", "t", "parmtype", "2",
				"sysinparmkey_user", "250", "targetcde", "", "targetcde_tree", form.getTargetcde_tree());
		assertEquals("T11003", jdbc.queryForObject("select targetcde from t10_reportparm where parmkey = ?", String.class, tree));
	}

	@Test
	public void deletesSeveralWithTheirInputs() throws Exception {
		createReport("pa5", "参数", "2");
		String a = addParm("pa5", "sysinparmcd", "a", "parmtype", "1", "sysinparmkey_sys", "100");
		String b = addParm("pa5", "sysinparmcd", "b", "parmtype", "1", "sysinparmkey_sys", "110");
		addParm("pa5", "sysinparmcd", "c", "parmtype", "1", "sysinparmkey_sys", "100");
		post("/parm/deleteT10_reportParmDo", "reportkey", "pa5", "parmkeys", a + "~,pa5", "parmkeys", b + "~,pa5");
		assertEquals(java.util.Arrays.asList("p_c"), inputs("pa5"));
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from t10_reportparm where reportkey = 'pa5'", Integer.class));
	}

	@Test
	public void showsOneParameter() throws Exception {
		createReport("pa6", "参数", "2");
		String key = addParm("pa6", "sysinparmcd", "a", "dispname", "甲", "parmtype", "2", "sysinparmkey_user", "200", "targetcde", "T11003");
		post("/parm/getT10_reportParmDisp", "parmkeys", key + "~,pa6");
		T10_reportParm parm = (T10_reportParm) request.getAttribute("t10_reportParm");
		assertEquals("甲", parm.getDispname());
		assertEquals("T11003", parm.getTargetcde());
	}
}
