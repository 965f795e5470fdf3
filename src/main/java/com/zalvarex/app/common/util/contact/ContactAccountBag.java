/*
 * A two-level lookup from device manufacturer and model to the ContactAccount to use, loaded from
 * XML. fromXml is the only caller of the private constructor. It walks manufacturer elements, and
 * inside each one, model elements whose account_name and account_type children fill a
 * ContactAccount stored through put. get falls back from an exact model match to the
 * manufacturer's default entry, and then to ContactAccount.defaultContactAccount(). Manufacturer
 * keys are lowercased with Locale.US; model keys must match exactly.
 */
package com.zalvarex.app.common.util.contact;

import android.text.TextUtils;

import com.zalvarex.app.common.util.helper.java.file.FileUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContactAccountBag {
	
	/**
	 * The key for a model element whose type attribute is missing or empty. get uses it as the
	 * manufacturer-wide fallback.
	 */
	private static final String DEFAULT_MODEL = "";
	
	private Map<String, Map<String, ContactAccount>> manufacturerMap = new HashMap<String, Map<String,ContactAccount>>();

	private ContactAccountBag() {
		
	}
	
	/**
	 * manufacturer must not be null. Example: with entries for ("samsung", "") and ("samsung",
	 * "X1"), get("Samsung", "X2") returns the "" entry, and get("LG", "X1") returns the default
	 * account.
	 */
	public ContactAccount get(String manufacturer, String model) {
		manufacturer = manufacturer.toLowerCase(Locale.US);
		Map<String, ContactAccount> modelMap = manufacturerMap.get(manufacturer);
		if (modelMap == null) {
			return ContactAccount.defaultContactAccount();
		}
		ContactAccount contactAccount = modelMap.get(model);
		if (contactAccount == null) {
			contactAccount = modelMap.get(DEFAULT_MODEL);
			if (contactAccount == null) {
				contactAccount = ContactAccount.defaultContactAccount();
			}
		}
		return contactAccount;
	}
	
	/**
	 * Creates a manufacturer's model map on first use. A repeated model replaces the earlier
	 * account.
	 */
	public void put(String manufacturer, String model, ContactAccount contactAccount) {
		manufacturer = manufacturer.toLowerCase(Locale.US);
		Map<String, ContactAccount> modelMap = manufacturerMap.get(manufacturer);
		if (modelMap == null) {
			modelMap = new HashMap<String, ContactAccount>();
		}
		modelMap.put(model, contactAccount);
		manufacturerMap.put(manufacturer, modelMap);
	}

	/**
	 * The stream is closed in every case. Any parse error, including a first element not named
	 * local, is printed and ends in a null result, so callers must handle null.
	 */
	public static ContactAccountBag fromXml(InputStream in) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");
			parser.next();
			
			if (!parser.getName().equalsIgnoreCase("local")) {
				throw new IllegalArgumentException("Xml root tag must be 'local'");
			}
			
			ContactAccountBag contactAccountFactory = new ContactAccountBag();
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("manufacturer")) {
					String manufacturer = parser.getAttributeValue(null, "name");
					// A manufacturer with no name attribute is skipped along with its models,
					// because model tags are only read inside this branch.
					if (!TextUtils.isEmpty(manufacturer)) {
						manufacturer = manufacturer.toLowerCase(Locale.US);
						parser.next();
						while (true) {
							if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("manufacturer")) {
								break;
							}
							
							
							if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("model")) {
								// A field stays unset unless a child supplies text other than
								// "null" in any letter case; that word marks an explicit absence.
								ContactAccount contactAccount = new ContactAccount();
								String model = parser.getAttributeValue(null, "type");
								if (TextUtils.isEmpty(model)) {
									model = DEFAULT_MODEL;
								}
								while (true) {
									if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("model")) {
										break;
									}
									
									if (parser.getEventType() == XmlPullParser.START_TAG) {
										String tag = parser.getName();
										if (tag.equalsIgnoreCase("account_name")) {
											String value = parser.nextText();
											if (!value.equalsIgnoreCase("null")) {
												contactAccount.name = value;
											}
										} else if (tag.equalsIgnoreCase("account_type")) {
											String value = parser.nextText();
											if (!value.equalsIgnoreCase("null")) {
												contactAccount.type = value;
											}
										}
									}
									
									parser.next();
								}
								// The inner loop stopped on the model's end tag, and the next()
								// below steps past it.
								contactAccountFactory.put(manufacturer, model, contactAccount);
							}
							
							parser.next();
						}
					}
				}
				
				parser.next();
			}
			
			return contactAccountFactory;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(in);
		}
		return null;
	}
}
