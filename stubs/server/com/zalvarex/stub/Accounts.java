// Stands in for the app server's accounts part: login, SMS codes (logged, readable at GET /sms/<phone>),
// registration and password reset, tokens, profile, privacy, version, scan rules, feedback
// (SERVER-PROTOCOL 2.1, 2.2).
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import java.security.SecureRandom;
import java.util.List;

class Accounts {

	static final SecureRandom RND = new SecureRandom();
	static final long SMS_VALID_MS = 10 * 60 * 1000;

	static void register() {
		on("31000", "q", "n", Accounts::login);
		on("31010", "q", "n", r -> L(one("users", "MOBILE", r.p("PHONE")) == null ? row("RESULT", "OK", "RESULTDESC", "")
				: row("RESULT", "exit", "RESULTDESC", "该手机号已注册")));
		on("31020", "q", "n", r -> {
			String phone = r.p("PHONE");
			if (phone.isEmpty()) {
				return L(row("RESULT", "ERR", "PHONE", phone, "RESULTDESC", "手机号码不能为空"));
			}
			String code = String.format("%06d", RND.nextInt(1000000));
			t("sms").remove(one("sms", "PHONE", phone));
			add("sms", row("PHONE", phone, "TYPE", r.p("TYPE"), "CODE", code, "TIME", now()));
			System.out.println("[stub sms] " + phone + ": " + code);
			return L(row("RESULT", "OK", "PHONE", phone, "RESULTDESC", "验证码已发送"));
		});
		on("31030", "q", "n", r -> L(smsOk(r.p("PHONE"), r.p("VALIDATE_CODE")) ? row("RESULT", "OK", "RESULTDESC", "验证成功")
				: row("RESULT", "ERR", "RESULTDESC", "验证码错误或已过期")));
		on("31040", "q", "n", Accounts::registerUser);
		on("31071", "q", "", r -> {
			t("tokens").remove(one("tokens", "TOKEN", r.p("ACCESSTOKEN")));
			return L(row("RESULT", "OK"));
		});
		on("8003", "s", "", r -> {
			if (!r.r("PASSWD").equalsIgnoreCase(r.user.g("PWD"))) {
				return L(row("RESULT", "ERR", "RESULTDESC", "原密码错误"));
			}
			r.user.s("PWD", r.r("NEWPASSWD"));
			return L(row("RESULT", "OK", "RESULTDESC", "密码修改成功"));
		});
		on("8001", "q", "e", r -> {
			Row u = r.user;
			long b = lng(u.g("BIRTHDAY"), 0);
			return L(u.pick("AICHAID", "MOBILE", "NICKNAME", "EMAIL", "QRCODE", "SEX", "ZONE", "SIGN", "USERID", "HX_USERNAME", "HX_PASSWD")
					.s("RESULT", "OK", "HEAD_URL", url(u.g("HEAD")), "BIRTHDAY", b == 0 ? "" : b * 1000));
		});
		on("8002", "s", "", r -> {
			String head = name(r.r("HEAD_URL"));
			long b = lng(r.r("BIRTHDAY"), 0);
			r.user.s("HEAD", head, "NICKNAME", r.r("NICKNAME"), "EMAIL", r.r("EMAIL"), "SEX", r.r("SEX"), "ZONE", r.r("ZONE"),
					"BIRTHDAY", b == 0 ? "" : b, "SIGN", r.r("SIGN"));
			return L(row("RESULT", "OK", "HEAD_URL", url(head)));
		});
		on("8040", "q", "n", r -> {
			Row v = t("version").get(0);
			return L(v.pick("VERSION", "VERSIONNAME", "INTRODUCTOIN", "VER_URL", "VER_URL2", "MIN_VERSION")
					.s("DOWNLOAD_URL", url(v.g("DOWNLOAD_URL"))));
		});
		on("8088", "q", "v", r -> {
			List<Row> l = L();
			for (Row x : t("rules")) {
				l.add(x.pick("VER", "RULE", "DETAIL"));
			}
			return l;
		});
		on("8086", "q", "", r -> {
			add("feedback", row("USERID", r.uid(), "MESSAGE", r.p("MESSAGE"), "TIME", now()));
			return L(row("RESULT", "OK"));
		});
		on("8038", "q", "", r -> L(r.user.pick("VALIDATE", "RECOMMEND", "SEARCHBYPHONE")));
		on("8030", "s", "", r -> {
			r.user.s("VALIDATE", r.r("VALIDATE"), "RECOMMEND", r.r("RECOMMEND"), "SEARCHBYPHONE", r.r("SEARCHBYPHONE"));
			return L(row("RESULT", "OK"));
		});
	}

