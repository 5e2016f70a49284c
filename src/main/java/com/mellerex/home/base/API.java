/*
 * Holds the app's fixed server addresses, page templates, local folder names and shared signal
 * names as static constants, with no methods or state. Most endpoint constants are SERVER_URL plus
 * a path. Those containing %s are templates for String.format, whose arguments fill the
 * placeholders in order: String.format(URL_FRONT_WORKSITE_STATUS, "7", "1") gives SERVER_URL +
 * "/front/worksite/7/status/1". Those ending in "/" or "=" expect an id or value appended
 * directly. Neither formatting nor concatenation URL-encodes the inserted value, so any encoding
 * is left to the caller.
 */
package com.mellerex.home.base;

/**
 * Every final String here is built only from literals and other such constants, so each is a
 * compile-time constant that Java copies into the classes that read it. After SERVER_URL or a path
 * changes, those classes must be recompiled as well, or they keep the old text. The HTML_ detail
 * templates take five arguments in the fixed order flag, id, token, lat, lng. URL_FILE_HOME and
 * URL_IMG_PATH are relative folder names, not web addresses.
 */
public class API {
	// 服务器地址
	public static final String SERVER_URL = "http://api.builder-app.example";
	// 图片上传地址
	public static final String URL_UPLOAD_IMAGE = "http://res.builder-app.example";
	/**
	 * Development server on a private LAN address at port 8082. No endpoint constant in this class
	 * is built from it, because they all concatenate SERVER_URL or a literal.
	 */
	public static final String SERVER_URL_DEBUG = "http://192.168.1.123:8082";
	/**
	 * Development upload base on the same host as SERVER_URL_DEBUG, but on the default HTTP port
	 * under /resources rather than on port 8082.
	 */
	public static final String URL_UPLOAD_IMAGE_DEBUG = "http://192.168.1.123/resources";
	/**
	 * Same text as SERVER_URL. The two literals are separate, so editing one leaves the other
	 * unchanged; they keep naming the same host only if both are edited together.
	 */
	public static final String SERVER_URL_RELEASE = "http://api.builder-app.example";
	/**
	 * Same text as URL_UPLOAD_IMAGE, paired with it in the way SERVER_URL_RELEASE is paired with
	 * SERVER_URL.
	 */
	public static final String URL_UPLOAD_IMAGE_RELEASE = "http://res.builder-app.example";

	// 调试开关
	public static final boolean DEBUG = false;

	// 配置文件地址
	public static final String URL_GET_CONFIG = "http://www.builder-app.example/app/config.json";
	// 应用宝开关
	public static final boolean YYB = true;
	// TencentSDK_APPID
	public static final int SDK_APPID = 0;

	// 首页 首页头部，版本
	public static final String URL_HOME_VERSION = SERVER_URL + "/front/home/version";
	// 首页 首页头部，数据加载
	public static final String URL_FRONT_HOME_INDEX = SERVER_URL + "/front/home/index";
	// 天气 查询天气，后面拼城市名
	public static final String URL_WEATHER_QUERY = "http://jisutqybmf.market.alicloudapi.com/weather/query?city=";
	// 首页 搜索
	public static final String URL_FRONT_HOME_SEACH = SERVER_URL + "/front/home/seach";

	// 首页 列表
	public static final String URL_FRONT_HOME_NEWS = SERVER_URL + "/front/home/news";
	// 首页 资讯详情 后面需要拼id
	public static final String URL_FRONT_HOME_NEWS_INFO = SERVER_URL + "/front/home/news/";
	// 首页 资讯 点赞
	public static final String URL_FRONT_NEWSS_LIKES = SERVER_URL + "/front/news/%s/likes";
	// 首页 资讯评论 保存
	public static final String URL_FRONT_NEWS_COMMENTS_SAVE = SERVER_URL + "/front/news/comments/save";
	// 首页 资讯评论列表 id为资讯id
	public static final String URL_FRONT_NEWS_COMMENTS = SERVER_URL + "/front/news/%s/comments";
	// 首页 资讯评论 点赞
	public static final String URL_FRONT_NEWS_COMMENTS_LIKES = SERVER_URL + "/front/news/comments/%s/likes";

