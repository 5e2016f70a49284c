// Part of the stand-in backend server (stubs/server): everything the server keeps, in memory, fresh at each start.
// Tables are lists of JSON objects; content no screen creates is loaded from data.json. One id sequence for all tables,
// so a comment, post, job or news id never names two things (comment and like endpoints take ids of several kinds).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
	static final SecureRandom RND = new SecureRandom();
	private static final Map<String, List<JsonObject>> T = new HashMap<>();
	static JsonObject config = new JsonObject(), regions = new JsonObject();
	private static long seq = 10000;
	/** access-token → member id */
	private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
	/** member code (IM identifier) → userSigs issued at login; read by the IM part without the store lock */
	private static final Map<String, Set<String>> SIGS = new ConcurrentHashMap<>();
	/** member code → nickName, for the IM part */
	static final Map<String, String> NICKS = new ConcurrentHashMap<>();
	/** phone → {code, validated} of the last SMS code */
	static final Map<String, String[]> SMS = new HashMap<>();
	/** "targetId:memberId" of every like */
	static final Set<String> LIKES = new HashSet<>();
	/** member id → (custom-job property → chosen values) */
	static final Map<Long, JsonObject> CUSTOMS = new HashMap<>();

	static void load(Path file) throws Exception {
		JsonObject d = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, JsonElement> e : d.entrySet()) {
			if (e.getKey().equals("config")) config = e.getValue().getAsJsonObject();
			else if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray()) {
				JsonObject o = x.getAsJsonObject();
				if (o.has("ago")) o.addProperty("createTime", now - o.remove("ago").getAsLong() * 60000);
				if (o.has("id")) seq = Math.max(seq, o.get("id").getAsLong());
				t(e.getKey()).add(o);
			}
		}
		for (JsonObject m : t("members")) {
			if (!m.has("code")) m.addProperty("code", codeFor(m.get("id").getAsLong()));
			NICKS.put(s(m, "code"), s(m, "nickName"));
		}
	}

	/** The region names, "code name" a line: the app's own assets/city.txt, so that app and server share one list. */
	static void loadRegions(Path file) throws Exception {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] p = line.trim().split("\\s+", 2);
			if (p.length == 2) regions.addProperty(p[0], p[1]);
		}
	}

	static List<JsonObject> t(String name) {
		return T.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static long id() {
		return ++seq;
	}

	/** A new row with id and createTime, added to the table. */
	static JsonObject add(String table) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id());
		o.addProperty("createTime", System.currentTimeMillis());
		t(table).add(o);
		return o;
	}

	static JsonObject find(String table, long id) {
		for (JsonObject o : t(table)) if (o.get("id").getAsLong() == id) return o;
		return null;
	}

	static JsonObject need(String table, long id, String what) {
		JsonObject o = find(table, id);
		if (o == null) throw new Http.Fail(what + "不存在");
		return o;
	}

	/** Rows matching, newest first. */
	static List<JsonObject> where(String table, Predicate<JsonObject> f) {
		return t(table).stream().filter(f).sorted(NEWEST).collect(Collectors.toList());
	}

	static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> l(o, "createTime")).reversed()
			.thenComparing(Comparator.comparingLong((JsonObject o) -> l(o, "id")).reversed());

	// ---- field access ----

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static long l(JsonObject o, String k) {
		try {
			return (long) Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean eq(JsonObject o, String k, long v) {
		return o.has(k) && !o.get(k).isJsonNull() && l(o, k) == v;
	}

	static boolean contains(String text, String kw) {
		return text != null && text.toLowerCase().contains(kw.toLowerCase());
	}

	/** Copies the given keys that the request carries (strings or numbers as sent). */
	static void copy(Http.Req r, JsonObject to, String... keys) {
		for (String k : keys) if (r.e(k) != null) to.add(k, r.e(k));
	}

	/** A list sent as a JSON array or as List.toString() text "[a, b]" (or '["a","b"]'). */
	static JsonArray list(JsonElement e) {
		JsonArray a = new JsonArray();
		if (e == null || e.isJsonNull()) return a;
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isBlank()) a.add(x.getAsString().trim());
			return a;
		}
		String s = e.getAsString().trim();
		if (s.startsWith("[\"")) return list(JsonParser.parseString(s));
		if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
		for (String x : s.split(",")) if (!x.isBlank() && !x.trim().equals("null")) a.add(x.trim());
		return a;
	}

	/** "[a,b]" as the app parses it (substring + split), "" for none. */
	static String bracket(JsonElement e) {
		JsonArray a = list(e);
		if (a.size() == 0) return "";
		List<String> l = new ArrayList<>();
		for (JsonElement x : a) l.add(x.getAsString());
		return "[" + String.join(",", l) + "]";
	}

	static String time(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** Metres between two points (haversine). */
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	static String region(String code) {
		return code == null || !regions.has(code) ? "" : regions.get(code).getAsString();
	}

	/** "省-市-区" of a region code (the levels the region table has). */
	static String regionPath(String code) {
		if (code == null || code.length() != 6) return "";
		Set<String> l = new java.util.LinkedHashSet<>();
		for (String c : new String[] { code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code }) if (!region(c).isEmpty()) l.add(region(c));
		return String.join("-", l);
	}

	// ---- members ----

	static String codeFor(long id) {
		return String.valueOf(10000000 + id);
	}

	static JsonObject member(long id) {
		return find("members", id);
	}

	static JsonObject memberByCode(String code) {
		for (JsonObject m : t("members")) if (s(m, "code").equals(code)) return m;
		return null;
	}

	static JsonObject memberByPhone(String phone) {
		for (JsonObject m : t("members")) if (s(m, "phone").equals(phone)) return m;
		return null;
	}

	static JsonObject memberByToken(String token) {
		Long id = token == null ? null : TOKENS.get(token);
		return id == null ? null : member(id);
	}

	static String newToken(JsonObject m) {
		String t = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(t, l(m, "id"));
		return t;
	}

	static String newSig(JsonObject m) {
		String sig = "sig-" + UUID.randomUUID();
		SIGS.computeIfAbsent(s(m, "code"), k -> ConcurrentHashMap.newKeySet()).add(sig);
		return sig;
	}

	static boolean sigValid(String code, String sig) {
		return code != null && sig != null && SIGS.getOrDefault(code, Set.of()).contains(sig);
	}

	static JsonObject companyOf(JsonObject m) {
		for (JsonObject c : t("companies")) if (eq(c, "memberId", l(m, "id"))) return c;
		return null;
	}

	/** UserInfo as login and detail/info answer it. */
	static JsonObject userInfo(JsonObject m, String token) {
		JsonObject u = m.deepCopy();
		for (String k : new String[] { "password", "lat", "lng", "recommendId", "service", "createTime" }) u.remove(k);
		for (String k : new String[] { "name", "head", "region", "tags", "cardNo", "cardTime", "cardPicFace", "cardPicSide", "nation",
				"householdAddress", "duplicated" })
			if (!u.has(k)) u.addProperty(k, "");
		u.addProperty("accessToken", token);
		JsonObject c = companyOf(m);
		u.addProperty("state", c == null ? 0 : l(c, "state"));
		if (c != null) u.addProperty("companyId", l(c, "id"));
		return u;
	}

	/** The real name once verified, else "" (the app then shows the nickName). */
	static String realName(JsonObject m) {
		return l(m, "authStatus") == 2 ? s(m, "name") : "";
	}

	/** A system message to one member (memberId 0 = everyone). */
	static void message(long memberId, String title, String content, int type, long formId) {
		JsonObject o = add("messages");
		o.addProperty("memberId", memberId);
		o.addProperty("title", title);
		o.addProperty("content", content);
		o.addProperty("type", type);
		o.addProperty("formId", formId);
	}

	static int likes(long target) {
		int n = 0;
		for (String k : LIKES) if (k.startsWith(target + ":")) n++;
		return n;
	}

	static boolean liked(long target, JsonObject me) {
		return me != null && LIKES.contains(target + ":" + l(me, "id"));
	}

	static boolean collected(JsonObject me, int type, long id) {
		if (me == null) return false;
		for (JsonObject c : t("collects"))
			if (eq(c, "memberId", l(me, "id")) && eq(c, "type", type) && eq(c, "collectId", id)) return true;
		return false;
	}
}
