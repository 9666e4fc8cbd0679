/*
 * Connects HSSF cells to report text. It reads a cell's font, alignment and displayed text as
 * strings, and writes text back, storing plain numbers as numeric cells. It also fills
 * placeholders in a hyperlink address from a row map and a static map, copies hidden columns from
 * one sheet to another, and writes a buffered workbook to a file. Every method is static and keeps
 * no state; the three patterns are compiled once and shared.
 */
package com.privevel.rpp.common;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Reads and writes cells of HSSF workbooks for the report templates.
 */
public class ExcelUtil {

	/**
	 * Matches plain decimals with no leading zero and no trailing fractional zero. "12", "-0.5"
	 * and "3.25" match; "012", "1.50", "1." and "+1" do not, so setCellValue keeps those as text.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d*[1-9])?");
	/**
	 * Group 1 is the run of word characters after $list$, so "$list$name" gives the key "name".
	 */
	private static final Pattern LIST_TAG = Pattern.compile("\\$list\\$(\\w+)");
	/**
	 * The reluctant .*? makes "$tag$a$tag$x$tag$b$tag$" yield the keys "a" and "b", not one key
	 * spanning both.
	 */
	private static final Pattern TAG = Pattern.compile("\\$tag\\$(.*?)\\$tag\\$");

	/** @return the merged region holding the cell, or null */
	public static Region getMergedRegion(HSSFSheet sheet, int row, int col) {
		// Checks regions in sheet order and returns the first one that contains the cell.
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			Region region = sheet.getMergedRegionAt(i);
			if (region.contains(row, (short) col)) {
				return region;
			}
		}
		return null;
	}

	public static boolean isFirstCellInRegion(Region region, int row, int col) {
		return region.getRowFrom() == row && region.getColumnFrom() == col;
	}

	private static HSSFFont getFont(HSSFCell cell, HSSFWorkbook wb) {
		return cell.getCellStyle().getFont(wb);
	}

	/** @return "bold" for a bold font, else "normal" */
	public static String getCellBold(HSSFCell cell, HSSFWorkbook wb) {
		return getFont(cell, wb).getBoldweight() >= HSSFFont.BOLDWEIGHT_BOLD ? "bold" : "normal";
	}

	/** @return the font colour as #RRGGBB */
	public static String getCellFontHexRGB(HSSFCell cell, HSSFWorkbook wb) {
		// Looks the font's colour index up in the workbook palette. An index with no palette
		// colour gives black.
		HSSFColor color = wb.getCustomPalette().getColor(getFont(cell, wb).getColor());
		if (color == null) {
			return "#000000";
		}
		short[] rgb = color.getTriplet();
		// Each component from 0 to 255 becomes two upper-case hex digits, so {255, 0, 128} gives
		// "#FF0080".
		return String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
	}

	public static String getCellFontName(HSSFCell cell, HSSFWorkbook wb) {
		return getFont(cell, wb).getFontName();
	}

	/** @return the font size in points */
	public static String getCellFontSize(HSSFCell cell, HSSFWorkbook wb) {
		return String.valueOf(getFont(cell, wb).getFontHeightInPoints());
	}

	/** @return left, center, right, justify or "" */
	public static String getCellHAlign(HSSFCell cell) {
		switch (cell.getCellStyle().getAlignment()) {
		case HSSFCellStyle.ALIGN_LEFT:
			return "left";
		case HSSFCellStyle.ALIGN_CENTER:
		// A centre-across-selection alignment also reports "center". Any alignment not listed
		// here, such as general, falls to "".
		case HSSFCellStyle.ALIGN_CENTER_SELECTION:
			return "center";
		case HSSFCellStyle.ALIGN_RIGHT:
			return "right";
		case HSSFCellStyle.ALIGN_JUSTIFY:
			return "justify";
		default:
			return "";
		}
	}

	/** @return top, middle or bottom */
	public static String getCellVAlign(HSSFCell cell) {
		switch (cell.getCellStyle().getVerticalAlignment()) {
		case HSSFCellStyle.VERTICAL_TOP:
			return "top";
		case HSSFCellStyle.VERTICAL_CENTER:
			return "middle";
		// Any vertical alignment other than top or centre reports "bottom".
		default:
			return "bottom";
		}
	}

	/** @return the text a reader sees: strings, numbers as formatted, formula results */
	public static String getCellText(HSSFWorkbook wb, HSSFSheet sheet, HSSFCell cell) {
		if (cell == null) {
			return "";
		}
		switch (cell.getCellType()) {
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getRichStringCellValue().getString();
		case HSSFCell.CELL_TYPE_FORMULA:
			try {
				// The evaluator computes the formula so the reader sees its result. A
				// RuntimeException from evaluation turns into "".
				return new DataFormatter().formatCellValue(cell, new HSSFFormulaEvaluator(wb));
			} catch (RuntimeException e) {
				return "";
			}
		default:
			// Numeric, boolean, blank and error cells are formatted with the cell's data format,
			// without evaluation.
			return new DataFormatter().formatCellValue(cell);
		}
	}

	/** Sets the text; a plain number is stored as a number. */
	public static void setCellValue(HSSFCell cell, String value) {
		// A null value fails this test and goes to the rich-text branch.
		if (value != null && NUMBER.matcher(value).matches()) {
			cell.setCellValue(Double.parseDouble(value));
		} else {
			cell.setCellValue(new HSSFRichTextString(value));
		}
	}

	/**
	 * Fills the cell link's $list$NAME from the row (when given) and $tag$NAME$tag$ from the static
	 * values.
	 */
	public static void setHyperlink(HSSFCell cell, Map rowMap, Map staticMap) {
		// A cell with no link, or a link with a null address, is left as it is.
		if (cell.getHyperlink() == null || cell.getHyperlink().getAddress() == null) {
			return;
		}
		String address = cell.getHyperlink().getAddress();
		if (rowMap != null) {
			// Row values are filled in before static values. As a result, any $tag$ text that a
			// row value brings in is replaced in the next step.
			address = replace(LIST_TAG.matcher(address), rowMap);
		}
		if (staticMap != null) {
			address = replace(TAG.matcher(address), staticMap);
		}
		cell.getHyperlink().setAddress(address);
	}

	private static String replace(Matcher matcher, Map values) {
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			Object value = values.get(matcher.group(1));
			// quoteReplacement keeps any $ or \ in a value literal. A missing key or a null value
			// replaces the tag with "".
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** Hides in target the columns hidden in source. */
	public static void setHiddenPropty(HSSFSheet source, HSSFSheet target) {
		if (source == null || target == null) {
			return;
		}
		int maxCol = 0;
		for (int i = source.getFirstRowNum(); i <= source.getLastRowNum(); i++) {
			HSSFRow row = source.getRow(i);
			if (row != null) {
				// getLastCellNum is one past the last cell index, so the widest row gives an
				// exclusive column bound. A sheet with no rows gives 0, and nothing is changed.
				maxCol = Math.max(maxCol, row.getLastCellNum());
			}
		}
		for (int j = 0; j < maxCol; j++) {
			// Columns shown in source are also made visible in target. Columns at or past maxCol
			// are not touched.
			target.setColumnHidden(j, source.isColumnHidden(j));
		}
	}

	public static void writeFile(ByteArrayOutputStream stream, String path) throws IOException {
		// The file is closed even when the write fails, and any existing file at path is replaced.
		try (OutputStream out = new FileOutputStream(path)) {
			stream.writeTo(out);
		}
	}
}
