/*
 * Returns a value chosen case-insensitively by the item's name: the user's real name or username,
 * the group key, the current date or date-time, or for curr_time the date-time text from its
 * twelfth character on. Any other name gives null.
 */
package com.privevel.rpp.data;

import com.privevel.common.util.DateUtils;

public class FunctionData extends A_data {

	public FunctionData(DataDto dto) {
		super(dto);
	}

	@Override
	public Object getDataValue() throws Exception {
		String val = null;
		if (dto.getFunctiontype().equalsIgnoreCase("curr_realname")) {
			val = dto.getRealname();
		} else if (dto.getFunctiontype().equalsIgnoreCase("curr_username")) {
			val = dto.getUsername();
		} else if (dto.getFunctiontype().equalsIgnoreCase("curr_date")) {
			val = DateUtils.getCurrDate();
		} else if (dto.getFunctiontype().equalsIgnoreCase("curr_time")) {
			val = DateUtils.getCurrTime().substring(11);
		} else if (dto.getFunctiontype().equalsIgnoreCase("curr_datetime")) {
			val = DateUtils.getCurrTime();
		} else if (dto.getFunctiontype().equalsIgnoreCase("curr_groupkey")) {
			val = dto.getGroupkey();
		}
		return val;
	}

}
