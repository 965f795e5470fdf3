/*
 * Base list adapter for chat screens. It keeps the context, the data list and an inflater for
 * subclasses, plus a toast helper.
 */
package com.zalvarex.app.module.chatManager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.zalvarex.app.common.util.helper.android.widget.ToastHelper;

import java.util.List;

/**
 * 聊天列表adapter基类：保存上下文、数据列表（调用方的列表，不复制）和布局填充器
 */
public abstract class QuanziChatBaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> list;
	protected LayoutInflater mInflater;

	public QuanziChatBaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.list = list;
		// Created once from the context so subclasses can inflate row layouts without looking it
		// up again.
		this.mInflater = LayoutInflater.from(context);
	}

	protected void ShowToast(String text) {
		ToastHelper.showToast(mContext, text);
	}
}
