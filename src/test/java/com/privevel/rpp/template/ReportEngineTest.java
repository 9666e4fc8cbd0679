/*
 * Integration tests that drive the report engine end to end against the `sales` table. Each test
 * builds a one-sheet .xls layout and an XML data template, then calls `run`. `run` parses the
 * template into a `Report`, fetches the data through `DataManager`, fills the workbook with
 * `Template2Excel`, reads it back through `TemplateManager` and renders HTML with `PageManager`.
 * Assertions check either the HTML, the filled workbook kept in `filled`, or the raw data map kept
 * in `lastData`; both fields are overwritten by every `run` call.
 */
package com.privevel.rpp.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privevel.common.Authorization;
import com.privevel.common.T00_user;
import com.privevel.common.base.CacheManager;
import com.privevel.common.fusioncharts.Charts;
import com.privevel.rpp.common.excel.Sheet;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.data.DataManager;
import com.privevel.rpp.page.PageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The report engine as the program joins it: data template, data, filled workbook, HTML.
 */
public class ReportEngineTest {

	/**
	 * A fresh temporary folder per test keeps the .xls and .xml files of one test away from the
	 * others.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The workbook produced by the last `run` call, so tests can inspect cell values and merged
	 * regions after the fill.
	 */
	private HSSFWorkbook filled;

	/**
	 * Runs once per class against the data source held by `CacheManager`; dropping the table first
	 * lets a rerun start from the same four rows.
	 */
	@BeforeClass
	public static void createSales() {
		JdbcTemplate jdbc = new JdbcTemplate(CacheManager.getInstance().getDataSource());
		jdbc.execute("drop table sales if exists");
		jdbc.execute("create table sales (region varchar(20), product varchar(20), month varchar(7), amt decimal(10,2), ratio decimal(6,4), area varchar(4))");
		// Four rows ordered by region then product give 东区 apple, 东区 pear, 西区 apple, 西区 plum,
		// which is the record order most assertions rely on; the amounts sum to 1294.5.
		Object[][] rows = { { "东区", "apple", "2024-01", 1234.5, 0.25, "1" }, { "东区", "pear", "2024-01", 10, 0.125, "2" },
				{ "西区", "apple", "2024-02", 20, 0.5, "1" }, { "西区", "plum", "2024-01", 30, 1, "9" } };
		for (Object[] row : rows) {
			jdbc.update("insert into sales values (?,?,?,?,?,?)", row);
		}
	}

	/** Runs the engine on a template of the given rows (cells split by |) and returns the HTML. */
	private String run(String[] xlsRows, String dataTemplate, Map params) throws Exception {
		// Each file gets its own new folder, so calling `run` twice in one test does not collide
		// on the fixed names t.xls and t.xml.
		File xls = new File(folder.newFolder(), "t.xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("sheet1");
		for (int r = 0; r < xlsRows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			// A leading "=" marks a row whose cells are merged into one region across every column
			// given for that row.
			boolean merged = xlsRows[r].startsWith("=");
			// The -1 limit keeps trailing empty cells, so "合计 x|||" still counts four columns and
			// the merge covers columns 0 to 3.
			String[] cells = xlsRows[r].substring(merged ? 1 : 0).split("\\|", -1);
			for (int c = 0; c < cells.length; c++) {
				if (!cells[c].isEmpty()) {
					row.createCell(c).setCellValue(cells[c]);
				}
			}
			// The merged region spans from column 0 to the last split cell, including the empty
			// ones that were never created.
			if (merged) {
				sheet.addMergedRegion(new org.apache.poi.ss.util.CellRangeAddress(r, r, 0, cells.length - 1));
			}
		}
		try (FileOutputStream out = new FileOutputStream(xls)) {
			wb.write(out);
		}
		File xml = new File(folder.newFolder(), "t.xml");
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><report>" + dataTemplate + "</report>")
				.getBytes(StandardCharsets.UTF_8));
		// The XML is wrapped in a UTF-8 report element so the Chinese literals in templates and
		// data survive the round trip.
		Report report = new DataTemplate(xml.getPath()).getTemplateOBJ();
		if (params != null) {
			// Parameters are copied into a new `HashMap` before they reach the page, so the
			// caller's map is not the one handed to the engine.
			report.getPage().setParamValues(new HashMap(params));
		}
		// The data map is built under a fixed test user whose login name, "tester", is what the
		// curr_username function tag shows in the HTML.
		HashMap dataMap = new DataManager().getReportDataObj(new Authorization(new T00_user("tester", "测试员"), "g1"), report);
		// Stored before the fill so tests can still inspect the data map when a later step throws.
		lastData = dataMap;
		// The template workbook is read from disk and filled from the data map; the result
		// replaces `filled` for the current test.
		filled = new Template2Excel().Result2Excel(xls.getPath(), "sheet1", dataMap, report);
		// The filled workbook, not the template, is turned into the sheet model, so the HTML
		// reflects the expanded rows and merges.
		Sheet model = new TemplateManager().getExcelTpl(filled, "r1", "sheet1", report);
		return new PageManager().parseSheet2Html(model).toString();
	}

