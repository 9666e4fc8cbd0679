package com.privevel.common.base;

import com.privevel.common.properties.XMLProperties;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hsqldb.jdbc.JDBCDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The application's settings, its database, the code maps read from the code table and a keyed
 * store of report objects. One instance serves the whole application, with or without Spring.
 */
public class CacheManager {

	private static CacheManager instance;

	private final XMLProperties sysConfig;
	private DataSource dataSource;
	private final Map reportCache = Collections.synchronizedMap(new HashMap());
	private final Map codeMaps = Collections.synchronizedMap(new HashMap());

	protected CacheManager(XMLProperties sysConfig) {
		this.sysConfig = sysConfig;
	}

	/**
	 * Synchronized so that concurrent first calls build one instance. The settings are read on
	 * that first call, and a failure there throws IllegalStateException.
	 */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager(new XMLProperties());
		}
		return instance;
	}

	public XMLProperties getSysConfig() {
		return sysConfig;
	}

	public String getDbType() {
		return sysConfig.getProperty("db.type");
	}

	/** The application's database; its tables and seed rows are created when they are missing. */
	public synchronized DataSource getDataSource() {
		// Synchronized so the schema is checked and created only once.
		if (dataSource == null) {
			JDBCDataSource ds = new JDBCDataSource();
			ds.setUrl(sysConfig.getProperty("db.url"));
			ds.setUser(sysConfig.getProperty("db.user"));
			ds.setPassword(sysConfig.getProperty("db.password"));
			createSchema(ds);
			dataSource = ds;
		}
		return dataSource;
	}

	private void createSchema(DataSource ds) {
		try (Connection conn = ds.getConnection()) {
			// The table name is upper case because HSQLDB stores unquoted names that way. If
			// T10_REPORT exists, the whole schema is taken as present and the script is not run.
			try (ResultSet rs = conn.getMetaData().getTables(null, null, "T10_REPORT", null)) {
				if (rs.next()) {
					return;
				}
			}
			String script;
			// A missing script makes in null, and the resulting NullPointerException is reported
			// as IllegalStateException below.
			try (InputStream in = CacheManager.class.getResourceAsStream("/db/schema.sql")) {
				script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			try (Statement st = conn.createStatement()) {
				// Statements must end with ";" at the end of a line. A ";" inside a line stays
				// part of its statement.
				for (String sql : script.split(";\\s*\n")) {
					if (!sql.trim().isEmpty()) {
						st.execute(sql);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("database cannot be prepared: " + e.getMessage(), e);
		}
	}

	/**
	 * @return code → name of one category of the code table, in its order; never null. The code
	 *         table does not change while the application runs, so each category is read once.
	 */
	public LinkedHashMap getMapFromCache(String name) {
		// Two threads can both read the same category. The later put replaces the earlier one with
		// the same content. An empty category is cached too.
		LinkedHashMap cached = (LinkedHashMap) codeMaps.get(name);
		if (cached != null) {
			return cached;
		}
		LinkedHashMap map = new LinkedHashMap();
		List rows = new JdbcTemplate(getDataSource()).queryForList(
				"select code, name from t00_code where category = ? order by ord, code", name);
		for (Object row : rows) {
			Map r = (Map) row;
			// The keys are upper case because HSQLDB returns column labels in upper case.
			map.put(r.get("CODE"), r.get("NAME"));
		}
		codeMaps.put(name, map);
		return map;
	}

	public Object getObjectFromReportCache(String name) {
		return reportCache.get(name);
	}

	public void loadReportCache(String name, Object obj) {
		// A later load under the same name replaces the earlier object.
		reportCache.put(name, obj);
	}
}
