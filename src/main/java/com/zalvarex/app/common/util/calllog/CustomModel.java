/*
 * The contract each record type meets, so the shared helpers can batch its provider inserts and
 * write it as one XML element.
 */
package com.zalvarex.app.common.util.calllog;

import android.content.ContentProviderOperation;

import java.io.Serializable;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public interface CustomModel extends Serializable {
	public void writeToXml(XmlSerializer serializer) throws Exception;
	public List<ContentProviderOperation> toInsertOperations();
	public String mapKey();
}
