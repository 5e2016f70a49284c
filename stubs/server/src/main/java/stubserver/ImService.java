// The IM part of the stand-in server: stands in for the Tencent IM backend behind the app's IM SDK stand-in
// (stubs/java/com/tencent/imsdk). It keeps logins, friends (remark, group), friend requests and C2C text messages in memory.
// Every call is a JSON POST to /im/<path> (host im.stub.example); after login the session token comes in the "im-token"
// header. Answers: {"code":0,...} or {"code":n,"msg":"..."}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Function;

public final class ImService {
	private static final String SUCC = "TIM_FRIEND_STATUS_SUCC", UNKNOWN = "TIM_FRIEND_STATUS_UNKNOWN";
	private static final Gson GSON = new Gson();
	/**
	 * Sessions, friends, friend requests and messages exist only in these static collections, so
	 * stopping the process forgets all of them, while the real IM service keeps them.
	 */
	private static final Map<String, String> SESSIONS = new HashMap<>();
	private static final Map<String, Map<String, Friend>> FRIENDS = new HashMap<>();
	private static final List<Req> REQUESTS = new ArrayList<>();
	private static final Map<String, Long> READ = new HashMap<>();
	private static final List<Msg> MSGS = new ArrayList<>();
	private static BiPredicate<String, String> sigValid;
	private static Function<String, String> nicknameOf;

	private static final class Friend {
		String remark, group;
	}

	private static final class Req {
		String from, to, wording, remark, group;
		long time;
		boolean decided;
	}

	private static final class Msg {
		long id, time;
		String from, to, text;
	}

	private ImService() {
	}

	/** sigValid(identifier, userSig) decides logins; nicknameOf(identifier) is null for a code that is no member. */
	public static void install(HttpServer http, BiPredicate<String, String> sigValid, Function<String, String> nicknameOf) {
		ImService.sigValid = sigValid;
		ImService.nicknameOf = nicknameOf;
		http.createContext("/im/", ImService::handle);
	}

