// Stands in for the app server's chat part: sending messages, the per-user inbox fetched by 6040,
// chat groups and their members, group notices (SERVER-PROTOCOL 2.4).
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Chats {

	static final List<String> MEDIA = Arrays.asList("PIC", "AUDIO", "VIDEO");

	static void register() {
		on("7002", "s", "", r -> {
			String me = r.uid(), to = r.r("USERID"), type = r.r("MSG_TYPE"), msg = r.r("IMMSG"), err = null;
			boolean group = r.r("RALATION_TYPE").equalsIgnoreCase("GROUP");
			long time = now();
			List<String> rcpt = new java.util.ArrayList<String>();
			if (group) {
				if (member(to, me) == null) {
					err = "OUT";
				}
				for (Row m : all("gmembers", "GROUPID", to)) {
					if (!m.g("USERID").equals(me)) {
						rcpt.add(m.g("USERID"));
					}
				}
			} else if (Friends.blacked(to, me)) {
				err = "MARK";
			} else if (!Friends.friends(to, me)) {
				err = "DEL";
			} else {
				rcpt.add(to);
			}
			if (err == null) {
				for (String u : rcpt) {
					inbox(u, row("USERID", me, "BRANDID", "", "RECEIVER_ID", group ? to : "", "MSG_TYPE", type, "RALATION_TYPE",
							group ? "GROUP" : "PRIVATE", "IMMSG", MEDIA.contains(type.toUpperCase()) ? url(name(msg)) : msg, "MSG_TIME", time));
				}
			}
			return L(row("RESULT", err == null ? "OK" : "ERR", "SEND_TIME", time, "FILEPATH", base + "pic/", "RESULTDESC", err));
		});
		on("6040", "q", "v", r -> {
			List<Row> l = L();
			if (r.user == null) {
				return l;
			}
			int size = Math.max(1, num(r.body.get("pagesize"), 20));
			for (Row m : all("inbox", "OWNER", r.uid(), "SENT", "N")) {
				if (l.size() < size) {
					m.s("SENT", "Y");
					l.add(m.pick("USERID", "BRANDID", "RECEIVER_ID", "MSG_TYPE", "RALATION_TYPE", "IMMSG", "MSG_TIME"));
					ChatCloud.delivered(r.user.g("HX_USERNAME"), m.g("USERID"), m.g("MSG_TIME"));
				}
			}
			return l;
		});
		on("7010", "s", "", r -> {
			String gid = UUID.randomUUID().toString();
			add("groups", row("GROUPID", gid, "GROUPNAME", r.r("GROUPNAME"), "HEAD", "", "HX_GROUP_ID", r.r("HX_GROUP_ID"), "OWNER", r.uid(),
					"QRCODE", "http://www.scanvendor.example/group?no=" + gid));
			join(gid, r.uid());
			return L(row("RESULT", "OK", "GROUPID", gid, "HX_GROUP_ID", r.r("HX_GROUP_ID")));
		});
		on("7018", "s", "", Chats::addOrLeave);
		on("7011", "q", "", r -> {
			Row g = one("groups", "GROUPID", r.p("GROUPID"));
			if (g == null) {
				return L(row("RESULT", "ERR", "RESULTDESC", "该群不存在"));
			}
			Row m = member(g.g("GROUPID"), r.uid());
			return L((m == null ? row() : m.pick("SAVETO", "NICKNAME", "BACKGROUND")).s("RESULT", "OK", "GROUPNAME", g.g("GROUPNAME"),
					"QRCODE", g.g("QRCODE"), "PEOPLE", all("gmembers", "GROUPID", g.g("GROUPID")).size(), "HEAD", url(g.g("HEAD")),
					"GROUPOWNER", g.g("OWNER"), "HX_GROUP_ID", g.g("HX_GROUP_ID")));
		});
		on("7012", "s", "", r -> {
			String gid = r.r("GROUPID");
			Row g = one("groups", "GROUPID", gid), m = member(gid, r.uid());
			if (g == null || m == null) {
				return L(row("RESULT", "ERR", "GROUPID", gid, "RESULTDESC", g == null ? "3" : "1"));
			}
			String name = r.r("GROUPNAME");
			if (!name.isEmpty() && !name.equals(g.g("GROUPNAME"))) {
				g.s("GROUPNAME", name);
				notice(gid, r.uid(), "UPD", name);
			}
			if (!r.r("HEAD").equalsIgnoreCase("unchange")) {
				g.s("HEAD", name(r.r("HEAD")));
			}
			m.s("SAVETO", r.r("SAVETO"), "NICKNAME", r.r("NICKNAME"), "NICKON", r.r("NICKON"), "BACKGROUND", r.r("BACKGROUND"));
			return L(row("RESULT", "OK", "GROUPID", gid));
		});
		on("7013", "q", "p", r -> {
			List<Row> l = L();
			for (Row m : all("gmembers", "GROUPID", r.p("GROUPID"))) {
				Row u = user(m.g("USERID"));
				l.add(u.pick("USERID", "NICKNAME", "HX_USERNAME").s("USER_URL", url(u.g("HEAD")), "USERNO", u.g("AICHAID"), "NICK_GROUP",
						m.g("NICKNAME")));
			}
			return l;
		});
		on("7019", "q", "p", r -> {
			List<Row> l = L();
			for (Row m : all("gmembers", "USERID", r.uid())) {
				Row g = one("groups", "GROUPID", m.g("GROUPID"));
				l.add(g.pick("GROUPID", "GROUPNAME", "HX_GROUP_ID").s("HEAD", url(g.g("HEAD")), "RESULT", "OK"));
			}
			return l;
		});
	}

	/** Puts a 6040 row in a user's inbox, undelivered. */
	static void inbox(String userId, Row m) {
		Row r = new Row();
		r.putAll(m);
		add("inbox", r.s("OWNER", userId, "SENT", "N"));
	}

	static Row member(String gid, String uid) {
		return one("gmembers", "GROUPID", gid, "USERID", uid);
	}

	static void join(String gid, String uid) {
		add("gmembers", row("GROUPID", gid, "USERID", uid, "NICKNAME", "", "SAVETO", "on", "NICKON", "off", "BACKGROUND", ""));
	}

	/** GNOTIFY "gid#ADD|DEL|UPD#actor#target" to every member and to the extra users given. */
	static void notice(String gid, String actor, String action, String target, String... extra) {
		java.util.Set<String> to = new java.util.LinkedHashSet<String>(Arrays.asList(extra));
		for (Row m : all("gmembers", "GROUPID", gid)) {
			to.add(m.g("USERID"));
		}
		Row n = row("USERID", actor, "BRANDID", "", "RECEIVER_ID", gid, "MSG_TYPE", "GNOTIFY", "RALATION_TYPE", "GROUP", "IMMSG",
				gid + "#" + action + "#" + actor + "#" + target, "MSG_TIME", now());
		for (String u : to) {
			inbox(u, n);
		}
	}

	static List<Row> addOrLeave(Req r) {
		String me = r.uid(), action = r.r("ACTION"), gid = r.r("GROUPID");
		Row g = one("groups", "GROUPID", gid);
		boolean countOk = num(r.p("COUNTS"), -1) == r.rows.size();
		List<Row> out = L();
		for (Map<String, Object> x : r.rows) {
			String uid = str(x.get("USERID")), err = null;
			Row m = g == null ? null : member(gid, uid);
			if (!countOk) {
				err = "6";
			} else if (g == null) {
				err = "3";
			} else if (user(uid) == null) {
				err = "4";
			} else if (action.equalsIgnoreCase("ADD")) {
				if (member(gid, me) == null) {
					err = "1";
				} else if (m != null) {
					err = "0";
				} else {
					join(gid, uid);
					notice(gid, me, "ADD", uid);
				}
			} else if (m == null || (!uid.equals(me) && !g.g("OWNER").equals(me))) {
				err = "1";
			} else if (uid.equals(me) && g.g("OWNER").equals(me) && all("gmembers", "GROUPID", gid).size() > 1) {
				err = "2";
			} else {
				t("gmembers").remove(m);
				notice(gid, me, "DEL", uid, uid, me);
				if (all("gmembers", "GROUPID", gid).isEmpty()) {
					t("groups").remove(g);
				}
			}
			out.add(row("RESULT", err == null ? "OK" : "ERR", "USERID", uid, "GROUPID", gid, "RESULTDESC", err));
		}
		return out;
	}
}
