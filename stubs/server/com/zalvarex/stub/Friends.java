// Stands in for the app server's friends part: search, friend requests, friends, remarks, categories,
// blacklist, phone-book upload and matching, friend QR codes (SERVER-PROTOCOL 2.3).
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import java.util.List;

class Friends {

	static void register() {
		on("8020", "q", "", r -> {
			String q = r.p("AICHAID");
			Row u = one("users", "AICHAID", q);
			if (u == null) {
				u = one("users", "MOBILE", q, "SEARCHBYPHONE", "1");
			}
			return L(u == null ? row("RESULT", "err", "RESULTDESC", "没有找到该用户")
					: u.pick("AICHAID", "NICKNAME", "USERID", "ZONE", "SIGN", "HX_USERNAME").s("RESULT", "ok", "HEAD_URL", url(u.g("HEAD")),
							"STATES", states(r.uid(), u.g("USERID"))));
		});
		on("8005", "q", "", r -> {
			Row u = user(r.p("USERID"));
			return u == null ? L() : L(u.pick("AICHAID", "MOBILE", "NICKNAME", "EMAIL", "QRCODE", "SEX", "ZONE", "SIGN", "HX_USERNAME")
					.s("HEAD_URL", url(u.g("HEAD")), "STATES", states(r.uid(), u.g("USERID"))));
		});
		on("8021", "s", "", Friends::sayHi);
		on("8022", "q", "p", Friends::newFriends);
		on("8010", "q", "p", r -> {
			List<Row> l = L();
			for (Row f : all("friends", "OWNER", r.uid())) {
				Row u = user(f.g("USERID"));
				if (!blacked(r.uid(), f.g("USERID"))) {
					Row c = one("cats", "GROUPID", f.g("GROUPID"), "OWNER", r.uid());
					l.add(u.pick("USERID", "NICKNAME", "SIGN", "ZONE", "HX_USERNAME").s("RESULT", "ok", "USERNO", u.g("AICHAID"),
							"USER_URL", url(u.g("HEAD")), "GROUPID", c == null ? "" : f.g("GROUPID"), "GROUPNAME",
							c == null ? "" : c.g("GROUPNAME"), "BEIZHU", f.g("BEIZHU")));
				}
			}
			return l;
		});
		on("8061", "q", "", r -> {
			t("friends").remove(one("friends", "OWNER", r.uid(), "USERID", r.p("USERID")));
			t("friends").remove(one("friends", "OWNER", r.p("USERID"), "USERID", r.uid()));
			return L(row("RESULT", "ok"));
		});
		on("8062", "q", "", r -> {
			Row f = one("friends", "OWNER", r.uid(), "USERID", r.p("USERID"));
			if (f == null) {
				return L(row("RESULT", "err", "RESULTDESC", "对方不是您的好友"));
			}
			f.s("BEIZHU", r.p("BEIZHU"));
			return L(row("RESULT", "ok"));
		});
		on("8023", "s", "", r -> {
			List<Row> out = L();
			for (java.util.Map<String, Object> c : r.rows) {
				String sess = str(c.get("SESSOIN_ID")), phone = str(c.get("PHONE"));
				for (Row old : all("book", "OWNER", r.uid())) {
					if (!old.g("SESSOIN_ID").equals(sess) || old.g("PHONE").equals(phone)) {
						t("book").remove(old);
					}
				}
				add("book", row("OWNER", r.uid(), "PHONE", phone, "PHONE_NAME", c.get("PHONE_NAME"), "SESSOIN_ID", sess));
				out.add(row("RESULT", "OK"));
			}
			return out;
		});
		on("8087", "q", "", r -> {
			List<Row> l = L();
			for (Row b : all("book", "OWNER", r.uid())) {
				Row u = one("users", "MOBILE", phone(b.g("PHONE")));
				boolean shown = u != null && !u.g("USERID").equals(r.uid())
						&& (u.g("RECOMMEND").equals("1") || friends(r.uid(), u.g("USERID")));
				String st = !shown ? "2" : friends(r.uid(), u.g("USERID")) ? "1" : pending(r.uid(), u.g("USERID")) ? "3" : "0";
				l.add(row("HEAD_URL", shown ? url(u.g("HEAD")) : "", "NICKNAME", shown ? u.g("NICKNAME") : "", "USERID",
						shown ? u.g("USERID") : "", "FROM_TYPE", "1", "FROM_TYPE_NAME", b.g("PHONE_NAME"), "FROM_TYPE_MOBILE", b.g("PHONE"),
						"STATES", st));
			}
			return l;
		});
		on("8060", "q", "", r -> {
			String code = r.p("BARCODE");
			int i = code.indexOf("add?no=");
			Row u = i < 0 ? null : one("users", "AICHAID", code.substring(i + 7).trim());
			return L(u == null ? row("RESULT", "err", "RESULTDESC", "无效的二维码")
					: u.pick("NICKNAME", "USERID", "ZONE", "SIGN").s("RESULT", "ok", "BARCODE_TYPE", r.p("BARCODE_TYPE"), "USERNO",
							u.g("AICHAID"), "HEAD_URL", url(u.g("HEAD")), "STATES", states(r.uid(), u.g("USERID"))));
		});
		on("8015", "q", "p", r -> {
			List<Row> l = L();
			for (Row c : all("cats", "OWNER", r.uid())) {
				l.add(c.pick("GROUPID", "GROUPNAME"));
			}
			return l;
		});
		on("8017", "s", "", r -> {
			String name = r.r("GROUPNAME");
			if (name.isEmpty() || one("cats", "OWNER", r.uid(), "GROUPNAME", name) != null) {
				return L(row("RESULT", "ERR", "RESULTDESC", name.isEmpty() ? "分组名称不能为空" : "该分组已存在"));
			}
			return L(row("RESULT", "OK", "GROUPID", add("cats", row("GROUPID", seq(), "OWNER", r.uid(), "GROUPNAME", name)).g("GROUPID")));
		});
		on("8016", "s", "", r -> {
			Row c = one("cats", "OWNER", r.uid(), "GROUPID", r.r("GROUPID"));
			if (c == null) {
				return L(row("RESULT", "ERR", "GROUPID", r.r("GROUPID"), "RESULTDESC", "该分组不存在"));
			}
			if (r.r("ACTION").equalsIgnoreCase("DEL")) {
				t("cats").remove(c);
				for (Row f : all("friends", "OWNER", r.uid(), "GROUPID", c.g("GROUPID"))) {
					f.s("GROUPID", "");
				}
			} else {
				c.s("GROUPNAME", r.r("GROUPNAME"));
			}
			return L(row("RESULT", "OK", "GROUPID", c.g("GROUPID")));
		});
		on("8018", "s", "", r -> {
			List<Row> out = L();
			for (java.util.Map<String, Object> m : r.rows) {
				String gid = str(m.get("GROUPID")), uid = str(m.get("USERID"));
				Row f = one("friends", "OWNER", r.uid(), "USERID", uid);
				boolean ok = f != null && (gid.isEmpty() || one("cats", "OWNER", r.uid(), "GROUPID", gid) != null);
				if (ok) {
					f.s("GROUPID", gid);
				}
				out.add(row("RESULT", ok ? "OK" : "ERR", "USERID", uid, "GROUPID", gid));
			}
			return out;
		});
		on("8026", "q", "p", r -> {
			List<Row> l = L();
			for (Row b : all("black", "OWNER", r.uid())) {
				Row u = user(b.g("USERID"));
				Row f = one("friends", "OWNER", r.uid(), "USERID", b.g("USERID"));
				l.add(u.pick("AICHAID", "NICKNAME", "USERID", "SIGN").s("HEAD_URL", url(u.g("HEAD")), "BEIZHU", f == null ? "" : f.g("BEIZHU")));
			}
			return l;
		});
		on("8028", "s", "", r -> {
			String uid = r.r("USERID");
			if (user(uid) == null) {
				return L(row("RESULT", "ERR", "USERID", uid, "RESULTDESC", "用户不存在"));
			}
			t("black").remove(one("black", "OWNER", r.uid(), "USERID", uid));
			if (r.r("ACTION").equalsIgnoreCase("ADD")) {
				add("black", row("OWNER", r.uid(), "USERID", uid));
			}
			return L(row("RESULT", "OK", "USERID", uid));
		});
	}

