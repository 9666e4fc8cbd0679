package com.privevel.common.base;

import java.io.Serializable;

/**
 * Base of the data objects: the state of a paged search.
 */
public class BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The defaults mean "page 1, not a new search" until getSearchObject sets both. Objects live
	 * in the session, so subclasses must stay Serializable.
	 */
	private String newsearchflag = "0";
	private int intPage = 1;

	public String getNewsearchflag() {
		return newsearchflag;
	}

	public void setNewsearchflag(String newsearchflag) {
		this.newsearchflag = newsearchflag;
	}

	public int getIntPage() {
		return intPage;
	}

	public void setIntPage(int intPage) {
		this.intPage = intPage;
	}
}
