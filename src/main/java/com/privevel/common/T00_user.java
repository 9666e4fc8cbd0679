/*
 * Serializable record of a user's login name and real name, set only by the constructor and kept
 * inside Authorization.
 */
package com.privevel.common;

import java.io.Serializable;

public class T00_user implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String realname;

	public T00_user(String username, String realname) {
		this.username = username;
		this.realname = realname;
	}

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}
}