	static boolean friends(String a, String b) {
		return one("friends", "OWNER", a, "USERID", b) != null;
	}

	/** a has put b on a's blacklist. */
	static boolean blacked(String a, String b) {
		return one("black", "OWNER", a, "USERID", b) != null;
	}

	static boolean pending(String a, String b) {
		return one("requests", "FROM", a, "TO", b, "STATE", "wait") != null || one("requests", "FROM", b, "TO", a, "STATE", "wait") != null;
	}

	/** 8020/8005 STATES: "1" friend, "6" blacklisted by me, "0" stranger. */
	static String states(String me, String other) {
		return blacked(me, other) ? "6" : friends(me, other) ? "1" : "0";
	}

	static String phone(String p) {
		String d = p.replaceAll("[^0-9]", "");
		return d.length() > 11 && d.startsWith("86") ? d.substring(2) : d;
	}

	static void makeFriends(String a, String b) {
		for (String[] p : new String[][] { { a, b }, { b, a } }) {
			if (!friends(p[0], p[1])) {
				add("friends", row("OWNER", p[0], "USERID", p[1], "BEIZHU", "", "GROUPID", ""));
			}
		}
		for (Row q : t("requests")) {
			if (q.g("STATE").equals("wait") && (q.is("FROM", a, "TO", b) || q.is("FROM", b, "TO", a))) {
				q.s("STATE", "done");
			}
		}
	}

