// Part of the stand-in backend server (stubs/server): worksites (工地打卡) — create, start/finish, delete or leave,
// members (add, remove, search), clock in/out/update with the worksite's time and range rules, calendars and records.
package stubserver;

import static stubserver.Http.ok;
import static stubserver.Http.on;
import static stubserver.Store.eq;
import static stubserver.Store.l;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Http.Fail;
import stubserver.Http.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class WorksiteApi {
	private WorksiteApi() {
	}

	static void routes() {
		on("/front/worksite/saveorup", (r, g) -> {
			JsonObject me = r.me(), w = r.has("id") ? Store.find("worksites", r.l("id", 0)) : null;
			if (w != null && !eq(w, "memberId", l(me, "id"))) throw new Fail("只能修改自己创建的工地");
			r.need("name", "请输入工地名称");
			r.need("address", "请选择工地地址");
			for (String k : new String[] { "openWorkTime", "closeWorkTime" })
				if (!r.t(k).matches("\\d{1,2}:\\d{2}")) throw new Fail("请选择上下班时间");
			boolean created = w == null;
			if (created) {
				w = Store.add("worksites");
				w.addProperty("memberId", l(me, "id"));
				w.addProperty("status", 0);
				JsonObject row = Store.add("wsMembers");
				row.addProperty("worksiteId", l(w, "id"));
				row.addProperty("memberId", l(me, "id"));
				row.addProperty("level", 1);
			}
			Store.copy(r, w, "address", "area", "closeWorkTime", "lat", "lng", "name", "openWorkTime", "remark");
			for (String k : new String[] { "closeDelay", "colockScope", "delay", "num" }) w.addProperty(k, r.l(k, 0));
			return ok(created ? "创建成功" : "修改成功");
		});
		on("/front/worksite/list", (r, g) -> {
			long me = l(r.me(), "id");
			boolean own = !r.has("member") || r.b("member");
			return r.page(Store.where("worksites", w -> own ? eq(w, "memberId", me) : row(w, me) != null), WorksiteApi::view);
		});
		on("/front/worksite/join/list", (r, g) -> {
			long me = l(r.me(), "id");
			return r.page(Store.where("worksites", w -> !eq(w, "memberId", me) && row(w, me) != null), WorksiteApi::view);
		});
		on("/front/worksite/(\\d+)/info", (r, g) -> view(site(g[1])));
		on("/front/worksite/(\\d+)/status/(\\d)", (r, g) -> {
			JsonObject w = site(g[1]);
			manager(w, r.me());
			int s = Integer.parseInt(g[2]);
			if (s != l(w, "status") + 1 || s > 2) throw new Fail(l(w, "status") == 2 ? "工地已完工" : "工地状态不允许此操作");
			w.addProperty("status", s);
			w.addProperty(s == 1 ? "startTime" : "endTime", System.currentTimeMillis());
			return ok(s == 1 ? "工地已开工" : "工地已完工");
		});
		on("/front/worksite/(\\d+)/del", (r, g) -> {
			JsonObject w = site(g[1]);
			long me = l(r.me(), "id");
			if (eq(w, "memberId", me)) {
				Store.t("worksites").remove(w);
				Store.t("wsMembers").removeIf(x -> eq(x, "worksiteId", l(w, "id")));
				return ok("删除成功");
			}
			JsonObject row = row(w, me);
			if (row == null) throw new Fail("您不是该工地成员");
			Store.t("wsMembers").remove(row);
			return ok("已退出工地");
		});
		on("/front/worksite/join", (r, g) -> {
			JsonObject w = site(r.t("id"));
			manager(w, r.me());
			JsonObject m = Store.member(r.l("memberId", 0));
			if (m == null) throw new Fail("用户不存在");
			if (row(w, l(m, "id")) != null) throw new Fail("该工友已是工地成员");
			JsonObject row = Store.add("wsMembers");
			row.addProperty("worksiteId", l(w, "id"));
			row.addProperty("memberId", l(m, "id"));
			row.addProperty("level", 0);
			Store.message(l(m, "id"), "您已加入工地", "您已被添加为工地“" + s(w, "name") + "”的成员，可以开始打卡。", 0, l(w, "id"));
			return ok("添加成功");
		});
		on("/front/worksite/member/list", (r, g) -> {
			JsonObject w = site(r.t("worksiteId"));
			member(w, r.me());
			YearMonth ym = YearMonth.now();
			List<JsonObject> rows = Store.t("wsMembers").stream().filter(x -> eq(x, "worksiteId", l(w, "id")))
					.sorted(Comparator.comparingLong((JsonObject x) -> -l(x, "level")).thenComparingLong(x -> l(x, "id")))
					.collect(Collectors.toList());
			return r.page(rows, x -> {
				JsonObject m = Store.member(l(x, "memberId")), o = stats(w, x, ym);
				o.addProperty("id", l(x, "id"));
				o.addProperty("memberId", l(x, "memberId"));
				o.addProperty("level", l(x, "level"));
				for (String k : new String[] { "head", "nickName", "region" }) o.addProperty(k, s(m, k));
				return o;
			});
		});
		on("/front/worksite/member/remove", (r, g) -> {
			JsonObject w = site(r.t("worksiteId"));
			manager(w, r.me());
			JsonElement ids = r.e("ids");
			int n = 0;
			for (JsonElement id : Store.list(ids)) {
				JsonObject row = Store.find("wsMembers", id.getAsLong());
				if (row == null || !eq(row, "worksiteId", l(w, "id"))) continue;
				if (eq(row, "memberId", l(w, "memberId"))) throw new Fail("不能移除工地创建者");
				Store.t("wsMembers").remove(row);
				n++;
			}
			if (n == 0) throw new Fail("请选择要移除的成员");
			return ok("移除成功");
		});
		on("/front/worksite/member/search", (r, g) -> {
			JsonObject w = site(r.t("id"));
			member(w, r.me());
			String kw = r.need("keyword", "请输入工友号或手机号");
			JsonArray a = new JsonArray();
			for (JsonObject m : Store.t("members"))
				if (s(m, "code").equals(kw) || s(m, "phone").equals(kw) || Store.contains(s(m, "nickName"), kw)) {
					JsonObject o = new JsonObject();
					o.addProperty("id", l(m, "id"));
					o.addProperty("name", Store.realName(m));
					o.addProperty("nickName", s(m, "nickName"));
					o.addProperty("head", s(m, "head"));
					o.addProperty("add", row(w, l(m, "id")) != null);
					a.add(o);
				}
			return a;
		});
		on("/front/worksite/clock", WorksiteApi::clock);
		on("/front/worksite/clock/calendar", (r, g) -> {
			JsonObject me = r.me(), w;
			if (r.l("id", 0) != 0) {
				w = site(r.t("id"));
				member(w, me);
			} else {
				w = Store.where("worksites", x -> eq(x, "status", 1) && row(x, l(me, "id")) != null).stream().findFirst()
						.orElseThrow(() -> new Fail("您没有进行中的工地"));
			}
			long time = time(r.t("time"));
			YearMonth ym = YearMonth.from(date(time));
			JsonObject o = new JsonObject();
			o.addProperty("time", time);
			o.add("worksite", view(w));
			o.add("memberColock", stats(w, row(w, l(me, "id")), ym));
			o.add("records", records(w, l(me, "id"), ym));
			return o;
		});
		on("/front/worksite/(\\d+)/member/(\\d+)/month/(\\d{4}-\\d{2})/clock", (r, g) -> {
			JsonObject w = site(g[1]), me = r.me();
			long mid = Long.parseLong(g[2]);
			if (mid != l(me, "id")) manager(w, me);
			JsonObject row = row(w, mid);
			if (row == null) throw new Fail("该工友不是工地成员");
			YearMonth ym = YearMonth.parse(g[3]);
			JsonObject o = new JsonObject();
			o.add("totalRecord", stats(w, row, ym));
			o.add("records", records(w, mid, ym));
			return o;
		});
		on("/front/worksite/(\\d+)/clock/info", (r, g) -> {
			JsonObject c = Store.need("clocks", Long.parseLong(g[1]), "打卡记录"), me = r.me();
			if (!eq(c, "memberId", l(me, "id"))) manager(site(s(c, "worksiteId")), me);
			return record(c);
		});
	}

	private static JsonObject site(String id) {
		try {
			return Store.need("worksites", Long.parseLong(id), "工地");
		} catch (NumberFormatException e) {
			throw new Fail("工地不存在");
		}
	}

	private static JsonObject row(JsonObject w, long memberId) {
		for (JsonObject x : Store.t("wsMembers")) if (eq(x, "worksiteId", l(w, "id")) && eq(x, "memberId", memberId)) return x;
		return null;
	}

	private static JsonObject member(JsonObject w, JsonObject me) {
		JsonObject row = row(w, l(me, "id"));
		if (row == null) throw new Fail("您不是该工地成员");
		return row;
	}

	private static void manager(JsonObject w, JsonObject me) {
		if (l(member(w, me), "level") != 1) throw new Fail("只有工地管理员可以操作");
	}

	static JsonObject view(JsonObject w) {
		JsonObject o = w.deepCopy(), m = Store.member(l(w, "memberId"));
		o.addProperty("groupName", s(m, "nickName"));
		o.addProperty("groupHeader", s(m, "head"));
		o.addProperty("members", Store.t("wsMembers").stream().filter(x -> eq(x, "worksiteId", l(w, "id"))).count());
		return o;
	}

	private static LocalDate date(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** "time" as epoch ms, "yyyy-MM" or "yyyy-MM-dd"; now when missing. */
	private static long time(String t) {
		try {
			if (t.matches("\\d{4}-\\d{2}")) t += "-01";
			if (t.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(t).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			if (t.matches("\\d{10,}")) return Long.parseLong(t);
		} catch (RuntimeException e) {
			// 格式不对时按当前时间
		}
		return System.currentTimeMillis();
	}

	private static List<JsonObject> clocks(JsonObject w, long memberId, YearMonth ym) {
		return Store.t("clocks").stream().filter(c -> eq(c, "worksiteId", l(w, "id")) && eq(c, "memberId", memberId)
				&& YearMonth.from(LocalDate.parse(s(c, "day"))).equals(ym)).sorted(Comparator.comparing(c -> s(c, "day")))
				.collect(Collectors.toList());
	}

	private static JsonArray records(JsonObject w, long memberId, YearMonth ym) {
		JsonArray a = new JsonArray();
		clocks(w, memberId, ym).forEach(c -> a.add(record(c)));
		return a;
	}

	private static JsonObject record(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.addProperty("imgs", Store.bracket(c.get("imgs")));
		o.addProperty("closeImgs", Store.bracket(c.get("closeImgs")));
		return o;
	}

	/** late / earlyRetreat / sign (days to clock since the member could) / signed (days clocked) of one member in a month. */
	private static JsonObject stats(JsonObject w, JsonObject row, YearMonth ym) {
		JsonObject o = new JsonObject();
		List<JsonObject> l = row == null ? List.of() : clocks(w, l(row, "memberId"), ym);
		o.addProperty("late", l.stream().filter(c -> l(c, "late") == 1).count());
		o.addProperty("earlyRetreat", l.stream().filter(c -> l(c, "earlyRetreat") == 1).count());
		o.addProperty("signed", l.size());
		long sign = 0;
		if (row != null && w.has("startTime")) {
			LocalDate from = ym.atDay(1), to = ym.atEndOfMonth(), today = LocalDate.now();
			for (long ms : new long[] { l(w, "startTime"), l(row, "createTime") }) if (date(ms).isAfter(from)) from = date(ms);
			if (today.isBefore(to)) to = today;
			if (w.has("endTime") && date(l(w, "endTime")).isBefore(to)) to = date(l(w, "endTime"));
			if (!to.isBefore(from)) sign = to.toEpochDay() - from.toEpochDay() + 1;
		}
		o.addProperty("sign", Math.max(sign, l.size()));
		return o;
	}

	/** 打卡：当天第一次为签到，已签到未签退为签退，已签退为更新签退 */
	private static Object clock(Req r, String[] g) {
		JsonObject me = r.me(), w = site(r.t("id"));
		member(w, me);
		if (l(w, "status") != 1) throw new Fail(l(w, "status") == 0 ? "当前工地未开工，无法打卡" : "当前工地已完工，无法打卡");
		String address = r.need("address", "定位异常，请稍后再试");
		if (l(w, "colockScope") > 0 && w.has("lat") && r.has("lat")) {
			double m = Store.dist(r.d("lat", 0), r.d("lng", 0), Store.d(w, "lat"), Store.d(w, "lng"));
			if (m > l(w, "colockScope")) throw new Fail("不在打卡范围内（距工地" + (long) m + "米）");
		}
		long now = System.currentTimeMillis();
		LocalTime t = LocalTime.now();
		String day = LocalDate.now().toString();
		JsonObject c = Store.t("clocks").stream()
				.filter(x -> eq(x, "worksiteId", l(w, "id")) && eq(x, "memberId", l(me, "id")) && s(x, "day").equals(day)).findFirst()
				.orElse(null);
		String msg;
		if (c == null) {
			c = Store.add("clocks");
			c.addProperty("worksiteId", l(w, "id"));
			c.addProperty("memberId", l(me, "id"));
			c.addProperty("day", day);
			c.addProperty("dtTime", String.valueOf(now));
			c.addProperty("startTime", String.valueOf(now));
			c.addProperty("startAdr", address);
			c.addProperty("descri", r.t("descri"));
			c.add("imgs", Store.list(r.e("imgs")));
			c.addProperty("late", t.isAfter(LocalTime.parse(pad(s(w, "openWorkTime"))).plusMinutes(l(w, "delay"))) ? 1 : 0);
			c.addProperty("earlyRetreat", 0);
			msg = "签到成功";
		} else {
			msg = s(c, "endTime").isEmpty() ? "签退成功" : "更新成功";
			c.addProperty("endTime", String.valueOf(now));
			c.addProperty("endAdr", address);
			c.addProperty("closeDescri", r.t("descri"));
			c.add("closeImgs", Store.list(r.e("imgs")));
			c.addProperty("earlyRetreat", t.isBefore(LocalTime.parse(pad(s(w, "closeWorkTime"))).minusMinutes(l(w, "closeDelay"))) ? 1 : 0);
		}
		return ok(msg);
	}

	private static String pad(String hhmm) {
		return hhmm.length() == 4 ? "0" + hhmm : hhmm;
	}
}
