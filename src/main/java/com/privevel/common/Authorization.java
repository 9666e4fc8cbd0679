package com.privevel.common;

import java.io.Serializable;

/**
 * The signed-in user and the group being worked in, kept in the session.
 */
public class Authorization implements Serializable {
	private static final long serialVersionUID = 1L;

	private T00_user t00_user;
	private String currGroupkey;

	/**
	 * There are no setters, so working in another group takes a new Authorization.
	 */
	public Authorization(T00_user t00_user, String currGroupkey) {
		this.t00_user = t00_user;
		this.currGroupkey = currGroupkey;
	}

	public T00_user getT00_user() {
		return t00_user;
	}

	public String getCurrGroupkey() {
		return currGroupkey;
	}
}
