/*
 * Turns the report's row list into chart objects, one for each chart type named in the report's
 * chart type map. getDataValue checks that the chart defines X and Y columns. For each type it
 * then maps the rows to points of x, series, y and an axis flag, and passes them with the titles
 * and size to GetDatasetManager. It then asks ChartFactory for the matching Charts object. Two
 * dual-axis types also get a second point per row, taken from the secondary Y column.
 */
package com.privevel.rpp.data;

import com.privevel.common.fusioncharts.ChartFactory;
import com.privevel.common.fusioncharts.Charts;
import com.privevel.common.fusioncharts.getdataset.GetDataSetDto;
import com.privevel.common.fusioncharts.getdataset.GetDatasetManager;
import com.privevel.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//普通的对于图形的数据处理类
public class ChartData extends A_data{
	
//构造程序-----------------------------------------------------------------------------------------------------------------------------------
	public ChartData(DataDto dto) {
		super(dto);
	}

//public------------------------------------------------------------------------------------------------------------------------------------
	public Object getDataValue() throws Exception {
		//校验参数
		validateParameter();
		//返回数据集
		return getChartsMap();
	}
	
//private-----------------------------------------------------------------------------------------------------------------------------------
	/**
	 * 获取图形数据集【一个图形的类型：数据集】
	 * @return Map：key ： 图形类型
	 * 			   value：数据集
	 * @throws Exception
	 */
	private Map getChartsMap() throws Exception {
		Map chartsMap = new HashMap();
		
		Map chartTypeMap = dto.getReport().getChartTypeMap();
		if(chartTypeMap == null || chartTypeMap.size() < 1){
			return chartsMap;
		}
		Iterator it = chartTypeMap.keySet().iterator();
		while(it.hasNext()){
			// The point list is built again for each type from the same rows, since the dual-axis
			// types need extra points.
			String chartType = (String)it.next();
			if(StringUtils.isEmpty(chartType)){
				continue;
			}
			//获取数据集
			chartsMap.put(chartType,getCharts(chartType));
		}
		return chartsMap;
	}

	/**
	 * 获取初始的图形数据
	 * @return List
	 */
	private List getChartDataList(String chartType){
		List chartDataList = new ArrayList();
		
		// When no series column is set the lookup below uses the empty key, so each point gets an
		// empty series unless a row holds that key.
		String series = dto.getChart().getSeries();
		if(series == null){
			series = "";
		}
		
		List dataList = (List)dto.getReportDataMap().get("list");
		if(dataList == null){
			dataList = new ArrayList();
		}
		
		for(int i = 0; i < dataList.size(); i++){
			Map dataMap = (Map)dataList.get(i);
			if(dataMap == null){
				continue;
			}
			
			// Missing cells become empty strings and every value is turned into text, so numbers
			// reach the dataset as strings.
			Object xobj = dataMap.get(dto.getChart().getX().trim());
			if(xobj == null){
				xobj = "";
			}
			String xValue = xobj.toString();
			
			Object seriesObj = dataMap.get(series.trim());
			if(seriesObj == null){
				seriesObj = "";
			}
			String seriesValue = seriesObj.toString();
			
			Object yObj = dataMap.get(dto.getChart().getY().trim());
			if(yObj == null){ 
				yObj = "";
			}
			
			String yValue = yObj.toString();
			
			Map chartDataMap = new HashMap();
			chartDataMap.put("x",xValue);
			chartDataMap.put("series",seriesValue);
			chartDataMap.put("y",yValue);
			// P marks the first Y axis; the optional second point below uses S for the second
			// axis.
			chartDataMap.put("parentYAxis","P");
			chartDataList.add(chartDataMap);
			
			
			boolean combination_chart = false;
			
			//扩展之后的图形，必须此段代码跟着更新才能显示第二个Y轴的数据
			String MsLineCharts = "MSColumn2DLineDY,MSColumn3DLineDY";
			String[] strArray = MsLineCharts.split(",");
			for(int index = 0 ; index < strArray.length ; index++)
			{
				if(chartType.equals(strArray[index]))
				{
					combination_chart = true;
					break;
				}
			}
			if(combination_chart){
				chartDataMap = new HashMap();
				yObj = dataMap.get(dto.getChart().getSy().trim());
				if(yObj == null){ 
					yObj = "";
				}
				yValue = yObj.toString();
				chartDataMap.put("x",xValue);
				chartDataMap.put("series",seriesValue);
				chartDataMap.put("y",yValue);
				chartDataMap.put("parentYAxis","S");		
				chartDataList.add(chartDataMap);
			}
		}
		return chartDataList;
	}
	
	/**
	 * 获取图形数据集
	 * @return Charts
	 */
	protected Charts getCharts(String chartType) throws Exception{
		// Width and height go into the dataset settings and also to the factory call, which picks
		// the chart by its type.
		GetDataSetDto gdto = new GetDataSetDto();
		//设置图形代码
		gdto.setChartType(chartType);
		//获取初始设置的图形数据
		gdto.setDataList(getChartDataList(chartType));
		//设置X轴标题
		gdto.setxTitle(dto.getChart().getXtitle());
		//设置Y轴标题
		gdto.setyTtitle(dto.getChart().getYtitle());
		//设置副Y轴标题
		gdto.setSyTitle(dto.getChart().getSyTitle());
		//设置图形高度
		gdto.setHeigth(dto.getChart().getHeight());
		//设置图形宽度
		gdto.setWidth(dto.getChart().getWidth());
		//设置表头
		gdto.setCaption(dto.getChart().getCaption());
		//返回图形所有数据对象
		return ChartFactory.getChartsByChartType(GetDatasetManager.getChartDataset(gdto),chartType,dto.getChart().getWidth(),dto.getChart().getHeight());
	}
	
	/**
	 * 校验参数
	 * @throws Exception
	 */
	protected void validateParameter() throws Exception {
		// Only X and Y are required here; the series column may be absent.
		String x = dto.getChart().getX();
		if(StringUtils.isEmpty(x)){
			throw new Exception("图形X轴未定义！");
		}
		String y = dto.getChart().getY();
		if(StringUtils.isEmpty(y)){
			throw new Exception("图形Y轴未定义！");
		}
	}
	
	/**
	 * 获取图形对应的Html代码
	 * @return String
	 */
	private String getChartHtml() throws Exception {
		StringBuffer chartHtml = new StringBuffer();
		
		// Always renders the Area2D type, whatever types the report lists, at a fixed 600 by 500
		// size in the script below.
		Charts chart = getCharts("Area2D");
		String data = chart.getChartData();
		String template = chart.getChartTemplate();
		if(StringUtils.isEmpty(template)){
			// With no template, a message string is returned in place of the markup.
			chartHtml.append("没有找到图表对应的模板！");
			return chartHtml.toString();
		}else{
			chartHtml.append("<div id=\"chartdiv\" style=\"border: 0px solid\">\n");
			chartHtml.append("&nbsp;\n");
			chartHtml.append("</div>\n");
			chartHtml.append("<script>\n");
			chartHtml.append("    var mychart = new FusionCharts('../charts/" + template + "', 'Chart1Id', '600', '500', '0', '0');\n");
			chartHtml.append("    mychart.setDataXML('" + data + "');\n");
			chartHtml.append("    mychart.render(\"chartdiv\");\n");
			chartHtml.append("</script>\n");
		}
		System.out.println("chartHtml:" + chartHtml.toString());
		return chartHtml.toString();
	}
}
