package com.privevel.rpp.report.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.privevel.rpp.report.dto.T10_report;

import org.junit.Test;

/**
 * The report jobs of T10_reportAction.
 */
public class T10_reportActionTest extends ActionTestSupport {

	private Map report(String reportkey) {
		return jdbc.queryForMap("select * from t10_report where reportkey = ?", reportkey);
	}

	@Test
	public void withoutSignInGoesToTheSignInPage() throws Exception {
		session.invalidate();
		session = new org.springframework.mock.web.MockHttpSession();
		assertEquals("/login.jsp", post("/report/getT10_reportList").getRedirectedUrl().replace("/rpp/..", ""));
	}

	@Test
	public void listSearchesAndPages() throws Exception {
		for (int i = 0; i < 22; i++) {
			createReport("page" + (i < 10 ? "0" : "") + i, "分页" + i, "1");
		}
		post("/report/getT10_reportList", "newsearchflag", "1", "reportname", "分页");
		assertEquals(20, ((List) request.getAttribute("t10_reportList")).size());
		assertTrue((String) request.getAttribute("pageInfo"), ((String) request.getAttribute("pageInfo")).contains("共22条"));
		post("/report/getT10_reportList", "intPage", "2");
		List second = (List) request.getAttribute("t10_reportList");
		assertEquals(2, second.size());
		assertEquals("page21", ((T10_report) second.get(1)).getReportkey());
		post("/report/getT10_reportList", "newsearchflag", "1", "reportkey", "page2", "reportname", "分页", "reportype", "1");
		assertEquals(2, ((List) request.getAttribute("t10_reportList")).size());
		post("/report/getT10_reportList", "newsearchflag", "1", "reportname", "分页", "reportype", "2");
		assertEquals(0, ((List) request.getAttribute("t10_reportList")).size());
	}

	@Test
	public void createsWithDefaultsAndRefusesADuplicateKey() throws Exception {
		createReport("def1", "默认", "1");
		assertEquals("/rpp/jsp/report/report_saved.jsp", response.getForwardedUrl());
		Map row = report("def1");
		assertEquals("tester", row.get("CREATOR"));
		assertEquals("sheet1", row.get("TPLSHEET_NAME"));
		assertTrue(new File(dataRoot, (String) row.get("EXCELTPL_FILE")).isFile());
		assertTrue(new File(dataRoot, (String) row.get("DATATPL_FILE")).isFile());
		assertEquals("def1", session.getAttribute("reportkey"));
		createReport("def1", "again", "1");
		assertEquals("/rpp/jsp/failure.jsp", response.getForwardedUrl());
		assertTrue(messages().contains("报表编号重复"));
	}

