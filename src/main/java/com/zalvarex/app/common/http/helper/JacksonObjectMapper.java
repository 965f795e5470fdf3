/*
 * A single ObjectMapper is created when the class loads and is configured to skip unknown JSON
 * keys instead of failing. getInstance returns that same instance to every caller.
 */
package com.zalvarex.app.common.http.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 共用的 ObjectMapper: 返回里有 Bean 没有的字段时不报错.
 */
public class JacksonObjectMapper {

	private static final ObjectMapper mObjectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private JacksonObjectMapper() {
	}

	public static ObjectMapper getInstance() {
		return mObjectMapper;
	}
}
