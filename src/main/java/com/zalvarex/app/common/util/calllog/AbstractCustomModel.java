/*
 * Shared helpers for lists of CustomModel records. One writes each model's insert operations into
 * a content provider, in batches. The other serializes the models as children of one root element
 * into an XML string. Each model supplies its own operations and XML elements, so these helpers
 * only handle batching and the document frame.
 */
package com.zalvarex.app.common.util.calllog;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.zalvarex.app.application.ICheckApplication;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractCustomModel implements CustomModel {

	private static final long serialVersionUID = 1L;
	/**
	 * This counts models, not operations. A model that returns several operations adds all of them
	 * to the current batch, so a batch can hold more than 50 operations.
	 */
	public static final int MAX_BATCH_SIZE = 50;
	
	/**
	 * This needs the application context to be set. For example, 120 models go out as batches of
	 * 50, 50 and 20. An exception from applyBatch stops the loop and propagates, and batches sent
	 * before it have already been applied.
	 */
	public static void writeToLocal(String authority, List<? extends CustomModel> models) throws Exception {
		ContentResolver resolver = ICheckApplication.getContext().getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(models.size());
		int count = 0;
		
		// Apply the insert operations in batches of MAX_BATCH_SIZE models
		for (CustomModel model : models) {
			operations.addAll(model.toInsertOperations());
			if (++count == MAX_BATCH_SIZE) {
				resolver.applyBatch(authority, operations);
				operations.clear();
				count = 0;
			}
		}
		// This sends the remainder. An empty list, or an exact multiple of 50, leaves nothing
		// here, so an empty batch is never sent.
		if (!operations.isEmpty()) {
			resolver.applyBatch(authority, operations);
		}
	}
	
	/**
	 * Every model's element is wrapped in rootTag under a UTF-8 standalone declaration. An empty
	 * list yields just the empty root element.
	 */
	public static String toXml(String rootTag, List<? extends CustomModel> models) throws Exception {
		Writer out = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = factory.newSerializer();
			xmlSerializer.setOutput(out);
			xmlSerializer.startDocument("UTF-8", true);
			
			xmlSerializer.startTag(null, rootTag);

			for (CustomModel model : models) {
				model.writeToXml(xmlSerializer);
			}
			
			xmlSerializer.endTag(null, rootTag);
			xmlSerializer.endDocument();
			
			// The buffer is read before the finally block closes the writer; closing a
			// StringWriter has no effect on its content.
			return out.toString();
		} finally {
			out.close();
		}
	}
}
