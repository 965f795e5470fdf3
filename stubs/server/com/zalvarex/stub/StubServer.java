// Stands in for the app's server (HttpAPI.HOST_URL_FAN: "dbservice/" and its pictures "pic/"), the SMS
// gateway it used ("sms/<phone>" shows the last code), the outside barcode lookup (BarCodeData, "jhbar/"),
// the chat cloud behind the com.easemob stand-in ("chat/") and the brands' service staff writing to
// followers ("brand/<BRANDID>"). In-memory state, seeded from seed.json.
// Start: main(port) or, in tests, startOnce(); the app reaches it through the setting zalvarex.server.
package com.zalvarex.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	static final ObjectMapper JSON = new ObjectMapper();
	/** One lock for all state: every request runs under it. */
	static final Object LOCK = new Object();
	/** Tables of rows; rows hold strings under the protocol's own key names. */
	static final Map<String, List<Row>> T = new HashMap<String, List<Row>>();
	static final Map<String, Object[]> ROUTES = new HashMap<String, Object[]>();
	static Map<String, Object> seed;
	static String base;
	private static long clock;
	private static int seq = 1000;

	public static void main(String[] args) throws Exception {
		System.out.println("stub server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM on 127.0.0.1 (any port); returns its base URL, ending in "/". */
	public static synchronized String startOnce() throws IOException {
		return base != null ? base : start(0);
	}

	static synchronized String start(int port) throws IOException {
		loadSeed();
		Accounts.register();
		Friends.register();
		Chats.register();
		Goods.register();
		Points.register();
		Files.register();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/dbservice/", x -> {
			Map<String, Object> body;
			try {
				body = JSON.readValue(read(x), Map.class);
			} catch (IOException e) {
				body = new HashMap<String, Object>();
			}
			send(x, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(db(body)));
		});
		s.createContext("/pic/", Files::pic);
		s.createContext("/jhbar/bar/", Files::barcode);
		s.createContext("/chat/", ChatCloud::handle);
		s.createContext("/brand/", Goods::staff);
		s.createContext("/sms/", x -> {
			Row c;
			synchronized (LOCK) {
				c = one("sms", "PHONE", x.getRequestURI().getPath().substring(5));
			}
			send(x, c == null ? 404 : 200, "text/plain; charset=UTF-8", (c == null ? "" : c.g("CODE")).getBytes(StandardCharsets.UTF_8));
		});
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		return base;
	}

	@SuppressWarnings("unchecked")
	static void loadSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			File f = new File(System.getProperty("zalvarex.seed", "stubs/server/seed.json"));
			in = new FileInputStream(f);
		}
		try {
			seed = JSON.readValue(in, Map.class);
		} finally {
			in.close();
		}
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if (e.getValue() instanceof List) {
				for (Object o : (List<Object>) e.getValue()) {
					if (!(o instanceof Map)) {
						continue;
					}
					Row r = new Row();
					for (Map.Entry<String, Object> kv : ((Map<String, Object>) o).entrySet()) {
						r.put(kv.getKey(), kv.getValue() instanceof String || kv.getValue() instanceof Number
								? String.valueOf(kv.getValue()) : kv.getValue());
					}
					t(e.getKey()).add(r);
				}
			}
		}
	}

	// ---- dbservice: envelope, token, paging, errors (SERVER-PROTOCOL §1) ----

	interface H {
		List<Row> run(Req r) throws Exception;
	}

	/**
	 * Registers a function. oper "q" (query), "s" (save) or a file oper. Flags: n = no token,
	 * v = visitors allowed, p = paged by the dispatcher, e = a bad token answers a row RESULT "err".
	 */
	static void on(String sqlid, String oper, String flags, H h) {
		ROUTES.put(sqlid + "/" + (oper.equals("q") ? "query" : oper.equals("s") ? "save" : oper), new Object[] { flags, h });
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> db(Map<String, Object> body) {
		boolean file = "file".equals(body.get("m"));
		String oper = str(body.get("oper"));
		boolean save = oper.equals("save");
		Object[] rt = ROUTES.get((file ? "file" : str(body.get("sqlid"))) + "/" + oper);
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		env.put("outresult", file ? "SUCESS" : "success");
		env.put("outdesc", "");
		Req r = new Req(body);
		List<Row> out;
		synchronized (LOCK) {
			try {
				if (rt == null) {
					throw fail("不支持的请求");
				}
				String flags = (String) rt[0];
				if (!flags.contains("n")) {
					String tok = r.p("ACCESSTOKEN");
					if (tok.equals("ACCESS")) {
						if (!flags.contains("v")) {
							throw fail("游客不能进行此操作，请先登录");
						}
						r.visitor = true;
					} else {
						Row t = one("tokens", "TOKEN", tok);
						r.user = t == null ? null : one("users", "USERID", t.g("USERID"));
						if (r.user == null && flags.contains("e")) {
							env.put("outdata", L(row("RESULT", "err")));
							return env;
						}
						if (r.user == null) {
							throw fail("登录已失效，请重新登录");
						}
					}
				}
				out = ((H) rt[1]).run(r);
				if (flags.contains("p")) {
					int no = Math.max(1, num(body.get("pageno"), 1)), size = Math.max(1, num(body.get("pagesize"), 20));
					env.put("pageno", String.valueOf(no));
					env.put("pagesize", String.valueOf(size));
					env.put("maxpage", String.valueOf(Math.max(1, (out.size() + size - 1) / size)));
					out = new ArrayList<Row>(out.subList(Math.min(out.size(), (no - 1) * size), Math.min(out.size(), no * size)));
				}
			} catch (Fail f) {
				env.put("outresult", "FAIL");
				env.put("outdesc", f.getMessage());
				out = new ArrayList<Row>();
			} catch (Exception e) {
				e.printStackTrace();
				env.put("outresult", "FAIL");
				env.put("outdesc", "服务器异常：" + e);
				out = new ArrayList<Row>();
			}
		}
		env.put("outdata", save ? Collections.singletonMap("inserted", out) : out);
		return env;
	}

	static class Fail extends RuntimeException {
		Fail(String m) {
			super(m);
		}
	}

	static Fail fail(String m) {
		return new Fail(m);
	}

	/** One request: its params, its "inserted" rows, the caller (null for visitors and token-less calls). */
	static class Req {
		final Map<String, Object> body, params;
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Row user;
		boolean visitor;

		@SuppressWarnings("unchecked")
		Req(Map<String, Object> body) {
			this.body = body;
			Object p = body.get("params");
			params = p instanceof Map ? (Map<String, Object>) p : new HashMap<String, Object>();
			Object ins = params.get("inserted");
			if (ins instanceof List) {
				for (Object o : (List<Object>) ins) {
					rows.add((Map<String, Object>) o);
				}
			} else if (ins instanceof Map) {
				rows.add((Map<String, Object>) ins);
			}
		}

		String p(String k) {
			return str(params.get(k));
		}

		String r(String k) {
			return rows.isEmpty() ? "" : str(rows.get(0).get(k));
		}

		String uid() {
			return user.g("USERID");
		}
	}

	// ---- rows and tables ----

	static class Row extends LinkedHashMap<String, Object> {
		String g(String k) {
			return str(get(k));
		}

		Row s(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1] instanceof List ? kv[i + 1] : String.valueOf(kv[i + 1]));
			}
			return this;
		}

		Row pick(String... keys) {
			Row r = new Row();
			for (String k : keys) {
				r.put(k, g(k));
			}
			return r;
		}

		boolean is(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (!g((String) kv[i]).equals(String.valueOf(kv[i + 1]))) {
					return false;
				}
			}
			return true;
		}
	}

	static Row row(Object... kv) {
		return new Row().s(kv);
	}

	static List<Row> L(Row... rows) {
		return new ArrayList<Row>(Arrays.asList(rows));
	}

	static List<Row> t(String name) {
		List<Row> l = T.get(name);
		if (l == null) {
			T.put(name, l = new ArrayList<Row>());
		}
		return l;
	}

	static List<Row> all(String table, Object... kv) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : t(table)) {
			if (r.is(kv)) {
				out.add(r);
			}
		}
		return out;
	}

	static Row one(String table, Object... kv) {
		for (Row r : t(table)) {
			if (r.is(kv)) {
				return r;
			}
		}
		return null;
	}

	static Row add(String table, Row r) {
		t(table).add(r);
		return r;
	}

	/** Newest first by the given time key. */
	static List<Row> newest(List<Row> l, final String key) {
		Collections.sort(l, (a, b) -> Long.compare(lng(b.get(key), 0), lng(a.get(key), 0)));
		return l;
	}

	// ---- small helpers ----

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int num(Object o, int def) {
		try {
			return (int) Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static long lng(Object o, long def) {
		try {
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A unique, increasing epoch-ms time (SEND_TIME is a message key). */
	static synchronized long now() {
		return clock = Math.max(System.currentTimeMillis(), clock + 1);
	}

	static synchronized String seq() {
		return String.valueOf(++seq);
	}

	/** Absolute URL of a stored file name; URLs and "" stay as they are. */
	static String url(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : base + "pic/" + name;
	}

	/** A file name as the app refers to it: a URL is cut after "pic/". */
	static String name(String v) {
		int i = v.indexOf("pic/");
		return i < 0 ? v : v.substring(i + 4);
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static Row user(String userId) {
		return one("users", "USERID", userId);
	}

	static byte[] read(HttpExchange x) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream o = x.getResponseBody();
		o.write(body);
		o.close();
	}
}
