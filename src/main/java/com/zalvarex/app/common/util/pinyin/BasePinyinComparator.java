/*
 * Holds a sort-letter string that stays "#" until the setter replaces it.
 */
package com.zalvarex.app.common.util.pinyin;

public class BasePinyinComparator {

	/**
	 * 首字母
	 */
	private String sortLetters = "#";

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


}
