/*
 * Widens a sheet in place for a dynamic column block. It reads 1-based positions from the table's
 * define map, lifts the block cells and the trailing column cells out of each row in range, and
 * writes the block once per key of values with "_key" added to its $list$ tags, followed by the
 * trailing cells. Column widths are copied to match, and table_width in the define map is
 * rewritten from a stored base width. The define map is changed in place, so later calls read the
 * stored dynamic_base_width.
 */
package com.privevel.rpp.template;

import com.privevel.rpp.common.report.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Expands the dynamic column block of a "dynamiclist" table. The table's defines (1-based) name
 * the rows (dynamic_start_row, dynamic_end_row) and the block (dynamic_start_colum,
 * dynamic_end_colum); the columns after it (dynamic_back_start_colum, dynamic_back_end_colum) move
 * right. The block is repeated once per value, its $list$COL tags becoming $list$COL_value.
 */
public class ConverExcel {

	public HSSFWorkbook dyColumConver(HSSFWorkbook wb, HSSFSheet sheet, Table table, LinkedHashMap values) {
		Map define = table.getDefine().getDefineMap();
		// A missing or non-numeric entry reads as 0, which becomes -1 after the 1-based shift. For
		// the row and block entries, the guard below then returns the workbook unchanged.
		int startRow = intOf(define, "dynamic_start_row") - 1;
		int endRow = intOf(define, "dynamic_end_row") - 1;
		int startCol = intOf(define, "dynamic_start_colum") - 1;
		int endCol = intOf(define, "dynamic_end_colum") - 1;
		int backStart = intOf(define, "dynamic_back_start_colum") - 1;
		int backEnd = intOf(define, "dynamic_back_end_colum") - 1;
		if (sheet == null || startRow < 0 || endRow < startRow || startCol < 0 || endCol < startCol) {
			return wb;
		}
		// Only the keys of values are used, in insertion order. With a null or empty map, no copy
		// is written and the trailing columns shift left to startCol.
		List vals = values == null ? new ArrayList() : new ArrayList(values.keySet());
		int block = endCol - startCol + 1;
		// A missing or reversed back range means no trailing columns are moved.
		int backWidth = backStart < 0 || backEnd < backStart ? 0 : backEnd - backStart + 1;
		// Widths are read before any column is resized, because the setColumnWidth calls below
		// overwrite these same columns.
		int[] widths = new int[block + backWidth];
		for (int c = 0; c < widths.length; c++) {
			widths[c] = sheet.getColumnWidth(c < block ? startCol + c : backStart + c - block);
		}
		for (int r = startRow; r <= endRow; r++) {
			HSSFRow row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			// Both groups are removed from the row before any writing, because the first copies
			// land on the columns the trailing cells occupied.
			Object[][] blockCells = take(row, startCol, block);
			Object[][] backCells = take(row, backStart, backWidth);
			int col = startCol;
			for (Iterator it = vals.iterator(); it.hasNext();) {
				// For example, keys "A" and "B" with a two-column block at index 3 write copies at
				// 3-4 with "_A" and at 5-6 with "_B", then the trailing cells from 7 on.
				String suffix = "_" + it.next();
				for (int c = 0; c < block; c++) {
					put(row, col++, blockCells[c], suffix);
				}
			}
			for (int c = 0; c < backWidth; c++) {
				put(row, col++, backCells[c], null);
			}
		}
		int col = startCol;
		for (int v = 0; v < vals.size(); v++) {
			for (int c = 0; c < block; c++) {
				sheet.setColumnWidth(col++, widths[c]);
			}
		}
		for (int c = 0; c < backWidth; c++) {
			sheet.setColumnWidth(col++, widths[block + c]);
		}
		// The table grows by the added blocks; the template's own width is kept to count from.
		if (!define.containsKey("dynamic_base_width")) {
			// The first call stores the template's width. Later calls count from that base instead
			// of from a width that was already widened. A missing table_width is stored as "null",
			// which intOf reads as 0.
			define.put("dynamic_base_width", String.valueOf(define.get("table_width")));
		}
		int baseWidth = intOf(define, "dynamic_base_width");
		// For example, base 10, three keys and a block of 2 give 10 + 2 * 2 = 14. With no keys the
		// result is base minus block.
		define.put("table_width", String.valueOf(baseWidth + (vals.size() - 1) * block));
		return wb;
	}

	private static int intOf(Map define, String name) {
		// NumberUtils.toInt returns 0 for unparsable text, including the "null" that
		// String.valueOf gives for a missing entry.
		return NumberUtils.toInt(String.valueOf(define.get(name)), 0);
	}

	/** Takes out the text and style of count cells from col on, removing the cells. */
	private static Object[][] take(HSSFRow row, int col, int count) {
		// Slots for absent cells stay null, and put then only clears the target column.
		Object[][] cells = new Object[count][];
		for (int c = 0; c < count; c++) {
			HSSFCell cell = row.getCell(col + c);
			if (cell != null) {
				// Only string and numeric values are kept. Any other cell type keeps its style
				// alone and is written back blank.
				String text = cell.getCellType() == HSSFCell.CELL_TYPE_STRING ? cell.getRichStringCellValue().getString()
						: null;
				Double number = cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? cell.getNumericCellValue() : null;
				cells[c] = new Object[] { text, number, cell.getCellStyle() };
				row.removeCell(cell);
			}
		}
		return cells;
	}

	private static void put(HSSFRow row, int col, Object[] saved, String suffix) {
		HSSFCell old = row.getCell(col);
		if (old != null) {
			row.removeCell(old);
		}
		if (saved == null) {
			return;
		}
		// The saved style object is reused as is, since the cell stays in the same workbook.
		HSSFCell cell = row.createCell(col);
		cell.setCellStyle((HSSFCellStyle) saved[2]);
		if (saved[0] != null) {
			String text = (String) saved[0];
			if (suffix != null) {
				// $1 puts the tag back and then adds the suffix, so "$list$amt" with "_A" becomes
				// "$list$amt_A". quoteReplacement keeps any $ or \ in the suffix literal.
				text = text.replaceAll("(\\$list\\$\\w+)", "$1" + java.util.regex.Matcher.quoteReplacement(suffix));
			}
			cell.setCellValue(new HSSFRichTextString(text));
		} else if (saved[1] != null) {
			cell.setCellValue(((Double) saved[1]).doubleValue());
		}
	}
}