	/** For the REST part (the "friend" flags of member info and friend search). */
	public static synchronized boolean isFriend(String a, String b) {
		return a != null && b != null && FRIENDS.getOrDefault(a, Map.of()).containsKey(b);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, Object> out;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject in = body.isBlank() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
			String path = ex.getRequestURI().getPath().substring("/im/".length());
			synchronized (ImService.class) {
				out = dispatch(path, in, ex.getRequestHeaders().getFirst("im-token"));
			}
		} catch (RuntimeException e) {
			out = err(6017, "bad request: " + e);
		}
		byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static Map<String, Object> dispatch(String path, JsonObject in, String token) {
		if (path.equals("login")) {
			String id = str(in, "identifier");
			if (!sigValid.test(id, str(in, "userSig"))) return err(70001, "userSig invalid for " + id);
			String t = UUID.randomUUID().toString();
			SESSIONS.put(t, id);
			return ok("token", t);
		}
		String me = token == null ? null : SESSIONS.get(token);
		if (me == null) return err(6014, "not logged in");
		long now = System.currentTimeMillis() / 1000;
		switch (path) {
		case "friend/list": {
			List<Object> l = new ArrayList<>();
			friendsOf(me).forEach((id, f) -> l.add(Map.of("identifier", id, "nickName", nick(id), "remark", f.remark,
					"groups", f.group.isEmpty() ? List.of() : List.of(f.group))));
			return ok("friends", l);
		}
		case "friend/add": {
			List<Object> l = new ArrayList<>();
			for (JsonElement e : in.getAsJsonArray("items")) {
				JsonObject o = e.getAsJsonObject();
				String id = str(o, "identifier");
				l.add(result(id, add(me, id, str(o, "wording"), str(o, "remark"), str(o, "group"), now)));
			}
			return ok("results", l);
		}
		case "friend/del": {
			List<Object> l = new ArrayList<>();
			for (JsonElement e : in.getAsJsonArray("users")) {
				String id = e.getAsString();
				boolean was = friendsOf(me).remove(id) != null;
				if ("TIM_FRIEND_DEL_BOTH".equals(str(in, "type"))) friendsOf(id).remove(me);
				l.add(result(id, was ? SUCC : UNKNOWN));
			}
			return ok("results", l);
		}
		case "friend/response": {
			String id = str(in, "identifier");
			Req r = find(id, me);
			if (r == null || r.decided) return err(30001, "no pending request from " + id);
			switch (str(in, "type")) {
			case "AgreeAndAdd":
				link(id, me, r.remark, r.group);
				link(me, id, "", "");
				r.decided = true;
				break;
			case "Reject":
				REQUESTS.remove(r);
				break;
			default:
				return err(6017, "bad response type");
			}
			return ok("result", result(id, SUCC));
		}
		case "friend/remark": {
			Friend f = friendsOf(me).get(str(in, "identifier"));
			if (f == null) return err(30002, "not a friend");
			f.remark = str(in, "remark");
			return ok(null, null);
		}
		case "future/list": {
			List<Object> l = new ArrayList<>();
			REQUESTS.stream().filter(r -> r.to.equals(me)).sorted(Comparator.comparingLong((Req r) -> r.time).reversed())
					.forEach(r -> l.add(Map.of("identifier", r.from, "nickName", nick(r.from), "wording", r.wording, "addTime", r.time,
							"type", r.decided ? "TIM_FUTURE_FRIEND_DECIDE_TYPE" : "TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE")));
			return ok("items", l);
		}
		case "future/read":
			READ.put(me, in.get("time").getAsLong());
			return ok(null, null);
		case "msg/send": {
			String peer = str(in, "peer"), text = str(in, "text");
			if (nicknameOf.apply(peer) == null) return err(20003, "unknown peer " + peer);
			if (text.isEmpty()) return err(6017, "empty message");
			Msg m = new Msg();
			m.id = MSGS.size() + 1;
			m.from = me;
			m.to = peer;
			m.text = text;
			m.time = now;
			// The message is only appended to MSGS and nothing is pushed to the peer, who sees it
			// only by calling msg/list, whereas the real IM service delivers new C2C messages to a
			// logged-in receiver.
			MSGS.add(m);
			return ok("message", view(m));
		}
		case "msg/list": {
			String peer = str(in, "peer");
			int count = in.has("count") ? in.get("count").getAsInt() : 20;
			long before = in.has("before") ? in.get("before").getAsLong() : 0;
			List<Object> l = new ArrayList<>();
			for (int i = MSGS.size() - 1; i >= 0 && l.size() < count; i--) {
				Msg m = MSGS.get(i);
				boolean ours = m.from.equals(me) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(me);
				if (ours && (before <= 0 || m.id < before)) l.add(view(m));
			}
			return ok("msgs", l);
		}
		default:
			return err(404, "no such IM call: " + path);
		}
	}

	/** 加好友：已是好友或对方已申请加我 → 成为好友；否则留下（或更新）待对方处理的申请 */
	private static String add(String me, String id, String wording, String remark, String group, long now) {
		if (id.equals(me) || nicknameOf.apply(id) == null) return UNKNOWN;
		if (isFriend(me, id)) return SUCC;
		Req back = find(id, me);
		if (back != null && !back.decided) {
			link(id, me, back.remark, back.group);
			link(me, id, remark, group);
			back.decided = true;
			return SUCC;
		}
		Req r = find(me, id);
		if (r == null) {
			r = new Req();
			r.from = me;
			r.to = id;
			REQUESTS.add(r);
		}
		r.wording = wording;
		r.remark = remark;
		r.group = group;
		r.time = now;
		r.decided = false;
		return "TIM_ADD_FRIEND_STATUS_PENDING";
	}

	private static Map<String, Friend> friendsOf(String id) {
		return FRIENDS.computeIfAbsent(id, k -> new LinkedHashMap<>());
	}

	private static void link(String owner, String friend, String remark, String group) {
		Friend f = new Friend();
		f.remark = remark;
		f.group = group;
		friendsOf(owner).put(friend, f);
	}

	private static Req find(String from, String to) {
		for (Req r : REQUESTS) if (r.from.equals(from) && r.to.equals(to)) return r;
		return null;
	}

	private static String nick(String id) {
		String n = nicknameOf.apply(id);
		return n == null ? id : n;
	}

	private static Map<String, Object> view(Msg m) {
		return Map.of("id", m.id, "sender", m.from, "text", m.text, "time", m.time);
	}

	private static Map<String, Object> result(String id, String status) {
		return Map.of("identifier", id, "status", status);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 0);
		m.put("msg", "ok");
		if (key != null) m.put(key, value);
		return m;
	}

	private static Map<String, Object> err(int code, String msg) {
		return Map.of("code", code, "msg", msg);
	}
}
