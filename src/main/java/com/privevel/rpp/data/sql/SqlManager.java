/*
 * Turns a report's SQL definition into SQL text plus the values for its ? markers. initSQL joins
 * the definition's blocks into one string and keeps conditional blocks only when their parameter
 * has a value. makeSQL then replaces each #name# marker in one of three ways: with a quoted
 * literal, with raw text, or with a bound Spring named parameter, and it finally rewrites the
 * named parameters as ? markers. boundValues and args belong to the instance and are filled by
 * makeSQL, so getArgs is meaningful only after makeSQL. A second makeSQL on the same instance
 * appends to what is already there.
 */
package com.privevel.rpp.data.sql;

import com.privevel.common.util.StringUtils;
import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.common.report.Sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;

/**
 * 针对sql语句进行处理的模块， 完成 初始化 sql
 * 完成sql中参数字段的替换（#...# 或者 动态参数）
 * 
 */

public class SqlManager {

	protected Logger logger = Logger.getLogger(this.getClass());

	// 按参数绑定的值（名称 -> 值）及 makeSQL 生成的 ? 依次对应的值
	private HashMap boundValues = new HashMap();
	/**
	 * Values in the order their ? markers appear in makeSQL's text; list values are flattened, one
	 * entry per element.
	 */
	private List args = new ArrayList();
	
	/**
	 * 初始化 sql
	 * 遍历sqlList中的sql块：无类型的文本块和#cdata-section块直接拼接；
	 * isNotEmpty块在对应的参数值不为空时拼接，并递归处理其子块。
	 * @param sqlList 存储sql信息的Sql对象列表
	 * @param report 报表对象，从中获取参数值
	 * @return 拼接后的sql
	 */
	public String initSQL(List sqlList, Report report){
		StringBuffer sqlStr = new StringBuffer();
		HashMap myParamValues = report.getPage().getParamValues();
		
		Iterator iter = sqlList.iterator();
		while (iter.hasNext()) {
			Sql _sql = (Sql)iter.next();
			String type = _sql.getType().trim();
			String val = _sql.getVal().trim();
			List subSqlList = _sql.getSubSqlList();
	
			// Plain text blocks need a non-blank value, while #cdata-section blocks are appended
			// even when blank; blocks of any other type are ignored.
			if (type.equals("") && !val.equals("")) {
				sqlStr. append(val + " ");
			} else if (type.equalsIgnoreCase("isNotEmpty")) {
				String property = _sql.getProperty().trim();
				// An isNotEmpty block and its whole nested subtree are kept only when the
				// parameter exists and its value is non-blank after trim.
				if (myParamValues.containsKey(property)) {
					if (myParamValues.get(property) != null
							&& !myParamValues.get(property).toString().trim().equals("")) {
						sqlStr.append(val + " ");
						if (subSqlList.size() > 0)
							sqlStr.append(initSQL(subSqlList, report));
					}
				}
			}else if (type.equalsIgnoreCase("#cdata-section")){
 				sqlStr.append(val + " ");
			}
			
		}
		logger.debug("_sql=[" + sqlStr.toString() + "]");
		return sqlStr.toString();
	}

	
	public String makeSQL(String _sql, Report report) {
		String sqlStr = _sql;

		String[] myParams = report.getPage().getParams();
		HashMap myParamTypes = report.getPage().getParamTypes();
		HashMap  myParamValues = report.getPage().getParamValues();
	// 将sql中的参数标记#param#  替换成参数的实际值
	
		for (int i = 0; myParams != null && i < myParams.length; i++) {
			String param = myParams[i];
			sqlStr = getSQL(sqlStr, param, myParamTypes, myParamValues);
		}
	//从内部参数中 获取 参数标记   
		List myInnerParams = report.getPage().getInnerParams(); 
	// 将sql中的内部参数标记#param#  替换成参数的实际值
	
		for (int i = 0; myInnerParams != null && i < myInnerParams.size(); i++) {
			String innerParam = (String)myInnerParams.get(i); 
			sqlStr = getSQL(sqlStr, innerParam, myParamTypes, myParamValues);
		} 
	// 绑定的参数标记 :{name} 换成 ?，其值按出现的顺序放入 args（多个值逐个放入）
		if (!boundValues.isEmpty()) {
			// A list value becomes one ? per element. For example, (:{V0}) with V0 bound to [a, b]
			// becomes (?, ?), and a then b are added to args.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlStr);
			MapSqlParameterSource source = new MapSqlParameterSource(boundValues);
			sqlStr = NamedParameterUtils.substituteNamedParameters(parsedSql, source);
			Object[] values = NamedParameterUtils.buildValueArray(parsedSql, source, null);
			for (int i = 0; i < values.length; i++) {
				if (values[i] instanceof List) args.addAll((List) values[i]); else args.add(values[i]);
			}
		}
	
		// This runs after binding, so line breaks and tabs inside inlined quoted literals become
		// spaces too.
		sqlStr=StringUtils.replaceString(sqlStr,"\n", " ");
			sqlStr=StringUtils.replaceString(sqlStr,"\r", " ");
			sqlStr=StringUtils.replaceString(sqlStr,"\t", " ");
			

			logger.debug("sqlStr=="+sqlStr);
		return sqlStr;
	}

	/** makeSQL 所生成 sql 中各个 ? 的值 */
	public Object[] getArgs() {
		return args.toArray();
	}
	// 替换 sql 中的标记(###) = 用户参数的取值

	private String getSQL(String _sql, String param, HashMap paramTypes, HashMap paramValues) {
		
		String sqlStr = _sql;
	
 		String param_tag = "#" + param + "#";			//#V0#
 		if (_sql.indexOf(param_tag) > -1) {
 			String val = StringUtils.null2String((String) paramValues.get(param));		//参数的值
			String type = StringUtils.null2String((String) paramTypes.get(param));	//参数的类型
				
			val = StringUtils.replaceString(val, "'", "'");
			
 			// mark inlines quoted literals: quotes are doubled and each comma starts a new
 			// literal, so a,b becomes 'a','b' and O'K becomes 'O''K'.
 			if (type.equalsIgnoreCase("mark")) {
				// 值被包在引号中，需转义其中的单引号
				val = "'" + val.replace("'", "''").replace(",", "','") + "'";
			}else if (type.equalsIgnoreCase("nomark")) {
				// 值按参数绑定，多个值（a,b）逐个绑定
				boundValues.put(param, Arrays.asList(val.split(",", -1)));
				// :{name} is Spring's named-parameter form, which makeSQL later turns into ?.
				val = ":{" + param + "}";
			}else if(paramTypes.containsKey(param)){
				// function 及未定类型的页面参数同样按参数绑定
				boundValues.put(param, val);
				val = ":{" + param + "}";
			} 
				else {
				// 内部参数：由查询结果拼成并已加引号的 SQL 片段
				val = val + "";
			}
			sqlStr = StringUtils.replaceString(sqlStr, param_tag, val);
 		}
		return sqlStr;
	}
}
