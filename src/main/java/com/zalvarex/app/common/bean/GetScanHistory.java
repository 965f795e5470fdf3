/*
 * Holds a scan-record query reply: the fields inherited from BaseResponseBean plus a list of
 * GetScanHistory_data entries. The list is bound through setOutdata and stays null when the reply
 * has no outdata key.
 */
package com.zalvarex.app.common.bean;

import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

/**
 * 扫描记录查询接口(返回结果bean)
 * 
 */
public class GetScanHistory extends BaseResponseBean {

	private ArrayList<GetScanHistory_data> outdata;

	public ArrayList<GetScanHistory_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<GetScanHistory_data> outdata) {
		this.outdata = outdata;
	}

}
