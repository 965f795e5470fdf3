// Stands in for the app server's points ("integral") part: balances and history, the points password and
// its recovery, bank cards, exchanges (phone credit, cash), gifts, returns, complaints (SERVER-PROTOCOL 2.7).
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import java.math.BigDecimal;
import java.util.List;

class Points {

	static void register() {
		on("5010", "q", "", r -> {
			String[] b = balances(r.uid());
			return L(row("BALANCE", b[0], "BALANCE_USE", b[1], "BALANCE_UNUSE", b[2]));
		});
		on("5020", "q", "p", r -> {
			String t = r.p("PTYPE");
			List<Row> l = L();
			for (Row h : newest(all("points", "OWNER", r.uid()), "POINTTIME")) {
				if (t.equalsIgnoreCase("ALL") || h.is("POINTTYPE", "ADD", "RESULT", "OK") && (t.equalsIgnoreCase("ADD") || h.is("PRODLISTID", t))) {
					l.add(h.pick("POINTTYPE", "POINTS", "POINTTIME", "BALANCE", "PHOTOURL", "PRODLISTID", "PRODUCT_NAME", "PRODINFO", "BRANDID",
							"PHONE", "RESULT", "EXCHANGE_NO"));
				}
			}
			return l;
		});
		on("5030", "s", "", r -> {
			if (!r.user.g("POINTPWD").isEmpty()) {
				return L(row("RESULT", "ERR", "RESULTDESC", "积分密码已设置"));
			}
			r.user.s("POINTPWD", r.r("POINTPWD"), "IDNUM", r.r("IDNUM"), "ANSWER1", r.r("ANSWER1"), "ANSWER2", r.r("ANSWER2"), "ANSWER3",
					r.r("ANSWER3"));
			return L(row("RESULT", "OK"));
		});
		on("5060", "q", "", r -> L(row("RESULT", r.user.g("POINTPWD").isEmpty() ? "no" : "yes")));
		on("5031", "q", "", r -> L(idOk(r.user, r.p("IDNUM")) ? row("RESULT", "OK") : row("RESULT", "ERR", "RESULTDESC", "身份证号不正确")));
		on("5032", "q", "", r -> L(answerOk(r.user, r.p("ANSWERNUM"), r.p("ANSWER")) ? row("RESULT", "OK") : row("RESULT", "ERR", "RESULTDESC", "答案不正确")));
		on("5033", "s", "", r -> {
			if (!idOk(r.user, r.r("IDNUM")) || !answerOk(r.user, r.r("ANSWERNUM"), r.r("ANSWER")) || r.r("POINTPWD").isEmpty()) {
				return L(row("RESULT", "err", "RESULTDESC", "身份验证失败"));
			}
			r.user.s("POINTPWD", r.r("POINTPWD"));
			return L(row("RESULT", "ok"));
		});
		on("5036", "q", "", r -> L(pwdOk(r.user, r.p("POINTPWD")) ? row("RESULT", "ok") : row("RESULT", "err", "RESULTDESC", "积分密码错误")));
		on("5041", "q", "", r -> {
			List<Row> l = L();
			for (Row c : all("cards", "OWNER", r.uid())) {
				l.add(c.pick("CARDTYPE", "BANK", "CARDNAME", "CARDNUM"));
			}
			return l;
		});
		on("5040", "s", "", r -> {
			t("cards").remove(one("cards", "OWNER", r.uid(), "CARDNUM", r.r("CARDNUM")));
			if (r.r("ACTION").equalsIgnoreCase("ADD")) {
				if (r.r("CARDNUM").isEmpty() || r.r("CARDNAME").isEmpty()) {
					return L(row("RESULT", "ERR", "RESULTDESC", "请填写完整的银行卡信息"));
				}
				add("cards", row("OWNER", r.uid(), "CARDTYPE", r.r("CARDTYPE"), "BANK", r.r("BANK"), "CARDNAME", r.r("CARDNAME"), "CARDNUM",
						r.r("CARDNUM")));
			}
			return L(row("RESULT", "OK"));
		});
		on("50501", "q", "", r -> {
			List<Row> l = L();
			for (Row x : t("rates")) {
				l.add(x.pick("EXCH", "POINTS"));
			}
			return l;
		});
		on("5050", "s", "", r -> L(spend(r, "FEE", r.r("PHONE"), null)));
		on("5052", "s", "", r -> L(spend(r, "CASH", "", null)));
		on("5054", "s", "", r -> {
			Row to = one("users", "MOBILE", r.r("PHONE"));
			to = to != null ? to : user(r.r("PHONE")); // GiftedCredits sends the friend's USERID
			if (to == null || to == r.user) {
				return L(row("RESULT", "err", "RESULTDESC", to == null ? "该手机号尚未注册" : "不能赠送给自己"));
			}
			Row out = spend(r, "GIV", to.g("MOBILE"), row("PRODUCT_NAME", who(to)));
			if (out.g("RESULT").equals("ok")) {
				String p = fmt(amount(r.r("POINTS")));
				book(to.g("USERID"), "OBT", p, row("PRODUCT_NAME", who(r.user)), "", r.user.g("MOBILE"));
				Chats.inbox(to.g("USERID"), row("USERID", r.uid(), "BRANDID", "", "RECEIVER_ID", "", "MSG_TYPE", "POINT", "RALATION_TYPE", "POINT",
						"IMMSG", "x#ADD#" + p, "MSG_TIME", now()));
			}
			return L(out);
		});
		on("5056", "s", "", r -> {
			Row add = one("points", "OWNER", r.uid(), "POINTTYPE", "ADD", "RESULT", "OK", "PRODLISTID", r.r("PRODLISTID"));
			BigDecimal p = add == null ? BigDecimal.ZERO : amount(add.g("POINTS"));
			String err = !pwdOk(r.user, r.r("POINTPWD")) ? "积分密码错误" : add == null ? "该商品的积分已退还或不存在"
					: amount(balances(r.uid())[0]).compareTo(p) < 0 ? "积分余额不足，无法退还" : null;
			if (err != null) {
				return L(row("RESULT", "err", "RESULTDESC", err));
			}
			add.s("RESULT", "BACK");
			Row item = one("items", "PRODLISTID", r.r("PRODLISTID"));
			if (item != null) {
				item.s("RETURNED", "Y");
			}
			String code = "TH" + seq(); // 核销码 (redemption code) shown by ReturnSuccess
			add("returns", row("USERID", r.uid(), "PRODLISTID", r.r("PRODLISTID"), "SHOP_NAME", r.r("SHOP_NAME"), "REASON", r.r("REASON"),
					"VALIDATIONCODE", code));
			book(r.uid(), "SUB", "-" + fmt(p), one("products", "ID", add.g("PRODUCT_ID")), r.r("PRODLISTID"), "");
			String[] b = balances(r.uid());
			return L(row("RESULT", "ok", "BALANCE", b[0], "BALANCE_USE", b[1], "BALANCE_UNUSE", b[2], "POINTS", fmt(p), "VALIDATIONCODE", code));
		});
		H complaint = r -> {
			Row c = row("KIND", "POINTS", "USERID", r.uid());
			c.putAll(r.params);
			c.remove("ACCESSTOKEN");
			add("complaints", c);
			return L(row("RESULT", "OK"));
		};
		on("6092", "q", "", complaint);
		on("6093", "q", "", complaint);
	}

