package com.privevel.rpp.report.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevel.common.Authorization;
import com.privevel.common.DownloadServlet;
import com.privevel.common.T00_user;
import com.privevel.common.base.BaseAction;
import com.privevel.common.fusioncharts.Charts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Showing, testing and exporting a report of one's own templates with a parameter.
 */
public class ShowReportTest extends ActionTestSupport {

	private static final String DATA_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><page><param type=\"mark\">p_city</param></page>"
			+ "<table id=\"t\" classtype=\"list\"><define name=\"table_width\">2</define><define name=\"head_start\">1</define><define name=\"head_end\">1</define>"
			+ "<define name=\"body_start\">2</define><define name=\"body_end\">2</define>"
			+ "<data type=\"list\" name=\"l\">select city, amount from shop where 1=1 <isNotEmpty property=\"p_city\">and city in (#p_city#)</isNotEmpty> order by amount</data></table>"
			+ "<chart location=\"right\"><data category=\"Column2D\" caption=\"按城市\" x=\"city\" y=\"amount\"/></chart></report>";

	private static byte[] excelTemplate() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("data");
		HSSFRow head = sheet.createRow(0);
		head.createCell(0).setCellValue("城市");
		head.createCell(1).setCellValue("金额");
		HSSFRow body = sheet.createRow(1);
		body.createCell(0).setCellValue("$list$city");
		body.createCell(1).setCellValue("$list$amount");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	private void createShopReport(String reportkey, String isexport) throws Exception {
		createShopReport(reportkey, isexport, DATA_TEMPLATE);
	}

	private void createShopReport(String reportkey, String isexport, String dataTemplate) throws Exception {
		jdbc.execute("create table if not exists shop (city varchar(20), amount int)");
		if (jdbc.queryForObject("select count(*) from shop", Integer.class) == 0) {
			jdbc.update("insert into shop values ('北京', 10), ('上海', 20), ('广州', 30)");
		}
		postMultipart("/report/addT10_reportBaseInfoDo", new String[] { "reportkey", reportkey, "reportname", "销售" + reportkey,
				"pagetype", "2", "condtype", "2", "ismenudisp", "1", "isexport", isexport, "tplsheet_name", "data" },
				new Object[] { "excel_file", "shop.xls", excelTemplate(), "data_file", "shop.xml", dataTemplate.getBytes(StandardCharsets.UTF_8) });
		post("/parm/addT10_reportParm", "reportkey", reportkey);
		String parmkey = ((T10_reportParmActionForm) request.getAttribute("t10_reportParmActionForm")).getParmkey();
		post("/parm/addT10_reportParmDo", "reportkey", reportkey, "parmkey", parmkey, "sysinparmcd", "city", "dispname", "城市",
				"parmtype", "1", "sysinparmkey_sys", "100");
	}

	@Test
	public void showsTheRowsOfTheChosenValueWithConditionsAndChart() throws Exception {
		createShopReport("shop1", "1");
		post("/report/showReport", "p_reportkey", "shop1", "p_city", "上海");
		assertEquals("/rpp/jsp/report/report_show.jsp", response.getForwardedUrl());
		assertEquals("right", request.getAttribute("location"));
		String html = (String) request.getAttribute("htmlStr");
		assertTrue(html, html.contains(">上海</span>") && html.contains(">20</span>"));
		assertFalse(html, html.contains("北京"));
		String cond = (String) request.getAttribute("condHtmlStr");
		assertTrue(cond, cond.contains("name=\"p_city\" value=\"上海\""));
		Charts chart = (Charts) ((Map) request.getAttribute("chartMap")).values().iterator().next();
		assertTrue(chart.getChartData(), chart.getChartData().contains("<set label=\"上海\" value=\"20\"/>"));
		post("/report/showReport", "p_reportkey", "shop1", "p_city", "北京");
		html = (String) request.getAttribute("htmlStr");
		assertTrue(html, html.contains(">北京</span>") && !html.contains("上海"));
	}