	// 会员 登录
	public static final String URL_LOGIN = SERVER_URL + "/front/member/login";
	// 会员 登录位置
	public static final String URL_FRONT_MEMBER_LOGIN_POINT = SERVER_URL + "/front/member/login/point?lat=%s&lng=%s";
	// 会员 更新会员信息
	public static final String URL_FRONT_MEMBER_UPDATEINFO = SERVER_URL + "/front/member/updateInfo";
	// 会员 更新密码
	public static final String URL_FRONT_MEMBER_UPDATEPASS = SERVER_URL + "/front/member/updatePass";
	// 会员 注册
	public static final String URL_FRONT_MEMBER_REGISTER = SERVER_URL + "/front/member/register";
	// 会员 商户协议
	public static final String URL_FRONT_MEMBER_BUSINESS_AGREEMENT = SERVER_URL + "/front/member/business/agreement";
	// 会员 推荐信息
	public static final String URL_FRONT_MEMBER_RECOMMEND_INFO = SERVER_URL + "/front/member/recommend/info";
	// 会员 实名认证
	public static final String URL_FRONT_MEMBER_AUTH = SERVER_URL + "/front/member/auth";
	// 会员 验证码
	public static final String URL_GET_VALIDATECODE = SERVER_URL + "/front/member/securitycode/";
	// 会员 个人信息
	public static final String URL_FRONT_MEMBER_INFO = SERVER_URL + "/front/member/info";
	// 会员 验证码校验
	public static final String URL_FRONT_MEMBER_CODE_VALID = SERVER_URL + "/front/member/code/valid";

	// 会员 收藏
	public static final String URL_FRONT_MEMBER_COLLECT = SERVER_URL + "/front/member/collect";
	// 会员 取消收藏
	public static final String URL_FRONT_MEMBER_COLLECTCANCEL = SERVER_URL + "/front/member/collectCancel";

	// 收藏 资讯
	public static final String URL_FRONT_MEMBER_COLLECT_NEWS = SERVER_URL + "/front/member/collect/news";
	// 收藏 工作
	public static final String URL_FRONT_MEMBER_COLLECT_JOB = SERVER_URL + "/front/member/collect/job";
	// 收藏 机械
	public static final String URL_FRONT_MEMBER_COLLECT_DEVICE = SERVER_URL + "/front/member/collect/device";
	// 会员 周边
	public static final String URL_FRONT_MEMBER_NEARBY = SERVER_URL + "/front/member/nearby";

	// 附件 图片上传配置
	public static final String URL_OSS_UPLOAD_CONFIG = SERVER_URL + "/oss/upload/config";
	// 附件 图片本地上传
	public static final String URL_OSS_UPLOAD_LOCAL = SERVER_URL + "/oss/upload/local";
	// 社圈 列表
	public static final String URL_FRONT_CIRCLE_LIST = SERVER_URL + "/front/circle/list";
	// 社圈 保存
	public static final String URL_FRONT_CIRCLE_SAVE = SERVER_URL + "/front/circle/save";
	// 社圈 单条信息 /circle/{id}/info
	public static final String URL_FRONT_CIRCLE_INFO = SERVER_URL + "/front/circle/%s/info";
	// 社圈 删除 /circle/{id}/del
	public static final String URL_FRONT_CIRCLE_DEL = SERVER_URL + "/front/circle/%s/del";
	// 社圈 点赞 /{id}/likes
	public static final String URL_FRONT_CIRCLE_LIKES = SERVER_URL + "/front/circle/%s/likes";
	// 社圈 评论 /{id}/comments
	public static final String URL_FRONT_CIRCLE_COMMENTS = SERVER_URL + "/front/circle/%s/comments";
	// 社圈 评论 保存
	public static final String URL_FRONT_CIRCLE_COMMENTS_SAVE = SERVER_URL + "/front/circle/comments/save";

	// 会员 意见反馈
	public static final String URL_FRONT_MEMBER_FEEDBACK_SAVE = SERVER_URL + "/front/member/feedback/save";

	// 用户信息
	public static final String URL_FRONT_USER_MEMBER_INFO = SERVER_URL + "/front/member/%s/info";
	// 用户详细信息
	public static final String URL_FRONT_MEMBER_DETAIL_INFO = SERVER_URL + "/front/member/detail/info";

	// 会员 消息列表
	public static final String URL_FRONT_MEMBER_MESSAGELIST = SERVER_URL + "/front/member/messageList";

	// 首页好友 批量导入会员通讯录
	public static final String URL_FRONT_IM_BOOKS_IMPORT = SERVER_URL + "/front/im/books/import";
	// 首页好友 我的好友
	public static final String URL_FRONT_IM_BOOKS_FRIENDS = SERVER_URL + "/front/im/books/friends";
	// 首页 好友 搜索
	public static final String URL_FRONT_IM_BOOKS_FRIENDS_SEACH = SERVER_URL + "/front/im/books/friends/seach";

