package com.privevel.rpp.data;

/**
 * 静态数据方式获取对象
 * 
 */
public class StaticData extends A_data{
	
	/**
	 * @param dto DataDto对象
	 */
	public StaticData(DataDto dto) {
		super(dto);
	}
	
	/**
	 * 获取静态值
	 * @return 返回DataDto的defaultvalue
	 * @throws Exception 异常
	 */
	public Object getDataValue() throws Exception {
		// Returns the configured default value as is, and no query is run.
		return dto.getDefaultvalue();
	}
}