	/**
	 * The data map from the last `run`; it holds the "list" rows and the "chart" entries the
	 * engine produced.
	 */
	private HashMap lastData;

	/**
	 * Wraps defines and data elements in a list-type table with id t1; callers needing a second
	 * table rewrite the id afterwards.
	 */
	private static String table(String width, String defines, String datas) {
		return "<table id=\"t1\" classtype=\"list\" type=\"normal\"><define name=\"table_width\">" + width + "</define>"
				+ defines + datas + "</table>";
	}

	/**
	 * Section rows are 1-based template rows, so rows("body", 3, 3) points at sheet row index 2.
	 */
	private static String rows(String section, int start, int end) {
		return "<define name=\"" + section + "_start\">" + start + "</define><define name=\"" + section + "_end\">" + end + "</define>";
	}

	/**
	 * The isNotEmpty block adds the region filter only when p_region has a value, so with no
	 * parameters all four rows come back.
	 */
	private static final String LIST = "<data type=\"list\" name=\"l\">select region, product, amt, ratio, area from sales"
			+ " where 1=1 <isNotEmpty property=\"p_region\">and region = #p_region#</isNotEmpty> order by region, product</data>";

	private static String[] listTemplate() {
		// Row 1 is the title, row 2 the head, row 3 the body repeated per record, and row 4 the
		// totals, matching the defines in `listReport`.
		return new String[] { "$tag$title$tag$ $tag$curr_username$tag$", "序号|区域|产品|金额", "$sn$|$list$region|$list$product|$list$amt.TO_NUMBER(#0.00)",
				"合计|$total$sum(amt).TO_NUMBER(#,##0.00)|$total$COUNT()|" };
	}

	/**
	 * `params` is inserted raw inside the page element, so an empty string gives a page with no
	 * parameters.
	 */
	private static String listReport(String params) {
		return "<page>" + params + "</page>" + table("4", rows("title", 1, 1) + rows("head", 2, 2) + rows("body", 3, 3) + rows("total", 4, 4),
				"<data type=\"static\" name=\"title\">销售表</data><data type=\"function\" name=\"curr_username\"></data>" + LIST);
	}

	@Test
	public void listReportFillsTagsRowsAndTotals() throws Exception {
		String html = run(listTemplate(), listReport("<param type=\"mark\">p_region</param>"), null);
		assertTrue(html, html.contains("销售表 tester"));
		assertTrue(html, html.contains(">4</span>") && html.contains(">plum</span>"));
		assertTrue(html, html.contains(">1234.50</span>") && html.contains(">10.00</span>"));
		// The sum is 1234.5 + 10 + 20 + 30 = 1294.5, which the #,##0.00 pattern formats as
		// 1,294.50.
		assertTrue(html, html.contains(">1,294.50</span>"));
	}

