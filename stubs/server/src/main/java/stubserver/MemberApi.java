// Part of the stand-in backend server (stubs/server): members — SMS codes, register, login, passwords, profile,
// real-name records, feedback, invitations (teams), system messages, nearby members, collections, member search and
// contact books, company (business) records.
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
import stubserver.Http.Out;
import stubserver.Http.Req;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class MemberApi {
	private MemberApi() {
	}

	static void routes() {
		on("/front/member/securitycode/([^/]+)", (r, g) -> {
			String phone = phone(g[1]);
			// The six-digit code is printed to the server console instead of being sent by SMS, so
			// whoever tests the app reads it there.
			String code = String.format("%06d", Store.RND.nextInt(1000000));
			Store.SMS.put(phone, new String[] { code, "" });
			System.out.println("SMS code for " + phone + ": " + code);
			return ok("验证码已发送至" + phone);
		});
		on("/front/member/code/valid", (r, g) -> {
			String phone = phone(r.t("phone"));
			checkCode(phone, r.need("code", "请输入验证码"));
			if (Store.memberByPhone(phone) != null) throw new Fail("该手机号已注册");
			Store.SMS.get(phone)[1] = "valid";
			return ok("验证成功");
		});
		on("/front/member/register", MemberApi::register);
		on("/front/member/login", (r, g) -> {
			JsonObject m = Store.memberByPhone(r.need("username", "请输入手机号"));
			if (m == null) throw new Fail("该手机号未注册");
			if (!s(m, "password").equals(r.t("password"))) throw new Fail("密码错误");
			if (r.has("lat") && r.has("lng")) Store.copy(r, m, "lat", "lng");
			String token = Store.newToken(m);
			JsonObject u = Store.userInfo(m, token);
			u.addProperty("userSig", Store.newSig(m));
			return ok("登录成功", u);
		});
		on("/front/member/changepass", (r, g) -> {
			String phone = phone(r.t("phone"));
			checkCode(phone, r.need("code", "请输入验证码"));
			JsonObject m = Store.memberByPhone(phone);
			if (m == null) throw new Fail("该手机号未注册");
			m.addProperty("password", password(r.t("password")));
			Store.SMS.remove(phone);
			return ok("密码重置成功");
		});
		on("/front/member/updatePass", (r, g) -> {
			JsonObject m = r.me();
			if (!s(m, "password").equals(r.t("oldPassword"))) throw new Fail("原密码错误");
			m.addProperty("password", password(r.t("password")));
			return ok("密码修改成功");
		});
		on("/front/member/updateInfo", (r, g) -> {
			JsonObject m = r.me();
			if (r.e("nickName") != null && r.t("nickName").isEmpty()) throw new Fail("昵称不能为空");
			Store.copy(r, m, "nickName", "tags", "head", "gender", "region");
			Store.NICKS.put(s(m, "code"), s(m, "nickName"));
			return ok("修改成功");
		});
		on("/front/member/(detail/)?info", (r, g) -> Store.userInfo(r.me(), r.token()));
		on("/front/member/auth", (r, g) -> {
			JsonObject m = r.me();
			if (l(m, "authStatus") == 2) throw new Fail("您已完成实名认证");
			String no = r.need("cardNo", "请上传身份证人像面");
			if (!no.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
			r.need("name", "请上传身份证人像面");
			r.need("cardPicFace", "请上传身份证人像面");
			r.need("cardPicSide", "请上传身份证国徽面");
			Store.copy(r, m, "cardNo", "cardPicFace", "cardPicSide", "cardTime", "duplicated", "gender", "name", "nation",
					"householdAddress");
			m.addProperty("authStatus", 2);
			Store.message(l(m, "id"), "实名认证已通过", "您的实名认证（" + r.t("name") + "）已通过。", 0, 0);
			return ok("认证成功");
		});
		on("/front/member/feedback/save", (r, g) -> {
			JsonObject m = r.me();
			r.need("content", "请输入反馈内容");
			JsonObject f = Store.add("feedback");
			r.p.entrySet().forEach(e -> f.add(e.getKey(), e.getValue()));
			f.addProperty("memberId", l(m, "id"));
			return ok("提交成功，感谢您的反馈");
		});
		on("/front/member/business/agreement", (r, g) -> {
			JsonObject c = Store.companyOf(r.me());
			if (c == null || l(c, "state") != 2) throw new Fail("企业尚未通过认证");
			return Http.str("http://www.portal.example/views/agreement/agreement.html?id=" + l(c, "id"));
		});
		on("/front/member/recommend/info", (r, g) -> {
			JsonObject m = r.me();
			List<JsonObject> team = team(l(m, "id"));
			long sub = team.stream().mapToLong(x -> team(l(x, "id")).size()).sum();
			JsonObject o = new JsonObject();
			o.addProperty("totalIncome", 0.0); // 没有任何下单/收益的接口，收益恒为 0
			o.addProperty("notIncome", 0.0);
			o.addProperty("numOrder", "0");
			o.addProperty("numMember", String.valueOf(team.size() + sub));
			return o;
		});
		on("/front/member/teams(/sub)?/list", (r, g) -> {
			JsonObject me = r.me();
			long id = r.l("memberId", l(me, "id"));
			JsonObject who = Store.member(id);
			if (who == null) throw new Fail("用户不存在");
			List<JsonObject> team = team(id);
			Out o = ok("成功", r.page(team, x -> {
				JsonObject u = new JsonObject();
				for (String k : new String[] { "id", "nickName", "head", "gender", "authStatus" }) if (x.has(k)) u.add(k, x.get(k));
				u.addProperty("createTime", Store.time(l(x, "createTime"), "yyyy-MM-dd HH:mm"));
				u.addProperty("num", team(l(x, "id")).size());
				return u;
			}));
			JsonObject rec = Store.member(l(who, "recommendId"));
			o.extra.addProperty("numberOfElements", String.valueOf(team.size()));
			o.extra.addProperty("recommendName", rec == null ? "" : s(rec, "nickName"));
			return o;
		});
		on("/front/member/messageList", (r, g) -> {
			long id = l(r.me(), "id");
			return r.page(Store.where("messages", x -> eq(x, "memberId", id) || l(x, "memberId") == 0), x -> {
				JsonObject u = new JsonObject();
				for (String k : new String[] { "id", "title", "content", "type", "formId" }) u.add(k, x.get(k));
				u.addProperty("createTime", Store.time(l(x, "createTime"), "yyyy-MM-dd HH:mm"));
				return u;
			});
		});
		on("/front/member/nearby", (r, g) -> {
			JsonObject me = r.meOpt();
			double lat = r.d("lat", 30), lng = r.d("lng", 104);
			List<JsonObject> l = Store.t("members").stream().filter(m -> m.has("lat") && m != me)
					.sorted(Comparator.comparingDouble(m -> Store.dist(lat, lng, Store.d(m, "lat"), Store.d(m, "lng"))))
					.collect(Collectors.toList());
			return r.page(l, m -> nearby(m, lat, lng));
		});
		on("/front/member/collect", (r, g) -> {
			JsonObject me = r.me();
			int type = (int) r.l("type", 0);
			long id = r.l("collectId", 0);
			target(type, id);
			if (Store.collected(me, type, id)) throw new Fail("您已收藏过了");
			JsonObject c = Store.add("collects");
			c.addProperty("memberId", l(me, "id"));
			c.addProperty("type", type);
			c.addProperty("collectId", id);
			c.addProperty("categoryId", r.l("categoryId", 0));
			return ok("收藏成功");
		});
		on("/front/member/collectCancel", (r, g) -> {
			JsonObject me = r.me();
			int type = (int) r.l("type", 0);
			long id = r.l("collectId", 0);
			if (!Store.t("collects").removeIf(c -> eq(c, "memberId", l(me, "id")) && eq(c, "type", type) && eq(c, "collectId", id)))
				throw new Fail("您还没有收藏");
			return ok("已取消收藏");
		});
		on("/front/member/collect/(news|job|device)", (r, g) -> {
			JsonObject me = r.me();
			int type = g[1].equals("news") ? 3 : g[1].equals("job") ? 4 : 5;
			String table = type == 3 ? "news" : type == 4 ? "jobs" : "devices";
			List<JsonObject> l = Store.where("collects", c -> eq(c, "memberId", l(me, "id")) && eq(c, "type", type)).stream()
					.map(c -> Store.find(table, l(c, "collectId")))
					.filter(x -> x != null && (type != 5 || !r.has("type") || eq(x, "type", r.l("type", 0))))
					.collect(Collectors.toList());
			return r.page(l, x -> type == 3 ? ContentApi.news(x) : type == 4 ? ContentApi.job(x, me) : ContentApi.device(x, r));
		});
		on("/front/member/([^/]+)/info", (r, g) -> {
			JsonObject m = Store.memberByCode(g[1]), me = r.meOpt();
			if (m == null) throw new Fail("用户不存在");
			JsonObject u = new JsonObject();
			for (String k : new String[] { "code", "head", "nickName", "region", "tags" }) u.addProperty(k, s(m, k));
			u.addProperty("name", Store.realName(m));
			u.addProperty("householdAddress", l(m, "authStatus") == 2 ? s(m, "householdAddress") : "");
			u.addProperty("friend", me != null && ImService.isFriend(s(me, "code"), g[1]));
			return u;
		});

		on("/front/business/info/valid", (r, g) -> {
			dupCompany(r.need("name", "请输入企业名称"), r.need("code", "请输入统一社会信用代码"));
			return ok("校验通过");
		});
		on("/front/business/save", MemberApi::saveCompany);
		on("/front/business/member/info", (r, g) -> {
			JsonObject c = Store.companyOf(r.me()), o = new JsonObject();
			o.addProperty("state", c == null ? 0 : l(c, "state"));
			if (c != null) o.addProperty("id", l(c, "id"));
			return o;
		});

		on("/front/im/books/friends/seach", (r, g) -> {
			JsonObject me = r.meOpt();
			String kw = r.need("keyword", "请输入工友号、手机号或昵称");
			List<JsonObject> l = Store.where("members", m -> m != me
					&& (s(m, "code").equals(kw) || s(m, "phone").equals(kw) || Store.contains(s(m, "nickName"), kw)));
			return r.page(l, m -> {
				JsonObject u = new JsonObject();
				for (String k : new String[] { "code", "nickName", "region", "gender" }) u.add(k, m.get(k));
				u.addProperty("head", s(m, "head"));
				u.addProperty("friend", me != null && ImService.isFriend(s(me, "code"), s(m, "code")));
				return u;
			});
		});
		on("/front/im/books/import", (r, g) -> {
			JsonObject me = r.me();
			JsonElement books = r.e("books");
			JsonArray in = books != null && books.isJsonArray() ? books.getAsJsonArray() : new JsonArray();
			for (JsonElement p : Store.list(r.e("phones"))) {
				JsonObject b = new JsonObject();
				b.add("phone", p);
				in.add(b);
			}
			for (JsonElement e : in) {
				JsonObject b = e.getAsJsonObject();
				String phone = s(b, "phone").replaceAll("[^\\d]", "");
				Store.t("books").removeIf(x -> eq(x, "memberId", l(me, "id")) && s(x, "phone").equals(phone));
				JsonObject x = Store.add("books");
				x.addProperty("memberId", l(me, "id"));
				x.addProperty("phone", phone);
				x.addProperty("name", s(b, "name"));
			}
			return ok("导入成功", books(r, me));
		});
		on("/front/im/books/friends", (r, g) -> books(r, r.me()));
	}

	private static String phone(String p) {
		if (p == null || !p.trim().matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		return p.trim();
	}

	private static String password(String p) {
		if (p.length() < 6 || p.length() > 16) throw new Fail("密码长度为6-16位");
		return p;
	}

	private static void checkCode(String phone, String code) {
		String[] c = Store.SMS.get(phone);
		if (c == null) throw new Fail("请先获取验证码");
		if (!c[0].equals(code)) throw new Fail("验证码错误");
	}

	private static Object register(Req r, String[] g) {
		String phone = phone(r.t("phone"));
		if (Store.memberByPhone(phone) != null) throw new Fail("该手机号已注册");
		String[] c = Store.SMS.get(phone);
		if (r.has("code")) checkCode(phone, r.t("code"));
		else if (c == null || !"valid".equals(c[1])) throw new Fail("请先验证手机验证码");
		JsonObject m = newMember(phone, r.need("nickName", "请输入昵称"), password(r.t("password")));
		Store.copy(r, m, "gender", "region", "lat", "lng");
		JsonObject rec = Store.member(r.l("generalizeId", r.l("recommendId", 0)));
		if (rec != null) {
			m.addProperty("recommendId", l(rec, "id"));
			Store.message(l(rec, "id"), "新成员加入", s(m, "nickName") + " 通过您的邀请注册成功。", 0, 0);
		}
		Store.SMS.remove(phone);
		return ok("注册成功");
	}

	private static JsonObject newMember(String phone, String nickName, String password) {
		JsonObject m = Store.add("members");
		m.addProperty("code", Store.codeFor(l(m, "id")));
		m.addProperty("phone", phone);
		m.addProperty("password", password);
		m.addProperty("nickName", nickName);
		m.addProperty("head", ""); // 未上传头像（app 的 ImageLoadUtil 不接受 null）
		m.addProperty("gender", 2);
		m.addProperty("authStatus", 0);
		Store.NICKS.put(s(m, "code"), nickName);
		Store.message(l(m, "id"), "欢迎加入", "欢迎您，" + nickName + "！完善资料、实名认证后可以发布招工和找工信息。", 0, 0);
		return m;
	}

	private static void dupCompany(String name, String code) {
		for (JsonObject c : Store.t("companies"))
			if (s(c, "name").equals(name) || s(c, "creditCode").equalsIgnoreCase(code)) throw new Fail("该企业已入驻");
	}

	/** 企业入驻；未登录时用联系人手机号开通账号（登录密码同手机号） */
	private static Object saveCompany(Req r, String[] g) {
		String name = r.need("name", "请输入企业名称"), code = r.need("creditCode", "请输入统一社会信用代码");
		r.need("license", "请上传营业执照");
		dupCompany(name, code);
		JsonObject m = r.meOpt();
		if (m == null) {
			String phone = phone(r.t("memberPhone"));
			m = Store.memberByPhone(phone);
			if (m == null) m = newMember(phone, r.has("memberName") ? r.t("memberName") : phone, phone);
		}
		if (Store.companyOf(m) != null) throw new Fail("该账号已提交过企业入驻申请");
		JsonObject c = Store.add("companies");
		Store.copy(r, c, "name", "creditCode", "nature", "scope", "city", "area", "address", "serviceInfo", "corporations", "phone",
				"memberName", "memberPhone", "license");
		c.addProperty("memberId", l(m, "id"));
		c.addProperty("state", 1);
		Store.message(l(m, "id"), "企业入驻申请已提交", "“" + name + "”的入驻申请已提交，请等待审核。", 0, 0);
		return ok("提交成功，请等待审核");
	}

	private static List<JsonObject> team(long id) {
		return Store.where("members", m -> eq(m, "recommendId", id));
	}

	static JsonObject nearby(JsonObject m, double lat, double lng) {
		JsonObject u = new JsonObject();
		for (String k : new String[] { "code", "head", "nickName", "tags", "gender" }) u.add(k, m.get(k));
		u.addProperty("name", Store.realName(m));
		u.addProperty("distance", Store.dist(lat, lng, Store.d(m, "lat"), Store.d(m, "lng")));
		return u;
	}

	private static void target(int type, long id) {
		if (type == 3) Store.need("news", id, "资讯");
		else if (type == 4) Store.need("jobs", id, "信息");
		else if (type == 5) Store.need("devices", id, "设备");
		else throw new Fail("不支持的收藏类型");
	}

	private static JsonArray books(Req r, JsonObject me) {
		return r.page(Store.where("books", x -> eq(x, "memberId", l(me, "id"))), b -> {
			JsonObject u = b.deepCopy(), m = Store.memberByPhone(s(b, "phone"));
			u.remove("memberId");
			u.addProperty("register", m != null);
			if (m != null) for (String k : new String[] { "code", "head", "nickName" }) u.add(k, m.get(k));
			u.addProperty("friend", m != null && ImService.isFriend(s(me, "code"), s(m, "code")));
			return u;
		});
	}
}
