package com.privevel.rpp.report.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privevel.common.fusioncharts.Charts;
import com.privevel.rpp.common.report.Data;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Table;
import com.privevel.rpp.template.DataTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * The data template editor: each change is written to the report's data template and used by the
 * next showing of the report.
 */
public class T10_reportEditorActionTest extends ActionTestSupport {

	private Report template(String reportkey) throws Exception {
		return new DataTemplate(new File(dataRoot, "report/datapl_" + reportkey + ".xml").getPath()).getTemplateOBJ();
	}

	private String shown(String reportkey) throws Exception {
		post("/report/showReport", "p_reportkey", reportkey);
		return (String) request.getAttribute("htmlStr");
	}

	@Test
	public void showsTheTemplateXml() throws Exception {
		createReport("ed1", "编辑", "1");
		post("/editor/editReportDataTpl", "p_reportkey", "ed1");
		String xml = (String) request.getAttribute("dataTpl_xmlStr");
		assertTrue(xml, xml.contains("&lt;define name=\"table_width\"&gt4&lt;/define&gt"));
	}

	@Test
	public void changesTheDescription() throws Exception {
		createReport("ed2", "编辑", "1");
		post("/editor/editReportDataTpl_des", "p_reportkey", "ed2", "actiontype", "des_edit", "report_des", "新的说明 <A&B> \"C\"");
		assertEquals("新的说明 <A&B> \"C\"", template("ed2").getReport_des());
		assertEquals("新的说明 <A&B> \"C\"", ((T10_reportEditorActionForm) request.getAttribute("t10_reportEditorActionForm")).getReport_des());
	}

	@Test
	public void setsThePageParameterTypes() throws Exception {
		createReport("ed3", "编辑", "1");
		jdbc.update("insert into t10_reportparm (parmkey, reportkey, sysinparmcd, dispname) values ('1', 'ed3', 'p_k', 'K')");
		jdbc.update("insert into t10_page_in_val (parmvalkey, reportkey, parmkey, parmcd, parmname) values ('ed3v', 'ed3', '1', 'p_k', 'K')");
		post("/editor/editReportDataTpl_page", "p_reportkey", "ed3", "actiontype", "page_edit", "type_p_k", "nomark");
		Report report = template("ed3");
		assertEquals("nomark", report.getPage().getParamTypes().get("p_k"));
		assertEquals("function", report.getPage().getParamTypes().get("curr_username"));
	}

	@Test
	public void editsATableAndItsData() throws Exception {
		createReport("ed4", "编辑", "1");
		createReport("ed4b", "另一个", "1");
		post("/editor/editReportDataTpl_table", "p_reportkey", "ed4", "tableid", "list-table", "actiontype", "table_data_add_static");
		assertEquals(5, template("ed4").getTables()[0].getDatas().length);
		Data[] datas = template("ed4").getTables()[0].getDatas();
		String[] params = { "p_reportkey", "ed4", "tableid", "list-table", "actiontype", "table_edit", "id", "list-table", "type", "normal",
				"define_table_width", "1", "table_width", "4", "define_title_start", "1", "title_start", "1", "define_title_end", "1", "title_end", "1",
				"define_body_start", "1", "body_start", "3", "define_body_end", "1", "body_end", "3", "define_list_maxrow", "1", "list_maxrow", "1",
				"name_0", "title", "val_0", "改过的标题", "name_1", "curr_username", "name_2", "curr_date", "name_3", "reports",
				"val_3", datas[3].getVal(), "name_4", "extra", "val_4", "附加" };
		post("/editor/editReportDataTpl_table", params);
		post("/editor/editReportDataTpl_table", params);
		assertEquals("/rpp/jsp/editor/editor_table.jsp", response.getForwardedUrl());
		Table table = template("ed4").getTables()[0];
		assertEquals("1", table.getDefine().getDefineMap().get("list_maxrow"));
		assertEquals("改过的标题", table.getDatas()[0].getVal());
		assertEquals("附加", table.getDatas()[4].getVal());
		String html = shown("ed4");
		assertTrue(html, html.contains(">改过的标题</"));
		assertEquals("one row at most", 1, html.split("awp_body_tr").length - 1);
		post("/editor/editReportDataTpl_table", "p_reportkey", "ed4", "tableid", "list-table", "actiontype", "table_data_del", "lineID", "4");
		assertEquals(4, template("ed4").getTables()[0].getDatas().length);
	}

