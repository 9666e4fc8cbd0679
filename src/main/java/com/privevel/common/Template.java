package com.privevel.common;

import com.privevel.common.base.CacheManager;
import com.privevel.common.properties.XMLProperties;

import java.io.File;

/**
 * Where exported reports are written.
 */
public class Template {

	/** @return the export folder (data.dir_root + data.dir_temp), created when missing, ending with a separator */
	public String getTargetDirRelativeFilePath() {
		XMLProperties sysConfig = CacheManager.getInstance().getSysConfig();
		File dir = new File(sysConfig.getProperty("data.dir_root") + sysConfig.getProperty("data.dir_temp"));
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getPath() + File.separator;
	}
}
