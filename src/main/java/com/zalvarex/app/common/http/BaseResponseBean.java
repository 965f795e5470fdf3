/*
 * Base for every Jackson response bean. It holds the result flag and description, skips unknown
 * JSON keys, and carries a client-only list that neither JSON nor Java serialization touches.
 */
package com.zalvarex.app.common.http;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 基本响应Bean: 所有接口返回的公共字段 outresult / outdesc.
 * 返回里的 pageno / pagesize / maxpage 等其它字段忽略.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -7849808062675700001L;

	/** "success" 为成功 (忽略大小写), 其它为失败 */
	private String outresult = "";

	private String outdesc = "";

	/**
	 * 只在客户端使用, 随响应带给界面的数据 (Intent 等), 不参与 JSON 和序列化
	 */
	@JsonIgnore
	private transient List<Object> uidataList;

	public String getOutresult() {
		return outresult;
	}

	public void setOutresult(String outresult) {
		this.outresult = outresult;
	}

	public String getOutdesc() {
		return outdesc;
	}

	public void setOutdesc(String outdesc) {
		this.outdesc = outdesc;
	}

	@JsonIgnore
	public List<Object> getUidataList() {
		return uidataList;
	}

	@JsonIgnore
	public void setUidataList(List<Object> uidataList) {
		this.uidataList = uidataList;
	}
}