	@Test
	public void createsWithUploadedFiles() throws Exception {
		byte[] xml = "<report><report_des>mine</report_des></report>".getBytes(StandardCharsets.UTF_8);
		byte[] xls = Files.readAllBytes(new File("data/report/excelpl.xls.tp").toPath());
		postMultipart("/report/addT10_reportBaseInfoDo", new String[] { "reportkey", "up1", "reportname", "上传", "tplsheet_name", "sheet1" },
				new Object[] { "excel_file", "mine.xls", xls, "data_file", "mine.xml", xml });
		Map row = report("up1");
		assertTrue(((String) row.get("DATATPL_FILE")).endsWith("datapl_up1.xml"));
		assertEquals("<report><report_des>mine</report_des></report>",
				new String(Files.readAllBytes(new File(dataRoot, (String) row.get("DATATPL_FILE")).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void modifiesWithAndWithoutNewFiles() throws Exception {
		createReport("mod1", "旧名", "1");
		post("/report/modifyT10_report", "reportkey", "mod1");
		assertEquals("0", session.getAttribute("ishava"));
		post("/report/modifyT10_reportBaseInfo", "reportkey", "mod1");
		assertEquals("旧名", ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getReportname());
		String[] fields = { "reportkey", "mod1", "reportname", "新名", "tplsheet_name", "sheet1", "isexport", "0" };
		postMultipart("/report/modifyT10_reportBaseInfoDo", fields, new Object[] { "excel_file", "", new byte[0], "data_file", "", new byte[0] });
		assertEquals("新名", report("mod1").get("REPORTNAME"));
		assertEquals("/report/datapl_mod1.xml", report("mod1").get("DATATPL_FILE"));
		byte[] xml = "<report/>".getBytes(StandardCharsets.UTF_8);
		postMultipart("/report/modifyT10_reportBaseInfoDo", fields, new Object[] { "excel_file", "", new byte[0], "data_file", "x.xml", xml });
		assertEquals("<report/>", new String(Files.readAllBytes(new File(dataRoot, "report/datapl_mod1.xml").toPath()), StandardCharsets.UTF_8));
		assertEquals("tester", report("mod1").get("MODIFIER"));
	}

	@Test
	public void showsDetailsAndSummary() throws Exception {
		createReport("sum1", "摘要", "1");
		jdbc.update("insert into t10_reportparm (parmkey, reportkey, sysinparmcd, dispname, parmtype, isness, dispseq) values ('1', 'sum1', 'p_area', '区域', '2', '1', 10)");
		post("/report/getT10_reportDisp", "reportkey", "sum1");
		assertEquals("业务报表", ((T10_report) request.getAttribute("report")).getReportype_disp());
		post("/report/sumT10_report", "reportkey", "sum1");
		List parms = (List) request.getAttribute("t10_reportParmList");
		assertEquals(1, parms.size());
		assertEquals("代码下拉", ((com.privevel.rpp.report.dto.T10_reportParm) parms.get(0)).getParmtype_disp());
	}

	@Test
	public void deletesSeveralWithTheirParameters() throws Exception {
		createReport("del1", "删1", "1");
		createReport("del2", "删2", "1");
		jdbc.update("insert into t10_reportparm (parmkey, reportkey, sysinparmcd) values ('1', 'del1', 'p_x')");
		jdbc.update("insert into t10_page_in_val (parmvalkey, reportkey, parmkey, parmcd) values ('del1v', 'del1', '1', 'p_xX')");
		post("/report/deleteT10_reportDo", "selectReportkeys", "del1", "selectReportkeys", "del2");
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from t10_report where reportkey like 'del%'", Integer.class));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from t10_reportparm where reportkey = 'del1'", Integer.class));
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from t10_page_in_val where reportkey = 'del1'", Integer.class));
	}

	@Test
	public void deploysAndRepealsWithTheirMessages() throws Exception {
		createReport("dep1", "发布", "1");
		post("/report/deploy_report", "selectReportkeys", "dep1");
		assertEquals("'dep1'", ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getReportkeys());
		post("/report/deploy_report_do", "selectReportkeys", "dep1");
		assertEquals("3", report("dep1").get("DEPLOYFLAG"));
		post("/report/deploy_report_do", "selectReportkeys", "dep1");
		assertTrue(messages(), messages().contains("已发布，不能重新发布"));
		post("/report/repeal_report_do", "selectReportkeys", "dep1");
		assertEquals("2", report("dep1").get("DEPLOYFLAG"));
		post("/report/repeal_report_do", "selectReportkeys", "dep1");
		assertTrue(messages(), messages().contains("未发布，不能撤销发布"));
		post("/report/deployT10_report", "selectReportkeys", "dep1", "type", "deploy", "deployflag", "3");
		assertEquals("3", report("dep1").get("DEPLOYFLAG"));
		post("/report/deployT10_report", "selectReportkeys", "dep1", "type", "deploy", "deployflag", "3");
		assertTrue(messages(), messages().contains("请先撤销发布"));
		post("/report/get_deploy_list", "newsearchflag", "1", "reportkey", "dep1", "reportname", "发布");
		assertEquals("已发布", ((T10_report) ((List) request.getAttribute("t10_reportList")).get(0)).getDeployflag_disp());
	}

	@Test
	public void keepsChartTypesAndScript() throws Exception {
		createReport("cht1", "图表", "1");
		post("/report/addT10_report_charttypeDo", "reportkey", "cht1", "selectedChartType", "Line", "selectedChartType", "Pie2D",
				"defaultChartType", "Pie2D");
		post("/report/addT10_report_charttype", "reportkey", "cht1");
		T10_reportActionForm form = (T10_reportActionForm) request.getAttribute("t10_reportActionForm");
		assertEquals(2, form.getSelectedChartType().length);
		assertEquals("Pie2D", form.getDefaultChartType());
		post("/report/modifyT10_report_scriptcdDo", "reportkey", "cht1", "scriptcd", "");
		assertEquals("function avpMethod(){return true}", report("cht1").get("SCRIPTCD"));
		post("/report/modifyT10_report_scriptcd", "reportkey", "cht1");
		assertEquals("function avpMethod(){return true}", ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getScriptcd());
	}

	@Test
	public void downloadsTheTemplateFiles() throws Exception {
		createReport("fil1", "文件", "1");
		post("/report/get_file_disp", "reportkey", "fil1", "type", "1");
		assertTrue(response.getHeader("content-disposition").contains("datapl_fil1.xml"));
		assertTrue(response.getContentAsString(StandardCharsets.UTF_8).contains("<report>"));
		File[] open = new File("/proc/self/fd").listFiles();
		for (int i = 0; open != null && i < open.length; i++) {
			String target = open[i].getCanonicalPath();
			assertFalse("the downloaded file is closed", target.endsWith("datapl_fil1.xml"));
		}
	}
}
