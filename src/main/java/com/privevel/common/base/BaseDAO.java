package com.privevel.common.base;

import javax.sql.DataSource;

/**
 * Base of the data access classes: the cache manager and the application's data source.
 */
public class BaseDAO {

	protected CacheManager cm = CacheManager.getInstance();

	/**
	 * This is the same single data source the actions and the SQL maps use.
	 */
	public DataSource getDataSource() {
		return cm.getDataSource();
	}
}
