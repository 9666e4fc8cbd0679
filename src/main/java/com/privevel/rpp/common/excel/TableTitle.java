/*
 * Subclass of TableContent that adds no members beyond its serialization version.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class TableTitle extends TableContent implements Serializable {
	private static final long serialVersionUID = 6658303395009225868L;

}