	@Test
	public void exportsTheShownRowsUnderTheReportName() throws Exception {
		createShopReport("shop2", "1");
		post("/report/showReport", "p_reportkey", "shop2", "p_city", "广州");
		String paramStr = ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getParamStr();
		post("/report/downloadReport", "paramStr", paramStr);
		String redirect = response.getRedirectedUrl();
		assertTrue(redirect, redirect.startsWith("/rpp/../download?tempname="));
		String query = redirect.substring(redirect.indexOf('?') + 1);
		File exported = new File(query.substring("tempname=".length(), query.indexOf("&realname=")));
		try (FileInputStream in = new FileInputStream(exported)) {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			assertEquals("广州", sheet.getRow(1).getCell(0).getStringCellValue());
			assertNull(sheet.getRow(2));
		}
		MockHttpServletRequest download = new MockHttpServletRequest("GET", "/download");
		download.setQueryString(query);
		download.setSession(session);
		MockHttpServletResponse file = new MockHttpServletResponse();
		new DownloadServlet().service(download, file);
		assertTrue(file.getHeader("Content-Disposition"), file.getHeader("Content-Disposition").contains(
				java.net.URLEncoder.encode("销售shop2.xls", "UTF-8")));
		assertNotNull(new HSSFWorkbook(new ByteArrayInputStream(file.getContentAsByteArray())).getSheet("data"));
	}

	private void signIn(String username) {
		session.setAttribute(BaseAction.AUTHORIZATION, new Authorization(new T00_user(username, username), "g1"));
	}

	private HSSFSheet exported() throws Exception {
		String redirect = response.getRedirectedUrl();
		String query = redirect.substring(redirect.indexOf('?') + 1);
		try (FileInputStream in = new FileInputStream(query.substring("tempname=".length(), query.indexOf("&realname=")))) {
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	@Test
	public void theUserNameParameterIsTheSignedInUsersAlsoOnExport() throws Exception {
		signIn("上海");
		createShopReport("shop5", "1", DATA_TEMPLATE.replace("</param>", "</param><param type=\"function\">curr_username</param>")
				.replace("where 1=1", "where city = #curr_username#"));
		post("/report/showReport", "p_reportkey", "shop5");
		String html = (String) request.getAttribute("htmlStr");
		assertTrue(html, html.contains(">上海</span>") && !html.contains("北京"));
		String paramStr = ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getParamStr();
		signIn("北京");
		post("/report/downloadReport", "paramStr", paramStr);
		assertEquals("北京", exported().getRow(1).getCell(0).getStringCellValue());
		signIn("o'neil");
		post("/report/showReport", "p_reportkey", "shop5");
		assertEquals("/rpp/jsp/report/report_show.jsp", response.getForwardedUrl());
		assertFalse((String) request.getAttribute("htmlStr"), ((String) request.getAttribute("htmlStr")).contains("北京"));
	}

	@Test
	public void testShowsConditionsFirstWhenTheReportHasParameters() throws Exception {
		createShopReport("shop3", "1");
		post("/report/testT10_report", "p_reportkey", "shop3");
		assertTrue(((String) request.getAttribute("condHtmlStr")).contains("p_city"));
		assertNull(request.getAttribute("htmlStr"));
		createReport("plain3", "无参数", "2");
		post("/report/testT10_report", "p_reportkey", "plain3");
		assertTrue((String) request.getAttribute("htmlStr"), ((String) request.getAttribute("htmlStr")).contains(">plain3</span>"));
	}

	@Test
	public void refusesExportWhenNotAllowedAndReportsAMissingTemplate() throws Exception {
		createShopReport("shop4", "0");
		post("/report/showReport", "p_reportkey", "shop4");
		post("/report/downloadReport", "paramStr", ((T10_reportActionForm) request.getAttribute("t10_reportActionForm")).getParamStr());
		assertTrue(messages(), messages().contains("不允许导出"));
		createReport("gone4", "丢失", "1");
		new File(dataRoot, "report/datapl_gone4.xml").delete();
		post("/report/showReport", "p_reportkey", "gone4");
		assertEquals("/rpp/jsp/failure.jsp", response.getForwardedUrl());
		assertTrue(messages(), messages().contains("datapl_gone4.xml"));
	}
}