	@Test
	public void mergedRowBelowTheBodyStaysOutOfTheListRows() throws Exception {
		String[] rows = listTemplate();
		// The total row becomes a merged row whose text holds an inline COUNT tag in place of
		// separate total cells.
		rows[3] = "=合计 $tag$COUNT()$tag$|||";
		run(rows, listReport(""), null);
		HSSFSheet sheet = filled.getSheetAt(0);
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			// Title at index 0, head at 1, four body records at 2 to 5, so the template's total
			// row moves from index 3 to 6, and no merge may fall inside the body.
			assertEquals("only the total row is merged", 6, sheet.getMergedRegionAt(i).getRowFrom());
		}
		// COUNT over the four records fills the tag inside the merged cell, next to its fixed
		// text.
		assertEquals("合计 4", sheet.getRow(6).getCell(0).getStringCellValue());
	}

	@Test
	public void markParameterFiltersRowsOnlyWhenGiven() throws Exception {
		Map params = new HashMap();
		params.put("p_region", "西区");
		String html = run(listTemplate(), listReport("<param type=\"mark\">p_region</param>"), params);
		assertTrue(html, html.contains(">plum</span>"));
		assertFalse(html, html.contains(">pear</span>"));
		// With p_region = 西区 only apple 20 and plum 30 remain, so the filtered total is 50.00.
		assertTrue(html, html.contains(">50.00</span>"));
	}

	@Test
	public void nomarkAndUntypedValuesAreBoundAndLinesStaySeparate() throws Exception {
		// The SQL mixes a newline, a tab and CRLF between clauses and uses the escaped not-equals
		// operator, so the test depends on these separators being kept between words.
		String datas = "<data type=\"list\" name=\"l\">select product, amt\nfrom sales\twhere amt in (#p_amt#)\r\nand product &lt;&gt; #p_product# order by amt</data>";
		Map params = new HashMap();
		params.put("p_amt", "20,30");
		params.put("p_product", "pear's");
		// p_amt is a nomark parameter whose "20,30" ends up inside the IN list, while the untyped
		// p_product value, containing a quote, still lets the query run.
		String html = run(new String[] { "$list$product|$list$amt" }, "<page><param type=\"nomark\">p_amt</param><param>p_product</param></page>"
				+ table("2", rows("body", 1, 1), datas), params);
		assertTrue(html, html.contains(">apple</span>") && html.contains(">plum</span>"));
		assertFalse(html, html.contains(">pear</span>"));
	}

	@Test
	public void formatsPercentThousandsAndCodeNames() throws Exception {
		String html = run(new String[] { "$list$ratio.TO_PERCENT(0.0%)|$list$amt.TO_THOUSANDS(#,##0.0)|$list$area.TO_NAME(T11003)" },
				table("3", rows("body", 1, 1), LIST), null);
		// 0.25 under 0.0% gives 25.0%, and 1234.5 under #,##0.0 gives 1,234.5.
		assertTrue(html, html.contains(">25.0%</span>") && html.contains(">1,234.5</span>"));
		assertTrue(html, html.contains(">业务报表</span>") && html.contains(">统计报表</span>"));
		// The plum row has area code 9, for which the code table yields no name, so the raw code
		// is shown.
		assertTrue("a code without a name stays as it is", html.contains(">9</span>"));
	}

	@Test
	public void summaryColumnMergesEqualValues() throws Exception {
		run(new String[] { "$summary$region|$list$product" }, table("2", rows("body", 1, 1), LIST), null);
		HSSFSheet sheet = filled.getSheetAt(0);
		boolean east = false;
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			Region region = sheet.getMergedRegionAt(i);
			// The two 东区 records sit at rows 0 and 1, so their summary cells in column 0 must form
			// one region from row 0 to row 1.
			east |= region.getColumnFrom() == 0 && region.getRowFrom() == 0 && region.getRowTo() == 1;
		}
		assertTrue("the two 东区 rows are merged", east);
		assertEquals("东区", sheet.getRow(0).getCell(0).getStringCellValue());
	}

	/**
	 * Returns true only when a merged region starts at `column` and covers exactly rows `rowFrom`
	 * to `rowTo` of the filled sheet.
	 */
	private boolean merged(int column, int rowFrom, int rowTo) {
		HSSFSheet sheet = filled.getSheetAt(0);
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			Region region = sheet.getMergedRegionAt(i);
			if (region.getColumnFrom() == column && region.getRowFrom() == rowFrom && region.getRowTo() == rowTo) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aTableBelowAListOfTwoRowRecordsStartsBelowItsLastRecord() throws Exception {
		String second = table("2", rows("head", 3, 3) + rows("body", 4, 4), "").replace("\"t1\"", "\"t2\"");
		// The first table's body spans template rows 1–2, so each record takes two sheet rows; the
		// second table's head and body follow at template rows 3 and 4.
		run(new String[] { "$list$product|$list$amt", "$list$region|", "第二表|", "$summary$region|$list$product" },
				table("2", rows("body", 1, 2), LIST) + second, null);
		HSSFSheet sheet = filled.getSheetAt(0);
		assertEquals("pear", sheet.getRow(2).getCell(0).getStringCellValue());
		// Four two-row records fill indexes 0 to 7: row 2 is the first line of the pear record and
		// row 7 the second line of the last 西区 record.
		assertEquals("西区", sheet.getRow(7).getCell(0).getStringCellValue());
		assertEquals("第二表", sheet.getRow(8).getCell(0).getStringCellValue());
		assertEquals("apple", sheet.getRow(9).getCell(1).getStringCellValue());
		// The second table's head moves from index 2 to 8 and its body starts at 9, giving four
		// one-row records at 9 to 12 merged in pairs by region.
		assertTrue("东区 rows of the second table", merged(0, 9, 10));
		assertTrue("西区 rows of the second table", merged(0, 11, 12));
	}

	@Test
	public void summaryInTheHeadMergesTheShownRecordsOfCellsPastColumnOne() throws Exception {
		run(new String[] { "||$summary$region|产品", "||$list$region|$list$product" },
				table("4", rows("head", 1, 1) + rows("body", 2, 2) + "<define name=\"list_maxrow\">3</define>", LIST), null);
		HSSFSheet sheet = filled.getSheetAt(0);
		assertEquals("产品", sheet.getRow(0).getCell(3).getStringCellValue());
		assertEquals("pear", sheet.getRow(2).getCell(3).getStringCellValue());
		assertTrue("the two 东区 rows", merged(2, 1, 2));
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			// Every merged region must end at or above row 3, which checks that merging stops at
			// the shown records.
			assertTrue("no merge below the shown records", sheet.getMergedRegionAt(i).getRowTo() <= 3);
		}
	}

	@Test
	public void dynamicDataGivesNumberedTags() throws Exception {
		String html = run(new String[] { "$tag$PRODUCT.1$tag$-$tag$PRODUCT.2$tag$" }, table("1", rows("title", 1, 1),
				"<data type=\"dynamic\" name=\"d\">select product from sales where region = '东区' order by product</data>"), null);
		// Dynamic data numbers each returned value by row, so the two 东区 products, apple and pear,
		// fill the tags PRODUCT.1 and PRODUCT.2.
		assertTrue(html, html.contains(">apple-pear</span>"));
	}

	@Test
	public void splitListMergesByKeyAndNeedsKey() throws Exception {
		String split = "<data type=\"split_list\" name=\"a\" pk=\"product\">select product, sum(amt) amt from sales group by product</data>"
				+ "<data type=\"split_list\" name=\"b\" pk=\"product\" islast=\"true\">select product, count(*) cnt from sales group by product</data>";
		String html = run(new String[] { "$list$product|$list$amt|$list$cnt" }, table("3", rows("body", 1, 1), split), null);
		// Rows of both split lists are joined on product, so apple carries its summed amount
		// 1234.5 + 20 = 1254.50.
		assertTrue(html, html.contains(">apple</span>") && html.contains(">1254.50</span>"));
		// Joining by key gives one row per distinct product: apple, pear and plum.
		assertEquals(3, ((java.util.List) lastData.get("list")).size());
		try {
			run(new String[] { "$list$product" }, table("1", rows("body", 1, 1), split.replace(" pk=\"product\"", "")), null);
			fail("split_list without pk");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("主键"));
		}
	}

	@Test
	public void additionalListAddsColumnsByRelAndNeedsRel() throws Exception {
		String add = "<data type=\"additional_list\" name=\"x\" rel=\"product\">select product, month from sales where region = '东区'</data>";
		String html = run(new String[] { "$list$product|$list$month" }, table("2", rows("body", 1, 1), LIST + add), null);
		assertTrue(html, html.contains(">2024-01</span>"));
		Map plum = (Map) ((java.util.List) lastData.get("list")).get(3);
		// The additional list only covers 东区, so plum, the fourth record, is not matched and gets
		// an empty string under the upper-case MONTH key.
		assertEquals("", plum.get("MONTH"));
		try {
			run(new String[] { "$list$product" }, table("1", rows("body", 1, 1), LIST + add.replace(" rel=\"product\"", "")), null);
			fail("additional_list without rel");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("引用列"));
		}
	}

	@Test
	public void paramListValuesBecomeInnerParameters() throws Exception {
		String datas = "<data type=\"param_list\" name=\"p\">select product pick from sales where amt &gt; 15</data>"
				+ "<data type=\"list\" name=\"l\">select product, amt from sales where product in #PICK# order by amt</data>";
		String html = run(new String[] { "$list$product|$list$amt" }, table("2", rows("body", 1, 1), datas), null);
		assertTrue(html, html.contains(">apple</span>") && html.contains(">plum</span>"));
		assertFalse(html, html.contains(">pear</span>"));
	}

	@Test
	public void chartSectionAndChartDataGiveChartXml() throws Exception {
		String charts = "<chart groupnum=\"1\" location=\"right\"><data caption=\"销售\" category=\"Column2D\" x=\"product\" y=\"amt\"/>"
				+ "<data category=\"MSColumn2D\" x=\"product\" series=\"region\" y=\"amt\"/></chart>";
		run(new String[] { "$list$product" }, table("1", rows("body", 1, 1), LIST) + charts, null);
		Map chartMap = (Map) lastData.get("chart");
		Map byType = new HashMap();
		for (Object key : chartMap.keySet()) {
			byType.put(key, chartMap.get(key));
		}
		Charts column = (Charts) byType.get("Column2D");
		assertEquals("Column2D.swf", column.getChartTemplate());
		assertTrue(column.getChartData(), column.getChartData().contains("<set label=\"plum\" value=\"30.00\"/>"));
		String ms = ((Charts) byType.get("MSColumn2D")).getChartData();
		assertTrue(ms, ms.contains("<dataset seriesName=\"西区\" parentYAxis=\"P\">"));
		try {
			run(new String[] { "$list$product" }, table("1", rows("body", 1, 1), LIST) + charts.replace(" x=\"product\" y", " y"), null);
			fail("chart without x");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("X轴"));
		}
	}

	@Test
	public void chartDataTypeDrawsEachChartTypeOfTheReport() throws Exception {
		File xml = folder.newFile("c.xml");
		// This test skips `run`: it builds the `Report` itself so it can set a chart type map
		// before fetching data.
		Files.write(xml.toPath(), ("<report>" + table("1", rows("body", 1, 1), LIST + "<data type=\"chart\" name=\"c\" x=\"product\" y=\"\"/>")
				+ "</report>").getBytes(StandardCharsets.UTF_8));
		Report report = new DataTemplate(xml.getPath()).getTemplateOBJ();
		Map types = new HashMap();
		types.put("Line", "折线图");
		// A chart type map with one entry makes the chart data element get drawn for that type,
		// which is where the empty y attribute is rejected.
		report.setChartTypeMap(types);
		try {
			new DataManager().getReportDataObj(new Authorization(new T00_user("u", "u"), "g"), report);
			fail("chart data without y");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("Y轴"));
		}
	}

	@Test
	public void dynamicListRepeatsColumnBlockPerValue() throws Exception {
		String defines = rows("head", 1, 1) + rows("body", 2, 2) + "<define name=\"dynamic_start_row\">1</define><define name=\"dynamic_end_row\">2</define>"
				+ "<define name=\"dynamic_start_colum\">2</define><define name=\"dynamic_end_colum\">2</define>"
				+ "<define name=\"dynamic_back_start_colum\">3</define><define name=\"dynamic_back_end_colum\">3</define>";
		String data = "<data type=\"list\" name=\"l\">select product, month, amt from sales order by month, product</data>";
		// Month values become repeated column blocks in place of template column 2, and product
		// identifies the row of each value.
		String xml = "<table id=\"t1\" type=\"dynamiclist\" dynamic_cols=\"month\" dynamic_indic_cols=\"product\">"
				+ "<define name=\"table_width\">3</define>" + defines + data + "</table>";
		String html = run(new String[] { "产品|$list$MONTH|尾", "$list$PRODUCT|$list$AMT|end" }, xml, null);
		HSSFRow head = filled.getSheetAt(0).getRow(0);
		assertEquals("2024-01", head.getCell(1).getStringCellValue());
		assertEquals("2024-02", head.getCell(2).getStringCellValue());
		assertEquals("尾", head.getCell(3).getStringCellValue());
		assertTrue(html, html.contains(">end</span>"));
		HSSFRow apple = filled.getSheetAt(0).getRow(1);
		assertEquals("apple", apple.getCell(0).getStringCellValue());
		// Rows are ordered by month then product, so apple's 2024-01 amount lands in column 1 and
		// its 2024-02 amount in column 2, while the tail column shifts to 3.
		assertEquals("1234.50", apple.getCell(1).getStringCellValue());
		assertEquals("20.00", apple.getCell(2).getStringCellValue());
	}
}
