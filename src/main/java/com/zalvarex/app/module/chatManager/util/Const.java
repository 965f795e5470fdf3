/*
 * Shared constants for the chat module: integer message-type codes, textual content-type markers
 * with an end tag, integer send and receive status codes, and media directory paths under external
 * storage.
 */
package com.zalvarex.app.module.chatManager.util;

import android.os.Environment;

public class Const {

	public static final int TYPE_TEXT=1;

	/**
	 * Each content-type marker is exactly ten characters long, padded with dashes, as in
	 * "<!---text>" and "<!--image>".
	 */
	public static String MSG_CONTENT_TYPE_TEXT="<!---text>";
	public static String MSG_CONTENT_TYPE_FACE="<!---face>";
	public static String MSG_CONTENT_TYPE_IMAGE="<!--image>";
	public static String MSG_CONTENT_TYPE_AUDIO="<!--audio>";
	public static String MSG_CONTENT_TYPE_MAP="<!----map>";

	/**
	 * The end tag is four characters long. These marker strings are not final, so an assignment
	 * anywhere changes them for every reader.
	 */
	public static String MSG_END_TAG="<-->";


	/**
	 * Status codes step by ten from 10 to 90. The value -1 stands apart for a message that has
	 * been created but not yet sent.
	 */
	public static final int STATUS_CREATE_MESSAGE = -1;							//待发送状态

	public static final int STATUS_SEND_SUCCESS= 10;								//发送成功
	public static final int STATUS_SEND_FAIL = 20;								//发送失败
	public static final int STATUS_SEND_FILE_RECEIVERED = 30;                	//文件已经被发送
	public static final int STATUS_SEND_FILE_START = 40;                     	//文件开始发送
	public static final int STATUS_RECEIVE_SUCCESS = 50;                     	//接收成功
	public static final int STATUS_RECEIVE_FAIL = 60;                        	//接收失败
	public static final int STATUS_RECEIVE_FILE_RECEIVERED = 70;             	//文件已经被接收
	public static final int STATUS_RECEIVE_FILE_START = 80;                  	//文件开始接收
	public static final int STATUS_RECEIVE_FILE_REAT = 90;

	//消息类型
	public static final int TYPE_IMAGE = 2;
	/**
	 * Together with TYPE_TEXT above, the message types run from 1 to 13 without gaps.
	 */
	public static final int TYPE_LOCATION = 3;
	public static final int TYPE_VOICE = 4;

	public static final int TYPE_VIDEO = 5;
	public static final int TYPE_ARTICLE_MULTI = 6;        				//多条图文消息
	public static final int TYPE_ARTICLE_ONE = 7;        					//单图文消息
	public static final int TYPE_ARTICLE_HTTP = 8;
	public static final int TYPE_ARTICLE_CARD = 9;
	public static final int TYPE_BUYLIST = 10;
	public static final int TYPE_GNOTIFY = 11;
	public static final int TYPE_TNOTIFY = 12;
	public static final int TYPE_WEB = 13;
	/**
	 * Each path is built once, when the class is first loaded, from the external storage root.
	 * Each ends with a slash, so a file name can be appended directly.
	 */
	public static String PICTURE_PATH = Environment.getExternalStorageDirectory() + "/zalvarex/image/";
	public static String VIDEO_PATH = Environment.getExternalStorageDirectory() + "/zalvarex/video/";
	public static String VOICE_PATH = Environment.getExternalStorageDirectory() + "/zalvarex/record/";
	public static String SHOW_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/zalvarex/ZalvaRex/";
}
