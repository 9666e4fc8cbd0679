/*
 * Base for report data classes: it keeps the DataDto given to the constructor and gives subclasses
 * helpers that read from it. The helpers build a JdbcTemplate over its data source, turn SQL
 * definitions into SQL text through SqlManager, and read a query's column names from driver
 * metadata. makeSQL also leaves the bound values for its placeholders in sqlArgs, so a subclass
 * reads sqlArgs after calling makeSQL and before calling it again.
 */
package com.privevel.rpp.data;

import com.privevel.rpp.common.report.Report;
import com.privevel.rpp.data.sql.SqlManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 具体参看继承的父类
 * 抽象报表数据类
 * @see I_data
 */
public abstract class A_data implements I_data {
	/**
	 * 参数
	 */
	protected DataDto dto = null;

	/**
	 * makeSQL 所生成 sql 中 ? 的值
	 */
	protected Object[] sqlArgs = {};
	
	/**
	 * 构造方法
	 * @param dto
	 */
	public A_data(DataDto dto){
		initParameter(dto);
	}
	
	/**
	 * 设置参数
	 * @param dto
	 */
	private void initParameter(DataDto dto){
		this.dto = dto;
	}
	
	/**
	 * 获取数据对应JdbcTemplate
	 * @return JdbcTemplate
	 */
	protected JdbcTemplate getDataJdbcTemplate() {
		// A new template is built on every call over the same data source, so nothing is cached
		// here.
		return new JdbcTemplate(dto.getDatasource());
	}
	
	/**
	 * 解析sql
	 * @param sqlList
	 * @param _report
	 * @return String
	 */
	protected String initSQL(List sqlList, Report _report) {
	    SqlManager sql = new SqlManager();
	    return sql.initSQL(sqlList, _report);
	}
	
	/**
	 * 解析SQL有效性
	 * @param _sql
	 * @param _report
	 * @return String
	 */
	protected String makeSQL(String _sql, Report _report) {
	    SqlManager sql = new SqlManager();
	    String sqlStr = sql.makeSQL(_sql, _report);
	    // Overwritten on each call; the values line up with the ? marks of the returned string.
	    sqlArgs = sql.getArgs();
	    return sqlStr;
	}
	
	/**
	 * 根据sql获取其对应Column的Map【sql获取的数据表头】
	 * @param sql
	 * @return Map
	 */
	protected Map getColumnMapFromSql(String sql) throws Exception{
		Map columnNameMap = new HashMap();
	
		Connection conn = null;
		PreparedStatement ps = null;
		try{
			conn = dto.getDatasource().getConnection();
			// The statement is only prepared and never executed, because the column names come
			// from metadata, so no rows are read.
			ps = conn.prepareStatement(sql);
			ResultSetMetaData rsmd = ps.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String columnName = rsmd.getColumnName(i);
				// Each name maps to itself, so two columns with the same name leave one entry.
				columnNameMap.put(columnName, columnName);
			}
			return columnNameMap;
		}catch(Exception e){
			throw new Exception("获取sql[" + sql + "]的列信息发生异常:" + e.getMessage());
		}finally{
			try{
				if(ps != null){
					ps.close();
				}
			}catch(Exception e2){
				e2.printStackTrace();
			}
			try{
				if(conn != null){
					conn.close();
				}
			}catch(Exception e3){
				e3.printStackTrace();
			}
		}
	}
}
