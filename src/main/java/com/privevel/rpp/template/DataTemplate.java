/*
 * Reads an XML report template into a Report object built from its description, page parameters,
 * tables and chart settings. The DOM is parsed once in the constructor, and getTemplateOBJ builds
 * the Report on first call and caches it in the report field. The parse steps read doc and write
 * into that field, so they may run only after parseDataTemplate has created it. Tables are built
 * from define and data children. SQL-bearing data blocks are walked recursively into Sql items,
 * then written back as an XML fragment of plain text, isNotEmpty wrappers and CDATA sections,
 * which becomes the data value. Chart settings come from the first chart element only.
 */
package com.privevel.rpp.template;

import com.privevel.common.properties.DOMEngine;
import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.report.Chart;
import com.privevel.rpp.common.report.ChartDefine;
import com.privevel.rpp.common.report.Data;
import com.privevel.rpp.common.report.Define;
import com.privevel.rpp.common.report.Page;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Sql;
import com.privevel.rpp.common.report.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTemplate
{

	protected Logger logger = Logger.getLogger(this.getClass());
	private String dataTemplateName = "";
	/**
	 * DOM helper used by every parse method for tag lookup, attribute reads and text reads.
	 */
	private DOMEngine domEngin = new DOMEngine();
	/**
	 * Parsed once in the constructor and reused by every build; the parse steps only read from it.
	 */
	private Document doc = null;  
	/**
	 * Cached result; null means it is not built yet or the last build threw, and either way the
	 * next getTemplateOBJ call parses again.
	 */
	private Report  report = null ;
	
	/**   
	 * @param _dataTemplateName resource-related path  datatemplate filename
	 */
	public DataTemplate(String _dataTemplateName){
		this.dataTemplateName = _dataTemplateName;
		// The file is parsed here only once; later builds reuse this document and do not read the
		// file again.
		this.doc = DOMEngine.parseDoc(this.dataTemplateName);
	}
	
	/**
	 * Returns the cached Report, building it on first use; a failed build passes its exception on
	 * and leaves report null.
	 */
	public Report getTemplateOBJ() throws Exception{
		if(report==null){
			parseDataTemplate();
		}
		return report;
	}
	
	/**
	 * Sections are parsed in a fixed order into a fresh Report. If an exception is thrown, the
	 * report is dropped, so a later call parses again.
	 */
	private void parseDataTemplate() throws Exception{
		// Created before the steps run because each step calls setters on report.
		report = new Report();
		try{
			parseReportDes();
			parsePage();
			parseTable();
			parseChart();
		}catch(Exception e){
			report = null;
			throw e;
		}
		
	}
	
	/**
	 * 解析报表说明
	 *
	 */
	private void parseReportDes(){
		// Joins the text of every report_des element with semicolons. Each text is prefixed with
		// ';' and the leading one is cut off below, so texts A and B give "A;B". With no elements
		// the result stays empty.
		NodeList desNodeList = domEngin.getNodesByTagname(doc, "report_des");
		String desStr = "";
		for(int i=0; i < desNodeList.getLength() ; i++){
			Node desNode   = desNodeList.item(i);
			String des = domEngin.getTextFromNode(desNode);
			desStr += ";" + des ;
		}
		
		if(desStr.length()>0){
			desStr = desStr.substring(1);
		}
		
		System.out.println("desStr:"+desStr);
		
		report.setReport_des(desStr);
	}
	
	private void parsePage(){
		//list of string params
    	ArrayList paramList = new ArrayList();
    	HashMap paramTypes = new HashMap();
    	
        // Collects the param children of every page element in document order. The element text is
        // both the list entry and the map key, so a repeated value appears twice in params but
        // keeps only the last type seen in paramTypes.
        NodeList pageNodeList = domEngin.getNodesByTagname(doc, "page");
    	for(int i=0; i < pageNodeList.getLength() ; i++){
            Node pageNode   = pageNodeList.item(i);
            NodeList paramNodeList = pageNode.getChildNodes(); 
	    	for(int j=0; j < paramNodeList.getLength() ; j++){
	            Node paramNode = paramNodeList.item(j);
	            String nodeName = paramNode.getNodeName();
                if( nodeName.equalsIgnoreCase("param")){
                	String paramValue = domEngin.getTextFromNode(paramNode);
                	String paramType = domEngin.getAttributeValue(paramNode,"type");
                	paramList.add(paramValue);
                	paramTypes.put(paramValue,paramType);
                }
            }
    	}
    	
    	// An empty list becomes null rather than an empty array, so the page has null params when
    	// no param element exists.
    	String[] params = this.listToStringArray(paramList);
    	Page page = new Page();
    	page.setParams(params);
    	page.setParamTypes(paramTypes);
    	report.setPage(page);
	}
	
	
    private void parseTable(){
        NodeList tableNodeList = domEngin.getNodesByTagname(doc, "table");
        // One slot per table element, filled in document order.
        Table[ ] tables  =  new Table[tableNodeList.getLength()];
        for (int i = 0; i < tableNodeList.getLength(); i++) {
        	Table table =  new Table();
            Node tableNode   = tableNodeList.item(i);
            String id = domEngin.getAttributeValue(tableNode,"id");
            String classtype = domEngin.getAttributeValue(tableNode,"classtype");
            String type = domEngin.getAttributeValue(tableNode,"type");
            String dynamic_cols = domEngin.getAttributeValue(tableNode,"dynamic_cols");
            String dynamic_indic_cols = domEngin.getAttributeValue(tableNode,"dynamic_indic_cols");
            table.setId(id);
            table.setClasstype(classtype);
            table.setType(type);
            table.setDynamic_cols(dynamic_cols);
            table.setDynamic_indic_cols(dynamic_indic_cols);
            Define define = new Define();
            // Insertion order is kept, so define entries stay in the order they appear in the
            // template.
            LinkedHashMap defineMap = new LinkedHashMap();
            ArrayList dataList = new ArrayList();
            //parse one table
            parseOneTable(tableNode, define, defineMap,dataList);
            define.setDefineMap(defineMap);
            // Null when the table has no data children.
            Data[ ] datas  =  listToDataArray(dataList);
            table.setDefine(define);
            table.setDatas(datas);
            tables[i] = table;
            
        }
        report.setTables(tables);
    }
    
    /**
     * Only direct define and data children are handled; names match case-insensitively, and other
     * children, including whitespace text nodes, are ignored.
     */
    private void parseOneTable(Node tableNode, Define define , HashMap defineMap,ArrayList dataList){
    	NodeList childNodeList = tableNode.getChildNodes(); 
    	for(int j=0; j < childNodeList.getLength() ; j++){
            Node childNode = childNodeList.item(j);
            String nodeName = childNode.getNodeName();
            if( nodeName.equalsIgnoreCase("define")){
            	parseOneTableDefine(defineMap,childNode);
            	
            } else if( nodeName.equalsIgnoreCase("data")){
            	parseOneTableData(childNode,dataList);
            }
        }

    }
    
    /**
     * A define element maps its name attribute to its text, and a repeated name overwrites the
     * earlier value. A non-blank classtype adds a second entry keyed by name plus "_classtype", so
     * name amount with classtype num also stores amount_classtype = num.
     */
    private void parseOneTableDefine(HashMap defineMap,Node childNode){
    	String defineName = domEngin.getAttributeValue(childNode,"name");
    	String defineVal = domEngin.getTextFromNode(childNode);
    	defineMap.put(defineName, defineVal);
    	
    	String classType = domEngin.getAttributeValue(childNode,"classtype");
        if(classType!= null && (!classType.trim().equals(""))){
        	String classTypeName = defineName + "_"+"classtype";
        	defineMap.put(classTypeName, classType);
        }
    }
    
    /**
     * Builds one Data from a data element and appends it to dataList; the type attribute decides
     * which parts are read.
     */
    private void parseOneTableData(Node childNode,ArrayList dataList){
    	String dataType = domEngin.getAttributeValue(childNode,"type");
    	String dataName = domEngin.getAttributeValue(childNode,"name");
    	String dataVal  = "";
    	String pk = "";
    	String rel = "";
    	String beused = "";
    	String isLast = "";
    	ArrayList sqlList = new ArrayList();
    	Chart chart = null;
    	// This first comparison is case-sensitive, unlike the later ones. All five SQL-bearing
    	// types do the same thing here and fill sqlList from the element's children.
    	if(dataType.equals("dynamic")){
    		//解析sql语句
    		parseDataSql(childNode, sqlList);
    		
    	}else if("param_list".equalsIgnoreCase(dataType)){
    		//解析sql语句
    		parseDataSql(childNode, sqlList);
    		
    	}else if("list".equalsIgnoreCase(dataType)){
    		//解析sql语句
    		parseDataSql(childNode, sqlList);
    		        		
    	}else if("split_list".equalsIgnoreCase(dataType)){
    		//解析sql语句
    		parseDataSql(childNode, sqlList);
    	}else if("additional_list".equalsIgnoreCase(dataType)){
    		//解析sql语句
    		parseDataSql(childNode, sqlList);
    		
    	}else if("chart".equalsIgnoreCase(dataType)){
    		// A chart data block takes its settings from attributes only; it reads neither SQL nor
    		// text.
    		chart = new Chart();
    		chart.setSeries(domEngin.getAttributeValue(childNode,"series"));
    		chart.setX(domEngin.getAttributeValue(childNode,"x"));
    		chart.setXtitle(domEngin.getAttributeValue(childNode,"xtitle"));
    		chart.setY(domEngin.getAttributeValue(childNode,"y"));
    		chart.setSy(domEngin.getAttributeValue(childNode,"sy"));//双轴y
    		chart.setYtitle(domEngin.getAttributeValue(childNode,"ytitle"));
    		chart.setSyTitle(domEngin.getAttributeValue(childNode,"sytitle"));//双轴y
    		
    	}else {
    		// Any other type keeps the element's text as its value.
    		dataVal = this.domEngin.getTextFromNode(childNode);

    	}
    	
    	// Only the SQL types fill sqlList, and their dataVal is still empty here, so the
    	// serialised fragment becomes the whole value.
    	if(sqlList.size()>0){
    		dataVal = dataVal + getSqlXML(sqlList).toString();
    	}
        
        // The pk, islast, beused and rel attributes are read only for the types that use them;
        // otherwise they stay empty strings.
        if("list".equalsIgnoreCase(dataType)){
    		beused = domEngin.getAttributeValue(childNode,"beused"); //被哪个数据块依赖
    	}else if("split_list".equalsIgnoreCase(dataType)){
    		pk = domEngin.getAttributeValue(childNode,"pk"); //主键
    		isLast = domEngin.getAttributeValue(childNode,"islast"); //是否最后一个分表
    		beused = domEngin.getAttributeValue(childNode,"beused"); //被哪个数据块依赖
    	}else if("additional_list".equalsIgnoreCase(dataType)){
    		rel = domEngin.getAttributeValue(childNode,"rel"); //关联
    	}
    	Data data = new Data();
    	data.setType(dataType);
    	data.setName(dataName);
    	data.setVal(dataVal);
    	data.setSqlList(sqlList);
    	data.setPk(pk);
    	data.setBeused(beused);
    	data.setRel(rel);
    	data.setIsSplitLast(isLast);
    	data.setChart(chart);
    	
    	dataList.add(data);
    	
    }
    /**
     * Writes Sql items back as XML text, ending each piece with a carriage return.
     */
    private StringBuffer getSqlXML(List sqlList){
    	StringBuffer str = new StringBuffer();
    	Iterator iter = sqlList.iterator();
		while(iter.hasNext()){
			Sql _sql = (Sql) iter.next();
			
			String type = _sql.getType().trim();
			String val  = _sql.getVal().trim();
			List subSqlList = _sql.getSubSqlList();
			
			// Items with blank text and no children are skipped, such as whitespace-only text
			// between tags.
			if(val.equals("") && subSqlList.size()== 0)
				continue;
			
			// Plain text is escaped and gets a trailing space so that adjacent pieces do not run
			// together.
			if(type.equals(""))	{ //type 为空串，说明是文本类型
				str.append(StringUtils.escapeToXML(val)+" ").append("\r");
			}else if(type.equalsIgnoreCase("isNotEmpty")){//配置标签
				String property = _sql.getProperty().trim();
				// isNotEmpty becomes a wrapper element whose property attribute and own text are
				// escaped.
				str.append("<isNotEmpty property=\"").append(StringUtils.escapeToXML(property)).append("\">").append("\r");
				str.append(" "+StringUtils.escapeToXML(val)).append("\r");
				
				// Nested items are serialised recursively, and the result is kept only when it
				// contains a CDATA section.
				if(subSqlList.size()>0){
					//递归
					StringBuffer substr = getSqlXML(subSqlList);
					//如果有cdata.才放里面
					if(substr.indexOf("<![CDATA[")>-1){
						str.append(substr);
					}
				}
				str.append("</isNotEmpty>").append("\r");
				
			}else if(type.equalsIgnoreCase("#cdata-section")){
				//解析xml,将sql封装进去
		 		str.append("<![CDATA[" + val + "]]>").append("\r");
			}
		}
		
		// Item types other than text, isNotEmpty and CDATA add nothing to the output.
		return str;
		
    }
    
    /**
     * Turns the child nodes of an element into Sql items in document order, recursing into child
     * elements.
     */
    private void parseDataSql(Node childNode,ArrayList sqlList){
    	NodeList nodeList = childNode.getChildNodes();
    	if(nodeList==null){
    		return ;
    	}
		for(int p = 0 ; p< nodeList.getLength(); p++){
			Node _childNode = nodeList.item(p);
			String _nodeName = _childNode.getNodeName();
			Sql sql = new Sql();
			switch (_childNode.getNodeType()) {
          
				// An element child keeps its tag name as type, its property attribute, and its
				// unescaped text.
				case Node.ELEMENT_NODE: //元素
					sql.setType(_nodeName);
					sql.setProperty(domEngin.getAttributeValue(_childNode,"property"));
					sql.setVal(StringUtils.unescapeFromXML(domEngin.getTextFromNode(_childNode)));
					// The nested list is attached only if one of its direct items is a CDATA
					// section, which is the only nested content getSqlXML keeps inside isNotEmpty.
					ArrayList subSqlList = new ArrayList();
					parseDataSql(_childNode, subSqlList);
					Iterator subIter = subSqlList.iterator();
					while(subIter.hasNext()){
						Sql subSql = (Sql) subIter.next();
						if(subSql.getType().equalsIgnoreCase("#cdata-section")){
							sql.setSubSqlList(subSqlList);
							break;
						}
					}
						
					sqlList.add(sql);
					break;
						
				case Node.TEXT_NODE:  //文本
					// The empty type marks plain text for getSqlXML; the text is unescaped here
					// and escaped again on output.
					sql.setType("");
					sql.setProperty("");
					sql.setVal(StringUtils.unescapeFromXML(_childNode.getNodeValue()));
					sqlList.add(sql);
					break;
					
				case Node.CDATA_SECTION_NODE: //CDATA标签
					sql.setType(_nodeName);
					sql.setProperty("");
					// CDATA content is stored without unescaping, because getSqlXML writes it back
					// unchanged inside a new CDATA section.
					sql.setVal(_childNode.getNodeValue());
					sqlList.add(sql);
					
				default:
			}
		}
    }
	
    private void parseChart(){
        //如果有chart 才会解析该 chartNode
    	NodeList chartNodeList = domEngin.getNodesByTagname(doc, "chart");
    	//chart 标签，只会有一个
    	for(int i=0; i < chartNodeList.getLength() && i<=0 ; i++){
    		ChartDefine chartDefine = new ChartDefine();
    		Node chartNode = chartNodeList.item(i);
    		String groupnum = domEngin.getAttributeValue(chartNode,"groupnum");
    		String location = domEngin.getAttributeValue(chartNode,"location");
    		chartDefine.setGroupnum(groupnum);
    		chartDefine.setLocation(location);
    		
    		report.setChartdefine(chartDefine);
    		//解析chart的子标签
    		report.setCharts(parseChartDataDefine(chartNode));
    		

    	}
    	
    }
    /**
     * Builds one Chart from the attributes of each direct data child, in document order; the Chart
     * created for any other child is dropped.
     */
    private Chart[  ] parseChartDataDefine(Node chartNode ){
    	NodeList childNodeList = chartNode.getChildNodes(); 
    	ArrayList chartsList = new ArrayList();
    	for(int j=0; j < childNodeList.getLength() ; j++){
            Node childNode = childNodeList.item(j);
            Chart chart = new Chart();
            String nodeName = childNode.getNodeName();
            if( nodeName.equalsIgnoreCase("data")){
            	String caption = domEngin.getAttributeValue(childNode,"caption");
            	String category = domEngin.getAttributeValue(childNode,"category");
            	String series = domEngin.getAttributeValue(childNode,"series");
            	String x = domEngin.getAttributeValue(childNode,"x");
            	String xtitle = domEngin.getAttributeValue(childNode,"xtitle");
            	String y = domEngin.getAttributeValue(childNode,"y");
            	String sy = domEngin.getAttributeValue(childNode,"sy");
            	String ytitle = domEngin.getAttributeValue(childNode,"ytitle");
            	String sytitle = domEngin.getAttributeValue(childNode,"sytitle");
            	String width = domEngin.getAttributeValue(childNode,"width");
            	String height = domEngin.getAttributeValue(childNode,"height");
            	chart.setCaption(caption);
            	chart.setCategory(category);
            	chart.setSeries(series);
            	chart.setX(x);
            	chart.setXtitle(xtitle);
            	chart.setY(y);
            	chart.setSy(sy);
            	chart.setYtitle(ytitle);
            	chart.setSyTitle(sytitle);
            	chart.setWidth(width);
            	chart.setHeight(height);
            	chartsList.add(chart);
            }
        }
    	
    	// Unlike the list helpers below, an empty list gives an empty array, not null.
    	Chart[ ] charts  =  new Chart[chartsList.size()];
		Iterator iter = chartsList.iterator();
		int i = 0;
		while(iter.hasNext()){
			Chart _chart = (Chart) iter.next();
			charts[i] = _chart;
			i++;
		}
		
		return charts;
    	
    }
    
    /**
     * Returns null for a null or empty list, so callers get null instead of a zero-length array.
     */
    private String[] listToStringArray( ArrayList list  ){
    	if(list==null || list.size()==0)
    		return null;
    	
    	String[ ] array  =  new String[list.size()];
		Iterator iter = list.iterator();
		int i = 0;
		while(iter.hasNext()){
			String _str = (String) iter.next();
			array[i] = _str;
			i++;
		}
		
		return array;
    }
    /**
     * Same rule as listToStringArray: null or empty input gives null.
     */
    private Data[ ] listToDataArray( ArrayList list  ){
    	if(list==null || list.size()==0)
    		return null;
    	
		Data[ ] array  =  new Data[list.size()];
		Iterator iter = list.iterator();
		int i = 0;
		while(iter.hasNext()){
			Data _data = (Data) iter.next();
			array[i] = _data;
			i++;
		}
		
		return array;

    }
    /**
     * Manual entry point that builds one template and prints the stack trace of any parse
     * exception.
     */
    public static void main(String[] args) {
    	String name = "D:/myworkspace/awpWS/awp/webroot/web-inf/awp_data/reporttpl/report_define_user_test.xml";
    	DataTemplate dt = new DataTemplate(name);
    	try{
    		dt.getTemplateOBJ();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
}