	static boolean smsOk(String phone, String code) {
		Row c = one("sms", "PHONE", phone);
		return c != null && !code.isEmpty() && c.g("CODE").equals(code) && now() - lng(c.g("TIME"), 0) < SMS_VALID_MS;
	}

	static List<Row> login(Req r) {
		Row u = one("users", "MOBILE", r.p("UID"));
		if (u == null || !u.g("PWD").equalsIgnoreCase(r.p("PWD"))) {
			return L(row("RESULT", "ERR", "STATE", "N", "RESULTDESC", u == null ? "该手机号尚未注册" : "手机号或密码错误"));
		}
		String imsi = r.p("IMSI");
		if (!u.g("IMSI").isEmpty() && !u.g("IMSI").equals(imsi)) {
			// 换了设备：需要短信验证码（31020 TYPE "CHANGE"）
			if (r.p("VALIDATE_CODE").isEmpty()) {
				return L(row("RESULT", "ERR", "STATE", "Y", "RESULTDESC", "您在新设备上登录，请输入短信验证码"));
			}
			if (!smsOk(u.g("MOBILE"), r.p("VALIDATE_CODE"))) {
				return L(row("RESULT", "ERR", "STATE", "E", "RESULTDESC", "验证码错误或已过期"));
			}
			t("sms").remove(one("sms", "PHONE", u.g("MOBILE")));
		}
		u.s("IMSI", imsi);
		return L(u.pick("AICHAID", "USERID", "HX_USERNAME", "HX_PASSWD").s("RESULT", "OK", "STATE", "", "RESULTDESC", "登录成功",
				"ACCESSTOKEN", token(u), "USER_ICON_URL", url(u.g("HEAD")), "DATAUPLOADFLAG", "0", "UIDTYPE", "PHONE"));
	}

	static List<Row> registerUser(Req r) {
		String phone = r.p("PHONE");
		if (!smsOk(phone, r.p("VALIDATE_CODE"))) {
			return L(row("RESULT", "ERR", "RESULTDESC", "验证码错误或已过期"));
		}
		t("sms").remove(one("sms", "PHONE", phone));
		Row u = one("users", "MOBILE", phone);
		boolean isNew = u == null;
		if (isNew) {
			String aichaId = String.valueOf(10000000 + Integer.parseInt(seq()));
			u = add("users", row("USERID", java.util.UUID.randomUUID(), "AICHAID", aichaId, "MOBILE", phone, "NICKNAME", "", "HEAD", "head.png",
					"EMAIL", "", "SEX", "", "ZONE", "", "BIRTHDAY", "", "SIGN", "", "QRCODE", "http://www.scanvendor.example/add?no=" + aichaId,
					"HX_USERNAME", "hx" + aichaId, "HX_PASSWD", Long.toHexString(RND.nextLong()), "VALIDATE", "1", "RECOMMEND", "1",
					"SEARCHBYPHONE", "1", "POINTPWD", "", "IDNUM", "", "ANSWER1", "", "ANSWER2", "", "ANSWER3", ""));
			Goods.follow(u.g("USERID"), (String) seed.get("defaultBrand"));
		}
		u.s("PWD", r.p("PWD"));
		if (!r.p("MOBILE_IMSI").isEmpty()) {
			u.s("IMSI", r.p("MOBILE_IMSI"));
		}
		return L(u.pick("USERID", "HX_USERNAME", "HX_PASSWD").s("RESULT", "OK", "RESULTDESC", isNew ? "注册成功" : "密码已重置",
				"ZALVAREX_ID", u.g("AICHAID"), "ACCESSTOKEN", token(u), "DATAUPLOADFLAG", "0", "USER_ICON", url(u.g("HEAD"))));
	}

	/** A new token for the user (hex, so that the app's DES wrapping round-trips it). */
	static String token(Row u) {
		String tok = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
		add("tokens", row("TOKEN", tok, "USERID", u.g("USERID")));
		return tok;
	}
}
