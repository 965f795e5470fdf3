/*
 * Serializable bean with no fields of its own, so instances carry no data beyond their type.
 */
package com.zalvarex.app.common.bean;

import java.io.Serializable;

/**
 * ConstantValue.itemsSave 的元素类型 (目前没有地方读写它的内容).
 */
public class Item implements Serializable {

	private static final long serialVersionUID = -7849808062675700051L;
}
