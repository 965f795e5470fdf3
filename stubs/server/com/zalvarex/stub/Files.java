// Stands in for the app server's file store (chunked upload with block and file MD5 checks, files served at
// GET /pic/<name>; SERVER-PROTOCOL 3) and for the outside barcode lookup at GET /jhbar/bar/<AES hex>
// (BarCodeData; SERVER-PROTOCOL 4), answered from the seed's outside-barcode records.
package com.zalvarex.stub;

import static com.zalvarex.stub.StubServer.*;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Files {

	static final int BLOCK = 524288;
	static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	/** Uploads in progress by stored name: their blocks (null = missing). */
	static final Map<String, byte[][]> PARTS = new HashMap<String, byte[][]>();

	static void register() {
		for (Object n : (List<?>) seed.get("pictures")) {
			FILES.put(str(n), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c/cdAAUQApjPmgb4AAAAAElFTkSuQmCC"));
		}
		on("file", "upload_apply", "", r -> {
			String name = stored(r), size = r.p("FILE_SIZE");
			long n = lng(size, -1);
			if (n < 0 || r.p("FILE_MD5").length() != 32) {
				return L(row("RESULT", "ERROR", "RESULTDESC", "参数错误", "FILE_MD5", r.p("FILE_MD5"), "FILE_BLOCKS", "", "FILE_BLOCKSIZE", BLOCK));
			}
			if (n == 0) {
				FILES.put(name, new byte[0]);
			}
			if (FILES.containsKey(name)) {
				return L(row("RESULT", "EXISTS", "RESULTDESC", "文件已存在", "FILE_MD5", r.p("FILE_MD5"), "FILE_BLOCKS", "", "FILE_BLOCKSIZE", BLOCK));
			}
			byte[][] parts = PARTS.get(name);
			if (parts == null) {
				PARTS.put(name, parts = new byte[(int) ((n + BLOCK - 1) / BLOCK)][]);
			}
			return L(row("RESULT", "OK", "RESULTDESC", "", "FILE_MD5", r.p("FILE_MD5"), "FILE_BLOCKS", missing(parts), "FILE_BLOCKSIZE", BLOCK));
		});
		on("file", "upload", "", r -> {
			String name = stored(r), no = r.p("FILE_BLOCK_NO");
			byte[][] parts = PARTS.get(name);
			int i = num(no, 0) - 1;
			Row o = row("RESULT", "", "RESULTDESC", "", "FILE_NAME", name, "PERCENT", 0, "FILE_MD5", r.p("FILE_MD5"), "FILE_BLOCK_NO", no,
					"FILE_BLOCK_SIZE", BLOCK, "FILE_BLOCKS_MD5", "", "BLOCKS", "", "BLOCKSIZE", BLOCK);
			if (FILES.containsKey(name)) {
				return L(o.s("RESULT", "EXISTS", "PERCENT", 100));
			}
			if (parts == null || i < 0 || i >= parts.length) {
				return L(o.s("RESULT", "ERROR", "RESULTDESC", "未申请上传或块号错误"));
			}
			byte[] data = Base64.getMimeDecoder().decode(r.p("FILE_BLOCK_CONTENT"));
			o.s("FILE_BLOCKS_MD5", md5(data));
			if (!md5(data).equalsIgnoreCase(r.p("FILE_BLOCK_MD5"))) {
				return L(o.s("RESULT", "OK", "RESULTDESC", "块校验失败，请重传", "BLOCKS", no));
			}
			parts[i] = data;
			String left = missing(parts);
			if (!left.isEmpty()) {
				return L(o.s("RESULT", "PART", "PERCENT", 100 * (parts.length - left.split(",").length) / parts.length));
			}
			java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
			for (byte[] p : parts) {
				all.write(p, 0, p.length);
			}
			PARTS.remove(name);
			if (!md5(all.toByteArray()).equalsIgnoreCase(r.p("FILE_MD5")) || all.size() != lng(r.p("FILE_SIZE"), -1)) {
				return L(o.s("RESULT", "ERROR", "RESULTDESC", "文件校验失败"));
			}
			FILES.put(name, all.toByteArray());
			return L(o.s("RESULT", "OK", "RESULTDESC", "上传完成", "PERCENT", 100));
		});
	}

	/** "<md5>.<ext>" in lower case, as the app names the uploaded file. */
	static String stored(Req r) {
		String f = r.p("FILE_NAME");
		int dot = f.lastIndexOf('.');
		return (r.p("FILE_MD5") + (dot < 0 ? "" : f.substring(dot))).toLowerCase();
	}

	static String missing(byte[][] parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null) {
				sb.append(sb.length() == 0 ? "" : ",").append(i + 1);
			}
		}
		return sb.toString();
	}

	static void pic(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().substring(5);
		byte[] b;
		synchronized (LOCK) {
			b = FILES.get(name.toLowerCase());
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif"
				: ext.equals("amr") ? "audio/amr" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
		send(x, b == null ? 404 : 200, type, b == null ? new byte[0] : b);
	}

	/** The outside barcode lookup: decrypts the query (AES/ECB/PKCS5, key "zalvarexjuhebar1", hex) and answers from the seed. */
	@SuppressWarnings("unchecked")
	static void barcode(HttpExchange x) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, String> q = new HashMap<String, String>();
		try {
			String hex = x.getRequestURI().getPath().substring("/jhbar/bar/".length());
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("zalvarexjuhebar1".getBytes(StandardCharsets.US_ASCII), "AES"));
			for (String kv : new String(c.doFinal(b), StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
			}
		} catch (Exception e) {
			q.clear();
		}
		Map<String, Object> rec = null;
		synchronized (LOCK) {
			for (Object o : (List<Object>) seed.get("outside")) {
				if (((Map<String, Object>) o).get("barcode").equals(q.get("barcode"))) {
					rec = (Map<String, Object>) o;
				}
			}
		}
		if (q.get("appkey") == null || q.get("barcode") == null) {
			out.put("error_code", 10001);
			out.put("reason", "请求参数错误");
		} else if (rec == null) {
			out.put("error_code", 205301);
			out.put("reason", "未查询到该条码的商品信息");
		} else {
			List<Object> eshop = (List<Object>) rec.get("eshop"), shop = (List<Object>) rec.get("shop");
			Map<String, Object> summary = new LinkedHashMap<String, Object>();
			summary.put("barcode", rec.get("barcode"));
			summary.put("name", rec.get("name"));
			summary.put("imgurl", url(str(rec.get("imgurl"))));
			summary.put("eshopNum", eshop.size());
			summary.put("shopNum", shop.size());
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("summary", summary);
			result.put("eshop", eshop);
			result.put("shop", shop);
			out.put("error_code", 0);
			out.put("reason", "查询成功");
			out.put("result", result);
		}
		send(x, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(out));
	}
}
