// Stands in for the app server's brand and commodity parts: followed brands, brand search and messages,
// scans (price and authenticity), scan history, prices, comments, new goods, shop navigation and goods
// search (SERVER-PROTOCOL 2.5, 2.6).
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Goods {

	/** Every key of a 31110 row, so none is missing. */
	static final String[] SCAN_KEYS = { "CONSUMER_INTENT", "RESULT", "SCAN_ORDER", "IS_BOUND_PHONE", "PRODUCT_ID", "POINT_STATUS",
			"POINTRETURNED", "VALIDATIONCODE", "BALANCE", "POINT_COUNT", "RESULT_MESSAGE", "PHOTOURL", "PRODUCT_NAME", "MODEL",
			"PRODUCTIONDATE", "VALIDPERIOD", "MARKET", "ORIGIN", "PRODUCTINFO", "BRAND_INFO", "BRANDID", "BRAND_LOGO", "BRAND_NAME",
			"VIDEOTITLE", "VIDEOLINK", "LIKES", "GOOD", "MEDIAN", "BAD", "PRODLISTID", "STAMP", "COMPLAINS" };
	static final String[] LEVELS = { "好评", "GOOD", "中评", "MEDIAN", "差评", "BAD" };

	static void register() {
		on("6020", "q", "vp", r -> {
			List<Row> l = L();
			if (r.user == null) {
				l.add(brandRow(one("brands", "BRANDID", seed.get("defaultBrand")), null));
			} else {
				for (Row f : all("follows", "OWNER", r.uid())) {
					l.add(brandRow(one("brands", "BRANDID", f.g("BRANDID")), f));
				}
			}
			return l;
		});
		on("6010", "q", "p", r -> {
			List<Row> l = L();
			String k = r.p("KEYWORD").toLowerCase();
			for (Row b : t("brands")) {
				if ((b.g("BRAND_NAME") + " " + b.g("BRAND_INFO")).toLowerCase().contains(k)) {
					l.add(b.pick("BRANDID", "BRAND_NAME", "BRAND_INFO").s("PHOTOURL", url(b.g("PHOTOURL")), "STATE",
							followed(r.uid(), b.g("BRANDID")) == null ? "N" : "Y"));
				}
			}
			return l;
		});
		on("6018", "q", "", r -> {
			String code = r.p("BARCODE");
			Row p = one("products", "BARCODE", code);
			if (p == null) {
				Row item = item(hash(code));
				p = item == null ? null : one("products", "ID", item.g("PRODUCT_ID"));
			}
			Row b = p == null ? null : one("brands", "BRANDID", p.g("BRANDID"));
			if (b == null) {
				return L();
			}
			follow(r.uid(), b.g("BRANDID"));
			return L(b.pick("CSAICHAID", "BRUSERID", "BRANDID", "BRAND_NAME", "BRAND_INFO").s("PHOTOURL", url(b.g("PHOTOURL")), "RELATION", "Y"));
		});
		on("6085", "q", "v", r -> {
			Row b = one("brands", "BRANDID", r.p("BRANDID"));
			return b == null ? L() : L(brandRow(b, r.user == null ? null : followed(r.uid(), b.g("BRANDID"))));
		});
		on("6090", "q", "", r -> {
			Row b = brand(r);
			if (b == null) {
				return L(row("RESULT", "err", "RESULTDESC", "该品牌不存在"));
			}
			t("follows").remove(followed(r.uid(), b.g("BRANDID")));
			if (r.p("ACTION").equalsIgnoreCase("ADD")) {
				follow(r.uid(), b.g("BRANDID"));
			}
			return L(row("RESULT", "ok"));
		});
		on("6070", "q", "", r -> {
			Row b = brand(r), f = b == null ? null : followed(r.uid(), b.g("BRANDID"));
			if (f == null) {
				return L(row("RESULT", "err", "RESULTDESC", "您还没有关注该品牌"));
			}
			f.s("ON_OFF", r.p("ON_OFF"));
			return L(row("RESULT", "ok"));
		});
		on("6094", "q", "", r -> {
			add("complaints", row("KIND", "BRAND", "USERID", r.uid(), "BRANDID", r.p("BRANDID"), "REASON", r.p("REASON"), "TIME", now()));
			return L(row("RESULT", "OK"));
		});
		on("6046", "s", "", r -> {
			long time = now();
			add("brandmsgs", row("USERID", r.uid(), "BRANDID", r.r("BRANDID"), "MSGTO", r.r("MSGTO"), "MSG_TYPE", r.r("MSG_TYPE"), "IMMSG",
					r.r("IMMSG"), "MSG_TIME", time));
			Row f = followed(r.uid(), r.r("BRANDID"));
			if (f != null) {
				f.s("IMMSG", r.r("IMMSG"), "MSG_TIME", time, "MSG_TYPE", r.r("MSG_TYPE"));
			}
			return L(row("RESULT", "OK", "SEND_TIME", time));
		});
		on("31110", "q", "v", Goods::scan);
		on("31130", "q", "p", r -> {
			List<Row> l = L();
			for (Row h : newest(all("history", "OWNER", r.uid()), "SCANTIME")) {
				if (h.g("ENTRY").equalsIgnoreCase(r.p("ENTRY"))) {
					l.add(h.pick("CODETYPE", "BARCODE", "SCANTIME", "PHOTOURL", "PRODUCT_NAME", "SCAN_HIST_ID"));
				}
			}
			return l;
		});
		on("31140", "q", "vp", r -> {
			List<Row> l = L();
			for (Row p : newest(all("prices", "PRODUCT_ID", r.p("ID"), "PRICE_TYPE", r.p("REQUEST_TYPE").toUpperCase()), "UPDATE_TIME")) {
				l.add(p.pick("PRICE_TYPE", "VENDER", "SHOPNAME", "PRICE", "SITE", "UPDATE_TIME").s("HEAD_URL", url(p.g("HEAD_URL"))));
			}
			return l;
		});
		on("31160", "s", "", r -> {
			if (one("products", "ID", r.r("PRODUCT_ID")) == null || !price(r.r("PRICE"))) {
				return L(row("RESULT", "ERR", "RESULTDESC", price(r.r("PRICE")) ? "商品不存在" : "价格格式不正确"));
			}
			addPrice(r.user, r.r("PRODUCT_ID"), r.r("PRICE"), r.r("CITYID"), r.r("SHOP_NAME"));
			return L(row("RESULT", "OK", "RESULTDESC", "价格上报成功"));
		});
		on("31170", "s", "", r -> {
			String code = r.r("BARCODE");
			Row p = one("products", "BARCODE", code);
			if (code.isEmpty() || r.r("PRODUCT_NAME").isEmpty()) {
				return L(row("RESULT", "ERR", "RESULTDESC", "条码和商品名称不能为空", "ID", ""));
			}
			if (p == null) {
				p = add("products", row("ID", java.util.UUID.randomUUID().toString(), "BARCODE", code, "PRODUCT_NAME", r.r("PRODUCT_NAME"), "PHOTOURL", name(r.r("PIC_URL")),
						"MODEL", r.r("MODEL"), "BRANDID", "", "LIKES", 0, "GOOD", 0, "MEDIAN", 0, "BAD", 0));
				if (price(r.r("PRICE"))) {
					addPrice(r.user, p.g("ID"), r.r("PRICE"), r.r("CITYID"), r.r("SHOP_NAME"));
				}
			}
			return L(row("RESULT", "OK", "RESULTDESC", "商品录入成功", "ID", p.g("ID")));
		});
		on("31180", "s", "", r -> {
			Row p = one("products", "ID", r.r("ID"));
			if (p == null) {
				return L(row("RESULT", "ERR", "RESULTDESC", "商品不存在", "ID", r.r("ID")));
			}
			StringBuilder pics = new StringBuilder();
			for (String f : r.r("FILE_LIST").split(",")) {
				if (!f.trim().isEmpty()) {
					pics.append(pics.length() == 0 ? "" : ",").append(url(name(f.trim())));
				}
			}
			add("comments", row("ID", p.g("ID"), "SOURCE_TYPE", "CUST", "USER_NICK", r.user.g("NICKNAME"), "USER_COMMENT", r.r("COMMENT"),
					"TIME_SUBMIT", now(), "SOURCE", r.user.g("ZONE"), "USER_ICON", r.user.g("HEAD"), "PICTURE_URL", pics));
			p.s("LIKES", num(p.g("LIKES"), 0) + 1);
			for (int i = 0; i < LEVELS.length; i += 2) {
				if (LEVELS[i].equals(r.r("COMMENT_LEVEL"))) {
					p.s(LEVELS[i + 1], num(p.g(LEVELS[i + 1]), 0) + 1);
				}
			}
			return L(row("RESULT", "OK", "RESULTDESC", "评论成功", "ID", p.g("ID")));
		});
		on("31190", "q", "vp", r -> {
			List<Row> l = L();
			for (Row c : newest(all("comments", "ID", r.p("ID"), "SOURCE_TYPE", r.p("REQUEST_TYPE").toUpperCase()), "TIME_SUBMIT")) {
				l.add(c.pick("USER_NICK", "USER_COMMENT", "TIME_SUBMIT", "SOURCE", "SOURCE_TYPE", "PICTURE_URL").s("USER_ICON", url(c.g("USER_ICON"))));
			}
			return l;
		});
		on("31191", "s", "", r -> {
			Row p = one("products", "ID", r.r("PRODUCT_ID"));
			String file = name(r.r("FILE_LIST"));
			if (r.r("PTYPE").equalsIgnoreCase("UPLOAD")) {
				if (p == null || file.isEmpty()) {
					return L(row("RESULT", "ERR", "RESULTDESC", "上传失败", "FILE_LIST", ""));
				}
				p.s("PHOTOURL", file);
			} else {
				add("complaints", row("KIND", "PRODUCT", "USERID", r.uid(), "PRODUCT_ID", r.r("PRODUCT_ID"), "TIME", now()));
			}
			return L(row("RESULT", "OK", "RESULTDESC", "", "FILE_LIST", url(file)));
		});
		on("31070", "q", "p", r -> {
			List<Row> l = L();
			for (Row p : t("products")) {
				if (p.g("PRODUCT_NAME").toLowerCase().contains(r.p("KEYWORD").toLowerCase())) {
					for (Row o : all("prices", "PRODUCT_ID", p.g("ID"), "PRICE_TYPE", "B2C")) {
						l.add(p.pick("ID", "PRODUCT_NAME").s("IMGURL", url(p.g("PHOTOURL")), "VENDER", o.g("VENDER"), "PRICE", o.g("PRICE"), "URL",
								o.g("SITE")));
					}
				}
			}
			return l;
		});
		on("31080", "q", "", r -> {
			List<Row> l = L();
			boolean mine = r.p("LIST_TYPE").equalsIgnoreCase("private");
			if (mine && r.user.g("NAVSET").equals("Y")) {
				for (Row n : all("usernav", "OWNER", r.uid())) {
					Row c = one("nav", "ID", n.g("ID"));
					l.add(c.pick("ID", "URL", "VENDER").s("IMGURL", url(c.g("IMGURL")), "IDX", n.g("IDX")));
				}
			} else {
				for (Row n : t("nav")) {
					if (!mine || n.g("DEF").equals("Y")) {
						l.add(n.pick("ID", "IDX", "URL", "VENDER").s("IMGURL", url(n.g("IMGURL"))));
					}
				}
			}
			return l;
		});
		on("31090", "q", "", r -> {
			t("usernav").removeAll(all("usernav", "OWNER", r.uid()));
			r.user.s("NAVSET", "Y");
			return L(row("RESULT", "OK"));
		});
		on("31100", "s", "", r -> {
			t("usernav").removeAll(all("usernav", "OWNER", r.uid()));
			for (Map<String, Object> n : r.rows) {
				if (one("nav", "ID", str(n.get("ID"))) != null) {
					add("usernav", row("OWNER", r.uid(), "ID", n.get("ID"), "IDX", n.get("IDX")));
				}
			}
			r.user.s("NAVSET", "Y");
			return L(row("RESULT", "OK"));
		});
	}

	static List<Row> scan(Req r) {
		String code = r.p("BARCODE"), type = r.p("BARCODE_TYPE"), entry = r.p("ENTRY");
		boolean auth = !type.equals("1d") && (entry.equals("1") || entry.equals("3"));
		boolean fresh = r.user != null && (r.p("SCAN_HIST_ID").equals("0") || r.p("SCAN_HIST_ID").isEmpty());
		Row item = type.equals("1d") ? null : item(code);
		Row p = type.equals("1d") ? one("products", "BARCODE", code) : item == null ? null : one("products", "ID", item.g("PRODUCT_ID"));
		Row o = goods(p, item);
		if (auth && r.user == null) {
			throw fail("游客不能验证真伪，请先登录");
		}
		if (!auth) {
			o.s("CONSUMER_INTENT", "PARITY", "RESULT", p == null ? (type.equals("1d") ? "3" : "4")
					: one("prices", "PRODUCT_ID", p.g("ID")) == null ? "2" : p.g("BRANDID").isEmpty() ? "1" : "0");
		} else if (item == null) {
			boolean ours = type.endsWith("2d");
			o.s("CONSUMER_INTENT", "WAIT", "RESULT", ours ? "FALSE" : "", "RESULT_MESSAGE", ours ? "该码未登记，可能为假冒商品，请谨慎购买" : "暂无该码的商品信息");
		} else if (item.g("FAKE").equals("Y")) {
			o.s("CONSUMER_INTENT", "AUTHENTICITY", "RESULT", "FALSE", "RESULT_MESSAGE", "该码为假冒商品码，请谨慎购买");
		} else {
			String me = r.uid(), got = "0";
			int scans = num(item.g("SCANS"), 0) + (fresh ? 1 : 0);
			item.s("SCANS", scans);
			if (fresh && item.g("BOUND").isEmpty()) {
				item.s("BOUND", me, "FIRSTTIME", now());
				if (!item.g("POINTCODE").equals("Y") && !item.g("GIVEN").equals("Y") && Points.amount(item.g("POINTS")).signum() > 0) {
					got = item.g("POINTS");
					item.s("GIVEN", "Y");
					Points.book(me, "ADD", got, p, item.g("PRODLISTID"), "");
					Chats.inbox(me, row("USERID", "", "BRANDID", o.g("BRANDID"), "RECEIVER_ID", "", "MSG_TYPE", "POINT", "RALATION_TYPE", "POINT",
							"IMMSG", "x#ADD#" + got, "MSG_TIME", now()));
				}
			}
			boolean mine = item.g("BOUND").equals(me);
			String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lng(item.g("FIRSTTIME"), now())));
			o.s("CONSUMER_INTENT", "AUTHENTICITY", "RESULT", "TRUE", "SCAN_ORDER", scans, "IS_BOUND_PHONE", mine ? "TRUE" : "FALSE",
					"POINT_STATUS", item.g("POINTCODE").equals("Y") ? "TRUE" : "FALSE", "POINTRETURNED", item.g("POINTS"), "BALANCE",
					Points.balances(me)[0], "POINT_COUNT", got, "RESULT_MESSAGE", mine && scans == 1
							? "恭喜，您是第1位扫描该商品的用户，该商品为正品\n" + (got.equals("0") ? "" : "获得积分" + got + "\n") + "扫描时间：" + when
							: "该码已被扫描" + scans + "次\n首次扫描时间：" + when);
		}
		if (fresh && (entry.equals("1") || entry.equals("2"))) {
			add("history", row("OWNER", r.uid(), "SCAN_HIST_ID", seq(), "ENTRY", auth ? "Authenticity" : "Parity", "CODETYPE", type, "BARCODE",
					code, "SCANTIME", now(), "PHOTOURL", o.g("PHOTOURL"), "PRODUCT_NAME", o.g("PRODUCT_NAME")));
		}
		return L(o);
	}

	/** A 31110 row with the product's, its brand's and the item's fields. */
	static Row goods(Row p, Row item) {
		Row o = new Row();
		for (String k : SCAN_KEYS) {
			o.put(k, k.equals("SCAN_ORDER") || k.equals("BALANCE") || k.equals("POINT_COUNT") || k.equals("LIKES") || k.equals("GOOD")
					|| k.equals("MEDIAN") || k.equals("BAD") ? "0" : "");
		}
		if (p != null) {
			for (String k : SCAN_KEYS) {
				if (p.containsKey(k)) {
					o.put(k, p.g(k));
				}
			}
			Row b = one("brands", "BRANDID", p.g("BRANDID"));
			o.s("PRODUCT_ID", p.g("ID"), "PHOTOURL", url(p.g("PHOTOURL")));
			if (b != null) {
				o.s("BRAND_INFO", b.g("BRAND_INFO"), "BRAND_NAME", b.g("BRAND_NAME"), "BRAND_LOGO", url(b.g("PHOTOURL")));
			}
		}
		if (item != null) {
			// COMPLAINS: the complaint history the complaint page shows in red; "" (hidden) when none
			int n = all("complaints", "PRODLISTID", item.g("PRODLISTID")).size();
			o.s("PRODLISTID", item.g("PRODLISTID"), "STAMP", item.g("STAMP"), "VALIDATIONCODE", item.g("VALIDATIONCODE"), "COMPLAINS",
					n == 0 ? "" : "该码已被投诉" + n + "次");
		}
		return o;
	}

	/** A code item by the hashed form the app sends (hex case ignored). */
	static Row item(String code) {
		for (Row i : t("items")) {
			if (i.g("CODE").equalsIgnoreCase(code)) {
				return i;
			}
		}
		return null;
	}

	/** The hashed form of a lower-cased scan, as the app makes it for 31110 (ZalvarexQrcodeHelper). */
	static String hash(String s) {
		for (String pre : new String[] { "http://www.scanvendor.example/b?w=", "http://www.scanvendor.example/d?w=",
				"http://www.scanvendor.example/c?w=" }) {
			if (s.startsWith(pre)) {
				return pre + md5(s.substring(pre.length()).toUpperCase());
			}
		}
		return s.length() < 17 ? s : s.substring(0, s.length() - 17) + md5(s.substring(s.length() - 17).toUpperCase());
	}

	/**
	 * The brand's service staff (outside the app) writes to a follower: POST /brand/<BRANDID> with
	 * {USERID, MSG_TYPE, IMMSG}. A BRAND row goes to the follower's 6040 inbox and the chat cloud tells
	 * the app "getNewMessage"; a muted follow (6070 OFF) gets nothing. Answers "OK", "OFF" or 404.
	 */
	@SuppressWarnings("unchecked")
	static void staff(HttpExchange x) throws IOException {
		Map<String, Object> in = JSON.readValue(read(x), Map.class);
		String out;
		synchronized (LOCK) {
			Row b = one("brands", "BRANDID", x.getRequestURI().getPath().substring(7)), u = user(str(in.get("USERID")));
			Row f = b == null || u == null ? null : followed(u.g("USERID"), b.g("BRANDID"));
			out = f == null ? "" : f.g("ON_OFF").equalsIgnoreCase("OFF") ? "OFF" : "OK";
			if (out.equals("OK")) {
				long time = now();
				f.s("IMMSG", in.get("IMMSG"), "MSG_TIME", time, "MSG_TYPE", in.get("MSG_TYPE"));
				Chats.inbox(u.g("USERID"), row("USERID", b.g("BRUSERID"), "BRANDID", b.g("BRANDID"), "RECEIVER_ID", "", "MSG_TYPE",
						in.get("MSG_TYPE"), "RALATION_TYPE", "BRAND", "IMMSG", in.get("IMMSG"), "MSG_TIME", time));
				List<Map<String, Object>> q = ChatCloud.QUEUES.get(u.g("HX_USERNAME"));
				if (q == null) {
					ChatCloud.QUEUES.put(u.g("HX_USERNAME"), q = new java.util.ArrayList<Map<String, Object>>());
				}
				q.add(row("id", seq(), "to", u.g("HX_USERNAME"), "chat", "Chat", "action", "getNewMessage", "time", time, "from", b.g("BRUSERID")));
			}
		}
		send(x, out.isEmpty() ? 404 : 200, "text/plain; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
	}

	static Row brand(Req r) {
		Row b = one("brands", "BRANDID", r.p("BRANDID"));
		return b != null ? b : one("brands", "BRUSERID", r.p("BRUSERID"));
	}

	static Row followed(String uid, String brandId) {
		return one("follows", "OWNER", uid, "BRANDID", brandId);
	}

	static void follow(String uid, String brandId) {
		if (followed(uid, brandId) == null && one("brands", "BRANDID", brandId) != null) {
			add("follows", row("OWNER", uid, "BRANDID", brandId, "ON_OFF", "ON", "IDX", "OFF", "IMMSG", "", "MSG_TIME", "", "MSG_TYPE", ""));
		}
	}

	/** A 6020/6085 row: the brand and my follow record (mute switch, last message). */
	static Row brandRow(Row b, Row f) {
		Row o = b.pick("BRANDID", "BRUSERID", "BRAND_NAME", "CSAICHAID", "BRAND_INFO").s("PHOTOURL", url(b.g("PHOTOURL")));
		return f == null ? o.s("IDX", "OFF", "ON_OFF", "ON", "IMMSG", "", "MSG_TIME", "", "MSG_TYPE", "")
				: o.s("IDX", f.g("IDX"), "ON_OFF", f.g("ON_OFF"), "IMMSG", f.g("IMMSG"), "MSG_TIME", f.g("MSG_TIME"), "MSG_TYPE", f.g("MSG_TYPE"));
	}

	static boolean price(String s) {
		return s.matches("\\d+(\\.\\d{1,2})?");
	}

	static void addPrice(Row u, String productId, String price, String place, String shop) {
		add("prices", row("PRODUCT_ID", productId, "PRICE_TYPE", "CUST", "HEAD_URL", u.g("HEAD"), "VENDER", u.g("NICKNAME"), "SHOPNAME", shop,
				"PRICE", price, "SITE", place, "UPDATE_TIME", now()));
	}
}
