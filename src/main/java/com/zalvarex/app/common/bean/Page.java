/*
 * Serializable holder that pairs a user's phone number with that user's list of shopping
 * navigation button entries. Both fields are null until set.
 */
package com.zalvarex.app.common.bean;

import com.zalvarex.app.common.bean.GetshoppingNavigationBtn.GetshoppingNavigationBtn_data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某个用户的购物导航按钮, 序列化保存在 user.TXT 里.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = -7849808062675700041L;

	/** 按钮所属用户的手机号 */
	private String userNumble;

	/**
	 * Java serialization writes the list together with its elements, so every element must be
	 * serializable for a Page to be saved.
	 */
	private ArrayList<GetshoppingNavigationBtn_data> items;

	public String getUserNumble() {
		return userNumble;
	}

	public void setUserNumble(String userNumble) {
		this.userNumble = userNumble;
	}

	public ArrayList<GetshoppingNavigationBtn_data> getItems() {
		return items;
	}

	public void setItems(ArrayList<GetshoppingNavigationBtn_data> items) {
		this.items = items;
	}
}
