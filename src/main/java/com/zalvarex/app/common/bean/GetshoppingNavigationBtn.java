/*
 * Holds a navigation-button reply: the inherited BaseResponseBean fields plus a list of button
 * entries. Each entry has an id, an index, an image URL, a target URL and a vendor, all as
 * strings. Both the outer bean and the entry class are Serializable.
 */
package com.zalvarex.app.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 回到顶级导航接口(返回结果bean)
 */
public class GetshoppingNavigationBtn extends BaseResponseBean implements
		Serializable {
	private static final long serialVersionUID = -7849808062675743328L;

	/**
	 * Jackson fills each field from its upper-case key. IDX stays a string, so ordering entries by
	 * it compares text: "10" sorts before "9" unless it is parsed to a number first.
	 */
	public static class GetshoppingNavigationBtn_data implements Serializable {
		private static final long serialVersionUID = -7849808062675746628L;
		
		@JsonProperty("ID")
		private String ID = "";

		@JsonProperty("IDX")
		private String IDX = "";

		@JsonProperty("IMGURL")
		private String IMGURL = "";

		/**
		 * Unlike the other fields, URL has no empty-string default, so it is null when the key is
		 * absent.
		 */
		@JsonProperty("URL")
		private String URL;

		@JsonProperty("VENDER")
		private String VENDER = "";

		public String getVENDER() {
			return VENDER;
		}

		public void setVENDER(String VENDER) {
			this.VENDER = VENDER;
		}

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public String getIDX() {
			return IDX;
		}

		public void setIDX(String IDX) {
			this.IDX = IDX;
		}

		public String getIMGURL() {
			return IMGURL;
		}

		public void setIMGURL(String IMGURL) {
			this.IMGURL = IMGURL;
		}

		public String getURL() {
			return URL;
		}

		public void setURL(String URL) {
			this.URL = URL;
		}
	}

	private ArrayList<GetshoppingNavigationBtn_data> outdata;

	public ArrayList<GetshoppingNavigationBtn_data> getOutdata() {
		return outdata;
	}

	public void setOutdata(ArrayList<GetshoppingNavigationBtn_data> outdata) {
		this.outdata = outdata;
	}
}
