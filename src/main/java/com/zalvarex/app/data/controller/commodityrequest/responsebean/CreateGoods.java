/*
 * Response bean for the create-goods request, extending BaseResponseBean so it can be placed in
 * the "RESPONSE" Bundle entry. outdata holds a list of inserted records, and each record exposes
 * the RESULT, RESULTDESC and ID keys as strings.
 */
package com.zalvarex.app.data.controller.commodityrequest.responsebean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class CreateGoods extends BaseResponseBean{
	
	private CreateGoods_data outdata;

	public CreateGoods_data getOutdata() {
		return outdata;
	}

	public void setOutdata(CreateGoods_data outdata) {
		this.outdata = outdata;
	}
	
	public static class CreateGoods_data
	{
		/**
		 * Stays null when the response has no "inserted" key, so callers must check before
		 * iterating.
		 */
		private ArrayList<Inserted_data> inserted;

		public ArrayList<Inserted_data> getInserted() {
			return inserted;
		}

		public void setInserted(ArrayList<Inserted_data> inserted) {
			this.inserted = inserted;
		}
		
		public static class Inserted_data
		{

			/**
			 * The explicit names pin the uppercase JSON keys, since the getter getRESULT alone
			 * would map to "result".
			 */
			@JsonProperty("RESULT")
			private String RESULT;
			
			@JsonProperty("RESULTDESC")
			private String RESULTDESC;
			
			@JsonProperty("ID")
			private String ID;

			public String getRESULT() {
				return RESULT;
			}

			public void setRESULT(String rESULT) {
				RESULT = rESULT;
			}

			public String getRESULTDESC() {
				return RESULTDESC;
			}

			public void setRESULTDESC(String rESULTDESC) {
				RESULTDESC = rESULTDESC;
			}

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}
			
			
		}
	}
	

}
