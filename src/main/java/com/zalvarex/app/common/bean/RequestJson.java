/*
 * Builds the JSON request bodies the client sends to its server, one static method per request,
 * each returning the serialized text. Every method fills a top-level object with a module key m
 * ("db" or "file") and an oper, plus a sqlid string for db requests, then nests the call arguments
 * under params. Paged queries add pageno and pagesize beside params, not inside it. Most save
 * requests wrap their row fields in an array under params.inserted and keep ACCESSTOKEN next to
 * that array. The methods share no state, so they can be called in any order; a JSONException is
 * printed and swallowed, and whatever had been built before it is still serialized.
 */
package com.zalvarex.app.common.bean;

import com.zalvarex.app.common.util.helper.java.security.MD5Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders, and no field keeps anything between calls. LoginJson, RegisterJson
 * and ChangePwdLogin must keep the same MD5Helper hashing chain so that the same user and password
 * always yield the same password value across requests.
 */
public class RequestJson {

	/**
	 * 登陆，功能号：31000
	 * 
	 * @return
	 */
	public static String LoginJson(String user, String password,
			String simserial, String site, String code) {
		// requestJSon is the envelope and obj the params object. Both are created before the try,
		// so the method can still serialize and return the envelope when a put inside the try
		// fails.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31000");
			obj.put("UID", user);
			// PWD is never the raw password but a chain of three digests: MD5Helper.MD5 of the
			// upper-cased concatenation MD5(user) + MD5(password). For user u and password p the
			// value is MD5(UPPER(MD5(u) + MD5(p))). RegisterJson and ChangePwdLogin repeat exactly
			// this chain, so a change to any step here must be made there too, or the values stop
			// matching.
			String usermd5 = MD5Helper.MD5(user);
			String passmd5 = MD5Helper.MD5(password);
			String pwd = usermd5 + passmd5;
			// 转大写再MD5
			String md5pwd = MD5Helper.MD5(pwd.toUpperCase());
			obj.put("PWD", md5pwd);
			obj.put("IMSI", simserial);
			obj.put("SITE", site);
			// org.json drops a key whose value is put as null, so a null code is replaced by the
			// empty string to keep VALIDATE_CODE present in the login request. For code = null the
			// params carry "VALIDATE_CODE":"". The other four fields get no such guard and vanish
			// from params when their argument is null.
			if (code != null) {
				obj.put("VALIDATE_CODE", code);
			} else {
				obj.put("VALIDATE_CODE", "");
			}
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			// The exception is only printed. The caller gets no signal of the failure and receives
			// the text of whatever was added before the failing put, possibly without params.
			ex.printStackTrace();
		}
		// Serialization sits after the catch, so a failed put still leads to serializing the
		// fields added so far. Every builder below follows this same pattern.
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 根据手机号查询用户，功能号：31010
	 * 
	 * @return
	 */
	public static String SearchUserJson(String phoneNumber) {
		// Lookup by phone sends a flat params object whose single key is PHONE. No access token is
		// added, so building this request does not depend on an earlier login.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31010");
			obj.put("PHONE", phoneNumber);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取短信验证码，功能号：31020
	 * 
	 * @return
	 */
	public static String GetSMSVerificationJson(String type, String phoneNumber) {
		// TYPE is forwarded unchanged next to PHONE. The builder gives its value no meaning and
		// performs no check on it.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31020");
			obj.put("TYPE", type);
			obj.put("PHONE", phoneNumber);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 短信验证码校验或保存，功能号：31030
	 * 
	 * @return
	 */
	public static String SMSVerificationJson(String phoneNumber, String code) {
		// Unlike LoginJson, a null code is not replaced here. VALIDATE_CODE is simply left out of
		// params when code is null.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31030");
			obj.put("PHONE", phoneNumber);
			obj.put("VALIDATE_CODE", code);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 用户注册，功能号：31040
	 * 
	 * @return
	 */
	public static String RegisterJson(String SMSReadable, String phoneNumber,
			String pw, String code, String MOBILE_IMSI) {
		// The phone number takes the place of the user name in the password chain: PWD is
		// MD5(UPPER(MD5(phoneNumber) + MD5(pw))). This equals what LoginJson produces when the
		// same phone number is later passed as its user argument with the same password.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31040");
			// SMSREADABLE is sent as the caller's string here. FindPassWordSMSVerificationJson
			// reuses sqlid 31040 but fixes this key to the literal "false".
			obj.put("SMSREADABLE", SMSReadable);
			obj.put("PHONE", phoneNumber);
			String usermd5 = MD5Helper.MD5(phoneNumber);
			String passmd5 = MD5Helper.MD5(pw);
			String pwd = usermd5 + passmd5;
			// 转大写再MD5
			String md5pwd = MD5Helper.MD5(pwd.toUpperCase());
			obj.put("PWD", md5pwd);
			// The device identifier is sent under MOBILE_IMSI in this request, while LoginJson
			// sends it under IMSI.
			obj.put("MOBILE_IMSI", MOBILE_IMSI);
			obj.put("VALIDATE_CODE", code);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 找回密码的短信验证码校验，跟用户注册一样功能号。
	 * 
	 * @param phoneNumber
	 * @param pw
	 * @param code
	 * @return
	 */
	public static String FindPassWordSMSVerificationJson(String phoneNumber,
			String pw, String code) {
		// Shares sqlid 31040 with RegisterJson. Within the request, the two are told apart only by
		// the literal SMSREADABLE "false" and the absence of MOBILE_IMSI.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31040");
			obj.put("SMSREADABLE", "false");
			obj.put("PHONE", phoneNumber);
			// pw is placed into PWD exactly as passed, with no MD5 chain applied in this method.
			// The server therefore receives whatever form the caller supplied.
			obj.put("PWD", pw);
			obj.put("VALIDATE_CODE", code);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 上报通讯录、通话记录，功能号：31050
	 * 
	 * @param contacts
	 * @param calllogs
	 * @param accessToken
	 * @return
	 */
	public static String ReportDataDetailJson(String contacts, String calllogs,
			String accessToken) {
		// The row fields go into obj2 and are shipped as an array under params.inserted. The token
		// is carried both inside the row and beside the array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31050");
			obj2.put("CONTACTS", contacts);
			obj2.put("CALLLOGS", calllogs);
			obj2.put("ACCESSTOKEN", accessToken);
			// This first put stores obj2 itself under inserted. The put a few lines below uses the
			// same key and replaces it with the array, so only the array form reaches the output.
			obj.put("inserted", obj2);

			// The array is made by wrapping obj2's text in brackets and parsing it back, which
			// gives a one-element JSONArray holding a copy of obj2. For a row like
			// {"CONTACTS":"c","CALLLOGS":"l","ACCESSTOKEN":"t"} the text parsed is the same object
			// inside [ and ]. Quotes or newlines in contacts or calllogs are escaped by toString,
			// so they survive the round trip.
			String arrayItem = "[" + obj2.toString() + "]";
			JSONArray jArray = new JSONArray(arrayItem);
			obj.put("inserted", jArray);

			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 上报通讯录、通话记录总数，功能号：31060
	 * 
	 * @return
	 */
	public static String ReportCountDataJson(String contactCount,
			String calllogCount, String accessToken) {
		// Counts are sent as JSON strings, not numbers, because the parameters are String and put
		// stores them as given. A contactCount of "12" becomes "CONTACTCOUNT":"12".
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31060");
			obj2.put("CONTACTCOUNT", contactCount);
			obj2.put("CALLLOGCOUNT", calllogCount);
			obj2.put("ACCESSTOKEN", accessToken);

			// Builds the one-element array by the same bracket-and-parse round trip as
			// ReportDataDetailJson. Unlike that method, the token appears only inside the row and
			// not beside inserted.
			String arrayItem = "[" + obj2.toString() + "]";
			JSONArray jArray = new JSONArray(arrayItem);
			obj.put("inserted", jArray);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查商品，功能号31070
	 * 
	 * @return
	 */
	public static String SearchGoodsJson(String keyword, String accessToken,
			String pageno) {
		// Paging keys sit at the top level next to params, not inside it. pageno is the caller's
		// string and the page size is fixed at "20", so page 2 produces "pageno":"2" with
		// "pagesize":"20".
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31070");
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "20");

			obj.put("KEYWORD", keyword);
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取购物车的自定义按钮，功能号：31080
	 * 
	 * @return
	 */
	public static String GetShoppingNavigationBtnJson(String list_type,
			String accessToken) {
		// LIST_TYPE is forwarded unchanged beside the token in a flat params object, with no
		// paging.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31080");
			obj.put("LIST_TYPE", list_type);
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 清空导航按钮，功能号：31090
	 * 
	 * @return
	 */
	public static String CleanShoppingNavigationBtnJson(String accessToken) {
		// Although this request clears buttons, it is sent with oper "query" and a flat params
		// object holding only the token. It does not use the inserted array that the save requests
		// use.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31090");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 修改导航按钮，功能号：31100
	 * 
	 * @return
	 */
	public static String ModifityShoppingNavigationBtnJson(String accessToken,
			ArrayList<String> id, ArrayList<String> idx) {
		// id and idx are parallel lists: entry i pairs id.get(i) with idx.get(i). idx must be at
		// least as long as id. A shorter idx throws IndexOutOfBoundsException, and a null list
		// throws NullPointerException; neither is a JSONException, so both propagate to the
		// caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			// item accumulates the comma-separated text of the detail objects. After the loop it
			// is wrapped in brackets and parsed into the inserted array.
			String item = "";
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31100");
			obj.put("ACCESSTOKEN", accessToken);
			// 循环加入obj
			for (int i = 0; i < id.size(); i++) {
				JSONObject detail = new JSONObject();
				detail.put("ID", id.get(i));
				detail.put("IDX", idx.get(i));
				// Only the last element is added without a trailing comma, so the bracketed text
				// parses as an array. For ids [a, b] and idx [1, 2] item becomes
				// {"ID":"a","IDX":"1"},{"ID":"b","IDX":"2"}. With an empty id list item stays
				// empty and the parsed array is [].
				if (i == id.size() - 1) {
					item += detail.toString();
				} else {
					item += detail.toString() + ",";
				}
			}
			String arrayItem = "[" + item + "]";
			JSONArray jArray = new JSONArray(arrayItem);

			obj.put("inserted", jArray);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查询商品信息及防伪码信息，功能号31110
	 * 
	 * @return
	 */
	public static String SelectGoodsInfoJson(String accessToken,
			String barcode, String entry, String barcode_type, String imsi,
			String position, String province, String city, String district,
			String v_degree, String h_degree, String SCAN_HIST_ID) {

		// Builds one flat params object for the scan lookup. The location and degree values are
		// passed through as strings, with no range check or formatting.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31110");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BARCODE", barcode);
			obj.put("ENTRY", entry);
			obj.put("BARCODE_TYPE", barcode_type);
			obj.put("SCAN_HIST_ID", SCAN_HIST_ID);

			// 入口为1或2时才带IMSI
			if (entry.equals("1") || entry.equals("2")) {
				// This put runs only when entry equals "1" or "2"; for entry "3" the IMSI key is
				// left out entirely. The test calls equals on entry itself, so a null entry throws
				// NullPointerException, which is not caught here and leaves the method.
				obj.put("IMSI", imsi);
			}

			obj.put("POSITION", position);
			obj.put("PROVINCE", province);
			obj.put("CITY", city);
			obj.put("DISTRICT", district);
			obj.put("V_DEGREE", v_degree);
			obj.put("H_DEGREE", h_degree);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 根据条码查询防伪扫描记录（快速防伪）,功能号:31110
	 * 
	 * @param accessToken
	 * @param barcode
	 * @param barcode_type
	 * @return
	 */
	public static String SecretScanHistoryJson(String accessToken,
			String barcode, String barcode_type) {
		// Reuses sqlid 31110 from SelectGoodsInfoJson but sends only the token, barcode and
		// barcode type. In the request, the missing ENTRY, SCAN_HIST_ID, IMSI and location keys
		// are the only difference between the two.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31110");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BARCODE", barcode);
			obj.put("BARCODE_TYPE", barcode_type);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 查询历史扫描记录，功能号： 31130
	 * 
	 * @return
	 */
	public static String GetScanHistoryJson(int pageno, int pageSize,
			String accessToken, String entry) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31130");
			// pageno and pageSize are int here, so they serialize as JSON numbers, as in
			// "pageno":1. SearchGoodsJson and most other paged builders send them as strings, as
			// in "pageno":"1".
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pageSize);

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("ENTRY", entry);

			requestJSon.put("params", obj);// obj包含所有查询参数

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 比价，功能号：31140
	 * 
	 * @param accessToken
	 * @param id
	 * @param REQUEST_TYPE
	 * @return
	 */
	public static String ComparePriceByIDJson(String accessToken, String id,
			String REQUEST_TYPE, String pageno) {
		// Paged like SearchGoodsJson: the caller's pageno plus a fixed page size "20" at the top
		// level. REQUEST_TYPE and ID go into params unchanged.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31140");
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "20");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("REQUEST_TYPE", REQUEST_TYPE);
			obj.put("ID", id);

			requestJSon.put("params", obj);// obj是所有的入参。

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 扫描商品比价，功能号：31100
	 * 
	 * @return
	 */
	public static String ComparePriceInfoJson(String accessToken,
			String barcode, String barcode_type) {
		// Uses sqlid 31100, the same number ModifityShoppingNavigationBtnJson sends. This request
		// differs by using oper "query" and flat barcode params instead of oper "save" and an
		// inserted array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31100");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BARCODE", barcode);
			obj.put("BARCODE_TYPE", barcode_type);

			requestJSon.put("params", obj);// obj包含所有查询参数

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 上报商品价格，功能号：31160
	 * 
	 * @return
	 */
	public static String ReportGoodsPriceJson(String accessToken,
			String barcode, String price, String cityID, String shop_name) {
		// The barcode argument is stored under PRODUCT_ID, not BARCODE. The row is added with
		// JSONArray.put directly, which gives the same one-element array as the bracket-and-parse
		// approach but without a text round trip.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31160");
			obj.put("ACCESSTOKEN", accessToken);

			obj2.put("PRODUCT_ID", barcode);
			obj2.put("PRICE", price);
			obj2.put("CITYID", cityID);
			obj2.put("SHOP_NAME", shop_name);

			JSONArray jArray = new JSONArray();
			jArray.put(obj2);

			obj.put("inserted", jArray);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 新建商品，功能号：31170
	 * 
	 * @return
	 */
	public static String CreateGoodsJson(String accessToken, String barcode,
			String PRODUCT_NAME, String pic_url, String model, String price,
			String cityID, String shop_name) {
		// All seven product fields go into a single row object, and the token stays beside
		// inserted. Price stays a string, so "12.50" is sent as "PRICE":"12.50", with no numeric
		// conversion or rounding.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31170");
			obj.put("ACCESSTOKEN", accessToken);

			obj2.put("BARCODE", barcode);
			obj2.put("PRODUCT_NAME", PRODUCT_NAME);
			obj2.put("PIC_URL", pic_url);
			obj2.put("MODEL", model);
			obj2.put("PRICE", price);
			obj2.put("CITYID", cityID);
			obj2.put("SHOP_NAME", shop_name);

			JSONArray jArray = new JSONArray();
			jArray.put(obj2);

			obj.put("inserted", jArray);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 评论或反馈，功能号：31180
	 * 
	 * @return
	 */
	public static String PostCommentJson(String accessToken, String id,
			String comment_level, String comment, String file_list) {
		// file_list is stored as one string value. Whatever structure it holds is encoded by the
		// caller; this builder neither splits nor parses it.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31180");
			obj.put("ACCESSTOKEN", accessToken);

			obj2.put("ID", id);
			obj2.put("COMMENT_LEVEL", comment_level);
			obj2.put("COMMENT", comment);
			obj2.put("FILE_LIST", file_list);

			JSONArray jArray = new JSONArray();
			jArray.put(obj2);

			obj.put("inserted", jArray);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 获取某商品/订单的评论/反馈 功能号：31190
	 * 
	 * @param accessToken
	 * @param id
	 * @param REQUEST_TYPE
	 * @param pageno
	 * @return
	 */
	public static String GetCommentJson(String accessToken, String id,
			String REQUEST_TYPE, String pageno) {

		// Same shape as ComparePriceByIDJson: ID and REQUEST_TYPE in params, with the caller's
		// pageno and a fixed page size "20" beside params, but under sqlid 31190.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31190");
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "20");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("ID", id);
			obj.put("REQUEST_TYPE", REQUEST_TYPE);

			requestJSon.put("params", obj);// obj是所有的入参。

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 文件上传 操作名：file，oper：upload_apply
	 * 
	 * @param accessToken
	 * @param file_md5
	 * @param file_size
	 * @param file_name
	 * @return
	 */
	public static String ApplyFileUploadJson(String accessToken,
			String file_md5, String file_size, String file_name) {
		// File requests use module "file" with oper "upload_apply" and carry no sqlid. The MD5 and
		// size arrive as strings from the caller; this method computes neither.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();

		try {
			requestJSon.put("m", "file");
			requestJSon.put("oper", "upload_apply");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("FILE_MD5", file_md5);
			obj.put("FILE_SIZE", file_size);
			obj.put("FILE_NAME", file_name);

			requestJSon.put("params", obj);// obj是所有的入参。

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 文件上传时,oper:upload
	 * 
	 * @param accessToken
	 * @param file_md5
	 * @param file_size
	 * @param file_name
	 * @return
	 */
	public static String FileUploadJson(String accessToken, String file_md5,
			String file_size, String file_name, String file_block_no,
			String file_block_size, String file_block_md5,
			String file_block_content) {

		// json starts as the empty string and is replaced only inside the try. That gives three
		// outcomes: the full request text on success, "" if a JSONException stops the build, and
		// null if an OutOfMemoryError is raised. Callers must handle both "" and null.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		String json = "";

		try {
			requestJSon.put("m", "file");
			requestJSon.put("oper", "upload");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("FILE_MD5", file_md5);
			obj.put("FILE_SIZE", file_size);
			obj.put("FILE_NAME", file_name);
			obj.put("FILE_BLOCK_NO", file_block_no);
			obj.put("FILE_BLOCK_SIZE", file_block_size);
			obj.put("FILE_BLOCK_MD5", file_block_md5);
			// The block content is embedded as one string value. Serializing it creates another
			// string at least as long as the block, which is why toString is called inside the try
			// that also catches OutOfMemoryError.
			obj.put("FILE_BLOCK_CONTENT", file_block_content);

			requestJSon.put("params", obj);// obj是所有的入参。
			// Serializing here rather than after the catch keeps an allocation failure during
			// toString inside the OutOfMemoryError handler.
			json = requestJSon.toString();

		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Setting json to null reports the allocation failure to the caller as a null return
			// instead of a thrown Error.
			json = null;
		}
		return json;

	}

	/**
	 * 清算提交接口 功能号：31071
	 * 
	 * @return
	 */
	public static String CancellationJson(String accessToken) {
		// Sends only the token, under sqlid 31071 with oper "query". No amount or other detail
		// travels in this request.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "31071");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分商城查询积分
	 * 
	 * @return
	 */
	public static String IntegralSearchJson(String accessToken) {
		// The point balance lookup carries just the token, under sqlid 5010, with no paging.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5010");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 查询积分历史记录
	 * 
	 * @param accessToken
	 * @param type
	 * @param pageNO
	 * @param pageSize
	 * @return
	 */
	public static String IntegralHistoryJson(String accessToken, String type,
			String pageNO, String pageSize) {
		// The type argument is sent under the key PTYPE. Both pageNO and pageSize come from the
		// caller, so unlike SearchGoodsJson nothing here fixes or bounds the page size.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5020");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("PTYPE", type);

			// params is attached before the paging keys. All three are top-level keys of the same
			// object, so the order of these puts does not change the content of the request.
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageNO);
			requestJSon.put("pagesize", pageSize);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 设置积分密码
	 * 
	 * @return
	 */
	public static String SetIntegralPswJson(String accessToken, String phone,
			String pointpwd, String idnum, String answer1, String answer2,
			String answer3) {
		// The point password, ID number and three answers are placed into the row exactly as
		// received, with no MD5 step like the one applied to the login password. The token sits
		// beside the inserted array, not inside the row.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5030");

			obj2.put("PHONE", phone);
			obj2.put("POINTPWD", pointpwd);
			obj2.put("IDNUM", idnum);
			obj2.put("ANSWER1", answer1);
			obj2.put("ANSWER2", answer2);
			obj2.put("ANSWER3", answer3);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 查询积分user表中的phone
	 */
	public static String GetPhoneFromIntegralUserJson(String accessToken) {
		// Only the token is sent, under sqlid 5035; the phone number is not an input to this
		// request.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5035");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 核对身份证号
	 * 
	 * @param accessToken
	 * @param phone
	 * @param IDNum
	 * @return
	 */
	public static String VerifyIDCardNoJson(String accessToken, String phone,
			String IDNum) {
		// Flat query params: PHONE and IDNUM sit beside ACCESSTOKEN, with no inserted array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5031");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("PHONE", phone);
			obj.put("IDNUM", IDNum);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 核对问题
	 * 
	 * @param accessToken
	 * @param phone
	 * @param answerNUM
	 * @param answer
	 * @return
	 */
	public static String VerifyQuestionJson(String accessToken, String phone,
			String answerNUM, String answer) {
		// Unlike SetIntegralPswJson, which sends ANSWER1 to ANSWER3 together, this request carries
		// a single ANSWER paired with an ANSWERNUM.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5032");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("PHONE", phone);
			obj.put("ANSWERNUM", answerNUM);
			obj.put("ANSWER", answer);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 修改积分密码
	 * 
	 * @param accessToken
	 * @param phone
	 * @param pointPWD
	 * @param idNum
	 * @param answerNum
	 * @param aswer
	 * @return
	 */
	public static String ModifyPswOfIntegralJson(String accessToken,
			String phone, String pointPWD, String idNum, String answerNum,
			String aswer) {
		// The row combines POINTPWD with IDNUM and a single ANSWERNUM and ANSWER pair, the same
		// pairing VerifyQuestionJson uses. The token is kept beside inserted.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5033");

			obj2.put("PHONE", phone);
			obj2.put("POINTPWD", pointPWD);
			obj2.put("IDNUM", idNum);
			obj2.put("ANSWERNUM", answerNum);
			obj2.put("ANSWER", aswer);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 验证积分密码
	 * 
	 * @param accessToken
	 * @param pointPWD
	 * @return
	 */
	public static String VerifyPswOfIntegralJson(String accessToken,
			String pointPWD) {
		// POINTPWD goes into a flat query with no hashing, so it travels in whatever form the
		// caller passes.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5036");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("POINTPWD", pointPWD);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 银行卡列表
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetListOfBankCardJson(String accessToken) {
		// Token-only query under sqlid 5041, with no paging keys added.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5041");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 增加银行卡
	 * 
	 * @param accessToken
	 * @param action
	 * @param phone
	 * @param bank
	 * @param cardName
	 * @param cardNum
	 * @param cardType
	 * @return
	 */
	public static String AddBankCardJson(String accessToken, String action,
			String phone, String bank, String cardName, String cardNum,
			String cardType) {
		// action is sent in the row as ACTION and is not checked here. The remaining card fields
		// are all strings placed as given.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5040");

			obj2.put("ACTION", action);
			obj2.put("PHONE", phone);
			obj2.put("BANK", bank);
			obj2.put("CARDNAME", cardName);
			obj2.put("CARDNUM", cardNum);
			obj2.put("CARDTYPE", cardType);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分兑换话费
	 * 
	 * @param accessToken
	 * @param phone
	 * @param POINTS
	 * @param pointPwd
	 * @return
	 */
	public static String Integral2PhoneMoney(String accessToken, String phone,
			String POINTS, String pointPwd) {
		// POINTS is a string, so the amount is sent exactly as the caller formatted it: "100"
		// becomes "POINTS":"100". The point password travels unhashed in the same row.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5050");

			obj2.put("PHONE", phone);
			obj2.put("POINTS", POINTS);
			obj2.put("POINTPWD", pointPwd);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 兑换充值话费积分比例
	 * 
	 * @param accessToken
	 * @param ptype
	 * @param phone
	 * @return
	 */
	public static String Integral2PhoneMoneyExRate(String accessToken,
			String ptype, String phone) {
		// A flat query with PTYPE and PHONE beside the token, using the five-digit sqlid 50501.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "50501");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("PTYPE", ptype);
			obj.put("PHONE", phone);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分兑换现金
	 * 
	 * @param accessToken
	 * @param points
	 * @param bank
	 * @param cardName
	 * @param cardNum
	 * @param pointPwd
	 * @return
	 */
	public static String Integral2Cash(String accessToken, String points,
			String bank, String cardName, String cardNum, String pointPwd) {
		// The row carries the points, the bank details and the point password. Unlike
		// Integral2PhoneMoney, no phone field is included.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5052");

			obj2.put("POINTS", points);
			obj2.put("BANK", bank);
			obj2.put("CARDNAME", cardName);
			obj2.put("CARDNUM", cardNum);
			obj2.put("POINTPWD", pointPwd);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// This block puts the same token under ACCESSTOKEN and the same obj under params again.
		// When the first block completes, both keys already hold these values and the output is
		// unchanged. When the first block stopped early, this step still adds the token and
		// params.
		try {

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 积分赠送
	 * 
	 * @param accessToken
	 * @param phone
	 * @param points
	 * @param pointPwd
	 * @return
	 */
	public static String GivenIntegral(String accessToken, String phone,
			String points, String pointPwd) {
		// Same row shape as Integral2PhoneMoney (PHONE, POINTS, POINTPWD) but sent under sqlid
		// 5054, so the sqlid alone tells the two requests apart.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5054");

			obj2.put("PHONE", phone);
			obj2.put("POINTS", points);
			obj2.put("POINTPWD", pointPwd);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分退货
	 * 
	 * @param accessToken
	 * @param prodlistid
	 * @param pointPwd
	 * @param reason
	 * @param shopName
	 * @return
	 */
	public static String salesReturn(String accessToken, String prodlistid,
			String pointPwd, String reason, String shopName) {
		// Builds a single-row save under sqlid 5056 from PRODLISTID, POINTPWD, SHOP_NAME and
		// REASON, with the token beside the array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();

		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "5056");

			obj2.put("PRODLISTID", prodlistid);
			obj2.put("POINTPWD", pointPwd);
			obj2.put("SHOP_NAME", shopName);
			obj2.put("REASON", reason);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 修改个人资料
	 * 
	 * @param accessToken
	 * @param headUrl
	 * @param nickName
	 * @param eMail
	 * @param sex
	 * @param zone
	 * @param uDate
	 * @param sign
	 * @return
	 */
	public static String ModifyPersonalInfo(String accessToken,
			String headUrl, String nickName, String eMail, String sex,
			String zone, String uDate, String sign) {
		// EditPersonalInfo saves similar profile fields as a row in inserted under sqlid 8002 and
		// takes the birthday as a long. This builder instead sends its fields flat in params with
		// oper "save" and sqlid 6002, and takes the date as a string under UDATE.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "6002");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("HEAD_URL", headUrl);
			obj.put("NICKNAME", nickName);
			obj.put("EMAIL", eMail);
			obj.put("SEX", sex);
			obj.put("ZONE", zone);
			obj.put("UDATE", uDate);
			obj.put("SIGN", sign);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分提现密码查询
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String IntegralSearchPswJson(String accessToken) {
		// Token-only query under sqlid 5060.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "5060");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 查品牌，功能号：6010
	 * 
	 * @param accessToken
	 * @param keyWord
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static String BrandSearchJson(String accessToken, String keyWord,
			String pageNo, String pageSize) {
		// Keyword and token go in params, and the caller supplies both paging values.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6010");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("KEYWORD", keyWord);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageNo);
			requestJSon.put("pagesize", pageSize);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 扫码品牌商标,功能号：6018
	 * 
	 * @param accessToken
	 * @param barcode
	 * @param barcode_type
	 * @return
	 */
	public static String ScanBrandInfoJson(String accessToken, String barcode,
			String barcode_type) {
		// Same params as ComparePriceInfoJson (token, barcode and barcode type) but under sqlid
		// 6018, which is the only difference between the two requests.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6018");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BARCODE", barcode);
			obj.put("BARCODE_TYPE", barcode_type);

			requestJSon.put("params", obj);// obj包含所有查询参数

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 专享品牌商标,功能号：6020
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String BrandListInfoJson(String accessToken, String pageno,
			String pagesize) {
		// Token-only params, plus paging values supplied by the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6020");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 关注品牌,功能号：6090
	 * 
	 * @param accessToken
	 * @param bruserId
	 * @param brandId
	 * @param action
	 * @return
	 */
	public static String BrandAttentionJson(String accessToken,
			String bruserId, String brandId, String action) {
		// A flat query with BRUSERID, BRANDID and ACTION beside the token. ACTION is passed
		// through without any check.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6090");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRUSERID", bruserId);
			obj.put("BRANDID", brandId);
			obj.put("ACTION", action);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 专享置顶,功能码：6091
	 * 
	 * @param accessToken
	 * @param bruesrId
	 * @param brandId
	 * @param idx
	 * @return
	 */
	public static String StivkyOnTopJson(String accessToken, String bruesrId,
			String brandId, String idx) {
		// Same keys as BrandAttentionJson, except that IDX replaces ACTION. The parameter named
		// bruesrId is sent under BRUSERID.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6091");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRUSERID", bruesrId);
			obj.put("BRANDID", brandId);
			obj.put("IDX", idx);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 商标发消息
	 * 
	 * @param accessToken
	 * @param brandID
	 * @param msgTo
	 * @param msg_Type
	 * @param imMsg
	 * @return
	 */
	public static String TramdeSendMessageJson(String accessToken,
			String brandID, String msgTo, String msg_Type, String imMsg) {
		// The message row holds BRANDID, MSGTO, MSG_TYPE and IMMSG. imMsg is embedded as a string
		// value, so quotes or newlines in the text are escaped during serialization rather than by
		// the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "6046");

			obj2.put("BRANDID", brandID);
			obj2.put("MSGTO", msgTo);
			obj2.put("MSG_TYPE", msg_Type);
			obj2.put("IMMSG", imMsg);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 获取商标的消息列表
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String TramdeGetMessageJson(String accessToken,
			String pageno, String pagesize) {
		// Paged, token-only query under sqlid 6040.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6040");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 商标历史消息,功能号：6042
	 * 
	 * @param accessToken
	 * @param bruserId
	 * @param brandId
	 * @param msg_time
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String HistoryMSGJson(String accessToken, String bruserId,
			String brandId, String msg_time, String pageno, String pagesize) {
		// MSG_TIME is forwarded as a string; the builder neither parses nor formats the time. The
		// paging keys go on the envelope beside params.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6042");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRUSERID", bruserId);
			obj.put("BRANDID", brandId);
			obj.put("MSG_TIME", msg_time);

			requestJSon.put("params", obj);

			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 清空品牌与用户的聊天记录,功能号：6045
	 * 
	 * @param accessToken
	 * @param bruserId
	 * @param brandId
	 * @return
	 */
	public static String CleanHistoryMSGJson(String accessToken,
			String bruserId, String brandId) {
		// Sent with oper "query" and flat params, like CleanShoppingNavigationBtnJson, rather than
		// as a save with an inserted array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6045");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRUSERID", bruserId);
			obj.put("BRANDID", brandId);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {

			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 接收所有品牌消息设置,功能号：6070
	 * 
	 * @param accessToken
	 * @param brandHelperID
	 * @param brandID
	 * @param switcherYN
	 * @return
	 */
	public static String TrademarkAcceptMSGJson(String accessToken,
			String brandHelperID, String brandID, String switcherYN) {
		// The parameter names differ from the keys sent: brandHelperID goes out as BRUSERID and
		// switcherYN as ON_OFF.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6070");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRUSERID", brandHelperID);
			obj.put("BRANDID", brandID);
			obj.put("ON_OFF", switcherYN);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查品牌商品，功能号：6060
	 * 
	 * @param accessToken
	 * @param brandID
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String GetBrandGoodsListJson(String accessToken,
			String brandID, String pageno, String pagesize) {
		// BRANDID goes in params, and paging comes from the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6060");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRANDID", brandID);

			requestJSon.put("params", obj);

			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 品牌自定义菜单,功能号：6080
	 * 
	 * @param accessToken
	 * @param brandID
	 * @return
	 */
	public static String TradeMarkDIYMeunJson(String accessToken, String brandID) {
		// A flat query with the token and BRANDID, under sqlid 6080.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6080");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRANDID", brandID);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 用户与用户聊天,功能号：7002
	 * 
	 * @param accessToken
	 * @param userID
	 * @param relationType
	 * @param msg_Type
	 * @param imMsg
	 * @return
	 */
	public static String ChatSendPersonalMessageJson(String accessToken,
			String userID, String relationType, String msg_Type, String imMsg) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "7002");

			obj2.put("USERID", userID);
			// The relation type is sent under the key RALATION_TYPE exactly as spelled, so that
			// key is what the server receives.
			obj2.put("RALATION_TYPE", relationType);
			obj2.put("MSG_TYPE", msg_Type);
			obj2.put("IMMSG", imMsg);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 用户创建群
	 * 
	 * @param accessToken
	 * @param HX_GROUP_ID
	 * @param groupName
	 * @return
	 */
	public static String ChatCreateGroupJson(String accessToken,
			String HX_GROUP_ID, String groupName) {
		// HX_GROUP_ID is an input and is not generated here. It travels in the single row together
		// with GROUPNAME.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "7010");

			obj2.put("GROUPNAME", groupName);
			obj2.put("HX_GROUP_ID", HX_GROUP_ID);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 查询群基本信息,功能号：7011
	 * 
	 * @param accessToken
	 * @param groupID
	 * @return
	 */
	public static String ChatGetGroupInfoJson(String accessToken, String groupID) {
		// A flat query with GROUPID beside the token.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "7011");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("GROUPID", groupID);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 修改群基本信息,功能号：7012
	 * 
	 * @param accessToken
	 * @param groupID
	 * @param groupName
	 * @param head
	 * @param saveTo
	 * @param niceName
	 * @param niceOn
	 * @param background
	 * @return
	 */
	public static String ChatSetGroupInfoJson(String accessToken,
			String groupID, String groupName, String head, String saveTo,
			String niceName, String niceOn, String background) {

		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "7012");

			// The parameter names differ from the keys: niceName is sent as NICKNAME and niceOn as
			// NICKON. Every field goes through put, so a null argument drops its key from the row
			// instead of sending an empty value.
			obj2.put("NICKNAME", niceName);
			obj2.put("GROUPID", groupID);
			obj2.put("GROUPNAME", groupName);
			obj2.put("HEAD", head);
			obj2.put("SAVETO", saveTo);
			obj2.put("NICKON", niceOn);
			obj2.put("BACKGROUND", background);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 群加减好友,功能号：7018
	 * 
	 * @param accessToken
	 * @param groupIdList
	 * @param userIdList
	 * @param actionList
	 * @return
	 */
	public static String ChatAddOrLeaveGroupFriendsJson(String accessToken,
			List<String> groupIdList, List<String> userIdList,
			List<String> actionList) {
		// One row is produced per entry of userIdList, and groupIdList and actionList are read
		// only at index 0, so every row carries the first group id and the first action. For users
		// [u1, u2], groups [g] and actions [a], inserted holds two rows that differ only in
		// USERID, and COUNTS is 2.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			String arrayItem = "";

			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "7018");

			// 循环加入obj
			for (int i = 0; i < userIdList.size(); i++) {
				// obj2 is reused across iterations. This works only because its text is captured
				// with toString before the next pass overwrites its keys; storing obj2 itself
				// would leave every entry equal to the last user.
				obj2.put("ACTION", actionList.get(0));
				obj2.put("USERID", userIdList.get(i));
				// With a non-empty userIdList, an empty groupIdList or actionList throws
				// IndexOutOfBoundsException, which escapes the JSONException catch. An empty
				// userIdList never reads either list and yields "[]".
				obj2.put("GROUPID", groupIdList.get(0));
				if (i == 0) {
					arrayItem = obj2.toString();
				} else {
					arrayItem += "," + obj2.toString();
				}

			}
			// 要写成"[{...},{...}]"的形式
			arrayItem = "[" + arrayItem + "]";
			// The text is wrapped in brackets and parsed so that inserted becomes a real JSONArray
			// rather than a string. With an empty userIdList it parses to an empty array.
			JSONArray jArray = new JSONArray(arrayItem);
			obj.put("inserted", jArray);
			obj.put("ACCESSTOKEN", accessToken);
			// COUNTS is the int size of userIdList, so it serializes as a JSON number and matches
			// the number of rows in inserted.
			obj.put("COUNTS", userIdList.size());

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取群好友列表,功能号：7013
	 * 
	 * @param accessToken
	 * @param groupID
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String ChatGetGroupFriendsJson(String accessToken,
			String groupID, String pageno, String pagesize) {
		// The page size is fixed at "500", while pageno comes from the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "7013");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("GROUPID", groupID);

			requestJSon.put("params", obj);

			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "500");

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取群组列表,功能号：7019
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String ChatGetGroupListJson(String accessToken,
			String pageno, String pagesize) {
		// Token-only params. The page size is fixed at "500" and pageno comes from the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "7019");

			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "500");

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 获取对个人的设置
	 * 
	 * @param accessToken
	 * @param userID
	 * @return
	 */
	public static String ChatGetPersonalInfoJson(String accessToken,
			String userID) {
		// A flat query with USERID beside the token, under sqlid 7020.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "7020");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("USERID", userID);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 修改对个人的设置,功能号：7022
	 * 
	 * @param accessToken
	 * @param onTop
	 * @param notice
	 * @param background
	 * @return
	 */
	public static String ChatSetPersonalMsgJson(String accessToken,
			String onTop, String notice, String background) {

		// The row holds only ONTOP, NOTICE and BACKGROUND; no user id is part of this request.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "7022");

			obj2.put("ONTOP", onTop);
			obj2.put("NOTICE", notice);
			obj2.put("BACKGROUND", background);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 个人信息首页
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetPersonalInfo(String accessToken) {
		// Token-only query under sqlid 8001.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8001");
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 编辑用户
	 * 
	 * @param accessToken
	 * @param head_url
	 * @param nickname
	 * @param email
	 * @param gender
	 * @param zone
	 * @param birthday
	 * @param sign
	 * @return
	 */
	public static String EditPersonalInfo(String accessToken, String head_url,
			String nickname, String email, String gender, String zone,
			long birthday, String sign) {

		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8002");

			obj2.put("HEAD_URL", head_url);
			obj2.put("NICKNAME", nickname);
			obj2.put("EMAIL", email);
			obj2.put("SEX", gender);
			obj2.put("ZONE", zone);
			// birthday is a long, so BIRTHDAY serializes as a JSON number, for example
			// "BIRTHDAY":1234 rather than a quoted string. gender goes out under SEX.
			obj2.put("BIRTHDAY", birthday);
			obj2.put("SIGN", sign);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 修改密码，跟login密码处理一样。
	 * 
	 * @param accessToken
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public static String ChangePwdLogin(String user, String accessToken,
			String oldPwd, String newPwd) {
		// Both passwords go through the login chain with the same user: PASSWD =
		// MD5(UPPER(MD5(user) + MD5(oldPwd))) and NEWPASSWD = MD5(UPPER(MD5(user) + MD5(newPwd))).
		// user must be the same value given to LoginJson, or the hashes differ from the ones login
		// produces.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8003");
			// MD5(user) is computed once and shared by both concatenations, because the old and
			// new passwords use the same prefix.
			String usermd5 = MD5Helper.MD5(user);

			String oldpassmd5 = MD5Helper.MD5(oldPwd);
			String newpassmd5 = MD5Helper.MD5(newPwd);

			String oldpwd = usermd5 + oldpassmd5;
			String newpwd = usermd5 + newpassmd5;
			// 转大写再MD5
			String md5oldpwd = MD5Helper.MD5(oldpwd.toUpperCase());
			String md5newpwd = MD5Helper.MD5(newpwd.toUpperCase());

			obj2.put("PASSWD", md5oldpwd);
			obj2.put("NEWPASSWD", md5newpwd);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 获取好友列表、群列表
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String GetContactsNGruopJson(String accessToken,
			String pageno, String pagesize) {
		// The page size is fixed at "500", and pageno comes from the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8010");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", "500");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取活动消息
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String TrademarkGetActivityInfoJson(String accessToken,
			String activeId) {
		// A flat query with ACTIVE_ID and the token.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6082");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("ACTIVE_ID", activeId);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取用户or商家详细信息
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetFriendInfoJson(String accessToken, String key) {
		// key is sent under AICHAID, the only lookup field besides the token.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8020");
			obj.put("ACCESSTOKEN", accessToken);
			obj.put("AICHAID", key);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 移动好友分组
	 * 
	 * @param accessToken
	 * @param userIdList
	 * @return
	 */
	public static String MoveFriendsToCategroy(String accessToken,
			List<String> userIdList, String groupId) {
		// Every row shares groupId and differs only in USERID. An empty userIdList yields "[]" and
		// therefore an empty inserted array.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			String arrayItem = "";
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8018");

			// 循环加入obj
			for (int i = 0; i < userIdList.size(); i++) {
				// obj2 is reused, and taking a text snapshot with toString on each pass is what
				// keeps the earlier rows from being overwritten.
				obj2.put("GROUPID", groupId);
				obj2.put("USERID", userIdList.get(i));
				// The first entry starts the text without a leading comma, and later entries are
				// appended with one. Two users give two comma-separated objects that parse into a
				// two-element array.
				if (i == 0) {
					arrayItem = obj2.toString();
				} else {
					arrayItem += "," + obj2.toString();
				}

			}
			// 要写成"[{...},{...}]"的形式
			arrayItem = "[" + arrayItem + "]";
			JSONArray jArray = new JSONArray(arrayItem);
			obj.put("inserted", jArray);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/***
	 * 唧BB页面：打招呼
	 * 
	 * @param accessToken
	 * @param userId
	 * @param fromType
	 * @param msg
	 * @return
	 */
	public static String SayHitoOtherJson(String accessToken, String userId,
			String fromType, String msg) {
		// USERID is put twice with the same userId, so the second put leaves the row unchanged.
		// The row ends up with USERID, FROM_TYPE and MSG.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8021");

			obj2.put("USERID", userId);
			obj2.put("FROM_TYPE", fromType);
			obj2.put("USERID", userId);
			obj2.put("MSG", msg);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 获取新的朋友列表
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String GetNewFriendsJson(String accessToken, String pageno,
			String pagesize) {
		// Token-only params, with paging supplied by the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8022");

			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查询当前手机联系人与自己好友及黑名单的分类。
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetContsListJson(String accessToken,
			List<String> phoneNumList, List<String> phoneNameList,
			long timestamp) {
		// phoneNumList and phoneNameList are parallel: entry i pairs the i-th number with the i-th
		// name, so phoneNameList must be at least as long as phoneNumList. Every entry gets the
		// same timestamp under the key SESSOIN_ID, as a JSON number.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8023");

			JSONArray contArrays = new JSONArray();
			// A null list throws NullPointerException and a shorter name list throws
			// IndexOutOfBoundsException. Neither is a JSONException, so both reach the caller.
			for (int i = 0; i < phoneNumList.size(); i++) {
				JSONObject conts = new JSONObject();
				conts.put("PHONE", phoneNumList.get(i));
				conts.put("PHONE_NAME", phoneNameList.get(i));
				conts.put("SESSOIN_ID", timestamp);
				// put(i, conts) sets index i. Because i runs 0, 1, 2 in order, this appends just
				// as put(conts) would. An empty phoneNumList gives an empty inserted array.
				contArrays.put(i, conts);
			}
			obj.put("inserted", contArrays);
			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取客户号码
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetContactListJson(String accessToken) {
		// Paging is fixed to page "1" with size "20", and no argument can change it.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8087");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
			requestJSon.put("pageno", "1");
			requestJSon.put("pagesize", "20");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 加入或取消黑名单
	 * 
	 * @param accessToken
	 * @param userId
	 * @param action
	 * @return
	 */
	public static String AddToBlacklistJson(String accessToken, String userId,
			String action) {
		// The single row carries USERID and the ACTION value, which is not checked here.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8028");

			obj2.put("USERID", userId);
			obj2.put("ACTION", action);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 获取黑名单列表
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String GetBlacklistJson(String accessToken, String pageno,
			String pagesize) {
		// Token-only params, with paging supplied by the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8026");

			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 接收什么类型新消息提醒
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetNotificationStatusJson(String accessToken) {
		// Token-only query under sqlid 8032.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8032");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 状态设定
	 * 
	 * @param accessToken
	 * @param lights
	 * @param notice
	 * @param group_info
	 * @param sleep_mode
	 * @param sharker
	 * @param group_sharker
	 * @param sound
	 * @param group_sound
	 * @return
	 */
	public static String UpdateNotificationStatusJson(String accessToken,
			String lights, String notice, String group_info,
			String sleep_mode, String sharker, String group_sharker,
			String sound, String group_sound) {
		// The parameters sharker and group_sharker are sent under SHAKER and GROUP_SHAKER. All
		// eight flags are strings placed as given, so values such as "1" or "true" go out
		// unchanged.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8036");

			obj2.put("LIGHTS", lights);
			obj2.put("NOTICE", notice);
			obj2.put("GROUP_INFO", group_info);
			obj2.put("SLEEP_MODE", sleep_mode);
			obj2.put("SHAKER", sharker);
			obj2.put("GROUP_SHAKER", group_sharker);
			obj2.put("SOUND", sound);
			obj2.put("GROUP_SOUND", group_sound);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查询当前隐私设定：
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String GetPrivateInfoJson(String accessToken) {
		// Token-only query under sqlid 8038.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8038");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 修改隐私设定
	 * 
	 * @param accessToken
	 * @param validate
	 * @param recommend
	 * @param searchByPhone
	 * @return
	 */
	public static String UpdatePrivateInfoJson(String accessToken,
			String validate, String recommend, String searchByPhone) {
		// searchByPhone goes out as SEARCHBYPHONE. This save uses sqlid 8030, while the matching
		// query GetPrivateInfoJson uses 8038.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8030");

			obj2.put("VALIDATE", validate);
			obj2.put("RECOMMEND", recommend);
			obj2.put("SEARCHBYPHONE", searchByPhone);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 版本更新
	 * 
	 * @param currrentVersion
	 * @return
	 */
	public static String GetVersionInfoJson(String currrentVersion) {
		// No token is sent, so the request can be built without a login. OS is always the literal
		// "AND", and VERSION is the caller's string.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8040");

			obj.put("VERSION", currrentVersion);
			obj.put("OS", "AND");

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 根据条码查用户，功能号8060
	 * 
	 * @param accessToken
	 * @param barcode
	 * @param barcodeType
	 * @return
	 */
	public static String GetScanAddFriend(String accessToken, String barcode,
			String barcodeType) {
		// Same params as ScanBrandInfoJson (token, barcode and barcode type) but under sqlid 8060.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8060");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BARCODE", barcode);
			obj.put("BARCODE_TYPE", barcodeType);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 删除好友
	 * 
	 * @param accessToken
	 * @param userid
	 * @return
	 */
	public static String DeleteBoyFriends(String accessToken, String userid) {
		// Sent with oper "query" and flat params, with USERID beside the token.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8061");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("USERID", userid);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 给好友备注
	 * 
	 * @param accessToken
	 * @param userid
	 * @param remark
	 * @return
	 */
	public static String FriendsRemark(String accessToken, String userid,
			String remark) {
		// remark goes out under BEIZHU, next to USERID and the token.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8062");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("USERID", userid);
			obj.put("BEIZHU", remark);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * Flat query under sqlid 6085 with BRANDID beside the token. It has the same params as
	 * GetBrandChatIdJson but a different sqlid.
	 */
	public static String ContactServer(String accessToken, String brandId) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6085");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRANDID", brandId);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 查询陌生人详细信息
	 * 
	 * @param accessToken
	 * @param userId
	 * @return
	 */
	public static String SearchFriendInfo(String accessToken, String userId) {
		// A flat query with USERID beside the token, under sqlid 8005.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8005");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("USERID", userId);
			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 增加分组
	 * 
	 * @param accessToken
	 * @param groupName
	 * @return
	 */
	public static String AddCategroy(String accessToken, String groupName) {
		// Single-row save whose only field is GROUPNAME; no group id is an input.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8017");

			obj2.put("GROUPNAME", groupName);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;

	}

	/**
	 * 分组列表
	 * 
	 * @param accessToken
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public static String GetCategroyListJson(String accessToken, String pageno,
			String pagesize) {
		// Token-only params, with paging supplied by the caller.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8015");

			obj.put("ACCESSTOKEN", accessToken);
			requestJSon.put("params", obj);
			requestJSon.put("pageno", pageno);
			requestJSon.put("pagesize", pagesize);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 编辑或删除分组
	 * 
	 * @param accessToken
	 * @param action
	 * @param groupId
	 * @param groupName
	 * @return
	 */
	public static String EditOrDeleteCategroy(String accessToken,
			String action, String groupId, String groupName) {
		// Editing and deleting share sqlid 8016, and the ACTION value in the row is the only part
		// of the request that separates them. GROUPNAME is always put, so a null name drops the
		// key.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "8016");

			obj2.put("ACTION", action);
			obj2.put("GROUPID", groupId);
			obj2.put("GROUPNAME", groupName);

			JSONArray array = new JSONArray();
			array.put(obj2);
			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分商城、消费退货申请接口 功能号：6092
	 * 
	 * @param accessToken
	 * @param zone
	 * @param name
	 * @param mobile
	 * @param reason
	 * @param photo
	 * @param prodListId
	 * @param SHOP_NAME
	 * @return
	 */
	public static String IntegralReturnComplaintJson(String accessToken,
			String zone, String name, String mobile, String reason,
			String photo, String prodListId, String SHOP_NAME) {
		// A flat query with oper "query". Compared with IntegralComplaintJson it adds ZONE and
		// lacks PPHOTO, and photo is a single string that the caller encodes.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6092");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("ZONE", zone);
			obj.put("SHOP_NAME", SHOP_NAME);
			obj.put("NAME", name);
			obj.put("MOBILE", mobile);
			obj.put("REASON", reason);
			obj.put("PHOTO", photo);
			obj.put("PRODLISTID", prodListId);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 积分商城、品牌专区、 功能号：6093
	 * 
	 * @param accessToken
	 * @param name
	 * @param mobile
	 * @param reason
	 * @param pphoto
	 * @param photo
	 * @param prodListId
	 * @param SHOP_NAME
	 * @return
	 */
	public static String IntegralComplaintJson(String accessToken, String name,
			String mobile, String reason, String pphoto, String photo,
			String prodListId, String SHOP_NAME) {
		// PPHOTO and PHOTO are sent as two separate strings beside the other complaint fields.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6093");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("NAME", name);
			obj.put("SHOP_NAME", SHOP_NAME);
			obj.put("MOBILE", mobile);
			obj.put("REASON", reason);
			obj.put("PPHOTO", pphoto);
			obj.put("PHOTO", photo);
			obj.put("PRODLISTID", prodListId);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * @param accessToken
	 * @param BRANDID
	 * @return
	 */
	public static String GetBrandChatIdJson(String accessToken, String BRANDID) {
		// Same params as ContactServer (token and BRANDID), but under sqlid 6088.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6088");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRANDID", BRANDID);
			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * Sends the free-text message under MESSAGE with oper "query". Quotes or newlines in it are
	 * escaped during serialization.
	 */
	public static String FeedbackJson(String accessToken, String message) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8086");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("MESSAGE", message);

			requestJSon.put("params", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * A flat request naming a brand and a reason, sent under sqlid 6094 with oper "query".
	 */
	public static String TrademarkComplainJson(String accessToken,
			String brandId, String reason) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "6094");

			obj.put("ACCESSTOKEN", accessToken);
			obj.put("BRANDID", brandId);
			obj.put("REASON", reason);

			requestJSon.put("params", obj);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * 上传图片(功能为积分商城退货、自己定义故障)
	 * 
	 * @param accessToken
	 * @param PTYPE
	 * @param PRODUCT_ID
	 * @param FILE_LIST
	 * @return
	 */
	public static String UploadPictureOrComplainJson(String accessToken,
			String PTYPE, String PRODUCT_ID, String FILE_LIST) {

		// Uses sqlid 31191, next to GetCommentJson's 31190. FILE_LIST is a single string, so the
		// caller encodes whatever file identifiers it holds.
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "save");
			requestJSon.put("sqlid", "31191");
			obj2.put("PTYPE", PTYPE);
			obj2.put("PRODUCT_ID", PRODUCT_ID);
			obj2.put("FILE_LIST", FILE_LIST);

			JSONArray array = new JSONArray();
			array.put(obj2);

			obj.put("inserted", array);
			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}

	/**
	 * Token-only query under sqlid 8088.
	 */
	public static String RulesJson(String accessToken) {
		JSONObject requestJSon = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			requestJSon.put("m", "db");
			requestJSon.put("oper", "query");
			requestJSon.put("sqlid", "8088");

			obj.put("ACCESSTOKEN", accessToken);

			requestJSon.put("params", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = requestJSon.toString();
		return json;
	}
}
