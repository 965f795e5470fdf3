package com.zalvarex.app.common.http;

import org.apache.http.HttpEntity;

/**
 * 描述: 请求参数的基本实现, 子类给出 URL、请求方式和 GET 参数.
 * 没有请求体的请求 (GET) 用这里的 getPostRequestEntity, 返回 null.
 */
public abstract class AbstractRequestPackage implements RequestPackage {

	@Override
	public HttpEntity getPostRequestEntity() {
		return null;
	}
}
