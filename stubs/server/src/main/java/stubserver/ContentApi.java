// Part of the stand-in backend server (stubs/server): content — news tabs and news, comments and likes, the workers'
// circle, jobs/demands with categories, job applications and job customization, team-ups (jobgroups), devices, rent
// requests, vendors, and the global search.
package stubserver;

import static stubserver.Http.ok;
import static stubserver.Http.on;
import static stubserver.Store.contains;
import static stubserver.Store.eq;
import static stubserver.Store.l;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.Http.Fail;
import stubserver.Http.Req;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ContentApi {
	private ContentApi() {
	}

	static void routes() {
		// ---- news ----
		on("/front/home/index", (r, g) -> {
			JsonObject o = new JsonObject();
			JsonArray tags = new JsonArray();
			Store.t("tabs").forEach(tags::add);
			o.add("tags", tags);
			return o;
		});
		on("/front/home/news", (r, g) -> {
			String mark = r.t("mark"), kw = r.has("keyWords") ? r.t("keyWords") : r.t("keyword");
			return r.page(Store.where("news", n -> (mark.isEmpty() || s(n, "mark").equals(mark))
					&& (kw.isEmpty() || contains(s(n, "title"), kw) || contains(s(n, "content"), kw) || contains(s(n, "resource"), kw))),
					ContentApi::news);
		});
		on("/front/home/news/(\\d+)", (r, g) -> {
			JsonObject n = Store.need("news", Long.parseLong(g[1]), "资讯"), me = r.meOpt();
			n.addProperty("browseNum", l(n, "browseNum") + 1);
			JsonObject o = news(n);
			long id = l(n, "id");
			o.addProperty("logo", s(n, "logo"));
			o.addProperty("likes", Store.likes(id));
			o.addProperty("followNum", Store.t("collects").stream().filter(c -> eq(c, "type", 3) && eq(c, "collectId", id)).count());
			o.addProperty("commentNum", commentCount(id));
			o.addProperty("collectBl", Store.collected(me, 3, id));
			o.add("commentList", comments(id, null));
			return o;
		});
		on("/front/news/(\\d+)/likes", (r, g) -> like(r, g[1], "news"));
		on("/front/news/comments/(\\d+)/likes", (r, g) -> like(r, g[1], "comments"));
		on("/front/news/(\\d+)/comments", (r, g) -> comments(r, g[1], "news"));
		on("/front/news/comments/save", (r, g) -> saveComment(r, "news"));

		// ---- workers' circle ----
		on("/front/circle/list", (r, g) -> {
			JsonObject me = r.meOpt();
			long mid = r.l("memberId", 0);
			boolean lk = r.b("lkComment");
			return r.page(Store.where("circles", c -> mid == 0 || (lk ? Store.t("comments").stream()
					.anyMatch(x -> eq(x, "obId", l(c, "id")) && eq(x, "memberId", mid)) : eq(c, "memberId", mid))), c -> circle(c, me));
		});
		on("/front/circle/(\\d+)/info", (r, g) -> {
			JsonObject c = Store.need("circles", Long.parseLong(g[1]), "动态"), o = circle(c, r.meOpt());
			o.add("comments", comments(l(c, "id"), null));
			return o;
		});
		on("/front/circle/save", (r, g) -> {
			JsonObject me = r.me();
			JsonArray imgs = Store.list(r.e("images"));
			if (r.t("content").isEmpty() && imgs.size() == 0) throw new Fail("请输入内容或选择图片");
			JsonObject c = Store.add("circles");
			c.addProperty("memberId", l(me, "id"));
			c.addProperty("content", r.t("content"));
			c.add("images", imgs);
			c.addProperty("style", r.t("style"));
			return ok("发布成功");
		});
		on("/front/circle/(\\d+)/del", (r, g) -> {
			JsonObject me = r.me(), c = Store.need("circles", Long.parseLong(g[1]), "动态");
			if (!eq(c, "memberId", l(me, "id"))) throw new Fail("只能删除自己的动态");
			Store.t("circles").remove(c);
			Store.t("comments").removeIf(x -> eq(x, "obId", l(c, "id")));
			return ok("删除成功");
		});
		on("/front/circle/(\\d+)/likes", (r, g) -> like(r, g[1], "circles", "comments"));
		on("/front/circle/(\\d+)/comments", (r, g) -> comments(r, g[1], "circles", "jobs"));
		on("/front/circle/comments/save", (r, g) -> saveComment(r, "circles", "jobs"));

		// ---- jobs / demands ----
		on("/front/job/list", ContentApi::jobList);
		on("/front/job/info/(\\d+)", (r, g) -> {
			JsonObject j = Store.need("jobs", Long.parseLong(g[1]), "信息");
			j.addProperty("readNum", l(j, "readNum") + 1);
			JsonObject o = job(j, r.meOpt());
			o.add("commentList", comments(l(j, "id"), null));
			return o;
		});
		on("/front/job/(\\d+)/comments", (r, g) -> comments(r, g[1], "jobs"));
		on("/front/job/comments/(\\d+)/likes", (r, g) -> like(r, g[1], "comments"));
		on("/front/job/comments/save", (r, g) -> saveComment(r, "jobs"));
		on("/front/job/saveorup", ContentApi::saveJob);
		on("/front/job/category/item/list", (r, g) -> {
			long p = r.l("parentId", -1);
			return r.page(byId("jobItems", i -> p < 0 || eq(i, "parentId", p) || parentOf(l(i, "parentId")) == p), ContentApi::type);
		});
		on("/front/job/category/list", (r, g) -> {
			long p = r.l("parentId", -1);
			return r.page(byId("jobCategories", c -> p < 0 || eq(c, "parentId", p)), ContentApi::type);
		});
		on("/front/job/custom/status", (r, g) -> new JsonPrimitive(Store.CUSTOMS.containsKey(l(r.me(), "id"))));
		on("/front/job/custom/list", (r, g) -> {
			JsonObject me = r.meOpt(), mine = me == null ? null : Store.CUSTOMS.get(l(me, "id"));
			return r.page(byId("customSteps", x -> true), x -> {
				JsonObject o = x.deepCopy();
				if (mine != null && mine.has(s(x, "property"))) o.addProperty("custom", mine.get(s(x, "property")).toString());
				return o;
			});
		});
		on("/front/job/custom/params/(\\w+)", (r, g) -> {
			List<JsonObject> l;
			if (g[1].equals("categoryName")) l = byId("jobCategories", c -> l(c, "parentId") == 0);
			else if (g[1].equals("categoryItemName")) l = byId("jobItems", x -> true);
			else throw new Fail("选项不存在");
			return r.page(l, x -> {
				JsonObject o = new JsonObject();
				o.add("name", x.get("name"));
				o.add("value", x.get("name"));
				return o;
			});
		});
		on("/front/job/custom", (r, g) -> {
			JsonObject me = r.me(), mine = new JsonObject();
			JsonElement cs = r.e("customs");
			for (JsonElement e : cs == null || !cs.isJsonArray() ? new JsonArray() : cs.getAsJsonArray()) {
				JsonObject c = e.getAsJsonObject();
				String prop = s(c, "property");
				if (Store.t("customSteps").stream().noneMatch(x -> s(x, "property").equals(prop))) throw new Fail("未知的定制项：" + prop);
				JsonArray v = Store.list(c.get("param"));
				if (v.size() == 0) throw new Fail("请选择期望选项");
				mine.add(prop, v);
			}
			if (mine.size() == 0) throw new Fail("请选择期望选项");
			Store.CUSTOMS.put(l(me, "id"), mine);
			return ok("定制成功");
		});
		on("/front/job/custom/job/list", (r, g) -> {
			JsonObject me = r.me(), mine = Store.CUSTOMS.get(l(me, "id"));
			if (mine == null) throw new Fail("您还没有定制工作");
			return r.page(Store.where("jobs", j -> eq(j, "type", 0) && matches(job(j, me), mine)), j -> job(j, me));
		});
		on("/front/job/apply", (r, g) -> {
			JsonObject me = r.me(), j = Store.need("jobs", r.l("jobId", r.l("id", 0)), "信息");
			if (eq(j, "memberId", l(me, "id"))) throw new Fail("不能报名自己发布的信息");
			if (Store.t("jobApplies").stream().anyMatch(a -> eq(a, "jobId", l(j, "id")) && eq(a, "memberId", l(me, "id"))))
				throw new Fail("您已报名");
			JsonObject a = Store.add("jobApplies");
			a.addProperty("jobId", l(j, "id"));
			a.addProperty("memberId", l(me, "id"));
			if (j.has("memberId")) Store.message(l(j, "memberId"), "新的报名", s(me, "nickName") + " 报名了您发布的“" + s(j, "info") + "”", 5, l(j, "id"));
			return ok("报名成功");
		});
		on("/front/job/apply/list", (r, g) -> {
			JsonObject me = r.me();
			List<JsonObject> l = Store.where("jobApplies", a -> eq(a, "memberId", l(me, "id"))).stream()
					.map(a -> Store.find("jobs", l(a, "jobId"))).filter(j -> j != null).collect(Collectors.toList());
			return r.page(l, j -> job(j, me));
		});

		// ---- team-ups ----
		on("/front/jobgroup/list", (r, g) -> {
			JsonObject me = r.meOpt();
			long mid = r.l("memberId", 0), cat = r.l("categoryId", 0);
			boolean apply = r.b("apply");
			long myId = apply ? l(r.me(), "id") : 0;
			String kw = r.t("keyword"), area = Store.region(r.t("areaId"));
			if (r.has("areaId") && area.isEmpty()) area = r.t("areaId");
			String a = area;
			return r.page(Store.where("jobgroups", j -> (mid == 0 || eq(j, "memberId", mid))
					&& (!apply || applicants(j).stream().anyMatch(x -> eq(x, "memberId", myId)))
					&& (a.isEmpty() || s(j, "area").equals(a) || s(j, "city").equals(a) || contains(s(j, "region"), a))
					&& inCategory(j, cat)
					&& (kw.isEmpty() || contains(s(j, "info"), kw) || contains(s(j, "content"), kw) || contains(s(j, "categoryItemName"), kw))),
					j -> group(j, me));
		});
		on("/front/jobgroup/saveorup", (r, g) -> {
			JsonObject me = r.me();
			r.need("info", "请输入拼团名称");
			if (r.l("num", 0) <= 0) throw new Fail("请输入招工人数");
			r.need("categoryItemName", "请选择工种");
			JsonObject j = Store.add("jobgroups");
			Store.copy(r, j, "area", "city", "region", "lat", "lng", "address", "age", "categoryId", "categoryItemId", "categoryItemName",
					"categoryName", "contact", "info", "education", "content", "length", "modeId", "modeValue", "type", "worksiteId",
					"worksiteName");
			j.addProperty("num", r.l("num", 0));
			j.add("welfare", Store.list(r.e("welfare")));
			j.add("images", Store.list(r.e("images")));
			j.addProperty("memberId", l(me, "id"));
			return ok("发布成功");
		});
		on("/front/jobgroup/apply", (r, g) -> {
			JsonObject me = r.me(), j = Store.need("jobgroups", r.l("jobId", 0), "拼团");
			if (eq(j, "memberId", l(me, "id"))) throw new Fail("不能加入自己发起的拼团");
			List<JsonObject> aps = applicants(j);
			if (aps.stream().anyMatch(x -> eq(x, "memberId", l(me, "id")))) throw new Fail("您已加入该拼团");
			if (aps.size() >= l(j, "num")) throw new Fail("拼团人数已满");
			JsonObject a = Store.add("groupApplies");
			a.addProperty("groupId", l(j, "id"));
			a.addProperty("memberId", l(me, "id"));
			a.addProperty("info", r.t("info"));
			Store.message(l(j, "memberId"), "新成员参团", s(me, "nickName") + " 加入了您的拼团“" + s(j, "info") + "”", 0, l(j, "id"));
			return ok("参团成功");
		});

		// ---- devices ----
		on("/front/device/list", (r, g) -> {
			long type = r.l("type", 0), cat = r.l("categoryId", 0);
			String kw = r.t("keyword"), city = r.t("city"), code = r.t("cityCode");
			double lat = r.d("lat", 30), lng = r.d("lng", 104);
			return r.page(Store.t("devices").stream().filter(d -> eq(d, "type", type) && (cat == 0 || eq(d, "categoryId", cat))
					&& (!r.has("status") || eq(d, "status", r.l("status", -1))) && inArea(s(d, "cityCode"), code)
					&& (city.isEmpty() || contains(region(d), city.replaceAll("市$", "")))
					&& (kw.isEmpty() || contains(s(d, "name"), kw) || contains(s(d, "content"), kw) || contains(region(d), kw)))
					.sorted(Comparator.comparingDouble(d -> Store.dist(lat, lng, Store.d(d, "lat"), Store.d(d, "lng"))))
					.collect(Collectors.toList()), d -> device(d, r));
		});
		on("/front/device/vendor/list", (r, g) -> {
			long cat = r.l("categoryId", 0);
			String kw = r.t("keyword"), code = r.t("cityCode");
			return r.page(Store.where("vendors", v -> inArea(s(v, "cityCode"), code)
					&& (cat == 0 || Store.list(v.get("categoryIds")).contains(new JsonPrimitive(String.valueOf(cat))))
					&& (kw.isEmpty() || contains(s(v, "name"), kw) || contains(s(v, "address"), kw) || contains(vendorCategories(v), kw))),
					ContentApi::vendor);
		});
		on("/front/device/category/list", (r, g) -> {
			long p = r.l("parentId", -1);
			return r.page(byId("deviceCategories", c -> p < 0 || eq(c, "parentId", p)), ContentApi::type);
		});

		on("/front/home/seach", (r, g) -> {
			JsonObject me = r.meOpt(), o = new JsonObject();
			String kw = r.t("keyword");
			double lat = r.d("lat", 30), lng = r.d("lng", 104);
			o.add("jobs", content(r.page(Store.where("jobs", j -> kw.isEmpty() || jobText(j).contains(kw)), j -> job(j, me))));
			o.add("devices", content(r.page(Store.where("devices", d -> kw.isEmpty() || contains(s(d, "name"), kw)
					|| contains(s(d, "content"), kw) || contains(region(d), kw)), d -> device(d, r))));
			o.add("nearByMembers", content(r.page(Store.t("members").stream().filter(m -> m != me && m.has("lat")
					&& (kw.isEmpty() || contains(s(m, "nickName"), kw) || contains(s(m, "tags"), kw) || contains(s(m, "region"), kw)))
					.sorted(Comparator.comparingDouble(m -> Store.dist(lat, lng, Store.d(m, "lat"), Store.d(m, "lng"))))
					.collect(Collectors.toList()), m -> MemberApi.nearby(m, lat, lng))));
			return o;
		});
	}

	private static JsonObject content(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("content", a);
		return o;
	}

	private static List<JsonObject> byId(String table, Predicate<JsonObject> f) {
		return Store.t(table).stream().filter(f).sorted(Comparator.comparingLong(x -> l(x, "id"))).collect(Collectors.toList());
	}

	private static JsonObject type(JsonObject c) {
		JsonObject o = c.deepCopy();
		if (!o.has("parentId")) o.addProperty("parentId", 0);
		return o;
	}

	private static long parentOf(long categoryId) {
		JsonObject c = Store.find("jobCategories", categoryId);
		return c == null ? -1 : l(c, "parentId");
	}

	/** The category, the item, or any category above them (the item's parent and up) is cat. */
	private static boolean inCategory(JsonObject j, long cat) {
		if (cat == 0 || eq(j, "categoryItemId", cat)) return true;
		JsonObject item = Store.find("jobItems", l(j, "categoryItemId"));
		for (long c : new long[] { l(j, "categoryId"), item == null ? 0 : l(item, "parentId") })
			for (long x = c; x > 0; x = parentOf(x)) if (x == cat) return true;
		return false;
	}

	/** A region code filter: a province (xx0000) or city (xxxx00) code takes in its districts. */
	static boolean inArea(String code, String f) {
		if (f == null || f.isEmpty()) return true;
		String p = f.endsWith("0000") ? f.substring(0, 2) : f.endsWith("00") ? f.substring(0, 4) : f;
		return code.startsWith(p);
	}

	// ---- news ----

	static JsonObject news(JsonObject n) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "title", "categoryId", "resource", "content", "urls", "createTime", "mark" })
			if (n.has(k)) o.add(k, n.get(k));
		o.addProperty("type", n.has("type") ? l(n, "type") : l(n, "categoryId"));
		o.addProperty("browseNum", l(n, "browseNum"));
		JsonArray imgs = new JsonArray();
		for (JsonElement u : Store.list(n.get("images"))) {
			JsonObject i = new JsonObject();
			i.add("url", u);
			imgs.add(i);
		}
		o.addProperty("images", imgs.toString());
		o.addProperty("style", n.has("style") ? s(n, "style") : imgs.size() == 0 ? "0" : imgs.size() >= 3 ? "2" : "1");
		return o;
	}

	// ---- comments and likes ----

	private static long commentCount(long obId) {
		return Store.t("comments").stream().filter(c -> eq(c, "obId", obId)).count();
	}

	private static JsonObject root(JsonObject c) {
		JsonObject p;
		while (l(c, "parentId") != 0 && (p = Store.find("comments", l(c, "parentId"))) != null) c = p;
		return c;
	}

	private static JsonObject comment(JsonObject c, boolean replies) {
		JsonObject o = new JsonObject(), m = Store.member(l(c, "memberId"));
		for (String k : new String[] { "id", "content", "createTime", "parentId" }) o.add(k, c.get(k));
		o.addProperty("likes", Store.likes(l(c, "id")));
		o.addProperty("memberName", s(m, "nickName"));
		o.addProperty("memberHead", s(m, "head"));
		o.addProperty("memberCode", s(m, "code"));
		JsonArray a = new JsonArray();
		if (replies) {
			Store.t("comments").stream().filter(x -> eq(x, "obId", l(c, "obId")) && l(x, "parentId") != 0 && root(x) == c)
					.sorted(Comparator.comparingLong(x -> l(x, "createTime"))).forEach(x -> a.add(comment(x, false)));
		}
		o.add("replys", a);
		return o;
	}

	/** Top-level comments of a news item, post or job, newest first, each with its replies. */
	private static JsonArray comments(long obId, Req r) {
		List<JsonObject> l = Store.where("comments", c -> eq(c, "obId", obId) && l(c, "parentId") == 0);
		if (r != null) return r.page(l, c -> comment(c, true));
		JsonArray a = new JsonArray();
		l.forEach(c -> a.add(comment(c, true)));
		return a;
	}

	private static JsonArray comments(Req r, String id, String... tables) {
		return comments(target(Long.parseLong(id), tables), r);
	}

	private static long target(long id, String... tables) {
		for (String t : tables) if (Store.find(t, id) != null) return id;
		throw new Fail("内容不存在");
	}

	private static Object saveComment(Req r, String... tables) {
		JsonObject me = r.me();
		String content = r.need("content", "内容不能为空");
		long obId = target(r.l("typeObId", 0), tables), parent = r.l("parentId", 0);
		if (parent != 0 && !eq(Store.need("comments", parent, "评论"), "obId", obId)) throw new Fail("评论不存在");
		JsonObject c = Store.add("comments");
		c.addProperty("obId", obId);
		c.addProperty("parentId", parent);
		c.addProperty("memberId", l(me, "id"));
		c.addProperty("content", content);
		return ok("评论成功");
	}

	private static Object like(Req r, String id, String... tables) {
		JsonObject me = r.me();
		long t = target(Long.parseLong(id), tables);
		if (!Store.LIKES.add(t + ":" + l(me, "id"))) throw new Fail("您已经赞过了");
		return ok("点赞成功");
	}

	// ---- circle ----

	private static JsonObject circle(JsonObject c, JsonObject me) {
		JsonObject o = new JsonObject(), m = Store.member(l(c, "memberId"));
		long id = l(c, "id");
		for (String k : new String[] { "id", "content", "createTime" }) o.add(k, c.get(k));
		o.addProperty("images", Store.bracket(c.get("images")));
		o.addProperty("likes", Store.likes(id));
		o.addProperty("like", Store.liked(id, me));
		o.addProperty("commentNum", commentCount(id));
		o.addProperty("memberCode", s(m, "code"));
		o.addProperty("memberHead", s(m, "head"));
		o.addProperty("memberName", s(m, "nickName"));
		return o;
	}

	// ---- jobs ----

	static JsonObject job(JsonObject j, JsonObject me) {
		JsonObject o = j.deepCopy(), m = Store.member(l(j, "memberId"));
		long id = l(j, "id");
		if (m != null) {
			o.addProperty("heads", s(m, "head"));
			o.addProperty("memberName", Store.realName(m).isEmpty() ? s(m, "nickName") : Store.realName(m));
			o.addProperty("memberCode", s(m, "code"));
			o.add("gender", m.get("gender"));
			if (s(j, "contact").isEmpty()) o.addProperty("contact", s(m, "phone"));
			JsonObject c = Store.companyOf(m);
			if (c != null && l(c, "state") == 2) {
				o.addProperty("businessName", s(c, "name"));
				o.addProperty("companyId", l(c, "id"));
			}
		}
		for (String k : new String[] { "heads", "memberName", "businessName", "address", "info", "content", "categoryName", "categoryItemName",
				"modeValue" })
			if (!o.has(k)) o.addProperty(k, "");
		o.addProperty("age", l(j, "age") == 0 ? "" : s(j, "age"));
		o.addProperty("region", region(j).isEmpty() ? s(m, "region") : region(j));
		o.addProperty("welfare", Store.list(j.get("welfare")).toString());
		o.addProperty("images", Store.bracket(j.get("images")));
		for (String k : new String[] { "type", "modeId", "num", "readNum", "categoryId", "categoryItemId" }) o.addProperty(k, l(j, k));
		o.addProperty("commentNum", commentCount(id));
		o.addProperty("collectBl", Store.collected(me, 4, id));
		return o;
	}

	private static String region(JsonObject x) {
		if (!s(x, "region").isEmpty()) return s(x, "region");
		String code = s(x, x.has("areaId") ? "areaId" : "cityCode");
		return Store.regionPath(code);
	}

	private static String jobText(JsonObject j) {
		return s(j, "info") + s(j, "content") + s(j, "categoryName") + s(j, "categoryItemName") + s(j, "address") + region(j);
	}

	private static Object jobList(Req r, String[] g) {
		JsonObject me = r.meOpt();
		String kw = r.has("keyword") ? r.t("keyword") : r.t("keyWords"), area = r.has("areaId") ? r.t("areaId") : r.t("cityId");
		long type = r.l("type", -1), cat = r.l("categoryId", 0);
		String home = r.b("hometown") ? s(r.me(), "region").split("-")[0] : null;
		if ("".equals(home)) throw new Fail("请先完善个人资料中的地区");
		boolean nearby = r.b("nearby");
		double lat = r.d("lat", 30), lng = r.d("lng", 104);
		List<JsonObject> l = Store.where("jobs", j -> (type < 0 || eq(j, "type", type)) && (kw.isEmpty() || contains(jobText(j), kw))
				&& inArea(s(j, "areaId"), area) && inCategory(j, cat)
				&& (home == null || s(Store.member(l(j, "memberId")), "region").split("-")[0].equals(home))
				&& (!nearby || j.has("lat") && Store.dist(lat, lng, Store.d(j, "lat"), Store.d(j, "lng")) <= 50000));
		if (nearby) l.sort(Comparator.comparingDouble(j -> Store.dist(lat, lng, Store.d(j, "lat"), Store.d(j, "lng"))));
		return r.page(l, j -> {
			JsonObject o = job(j, me);
			if (j.has("lat")) o.addProperty("distance", Store.dist(lat, lng, Store.d(j, "lat"), Store.d(j, "lng")));
			return o;
		});
	}

	private static Object saveJob(Req r, String[] g) {
		JsonObject me = r.me(), j = r.has("id") ? Store.find("jobs", r.l("id", 0)) : null;
		if (j != null && !eq(j, "memberId", l(me, "id"))) throw new Fail("只能修改自己发布的信息");
		r.need("info", "请输入信息描述");
		r.need("categoryItemName", "请选择工种");
		if (j == null) j = Store.add("jobs");
		Store.copy(r, j, "address", "categoryId", "categoryItemId", "categoryItemName", "categoryName", "contact", "content", "info", "lat",
				"lng", "modeId", "modeValue", "num", "type", "worksiteId", "worksiteName");
		if (r.has("cityId")) j.addProperty("areaId", r.t("cityId"));
		j.add("images", Store.list(r.e("images")));
		j.add("welfare", Store.list(r.e("welfare")));
		j.addProperty("memberId", l(me, "id"));
		if (l(j, "type") == 0) for (var e : Store.CUSTOMS.entrySet()) {
			JsonObject m = Store.member(e.getKey());
			if (m != null && m != me && matches(job(j, m), e.getValue()))
				Store.message(e.getKey(), "有新的工作符合您的定制", s(j, "info"), 5, l(j, "id"));
		}
		return ok("发布成功");
	}

	/** A job view matches a member's customization when every chosen property holds one of the chosen values. */
	private static boolean matches(JsonObject job, JsonObject custom) {
		for (var e : custom.entrySet()) if (!e.getValue().getAsJsonArray().contains(new JsonPrimitive(s(job, e.getKey())))) return false;
		return true;
	}

	// ---- team-ups ----

	private static List<JsonObject> applicants(JsonObject j) {
		return Store.t("groupApplies").stream().filter(a -> eq(a, "groupId", l(j, "id"))).collect(Collectors.toList());
	}

	static JsonObject group(JsonObject j, JsonObject me) {
		JsonObject o = new JsonObject(), m = Store.member(l(j, "memberId"));
		for (String k : new String[] { "id", "info", "content", "modeId", "modeValue", "categoryId", "categoryName", "categoryItemId",
				"categoryItemName", "createTime", "area", "city", "address", "lat", "lng" })
			if (j.has(k)) o.add(k, j.get(k));
		o.addProperty("region", s(j, "region").isEmpty() ? s(j, "city") + s(j, "area") : s(j, "region"));
		o.addProperty("memberName", s(m, "nickName"));
		o.addProperty("memberCode", s(m, "code"));
		o.addProperty("welfare", Store.list(j.get("welfare")).toString());
		o.addProperty("num", String.valueOf(l(j, "num")));
		JsonArray aps = new JsonArray();
		boolean mine = false;
		for (JsonObject a : applicants(j)) {
			JsonObject x = new JsonObject(), am = Store.member(l(a, "memberId"));
			x.addProperty("heads", s(am, "head"));
			x.addProperty("nickName", s(am, "nickName"));
			aps.add(x);
			mine |= me != null && eq(a, "memberId", l(me, "id"));
		}
		o.add("applys", aps);
		o.addProperty("applyNum", aps.size());
		o.addProperty("apply", mine);
		return o;
	}

	// ---- devices ----

	static JsonObject device(JsonObject d, Req r) {
		JsonObject o = d.deepCopy();
		o.addProperty("image", Store.bracket(d.get("image")));
		o.addProperty("region", region(d));
		o.addProperty("reliable", Store.d(d, "reliable"));
		o.addProperty("distance", Store.dist(r.d("lat", 30), r.d("lng", 104), Store.d(d, "lat"), Store.d(d, "lng")));
		return o;
	}

	static String vendorCategories(JsonObject v) {
		StringBuilder b = new StringBuilder();
		for (JsonElement id : Store.list(v.get("categoryIds"))) {
			JsonObject c = Store.find("deviceCategories", id.getAsLong());
			if (c != null) b.append(b.length() == 0 ? "" : ",").append(s(c, "name"));
		}
		return "[" + b + "]";
	}

	static JsonObject vendor(JsonObject v) {
		JsonObject o = v.deepCopy();
		o.remove("categoryIds");
		o.addProperty("deviceCategory", vendorCategories(v));
		o.addProperty("region", region(v));
		return o;
	}
}
