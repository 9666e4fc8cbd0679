package com.privevel.rpp.data;

/**
 * 
 *某种数据处理方法接口
 * 
 */
public interface I_data {
	/**
	 * 获得此中处理方法的数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public Object getDataValue() throws Exception;
}
