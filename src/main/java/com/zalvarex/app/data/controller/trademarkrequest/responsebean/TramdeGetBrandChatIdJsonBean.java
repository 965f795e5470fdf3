/*
 * Response bean for the brand chat ID request; it adds no fields and relies on the inherited
 * BaseResponseBean fields.
 */
package com.zalvarex.app.data.controller.trademarkrequest.responsebean;

import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;

/**
 * 品牌聊天 ID (6088) 的返回; 只用到 BaseResponseBean 的公共字段.
 */
public class TramdeGetBrandChatIdJsonBean extends BaseResponseBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible even when the class is recompiled.
	 */
	private static final long serialVersionUID = -7849808062675700071L;
}
