/*
 * Subclass of TableContent that adds no members beyond its serialization version.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class TableFoot extends TableContent implements Serializable {
	private static final long serialVersionUID = -7933409719199210903L;

}
