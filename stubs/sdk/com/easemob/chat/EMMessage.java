// Stand-in for the Easemob chat SDK's EMMessage: a CMD message (action, receiver, chat type, string
// attributes, time) as sent through and fetched from the stub server's chat part; Parcelable, since it
// reaches the app as the "message" extra of the CMD broadcast.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

	public enum Type {
		CMD
	}

	public enum ChatType {
		GroupChat
	}

	Type type;
	ChatType chatType;
	String msgId, from, to;
	long msgTime;
	CmdMessageBody body;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage();
		m.type = type;
		m.msgId = UUID.randomUUID().toString();
		m.msgTime = System.currentTimeMillis();
		return m;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(CmdMessageBody body) {
		this.body = body;
	}

	public CmdMessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value == null ? "" : value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		if (!attributes.containsKey(key)) {
			throw new EaseMobException(-1000, "attribute " + key + " not found");
		}
		return attributes.get(key);
	}

	public String getStringAttribute(String key, String defaultValue) {
		return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
	}

	public long getMsgTime() {
		return msgTime;
	}

	JSONObject toJson() throws JSONException {
		return new JSONObject().put("id", msgId).put("to", to).put("chat", chatType == null ? "Chat" : chatType.name())
				.put("action", body == null ? "" : body.action).put("time", msgTime).put("attrs", new JSONObject(attributes));
	}

	static EMMessage fromJson(JSONObject j) {
		EMMessage m = new EMMessage();
		m.type = Type.CMD;
		m.msgId = j.optString("id");
		m.from = j.optString("from");
		m.to = j.optString("to");
		m.chatType = "GroupChat".equals(j.optString("chat")) ? ChatType.GroupChat : null;
		m.msgTime = j.optLong("time");
		m.body = new CmdMessageBody(j.optString("action"));
		JSONObject a = j.optJSONObject("attrs");
		for (Iterator<String> i = a == null ? null : a.keys(); i != null && i.hasNext();) {
			String k = i.next();
			m.attributes.put(k, a.optString(k));
		}
		return m;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		out.writeInt(chatType == null ? 0 : 1);
		out.writeString(body == null ? null : body.action);
		out.writeLong(msgTime);
		out.writeInt(attributes.size());
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			out.writeString(e.getKey());
			out.writeString(e.getValue());
		}
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage();
			m.type = Type.CMD;
			m.msgId = in.readString();
			m.from = in.readString();
			m.to = in.readString();
			m.chatType = in.readInt() == 1 ? ChatType.GroupChat : null;
			String action = in.readString();
			m.body = action == null ? null : new CmdMessageBody(action);
			m.msgTime = in.readLong();
			for (int n = in.readInt(); n > 0; n--) {
				m.attributes.put(in.readString(), in.readString());
			}
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