	// 发现 招聘 保存或修改
	public static final String URL_FRONT_JOB_SAVEORUP = SERVER_URL + "/front/job/saveorup";
	// 发现 招聘 列表
	public static final String URL_FRONT_JOB_LIST = SERVER_URL + "/front/job/list";
	// 发现 招聘 评论
	public static final String URL_FRONT_JOB_COMMENTS = SERVER_URL + "/front/job/%s/comments";
	// 发现 招聘 评论 保存
	public static final String URL_FRONT_JOB_COMMENTS_SAVE = SERVER_URL + "/front/job/comments/save";
	// 发现 招聘 评论 点赞
	public static final String URL_FRONT_JOB_COMMENTS_LIKES = SERVER_URL + "/front/job/comments/%s/likes";
	// 发现工作 信息详情 后面需要拼id
	public static final String URL_FRONT_JOB_INFO = SERVER_URL + "/front/job/info/";
	// 招聘 个人定制
	public static final String URL_FRONT_JOB_CUSTOM = SERVER_URL + "/front/job/custom";
	// 招聘 个人定制，状态
	public static final String URL_FRONT_JOB_CUSTOM_STATUS = SERVER_URL + "/front/job/custom/status";
	// 招聘 个人定制，信息列表
	public static final String URL_FRONT_JOB_CUSTOM_LIST = SERVER_URL + "/front/job/custom/list";
	// 招聘 个人定制，匹配的工作列表
	public static final String URL_FRONT_JOB_CUSTOM_JOB_LIST = SERVER_URL + "/front/job/custom/job/list";
	// 招聘 找人保存及修改
	public static final String URL_FRONT_JOBGROUP_SAVEORUP = SERVER_URL + "/front/jobgroup/saveorup";
	// 招聘 找人 申请
	public static final String URL_front_jobgroup_apply = SERVER_URL + "/front/jobgroup/apply";
	// 招聘 找人 列表
	public static final String URL_FRONT_JOBGROUP_LIST = SERVER_URL + "/front/jobgroup/list";

	// 招聘 类别列表 工种 工种项目
	public static final String URL_FRONT_JOB_CATEGORY_ITEM_LIST = SERVER_URL + "/front/job/category/item/list";
	// 招聘类别
	public static final String URL_FRONT_JOB_CATEGORY_LIST = SERVER_URL + "/front/job/category/list";
	// 招聘 报名
	public static final String URL_FRONT_JOB_APPLY_LIST = SERVER_URL + "/front/job/apply/list";

	// 商户 信息校验
	public static final String URL_FRONT_BUSINESS_INFO_VALID = SERVER_URL + "/front/business/info/valid?name=%s&code=%s";
	// 商户 会员信息
	public static final String URL_FRONT_BUSINESS_MEMBER_INFO = SERVER_URL + "/front/business/member/info";
	// 商户 保存
	public static final String URL_FRONT_BUSINESS_SAVE = SERVER_URL + "/front/business/save";
	//租赁 查询设备类型
	public static final String URL_FRONT_DEVICE_CATEGORY_LIST = SERVER_URL + "/front/device/category/list";
	//租赁 查询当前用户发布的设备
	public static final String URL_FRONT_DEVICE_LIST = SERVER_URL + "/front/device/list";
	//租赁 查询设备厂商
	public static final String URL_FRONT_DEVICE_VENDOR_LIST = SERVER_URL + "/front/device/vendor/list";

	// 工地 保存及修改工地
	public static final String URL_FRONT_WORKSITE_SAVEORUP = SERVER_URL + "/front/worksite/saveorup";
	// 工地 加入
	public static final String URL_FRONT_WORKSITE_JOIN = SERVER_URL + "/front/worksite/join";
	// 工地 列表
	public static final String URL_FRONT_WORKSITE_LIST = SERVER_URL + "/front/worksite/list";

	// 工地 详情
	public static final String URL_FRONT_WORKSITE_INFO = SERVER_URL + "/front/worksite/%s/info";
	// 工地 删除
	public static final String URL_FRONT_WORKSITE_DEL = SERVER_URL + "/front/worksite/%s/del";
	// 工地 状态
	public static final String URL_FRONT_WORKSITE_STATUS = SERVER_URL + "/front/worksite/%s/status/%s";

	// 工地 加入请求列表
	public static final String URL_FRONT_WORKSITE_JOIN_LIST = SERVER_URL + "/front/worksite/join/list";

