/*
 * Models one phone-call record and converts it between the system call log, XML, JSON and
 * content-provider insert operations. queryCallLog reads every row of the platform call-log URI
 * into instances. writeToLocal passes a list to the shared batching helper, which calls
 * toInsertOperations on each record. XML export uses the shared toXml with a CallLogs root and
 * writeToXml for each entry. fromXml walks a CallLogs document and hands each CallLog element to
 * readFromXml. Start times are epoch milliseconds in memory and formatted text in XML.
 */
package com.zalvarex.app.common.util.calllog;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.zalvarex.app.application.ICheckApplication;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CallLog extends AbstractCustomModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The pattern keeps milliseconds and uses the default time zone for both formatting and
	 * parsing. A date therefore survives an XML round trip on the same device; for example,
	 * 1500000000123 keeps its 123 ms.
	 */
	@SuppressLint("SimpleDateFormat")
	private final static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	/**
	 * This array lists _ID, not DURATION. queryCallLog declares its own local array with the same
	 * name, which shadows this one inside that method.
	 */
	public static final String[] projections = new String[] {
			android.provider.CallLog.Calls._ID,
			android.provider.CallLog.Calls.CACHED_NAME,
			android.provider.CallLog.Calls.NUMBER,
			android.provider.CallLog.Calls.TYPE,
			android.provider.CallLog.Calls.DATE
	};

	private static String LOG_TAG = "CallLog";
	
	/**
	 * Epoch milliseconds of the call start, as stored in the provider's DATE column.
	 */
	private long date;
	private long duration;
	private String name;
	private String number;
    /**
     * The provider's call type code. toInsertOperations clamps values above MISSED_TYPE.
     */
    private int type;
	/**
	 * readFromXml uses this constructor. Fields stay at zero or null until a tag sets them.
	 */
	public CallLog() {
	}

	public CallLog(long duration, String name, String number, int type, long date) {
		this.duration = duration;
		this.name = name;
		this.number = number;
        this.type = type;
		this.date = date;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

    public int getType() { return type; }

    public void setType(int type) {
        this.type = type;
    }

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * Reads all rows with no selection and no sort order, so rows arrive in the provider's default
	 * order. A null cursor yields an empty list instead of an exception.
	 */
	public static ArrayList<CallLog> queryCallLog(){
		ArrayList<CallLog> callLogs = new ArrayList<CallLog>();
		String[] projections = new String[] {
				android.provider.CallLog.Calls.DURATION,
				android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls.NUMBER,
				android.provider.CallLog.Calls.TYPE,
				android.provider.CallLog.Calls.DATE };

		ContentResolver cr = ICheckApplication.getContext().getContentResolver();  
	    Cursor cursor = cr.query(android.provider.CallLog.Calls.CONTENT_URI, projections, null,  
	                             null, null);  
	    if (cursor != null) {  
	        try {  
	            // moveToFirst() returns false if the cursor has 0 rows. Very handy for  
	            // "if there's anything to look at, look at it" conditionals.  
	            if (cursor.moveToFirst()) {  
	  
	                do {  
	                    // Get the field values  
					long durationLong = cursor.getLong(cursor.getColumnIndex(projections[0]));
					// CACHED_NAME can be null when no contact name is cached, and that null is
					// kept.
					String nameStr = cursor.getString(cursor.getColumnIndex(projections[1]));
					String numberStr = cursor.getString(cursor.getColumnIndex(projections[2]));
					int typeInt = cursor.getInt(cursor.getColumnIndex(projections[3]));
					long dateLong = cursor.getLong(cursor.getColumnIndex(projections[4]));
	               
					callLogs.add(new CallLog(durationLong, nameStr, numberStr, typeInt, dateLong));  
	                } while (cursor.moveToNext());  
	            }  
	        } finally {  
	            cursor.close();  
	        }  
	    }  

		return callLogs;
	}

	/**
	 * A plain alias for queryCallLog.
	 */
	public static List<CallLog> readFromLocal() {
		return queryCallLog();
	}
	
	/**
	 * The authority is the string "call_log". Any failure, including one after some batches were
	 * applied, is only logged, so the caller gets no signal.
	 */
	public static void writeToLocal(List<CallLog> models) {
		try {
			AbstractCustomModel.writeToLocal("call_log", models);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getLocalizedMessage());
		}
	}
	
	@Override
	public List<ContentProviderOperation> toInsertOperations() {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(android.provider.CallLog.Calls.CONTENT_URI);
		builder.withValue(android.provider.CallLog.Calls.NUMBER, number);
		builder.withValue(android.provider.CallLog.Calls.DATE, date);
		builder.withValue(android.provider.CallLog.Calls.DURATION, duration);

		// A type at or below MISSED_TYPE (3) is kept; anything larger is stored as MISSED_TYPE.
		// For example, an input of 5 is written as 3.
		if (type <= android.provider.CallLog.Calls.MISSED_TYPE) {
			builder.withValue(android.provider.CallLog.Calls.TYPE, type);
		} else {
			builder.withValue(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.MISSED_TYPE);
		}
		builder.withValue(android.provider.CallLog.Calls.CACHED_NAME, name);
		
		List<ContentProviderOperation> retList = new ArrayList<ContentProviderOperation>();
		retList.add(builder.build());
		
		return retList;
	}
	
	@Override
	public String mapKey() {
		return new StringBuilder(String.valueOf(number)).append("|").append(type).append("|").append(date).toString();
	}
	
	/**
	 * Expects the parser on a START_TAG named CallLog. It consumes events until it reaches the
	 * matching END_TAG and leaves the parser on that end tag. On any other tag name it returns
	 * null without moving the parser. Unknown child tags are skipped, and empty text leaves a
	 * field at its default.
	 */
	public static CallLog readFromXml(XmlPullParser parser) throws Exception {
		if (parser.getName().equalsIgnoreCase("CallLog")) {
			CallLog log = new CallLog();
			// 跳过CallLog头标签
			parser.next();
			
			while (true) {
				if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("CallLog")) {
					break;
				}
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					// nextText needs a text-only child and leaves the parser on that child's
					// END_TAG; the next() at the bottom of the loop then moves past it.
					String value = parser.nextText();
					if (!TextUtils.isEmpty(value)) {
						if (tag.equalsIgnoreCase("Flags")) {
							// Non-numeric text throws NumberFormatException from here or from the
							// Duration branch, and that aborts the whole import.
							log.setType(Integer.valueOf(value));
						}else if (tag.equalsIgnoreCase("Duration")) {
							log.setDuration(Long.valueOf(value));
						} else if (tag.equalsIgnoreCase("StartTime")) {
							// The text must match the formatter pattern, for example "2017-07-14
							// 02:40:00 123"; otherwise ParseException propagates.
							log.setDate(formatter.parse(value).getTime());
						} else if (tag.equalsIgnoreCase("ContactName")) {
							log.setName(value);
						} else if (tag.equalsIgnoreCase("PhoneNumber")) {
							log.setNumber(value);
						}
					}
				}
				
				parser.next();
			}
			return log;
		}
		return null;
	}

	@Override
	public void writeToXml(XmlSerializer serializer) throws Exception {
		serializer.startTag(null, "CallLog");
		
		serializer.startTag(null, "Flags");
		serializer.text(String.valueOf(type));
		serializer.endTag(null, "Flags");
		
		serializer.startTag(null, "Duration");
		serializer.text(String.valueOf(duration));
		serializer.endTag(null, "Duration");
		
		serializer.startTag(null, "StartTime");
		// java.sql.Date extends java.util.Date, so the formatter still prints the time of day and
		// milliseconds from the full epoch value.
		serializer.text(formatter.format(new Date(date)));
		serializer.endTag(null, "StartTime");
		
		serializer.startTag(null, "ContactName");
		if (name != null) {
			serializer.text(name);
		}
		serializer.endTag(null, "ContactName");
		
		serializer.startTag(null, "PhoneNumber");
		if (number != null) {
			serializer.text(number);
		}
		serializer.endTag(null, "PhoneNumber");
		
		serializer.endTag(null, "CallLog");
	}

	/**
	 * Expects a JSON array of objects, each with duration, number, type and date. A missing key or
	 * a non-object element throws and aborts the whole list. The name is always set to the empty
	 * string.
	 */
	public static List<CallLog> json2Calllog(String json) throws Exception {
        ArrayList<CallLog> calls = new ArrayList<CallLog>();

			JSONArray arr = new JSONArray(json);
			for (int i=0; i<arr.length(); i++) {
                JSONObject temp = (JSONObject)arr.get(i);
                long duration = temp.getLong("duration");
                String number = temp.getString("number");
                int type = temp.getInt("type");
                long date = temp.getLong("date");
                CallLog call = new CallLog(duration,"",number,type,date);
                calls.add(call);
			}
		return calls;
	}

	/**
	 * The first element must be named CallLogs (case is ignored), or IllegalArgumentException is
	 * thrown. Every CallLog start tag below it becomes one entry; other elements are skipped.
	 */
	public static List<CallLog> fromXml(String xml) throws Exception {
		Reader in = new StringReader(xml);
		try {
			List<CallLog> callLogs = new ArrayList<CallLog>();
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in);
			parser.next();
			
			if (!parser.getName().equalsIgnoreCase("CallLogs")) {
				throw new IllegalArgumentException("Xml root tag must be 'CallLogs'");
			}
			
			// After readFromXml returns, the parser sits on the CallLog end tag, and the next()
			// below moves on, so each element is read once.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("CallLog")) {
					CallLog callLog = CallLog.readFromXml(parser);
					callLogs.add(callLog);
				}
				
				parser.next();
			}
			
			return callLogs;
		} finally {
			in.close();
		}
	}
	
	/**
	 * Produces the document that fromXml accepts: a CallLogs root with one CallLog element per
	 * model.
	 */
	public static String toXml(List<CallLog> models) throws Exception {
		return AbstractCustomModel.toXml("CallLogs", models);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CallLog [duration=").append(duration).append(", name=").append(name).append(", number=").append(number).append(", type=")
				.append(type).append(", date=").append(date).append("]");
		return builder.toString();
	}
	
	/**
	 * Uses every field that equals compares, so equal records hash alike. Each long field is
	 * folded by XORing its high and low halves.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (date ^ (date >>> 32));
		result = prime * result + (int) (duration ^ (duration >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallLog other = (CallLog) obj;
		// TextUtils.equals treats two nulls as equal, which matches hashCode treating a null
		// string as 0.
		if (type != other.type || duration != other.duration || date != other.date || !TextUtils.equals(name, other.name) || !TextUtils.equals(number, other.number))
			return false;
		return true;
	}
}
