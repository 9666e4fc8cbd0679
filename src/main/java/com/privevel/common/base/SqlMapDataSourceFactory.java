package com.privevel.common.base;

import com.ibatis.sqlmap.engine.datasource.DataSourceFactory;

import java.util.Map;

import javax.sql.DataSource;

/**
 * Hands the application's data source to the iBATIS SQL maps.
 */
public class SqlMapDataSourceFactory implements DataSourceFactory {

	/**
	 * The map from the SQL map config is not read; the settings come from sysconfig through
	 * CacheManager.
	 */
	public void initialize(Map map) {
	}

	public DataSource getDataSource() {
		return CacheManager.getInstance().getDataSource();
	}
}
