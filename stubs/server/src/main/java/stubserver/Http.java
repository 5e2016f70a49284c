// Part of the stand-in backend server (stubs/server): HTTP plumbing — request parameters (query, JSON, form and
// multipart bodies alike), routing by path pattern for every method, and the {"code","msg","data"} envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** 未登录或登录失效（app 的 BaseData.CODE_NO_LOGIN） */
	static final int NO_LOGIN = 401;

	interface H {
		Object run(Req r, String[] g) throws Exception;
	}

	/** A not-ok answer: {"code":code,"msg":msg}. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		Fail(String msg) {
			this(1, msg);
		}
	}

	/** An ok answer with its own msg. */
	static final class Out {
		final String msg;
		final JsonElement data;
		/** top-level keys beside code/msg/data (teams lists: numberOfElements, recommendName) */
		final JsonObject extra = new JsonObject();

		Out(String msg, JsonElement data) {
			this.msg = msg;
			this.data = data;
		}
	}

	/** A non-envelope answer (pages, images, config.json). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Raw html(String s) {
			return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final List<Object[]> ROUTES = new ArrayList<>();

	static void on(String regex, H h) {
		ROUTES.add(new Object[] { Pattern.compile(regex), h });
	}

	static Out ok(String msg) {
		return new Out(msg, JsonNull.INSTANCE);
	}

	static Out ok(String msg, JsonElement data) {
		return new Out(msg, data);
	}

	static void handle(HttpExchange ex) {
		Object res;
		Req r = null;
		try {
			r = new Req(ex);
			res = null;
			String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
			for (Object[] route : ROUTES) {
				Matcher m = ((Pattern) route[0]).matcher(path);
				if (!m.matches()) continue;
				String[] g = new String[m.groupCount() + 1];
				for (int i = 0; i <= m.groupCount(); i++) g[i] = m.group(i);
				synchronized (Store.class) {
					res = ((H) route[1]).run(r, g);
				}
				break;
			}
			if (res == null) res = new Fail(404, "接口不存在: " + path);
		} catch (Fail f) {
			res = f;
		} catch (Exception e) {
			e.printStackTrace(System.out);
			res = new Fail(500, "服务器错误: " + e);
		}
		try {
			Raw raw;
			if (res instanceof Raw) {
				raw = (Raw) res;
			} else {
				JsonObject env = new JsonObject();
				if (res instanceof Fail) {
					env.addProperty("code", ((Fail) res).code);
					env.addProperty("msg", ((Fail) res).getMessage());
				} else if (res instanceof Out) {
					env.addProperty("code", 0);
					env.addProperty("msg", ((Out) res).msg);
					env.add("data", ((Out) res).data);
					((Out) res).extra.entrySet().forEach(e -> env.add(e.getKey(), e.getValue()));
				} else {
					env.addProperty("code", 0);
					env.addProperty("msg", "成功");
					env.add("data", res instanceof JsonElement ? (JsonElement) res : GSON.toJsonTree(res));
				}
				raw = new Raw(200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
			}
			System.out.println(ex.getRequestMethod() + " " + (r == null ? "" : r.host) + ex.getRequestURI() + " -> "
					+ (res instanceof Fail ? ((Fail) res).code + " " + ((Fail) res).getMessage() : raw.status));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(raw.body);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			ex.close();
		}
	}

	/** One request: its parameters from query, JSON body, form body or multipart parts, merged into {@link #p}. */
	static final class Req {
		final HttpExchange ex;
		final String method, host, path, rawQuery;
		final JsonObject p = new JsonObject();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Map<String, String> fileNames = new LinkedHashMap<>();

		Req(HttpExchange ex) throws Exception {
			this.ex = ex;
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			path = ex.getRequestURI().getPath();
			rawQuery = ex.getRequestURI().getRawQuery();
			form(rawQuery);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			ct = ct == null ? "" : ct.toLowerCase();
			if (ct.startsWith("multipart/")) {
				multipart(body, ct);
			} else if (body.length > 0) {
				String s = new String(body, StandardCharsets.UTF_8).trim();
				if (s.startsWith("{")) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
						p.add(e.getKey(), e.getValue());
				} else {
					form(s);
				}
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
				if (!k.isEmpty()) p.addProperty(k, v);
			}
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		private void multipart(byte[] body, String ct) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
			if (!m.find()) return;
			byte[] sep = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, sep, 0);
			while (pos >= 0) {
				int start = pos + sep.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				start += 2; // CRLF
				int next = indexOf(body, sep, start);
				if (next < 0) break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd < 0 || headEnd > next) break;
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
				Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (n.find()) {
					if (f.find()) {
						files.put(n.group(1), content);
						fileNames.put(n.group(1), f.group(1));
					} else {
						p.addProperty(n.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
				return i;
			}
			return -1;
		}

		String token() {
			String t = ex.getRequestHeaders().getFirst("access-token");
			return t == null || t.isEmpty() ? s("token") : t;
		}

		/** The member the access-token names, or null. */
		JsonObject meOpt() {
			return Store.memberByToken(token());
		}

		/** The member the access-token names; not-ok 401 without a valid one. */
		JsonObject me() {
			JsonObject m = meOpt();
			if (m == null) throw new Fail(NO_LOGIN, "请先登录");
			return m;
		}

		JsonElement e(String k) {
			JsonElement e = p.get(k);
			return e == null || e.isJsonNull() ? null : e;
		}

		/** A parameter as text; null when missing. */
		String s(String k) {
			JsonElement e = e(k);
			return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		/** A parameter as trimmed text; "" when missing. */
		String t(String k) {
			String s = s(k);
			return s == null ? "" : s.trim();
		}

		String need(String k, String msg) {
			String s = t(k);
			if (s.isEmpty() || "null".equals(s)) throw new Fail(msg);
			return s;
		}

		long l(String k, long def) {
			try {
				return (long) Double.parseDouble(t(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(t(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean b(String k) {
			return "true".equalsIgnoreCase(t(k)) || "1".equals(t(k));
		}

		boolean has(String k) {
			String s = t(k);
			return !s.isEmpty() && !"null".equals(s);
		}

		/** page/size paging of a list already filtered and sorted; the view maps each item. */
		JsonArray page(List<JsonObject> l, java.util.function.Function<JsonObject, JsonElement> view) {
			long page = Math.max(1, l("page", 1)), size = Math.max(1, l("size", 10));
			JsonArray a = new JsonArray();
			long from = (page - 1) * size;
			for (long i = from; i < l.size() && i < from + size; i++) a.add(view.apply(l.get((int) i)));
			return a;
		}
	}

	static JsonPrimitive str(String s) {
		return new JsonPrimitive(s);
	}
}
