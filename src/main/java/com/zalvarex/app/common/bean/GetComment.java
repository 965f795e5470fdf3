/*
 * Models a server response whose outdata list holds comment entries with nickname, comment text,
 * submit time, source, source type, user icon and picture URL. Jackson fills each entry from
 * upper-case keys. The Parcelable implementation lets an entry pass between Android components by
 * writing its seven strings in a fixed order and reading them back in that same order through
 * CREATOR.
 */
package com.zalvarex.app.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalvarex.app.common.http.BaseResponseBean;

import java.util.ArrayList;

public class GetComment extends BaseResponseBean
{
	private ArrayList<GetComment_data> outdata;

	public ArrayList<GetComment_data> getOutdata()
	{
		return outdata;
	}

	public void setOutdata(ArrayList<GetComment_data> outdata)
	{
		this.outdata = outdata;
	}

	/**
	 * The parcel format is only the seven strings, so a new field must be added to both
	 * writeToParcel and createFromParcel at the same position.
	 */
	public static class GetComment_data implements Parcelable
	{

		@JsonProperty("USER_NICK") private String USER_NICK = "";
		@JsonProperty("USER_COMMENT") private String USER_COMMENT = "";
		@JsonProperty("TIME_SUBMIT") private String TIME_SUBMIT = "";
		@JsonProperty("SOURCE") private String SOURCE = "";
		@JsonProperty("SOURCE_TYPE") private String SOURCE_TYPE = "";
		@JsonProperty("USER_ICON") private String USER_ICON = "";
		@JsonProperty("PICTURE_URL") private String PICTURE_URL = "";

		public String getPICTURE_URL()
		{
			return PICTURE_URL;
		}

		public void setPICTURE_URL(String PICTURE_URL)
		{
			this.PICTURE_URL = PICTURE_URL;
		}


		public String getUSER_NICK()
		{
			return USER_NICK;
		}

		public void setUSER_NICK(String USER_NICK)
		{
			this.USER_NICK = USER_NICK;
		}

		public String getUSER_COMMENT()
		{
			return USER_COMMENT;
		}

		public void setUSER_COMMENT(String USER_COMMENT)
		{
			this.USER_COMMENT = USER_COMMENT;
		}

		public String getTIME_SUBMIT()
		{
			return TIME_SUBMIT;
		}

		public void setTIME_SUBMIT(String TIME_SUBMIT)
		{
			this.TIME_SUBMIT = TIME_SUBMIT;
		}

		/**
		 * getSOURCE_COMMENT and setSOURCE_COMMENT read and write the SOURCE field, which Jackson
		 * binds to the SOURCE key.
		 */
		public String getSOURCE_COMMENT()
		{
			return SOURCE;
		}

		public void setSOURCE_COMMENT(String SOURCE_COMMENT)
		{
			this.SOURCE = SOURCE_COMMENT;
		}

		public String getSOURCE_TYPE()
		{
			return SOURCE_TYPE;
		}

		public void setSOURCE_TYPE(String SOURCE_TYPE)
		{
			this.SOURCE_TYPE = SOURCE_TYPE;
		}

		public String getUSER_ICON()
		{
			return USER_ICON;
		}

		public void setUSER_ICON(String USER_ICON)
		{
			this.USER_ICON = USER_ICON;
		}

		/**
		 * Returns 0 because the parcel holds only strings and no file descriptors.
		 */
		@Override public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// createFromParcel reads by position, so swapping two writes here without swapping the
			// reads would put, for example, the comment text into USER_NICK. Null fields are
			// written as null strings and come back as null.
			dest.writeString(USER_NICK);
			dest.writeString(USER_COMMENT);
			dest.writeString(TIME_SUBMIT);
			dest.writeString(SOURCE);
			dest.writeString(SOURCE_TYPE);
			dest.writeString(USER_ICON);
			dest.writeString(PICTURE_URL);
		}

		public static final Parcelable.Creator<GetComment_data> CREATOR = new Parcelable.Creator<GetComment_data>()
		{

			@Override
			public GetComment_data createFromParcel(Parcel source)
			{
				GetComment_data location = new GetComment_data();
				location.USER_NICK = source.readString();
				location.USER_COMMENT = source.readString();
				location.TIME_SUBMIT = source.readString();
				location.SOURCE = source.readString();
				location.SOURCE_TYPE = source.readString();
				location.USER_ICON = source.readString();
				location.PICTURE_URL = source.readString();
				return location;
			}

			@Override
			public GetComment_data[] newArray(int size)
			{
				return new GetComment_data[size];
			}
		};
	}
}
