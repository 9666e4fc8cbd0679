/*
 * Computes data for every chart of the report. Each non-null chart is set on the shared dto,
 * checked by validateParameter, and its getCharts result is stored under its category. The map
 * compares keys by identity rather than equals, and null is returned when there are no charts.
 */
package com.privevel.rpp.data;

import com.privevel.rpp.common.report.Chart;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 多个"曲线图表"数据
 */
public class MultiChartData extends ChartData {

	public MultiChartData(DataDto dto) {
		super(dto);
	}

	@Override
	public Object getDataValue() throws Exception {
		if (dto.getMultiChart() == null || dto.getMultiChart().length < 1) return null;
		return clyceMultiChart();
	}

	/**
	 * 循环"曲线图表"集
	 * 
	 * @return
	 * @throws Exception
	 */
	private Map clyceMultiChart() throws Exception {
		Map chartsMap = new IdentityHashMap();
		for (int i = 0; i < dto.getMultiChart().length; i++) {
			Chart chart = dto.getMultiChart()[i];
			if (chart == null) continue;
			dto.setChart(chart);
			validateParameter();// 图表定义处理
			chartsMap.put(chart.getCategory(), getCharts(chart.getCategory()));// 单个图表数据,<category,数据>

		}// end chart
		return chartsMap;
	}
}