	static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String fmt(BigDecimal b) {
		return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** { BALANCE, BALANCE_USE (spendable), BALANCE_UNUSE (scanned points still within the seed's pointHoldSeconds) }. */
	static String[] balances(String uid) {
		BigDecimal all = BigDecimal.ZERO, held = BigDecimal.ZERO;
		long since = now() - 1000L * num(seed.get("pointHoldSeconds"), 0);
		for (Row h : all("points", "OWNER", uid)) {
			all = all.add(amount(h.g("POINTS")));
			if (h.is("POINTTYPE", "ADD", "RESULT", "OK") && lng(h.g("POINTTIME"), 0) > since) {
				held = held.add(amount(h.g("POINTS")));
			}
		}
		return new String[] { fmt(all), fmt(all.subtract(held)), fmt(held) };
	}

	/** Adds a history row with the balance after it. */
	static void book(String uid, String type, String points, Row product, String prodListId, String phone) {
		Row p = product == null ? new Row() : product;
		Row h = add("points", row("OWNER", uid, "POINTTYPE", type, "POINTS", fmt(amount(points)), "POINTTIME", now(), "PHOTOURL", url(p.g("PHOTOURL")),
				"PRODLISTID", prodListId, "PRODUCT_ID", p.g("ID"), "PRODUCT_NAME", p.g("PRODUCT_NAME"), "PRODINFO", p.g("PRODUCTINFO"),
				"BRANDID", p.g("BRANDID"), "PHONE", phone, "RESULT", "OK", "EXCHANGE_NO", type.equals("ADD") ? "" : "EX" + seq()));
		h.s("BALANCE", balances(uid)[0]);
	}

	/** Checks password, amount and spendable balance, then debits (FEE, CASH, GIV; other: the other party's name). */
	static Row spend(Req r, String type, String phone, Row other) {
		BigDecimal p = amount(r.r("POINTS"));
		String err = !pwdOk(r.user, r.r("POINTPWD")) ? "积分密码错误" : p.signum() <= 0 || p.scale() > 2 ? "积分数量不正确"
				: amount(balances(r.uid())[1]).compareTo(p) < 0 ? "可用积分不足" : null;
		if (err != null) {
			return row("RESULT", "err", "RESULTDESC", err);
		}
		book(r.uid(), type, "-" + fmt(p), other, "", phone);
		return row("RESULT", "ok", "RESULTDESC", "");
	}

	/** A user as a gift's other party is shown: nickname, else phone. */
	static String who(Row u) {
		return u.g("NICKNAME").isEmpty() ? u.g("MOBILE") : u.g("NICKNAME");
	}

	static boolean pwdOk(Row u, String pwd) {
		return !u.g("POINTPWD").isEmpty() && u.g("POINTPWD").equalsIgnoreCase(pwd);
	}

	static boolean idOk(Row u, String id) {
		return !u.g("IDNUM").isEmpty() && u.g("IDNUM").equalsIgnoreCase(id);
	}

	static boolean answerOk(Row u, String n, String answer) {
		return !u.g("ANSWER" + n).isEmpty() && u.g("ANSWER" + n).equals(answer);
	}
}