	// 签到 保存修改
	public static final String URL_FRONT_WORKSITE_CLOCK = SERVER_URL + "/front/worksite/clock";
	// 签到 某一天的签到情况
	public static final String URL_FRONT_WORKSITE_CLOCK_INFO = SERVER_URL + "/front/worksite/%s/clock/info";
	// 签到 某月的签到日历接口
	public static final String URL_FRONT_WORKSITE_CLOCK_CALENDAR = SERVER_URL + "/front/worksite/clock/calendar";
	// 工地 移除成员
	public static final String URL_FRONT_WORKSITE_MEMBER_REMOVE = SERVER_URL + "/front/worksite/member/remove";
	// 工地 成员列表
	public static final String URL_FRONT_WORKSITE_MEMBER_LIST = SERVER_URL + "/front/worksite/member/list";
	// 工地 成员某个月的签到
	public static final String URL_FRONT_WORKSITE_MEMBER_MONTH_CLOCK = SERVER_URL + "/front/worksite/%s/member/%s/month/%s/clock";
	// 工地 成员搜索
	public static final String URL_FRONT_WORKSITE_MEMBER_SEARCH = SERVER_URL + "/front/worksite/member/search";

	// 团队 列表
	public static final String URL_FRONT_MEMBER_TEAMS_LIST = SERVER_URL + "/front/member/teams/list";
	// 团队 成员列表
	public static final String URL_FRONT_MEMBER_TEAMS_SUB_LIST = SERVER_URL + "/front/member/teams/sub/list";

	// 文件 根目录
	public static final String URL_FILE_HOME = "出门在家/";
	// 图片 目录
	public static final String URL_IMG_PATH = URL_FILE_HOME + "image/";
	// 文件 保存的文件名称
	public static String FILE_USER_INFO = "CP_USER.DAT";

	// 协议 HTML
	public static final String HTML_COMPANY_HTXY = "http://www.builder-app.example/views/agreement/agreement-empty.html";
	// 机械 HTML
	public static final String HTML_FINDEQUIPMENT_RENTDETAIL = "http://www.builder-app.example/views/findEquipment/rentDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s";

	// 机械 HTML
	public static final String HTML_FINDEQUIPMENT_EQUIPMENTDETAIL = "http://www.builder-app.example/views/findEquipment/equipmentDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s";
	// 企业HTML
	public static final String HTML_FINDEQUIPMENT_ENTERPRISEDETAILS = "http://www.builder-app.example/views/findEquipment/enterpriseDetails.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s";

	// 招聘 HTML
	public static final String HTML_FINDJOB_JOBSEARCH = "http://www.builder-app.example/views/findJob/jobSearchDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s";
	// 找人
	public static final String HTML_GROUP_GROUPDETAIL = "http://www.builder-app.example/views/group/groupDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s";

	// 监督
	public static final String HTML_GROUP_SAFEGUARD_HOMEL = "http://www.builder-app.example/views/safeguard/safeguard.html?token=%s";

	/**
	 * Link-shortening request in which format=json asks for a JSON reply and the long link is
	 * appended after url=. If that link is appended raw, its own ? and & characters end up in this
	 * query string beside format and url.
	 */
	public static final String URL_SHORT_SHARE_URL = "http://suo.im/api.php?format=json&url=";

	/**
	 * Registration page link. Appending a promoter id such as "15" yields
	 * ".../register.html?generalizeId=15".
	 */
	public static final String URL_SHARE_URL = "http://www.builder-app.example/views/register/register.html?generalizeId=";

	/**
	 * QR-code request whose url parameter is the same registration link as URL_SHARE_URL, written
	 * unencoded. The appended id becomes the end of that nested link, so for one id both constants
	 * point at the same registration address.
	 */
	public static final String URL_TWO_CODE = "http://bshare.optimix.asia/barCode?site=weixin&url=http://www.builder-app.example/views/register/register.html?generalizeId=";

	/**
	 * Each BROADCAST_ value is identical to its own constant name. Code that raises this signal
	 * and code that waits for it match only on the exact string, so reusing the constant rather
	 * than retyping the text keeps the two sides in step.
	 */
	public static final String BROADCAST_REFRESH_HOME = "BROADCAST_REFRESH_HOME";

	/**
	 * Differs from BROADCAST_REFRESH_HOME only by the _TAB suffix, so an exact string match on one
	 * never catches the other.
	 */
	public static final String BROADCAST_REFRESH_HOME_TAB = "BROADCAST_REFRESH_HOME_TAB";

	/**
	 * Third signal name, with the value equal to the name in the same way as the two above.
	 */
	public static final String BROADCAST_REFRESH_LOCATION = "BROADCAST_REFRESH_LOCATION";

}