	@Test
	public void addsAndDeletesTables() throws Exception {
		createReport("ed5", "编辑", "1");
		post("/editor/editReportDataTpl_table", "p_reportkey", "ed5", "actiontype", "table_add");
		String newid = ((T10_reportEditorActionForm) request.getAttribute("t10_reportEditorActionForm")).getTableid();
		assertEquals(2, template("ed5").getTables().length);
		assertEquals(newid, template("ed5").getTables()[1].getId());
		String html = shown("ed5");
		assertTrue(messages() + html, html.contains(">ed5</span>"));
		post("/editor/editReportDataTpl_table", "p_reportkey", "ed5", "tableid", newid, "actiontype", "table_del");
		assertEquals("/rpp/editor/editReportDataTpl_des.do", response.getForwardedUrl());
		assertEquals(1, template("ed5").getTables().length);
	}

	@Test
	public void addsEditsAndDeletesCharts() throws Exception {
		createReport("ed6", "编辑", "1");
		post("/editor/editReportDataTpl_chart", "p_reportkey", "ed6", "actiontype", "chart_add");
		post("/editor/editReportDataTpl_chart", "p_reportkey", "ed6", "actiontype", "chart_edit", "category_0", "Line", "x_0", "reportkey",
				"y_0", "creator", "caption_0", "页数", "groupnum", "1", "location", "left");
		Report report = template("ed6");
		assertEquals("Line", report.getCharts()[0].getCategory());
		assertEquals("left", report.getChartdefine().getLocation());
		createReport("ed6b", "另一个", "1");
		shown("ed6");
		assertEquals("left", request.getAttribute("location"));
		Charts chart = (Charts) ((Map) request.getAttribute("chartMap")).values().iterator().next();
		assertTrue(chart.getChartData(), chart.getChartData().contains("<set label=\"ed6\" value=\"tester\"/>"));
		post("/editor/editReportDataTpl_chart", "p_reportkey", "ed6", "actiontype", "chart_del", "lineID", "0");
		assertEquals(0, template("ed6").getCharts() == null ? 0 : template("ed6").getCharts().length);
	}

	@Test
	public void downloadsAndUploadsTheExcelTemplate() throws Exception {
		createReport("ed7", "编辑", "1");
		post("/editor/editReportDataTpl_xls", "p_reportkey", "ed7");
		String attachPath = ((com.privevel.rpp.report.dto.T10_report) request.getAttribute("report")).getExceltpl_file();
		assertEquals("%2Freport%2Fexcelpl_ed7.xls", attachPath);
		post("/editor/editReportDataTplRead", "attachPath", attachPath);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		wb.getSheetAt(0).getRow(1).getCell(1).setCellValue("报表编号");
		ByteArrayOutputStream changed = new ByteArrayOutputStream();
		wb.write(changed);
		request = newRequest("/editor/editReportDataTplSave");
		request.addParameter("attachPath", "/report/excelpl_ed7.xls");
		sendMultipart(new String[0], new Object[] { "EDITFILE", "ed7.xls", changed.toByteArray() });
		assertTrue(shown("ed7").contains(">报表编号</span>"));
		System.setProperty("data.size_limit", "1");
		try {
			request = newRequest("/editor/editReportDataTplSave");
			request.addParameter("attachPath", "/report/excelpl_ed7.xls");
			sendMultipart(new String[0], new Object[] { "EDITFILE", "ed7.xls", new byte[4096] });
		} finally {
			System.clearProperty("data.size_limit");
		}
		assertEquals("/rpp/jsp/failure.jsp", response.getForwardedUrl());
		assertTrue(shown("ed7").contains(">报表编号</span>"));
	}
}