	static List<Row> sayHi(Req r) {
		String me = r.uid(), to = r.r("USERID");
		Row u = user(to);
		String desc;
		if (u == null || to.equals(me)) {
			return L(row("RESULT", "err", "USERID", to, "HX_USERNAME", "", "RESULTDESC", u == null ? "用户不存在" : "不能添加自己为好友"));
		}
		if (blacked(to, me)) {
			return L(row("RESULT", "err", "USERID", to, "HX_USERNAME", u.g("HX_USERNAME"), "RESULTDESC", "对方拒绝添加您为好友"));
		}
		boolean already = friends(me, to) && friends(to, me);
		if (already) {
			desc = "你们已经是好友了";
		} else if (one("requests", "FROM", to, "TO", me, "STATE", "wait") != null || u.g("VALIDATE").equals("0")) {
			makeFriends(me, to);
			desc = "已添加为好友";
		} else {
			t("requests").remove(one("requests", "FROM", me, "TO", to, "STATE", "wait"));
			add("requests", row("FROM", me, "TO", to, "FROM_TYPE", r.r("FROM_TYPE"), "MSG", r.r("MSG"), "TIME", now(), "STATE", "wait"));
			desc = "好友请求已发送";
		}
		if (!already) {
			Chats.inbox(to, row("USERID", me, "BRANDID", "", "RECEIVER_ID", "", "MSG_TYPE", "TEXT", "RALATION_TYPE", "FRIEND", "IMMSG",
					r.r("MSG"), "MSG_TIME", now()));
		}
		return L(row("RESULT", "ok", "USERID", to, "HX_USERNAME", u.g("HX_USERNAME"), "RESULTDESC", desc));
	}

	static List<Row> newFriends(Req r) {
		String me = r.uid();
		List<Row> l = L();
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (Row q : newest(all("requests"), "TIME")) {
			boolean in = q.g("TO").equals(me);
			String other = in ? q.g("FROM") : q.g("TO");
			if ((in || q.g("FROM").equals(me)) && seen.add(other)) {
				Row u = user(other);
				Row b = one("book", "OWNER", me, "PHONE", u.g("MOBILE"));
				String st = friends(me, other) ? "1" : q.g("STATE").equals("wait") ? (in ? "2" : "3") : "0";
				l.add(row("HEAD_URL", url(u.g("HEAD")), "NICKNAME", u.g("NICKNAME"), "USERID", other, "FROM_TYPE", q.g("FROM_TYPE"),
						"FROM_TYPE_NAME", b == null ? "" : b.g("PHONE_NAME"), "FROM_TYPE_MOBILE", u.g("MOBILE"), "STATES", st, "MSG",
						in ? q.g("MSG") : ""));
			}
		}
		return l;
	}
}
