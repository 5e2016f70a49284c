// Part of the stand-in backend server (stubs/server): what is not the JSON API — uploads (stored and served back),
// pictures for the data file's content, the invite QR code, the remote config (config.json), and the web pages the
// app opens in its WebView (/views/*.html), which show the item their query names and call the app's "ic" JS bridge.
package stubserver;

import static stubserver.Http.on;
import static stubserver.Store.l;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import stubserver.Http.Fail;
import stubserver.Http.Raw;
import stubserver.Http.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pages {
	static Path uploads;

	private Pages() {
	}

	static void routes() {
		on("/oss/upload/local", (r, g) -> {
			byte[] f = r.files.get("file");
			if (f == null || f.length == 0) throw new Fail("请选择要上传的文件");
			String name = r.fileNames.get("file"), ext = name.matches(".*\\.\\w{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
			String stored = Store.id() + ext.toLowerCase();
			Files.write(uploads.resolve(stored), f);
			return Http.ok("上传成功", Http.str("http://res.app.example/uploads/" + stored));
		});
		on("/uploads/([\\w.-]+)", (r, g) -> {
			Path p = uploads.resolve(g[1]);
			if (!Files.isRegularFile(p)) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			String type = URLConnection.guessContentTypeFromName(g[1]);
			return new Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
		});
		on("/img/([\\w-]+)\\.png", (r, g) -> png(picture(g[1])));
		on("/barCode", (r, g) -> {
			String q = r.rawQuery == null ? "" : r.rawQuery;
			int i = q.indexOf("url=");
			if (i < 0) throw new Fail("缺少url参数");
			String url = URLDecoder.decode(q.substring(i + 4), StandardCharsets.UTF_8);
			BitMatrix bm = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
			BufferedImage img = new BufferedImage(bm.getWidth(), bm.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < bm.getWidth(); x++) for (int y = 0; y < bm.getHeight(); y++) img.setRGB(x, y, bm.get(x, y) ? 0 : 0xFFFFFF);
			return png(img);
		});
		on("/app/config.json", (r, g) -> new Raw(200, "application/json; charset=utf-8", Store.config.toString().getBytes(StandardCharsets.UTF_8)));

		on("/views/findJob/jobSearchDetail\\.html", Pages::job);
		on("/views/findEquipment/enterpriseDetails\\.html", Pages::enterprise);
		on("/views/findEquipment/equipmentDetail\\.html", (r, g) -> device(r, "设备详情"));
		on("/views/findEquipment/rentDetail\\.html", (r, g) -> device(r, "求租详情"));
		on("/views/group/groupDetail\\.html", Pages::group);
		on("/views/agreement/agreement-empty\\.html", (r, g) -> Raw.html(page("企业入驻协议", r, "<h1>企业入驻协议</h1>" + AGREEMENT, "")));
		on("/views/agreement/agreement\\.html", (r, g) -> {
			JsonObject c = Store.find("companies", r.l("id", 0));
			if (c == null) return notFound(r, "企业");
			return Raw.html(page("企业服务协议", r, "<h1>企业服务协议</h1>" + p("甲方", s(c, "name")) + p("统一社会信用代码", s(c, "creditCode"))
					+ p("入驻时间", Store.time(l(c, "createTime"), "yyyy-MM-dd")) + AGREEMENT, ""));
		});
		on("/views/safeguard/safeguard\\.html", Pages::safeguard);
		on("/views/register/register\\.html", Pages::register);
		on("/views/.*", (r, g) -> new Raw(404, "text/html; charset=utf-8", page("页面不存在", r, "<h1>页面不存在</h1>", "").getBytes(StandardCharsets.UTF_8)));
	}

	private static final String AGREEMENT = "<p>1. 入驻企业应保证所提交的营业执照、法人及联系人信息真实有效。</p>"
			+ "<p>2. 入驻企业发布的招工、拼团、设备信息须真实合法，不得发布虚假或违法信息。</p>"
			+ "<p>3. 平台对入驻资料进行审核，审核结果以站内消息通知。</p>" + "<p>4. 企业违反本协议的，平台有权下架其信息并终止服务。</p>";

	private static Raw png(BufferedImage img) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return new Raw(200, "image/png", b.toByteArray());
	}

	/** A picture for a data-file image name: a gradient in a colour taken from the name. */
	private static BufferedImage picture(String name) {
		// Every picture name yields a generated 320×200 gradient, coloured from the name's hash,
		// instead of a stored image.
		int c = name.hashCode(), w = 320, h = 200;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) {
			int k = 128 + 127 * (x + y) / (w + h);
			img.setRGB(x, y, (((c >> 16) & 0xFF) * k / 255) << 16 | (((c >> 8) & 0xFF) * k / 255) << 8 | (c & 0xFF) * k / 255);
		}
		return img;
	}

	// ---- pages ----

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A JS literal of a value, for use inside an HTML attribute (escape the attribute afterwards). */
	private static String js(Object v) {
		return Http.GSON.toJson(v instanceof JsonElement ? v : String.valueOf(v));
	}

	private static String btn(String label, String call) {
		return "<button onclick=\"" + esc(call) + "\">" + esc(label) + "</button> ";
	}

	/** A call of the app's bridge method f ("ic" object); outside the app it says so. */
	private static String ic(String f, Object... args) {
		StringBuilder b = new StringBuilder("call('" + f + "'");
		for (Object a : args) b.append(',').append(a instanceof Number ? a.toString() : js(a));
		return b.append(')').toString();
	}

	private static String p(String label, Object v) {
		String t = v == null ? "" : v.toString();
		return t.isEmpty() ? "" : "<p><b>" + esc(label) + "：</b>" + esc(t) + "</p>";
	}

	private static String imgs(String bracket) {
		StringBuilder b = new StringBuilder();
		for (JsonElement u : Store.list(Http.str(bracket))) b.append("<img src=\"").append(esc(u.getAsString())).append("\">");
		return b.toString();
	}

	private static String page(String title, Req r, String body, String script) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px}"
				+ "img{max-width:30%;margin:2px}button{margin:4px 4px 4px 0}.i{border-top:1px solid #ddd;padding:6px 0}</style></head><body>"
				+ body + "<p id=\"msg\"></p><script>var TOKEN=" + js(r.t("token")) + ";"
				+ "function msg(t){document.getElementById('msg').textContent=t;}"
				+ "function call(f){var a=[].slice.call(arguments,1);if(window.ic&&ic[f])ic[f].apply(ic,a);else msg('请在APP中打开');}"
				+ "function api(path,body,done){var x=new XMLHttpRequest();x.open('POST',path);x.setRequestHeader('Content-Type','application/json');"
				+ "x.setRequestHeader('access-token',TOKEN);x.onload=function(){var j=JSON.parse(x.responseText);msg(j.msg);"
				+ "if(j.code==401)call('loginOut');else if(j.code==0&&done)done(j);};x.send(JSON.stringify(body||{}));}" + script
				+ "</script></body></html>";
	}

	private static Raw notFound(Req r, String what) {
		return Raw.html(page(what + "不存在", r, "<h1>" + esc(what) + "不存在或已删除</h1>", ""));
	}

	private static String collect(int type, long id, boolean on) {
		return "<button id=\"col\" onclick=\"" + esc("api(this.textContent=='收藏'?'/front/member/collect':'/front/member/collectCancel',{collectId:" + id
				+ ",type:" + type + ",categoryId:0},function(){var b=document.getElementById('col');b.textContent=b.textContent=='收藏'?'取消收藏':'收藏';})")
				+ "\">" + (on ? "取消收藏" : "收藏") + "</button> ";
	}

	private static final String[] UNITS = { "", "元/天", "元/月", "元/方", "" };

	private static String salary(JsonObject o) {
		int mode = (int) l(o, "modeId");
		return mode == 4 || "面议".equals(s(o, "modeValue")) ? "面议" : s(o, "modeValue") + (mode > 0 && mode < 4 ? UNITS[mode] : "");
	}

	private static String distance(Req r, JsonObject o) {
		if (!o.has("lat") || !r.has("lat")) return "";
		double m = Store.dist(r.d("lat", 0), r.d("lng", 0), Store.d(o, "lat"), Store.d(o, "lng"));
		return m < 1000 ? (long) m + "米" : String.format("%.1f公里", m / 1000);
	}

	private static String first(String bracket) {
		JsonArray a = Store.list(Http.str(bracket));
		return a.size() == 0 ? "" : a.get(0).getAsString();
	}

	private static Object job(Req r, String[] g) {
		JsonObject j = Store.find("jobs", r.l("id", 0)), me = Store.memberByToken(r.t("token"));
		if (j == null) return notFound(r, "信息");
		JsonObject o = ContentApi.job(j, me);
		long id = l(o, "id");
		StringBuilder b = new StringBuilder("<h1>" + esc(s(o, "info")) + "</h1>");
		b.append(p(l(o, "type") == 0 ? "招工" : "找工", salary(o))).append(p("工种", s(o, "categoryName") + "/" + s(o, "categoryItemName")))
				.append(p("人数", l(o, "num") + "人")).append(p("地区", s(o, "region"))).append(p("地址", s(o, "address")))
				.append(p("距离", distance(r, j))).append(p("福利", String.join("、", strings(Store.list(j.get("welfare"))))))
				.append(p("描述", s(o, "content"))).append(p("发布人", s(o, "memberName"))).append(p("企业", s(o, "businessName")))
				.append(p("发布时间", Store.time(l(o, "createTime"), "yyyy-MM-dd HH:mm"))).append(p("浏览", l(o, "readNum") + "次"))
				.append(imgs(s(o, "images"))).append("<p>");
		if (me == null || !eq(j, "memberId", me)) b.append(btn("我要报名", "api('/front/job/apply',{jobId:" + id + "})"));
		b.append(collect(4, id, o.get("collectBl").getAsBoolean()));
		if (!s(o, "contact").isEmpty()) b.append(btn("打电话", ic("toCall", s(o, "contact"))));
		if (!s(o, "memberCode").isEmpty()) b.append(btn("聊一聊", ic("toChat", s(o, "memberCode"))));
		if (j.has("lat")) b.append(btn("导航", ic("toMap", s(o, "address"), Store.d(j, "lat"), Store.d(j, "lng"))));
		if (o.has("companyId")) b.append(btn("查看企业", ic("toCompany", s(o, "companyId"))));
		b.append(btn("分享", ic("toShare", s(o, "info"), salary(o) + " " + s(o, "region"), first(s(o, "images"))))).append("</p>");
		return Raw.html(page("招找工详情", r, b.toString(), ""));
	}

	private static boolean eq(JsonObject o, String k, JsonObject member) {
		return Store.eq(o, k, l(member, "id"));
	}

	private static List<String> strings(JsonArray a) {
		return a.asList().stream().map(JsonElement::getAsString).toList();
	}

	private static Object enterprise(Req r, String[] g) {
		long id = r.l("id", 0);
		JsonObject c = Store.find("companies", id), v = Store.find("vendors", id);
		StringBuilder b = new StringBuilder();
		if (c != null) {
			String where = Store.regionPath(s(c, "area")); // a submitted company's region codes by name
			b.append("<h1>").append(esc(s(c, "name"))).append("</h1>").append(p("企业性质", s(c, "nature"))).append(p("公司规模", s(c, "scope")))
					.append(p("所在地", where.isEmpty() ? s(c, "city") + s(c, "area") : where)).append(p("地址", s(c, "address"))).append(p("法人", s(c, "corporations")))
					.append(p("经营范围", s(c, "serviceInfo"))).append(p("联系电话", s(c, "phone")))
					.append(p("状态", l(c, "state") == 2 ? "已认证" : "审核中")).append("<h2>招工信息</h2>");
			for (JsonObject j : Store.where("jobs", x -> Store.eq(x, "memberId", l(c, "memberId"))))
				b.append("<div class=\"i\" onclick=\"").append(esc(ic("toJobInfo", s(j, "id")))).append("\">").append(esc(s(j, "info"))).append("</div>");
			if (!s(c, "phone").isEmpty()) b.append("<p>").append(btn("打电话", ic("toCall", s(c, "phone")))).append("</p>");
		} else if (v != null) {
			JsonObject o = ContentApi.vendor(v);
			b.append("<h1>").append(esc(s(o, "name"))).append("</h1>");
			if (!s(o, "logo").isEmpty()) b.append("<img src=\"").append(esc(s(o, "logo"))).append("\">");
			b.append(p("主营设备", s(o, "deviceCategory").replaceAll("[\\[\\]]", ""))).append(p("地址", s(o, "address")))
					.append(p("距离", distance(r, v))).append(p("简介", s(o, "content"))).append(p("联系电话", s(o, "phone"))).append("<h2>设备</h2>");
			for (JsonObject d : Store.where("devices", x -> Store.eq(x, "vendorId", id)))
				b.append("<div class=\"i\" onclick=\"").append(esc(ic(l(d, "type") == 1 ? "toRentingInfo" : "toDeviceInfo", s(d, "id"))))
						.append("\">").append(esc(s(d, "name"))).append("</div>");
			b.append("<p>");
			if (!s(o, "phone").isEmpty()) b.append(btn("打电话", ic("toCall", s(o, "phone"))));
			if (v.has("lat")) b.append(btn("导航", ic("toMap", s(o, "name"), Store.d(v, "lat"), Store.d(v, "lng"))));
			b.append("</p>");
		} else {
			return notFound(r, "企业");
		}
		return Raw.html(page("企业详情", r, b.toString(), ""));
	}

	private static final String[] STATUS = { "休息", "待租", "忙碌", "求租" };

	private static Object device(Req r, String title) {
		JsonObject d = Store.find("devices", r.l("id", 0)), me = Store.memberByToken(r.t("token"));
		if (d == null) return notFound(r, "设备");
		JsonObject o = ContentApi.device(d, r), v = Store.find("vendors", l(d, "vendorId")), m = Store.member(l(d, "memberId"));
		long id = l(d, "id"), st = l(d, "status");
		StringBuilder b = new StringBuilder("<h1>" + esc(s(o, "name")) + "</h1>" + imgs(s(o, "image")));
		for (String k : new String[] { "", "1", "2" })
			if (d.has("price" + k) && !d.get("price" + k).isJsonNull()) b.append(p("价格", s(d, "price" + k) + s(d, "unit" + k)));
		b.append(p("状态", st >= 0 && st < 4 ? STATUS[(int) st] : "")).append(p(l(d, "type") == 1 ? "求租周期" : "最短租期", l(d, "period") + "天"));
		if (l(d, "type") == 0 && d.has("manufactureTime")) b.append(p("出厂年份", Store.time(l(d, "manufactureTime"), "yyyy年")));
		b.append(p("信誉", Store.d(d, "reliable") == 0 ? "未知" : Math.round(Store.d(d, "reliable") * 100) + "%")).append(p("地区", s(o, "region")))
				.append(p("距离", distance(r, d))).append(p("说明", s(d, "content"))).append(p("联系人", s(d, "contactName")))
				.append(p("发布时间", Store.time(l(d, "createTime"), "yyyy-MM-dd"))).append("<p>")
				.append(collect(5, id, Store.collected(me, 5, id)));
		String phone = s(d, "phone").isEmpty() ? (v != null ? s(v, "phone") : s(m, "phone")) : s(d, "phone");
		if (!phone.isEmpty()) b.append(btn("打电话", ic("toCall", phone)));
		if (m != null) b.append(btn("聊一聊", ic("toChat", s(m, "code"))));
		if (v != null) b.append(btn(s(v, "name"), ic("toCompany", s(v, "id"))));
		if (d.has("lat")) b.append(btn("导航", ic("toMap", s(o, "name"), Store.d(d, "lat"), Store.d(d, "lng"))));
		b.append(btn("分享", ic("toShare", s(o, "name"), title + " " + s(o, "region"), first(s(o, "image"))))).append("</p>");
		return Raw.html(page(title, r, b.toString(), ""));
	}

	private static Object group(Req r, String[] g) {
		JsonObject j = Store.find("jobgroups", r.l("id", 0)), me = Store.memberByToken(r.t("token"));
		if (j == null) return notFound(r, "拼团");
		JsonObject o = ContentApi.group(j, me);
		long id = l(o, "id"), num = l(o, "num"), n = l(o, "applyNum");
		StringBuilder b = new StringBuilder("<h1>" + esc(s(o, "info")) + "</h1>");
		b.append(p("薪资", salary(o))).append(p("工种", s(o, "categoryName") + "/" + s(o, "categoryItemName"))).append(p("地区", s(o, "region")))
				.append(p("人数", n + "/" + num + "人")).append(p("福利", String.join("、", strings(Store.list(j.get("welfare"))))))
				.append(p("介绍", s(o, "content"))).append(p("发起人", s(o, "memberName")))
				.append(p("发起时间", Store.time(l(o, "createTime"), "yyyy-MM-dd HH:mm"))).append("<h2>已参团</h2>");
		for (JsonElement a : o.getAsJsonArray("applys"))
			b.append("<div class=\"i\">").append(esc(s(a.getAsJsonObject(), "nickName"))).append("</div>");
		b.append("<p>");
		if (o.get("apply").getAsBoolean()) b.append("已加入 ");
		else if (n < num && (me == null || !eq(j, "memberId", me)))
			b.append(btn("加入拼团", "api('/front/jobgroup/apply',{jobId:" + id + ",info:''},function(){location.reload();})"));
		if (!s(o, "memberCode").isEmpty()) b.append(btn("聊一聊", ic("toChat", s(o, "memberCode"))));
		b.append(btn("分享", ic("toShare", s(o, "info"), salary(o) + " " + s(o, "region"), ""))).append("</p>");
		return Raw.html(page("拼团详情", r, b.toString(), ""));
	}

	/** 安全保障：提交维权信息（描述 + 最多3张照片，照片经 app 的 ic.upload 上传后回调 getImg），并列出已提交的记录 */
	private static Object safeguard(Req r, String[] g) {
		JsonObject me = Store.memberByToken(r.t("token"));
		StringBuilder b = new StringBuilder("<h1>安全保障</h1>");
		if (me == null) {
			b.append("<p>请先登录</p>").append(btn("登录", ic("loginOut")));
			return Raw.html(page("安全保障", r, b.toString(), "call('setTitle','安全保障');"));
		}
		b.append("<p>遇到欠薪、工伤、安全隐患等问题，请描述情况并上传照片，平台将协助您维权。</p>")
				.append("<textarea id=\"content\" rows=\"5\" style=\"width:100%\" placeholder=\"请描述您遇到的问题\"></textarea><p>");
		for (int i = 0; i < 3; i++)
			b.append("<img id=\"img").append(i).append("\" style=\"display:none\">").append(btn("照片" + (i + 1), ic("upload", String.valueOf(i))));
		b.append("</p><p>").append(btn("提交", "submit()"));
		JsonObject service = Store.t("members").stream().filter(m -> m.has("service")).findFirst().orElse(null);
		if (service != null) b.append(btn("联系客服", ic("toChat", s(service, "code"))));
		b.append("</p><h2>我的维权记录</h2>");
		for (JsonObject f : Store.where("feedback", x -> Store.eq(x, "memberId", l(me, "id")) && s(x, "type").equals("safeguard")))
			b.append("<div class=\"i\">").append(esc(Store.time(l(f, "createTime"), "yyyy-MM-dd HH:mm"))).append(" ").append(esc(s(f, "content")))
					.append(imgs(Store.bracket(f.get("images")))).append("</div>");
		String script = "call('setTitle','安全保障');var imgs=['','',''];"
				+ "function getImg(url,index){imgs[index]=url;var i=document.getElementById('img'+index);i.src=url;i.style.display='';}"
				+ "function submit(){var c=document.getElementById('content').value;if(!c){msg('请描述您遇到的问题');return;}"
				+ "api('/front/member/feedback/save',{type:'safeguard',content:c,images:imgs.filter(function(u){return u;})},"
				+ "function(){location.reload();});}";
		return Raw.html(page("安全保障", r, b.toString(), script));
	}

	/** The invite link's page: register with the inviter as recommender. */
	private static Object register(Req r, String[] g) {
		JsonObject inviter = Store.member(r.l("generalizeId", 0));
		StringBuilder b = new StringBuilder("<h1>注册</h1>");
		if (inviter != null) b.append("<p>").append(esc(s(inviter, "nickName"))).append(" 邀请您加入</p>");
		b.append("<p><input id=\"nickName\" placeholder=\"昵称\"></p><p><input id=\"phone\" placeholder=\"手机号\"> ")
				.append(btn("获取验证码", "sms()")).append("</p><p><input id=\"code\" placeholder=\"验证码\"></p>")
				.append("<p><input id=\"password\" type=\"password\" placeholder=\"密码（6-16位）\"></p>")
				.append("<p><label><input type=\"radio\" name=\"gender\" value=\"1\" checked>男</label> ")
				.append("<label><input type=\"radio\" name=\"gender\" value=\"0\">女</label></p>").append(btn("注册", "reg()"));
		String script = "function v(id){return document.getElementById(id).value;}"
				+ "function sms(){var x=new XMLHttpRequest();x.open('GET','/front/member/securitycode/'+encodeURIComponent(v('phone')));"
				+ "x.onload=function(){msg(JSON.parse(x.responseText).msg);};x.send();}"
				+ "function reg(){api('/front/member/register',{nickName:v('nickName'),phone:v('phone'),code:v('code'),password:v('password'),"
				+ "gender:document.querySelector('input[name=gender]:checked').value,generalizeId:" + js(r.t("generalizeId")) + "});}";
		return Raw.html(page("注册", r, b.toString(), script));
	}
}
