/*
 * Subclass of TableContent that adds no members beyond its serialization version.
 */
package com.privevel.rpp.common.excel;

import java.io.Serializable;

public class TableBody extends TableContent  implements Serializable {
	private static final long serialVersionUID = -8353679361163092352L;

}
