package server;

import com.common.util.CryptoUtil;

import java.awt.Color;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's goods endpoints: the goods list (act=glist) and its pictures, the detail
 * page (taskapi act=gdtl), Core's exchange calls (excn type 3 the form, 4 the code, 1 and 5 the
 * exchange), the account's orders (act=exg, act=exord), cancelling one (act=ordcancle) and the
 * courier's tracking page. Every exchange order is kept here, in `orders`, for every screen that
 * lists them (ordersOf).
 */
final class GoodsApi {

	/** Goods for points; target is what the exchange goes to: "phone", "address" or "alipay". */
	static final class Goods {
		int id;
		String name;
		int type;
		int score;
		String amount;
		int remainCount;
		int msgType;
		String url;
		String otherLink;
		String target;
		String extime;
		String intro;
	}

	/** An exchange; status "0" in progress, "1" done, "2" cancelled. */
	static final class Order {
		String id;
		String account;
		Goods goods;
		int count;
		int actNum;
		String number;
		long createTime;
		Long checkTime;
		String status = "0";
		String emsCompany;
		String emsNumber = "";
		String emsLink = "";
	}

	/** The goods type of coupons: glist lists them only when asked with type=12. */
	private static final int COUPON = 12;

	private static final Map<String, String> TARGET_LABELS = Map.of("phone", "手机号码", "address", "地址",
			"alipay", "支付宝账号");

	private final ReplacementServer server;
	private final Map<String, Object> page;
	private final Map<Integer, Goods> goods = new LinkedHashMap<>();
	/** Every exchange of every account, oldest first. */
	final List<Order> orders = new ArrayList<>();
	/** The exchange code sent to each account's phone, until an exchange uses it. */
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	GoodsApi(ReplacementServer server) {
		this.server = server;
		page = (Map<String, Object>) server.seed.get("goodsPage");
		List<Map<String, Object>> rows = new ArrayList<>((List<Map<String, Object>>) server.seed.get("goods"));
		rows.addAll((List<Map<String, Object>>) server.seed.get("couponGoods"));
		for (Map<String, Object> row : rows) {
			Goods g = new Goods();
			g.id = (Integer) row.get("id");
			g.name = (String) row.get("name");
			g.type = (Integer) row.get("type");
			g.score = (Integer) row.get("score");
			g.amount = (String) row.get("amount");
			g.remainCount = (Integer) row.get("remainCount");
			g.msgType = (Integer) row.getOrDefault("msgType", 0);
			g.url = (String) row.get("url");
			g.otherLink = (String) row.getOrDefault("otherLink", "");
			g.target = (String) row.getOrDefault("target", "phone");
			g.extime = (String) row.get("extime");
			g.intro = (String) row.get("intro");
			goods.put(g.id, g);
			picture(server, g.url);
			picture(server, g.url.replace(".png", "_400x400.png"));
		}
		picture(server, (String) ((Map<String, Object>) page.get("selfIn")).get("image"));
		for (Map<String, Object> row : (List<Map<String, Object>>) server.seed.get("goodsOrders")) {
			Order o = new Order();
			o.id = (String) row.get("id");
			o.account = (String) row.get("account");
			o.goods = goods.get(row.get("goods"));
			o.count = (Integer) row.get("count");
			o.actNum = o.count * o.goods.score;
			o.number = (String) row.get("number");
			o.createTime = ((Number) row.get("createTime")).longValue();
			o.status = (String) row.get("status");
			o.emsCompany = (String) row.get("emsCompany");
			o.emsNumber = (String) row.getOrDefault("emsNumber", "");
			o.emsLink = (String) row.getOrDefault("emsLink", "");
			orders.add(o);
		}
		server.on("/api?act=glist", this::list);
		server.on("/taskapi?act=gdtl", this::detailPage);
		server.on("core:/api?act=excn", this::exchange);
		server.on("/api?act=exg", this::orderList);
		server.on("/api?act=exord", this::order);
		server.on("/api?act=ordcancle", this::cancel);
		server.on("/track", this::trackingPage);
	}

	/** The account's orders, newest first. */
	List<Order> ordersOf(AccountApi.Account account) {
		List<Order> mine = new ArrayList<>();
		for (Order o : orders) {
			if (o.account.equals(account.phone)) {
				mine.add(0, o);
			}
		}
		return mine;
	}

	/**
	 * act=glist {account (DES), pwd, userkey, type}: the notice, the banner and every goods but the
	 * coupons, or with a type the goods of that type; "-10" other session.
	 */
	private Object list(ReplacementServer.Request request) {
		if (server.accounts.signedIn(request) == null) {
			return AccountApi.msg("-10");
		}
		List<Object> data = new ArrayList<>();
		for (Goods g : goods.values()) {
			if (request.get("type") == null ? g.type == COUPON : !request.get("type").equals(String.valueOf(g.type))) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", g.id);
			row.put("name", g.name);
			row.put("type", g.type);
			row.put("score", g.score);
			row.put("amount", g.amount);
			row.put("remainCount", g.remainCount);
			row.put("msgType", g.msgType);
			row.put("url", g.url);
			row.put("otherLink", g.otherLink);
			row.put("label1", "");
			row.put("label2", "");
			row.put("label3", "");
			data.add(row);
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("noticeStr", page.get("noticeStr"));
		reply.put("selfIn", page.get("selfIn"));
		reply.put("total", data.size());
		reply.put("data", data);
		return reply;
	}

	/** taskapi act=gdtl {gid}: the goods' page. */
	private Object detailPage(ReplacementServer.Request request) {
		Goods g = goods.get(Integer.valueOf(request.get("gid")));
		String html = "<html><body><h2>" + g.name + " " + g.amount + "元</h2><p>" + g.score + " 积分, 剩余 "
				+ g.remainCount + "</p><p>" + g.intro + "</p></body></html>";
		return new ReplacementServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Core.excn {account, pwd, userkey, goodsId, count, type}: type 3 the form (points, goods, target),
	 * 4 sends the code (fname and code, the ID number, for types 2 and 3), 1 and 5 exchange count
	 * {number, msgcode}; an exchange to the payout account (target "alipay") locks it (orderCheck).
	 * "-10" other session, "-20" blocked; other refusals carry their msgText.
	 */
	private Object exchange(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		Goods g = goods.get(Integer.valueOf(request.get("goodsId")));
		String type = request.get("type");
		if (account == null) {
			return AccountApi.msg("-10");
		} else if (g == null) {
			return msgText("-1", "商品不存在");
		} else if ("3".equals(type)) {
			return form(account, g);
		} else if (!"4".equals(type) && !"1".equals(type) && !"5".equals(type)) {
			return msgText("-1", "请求错误");
		} else if (account.blocked) {
			return msgText("-20", "账号异常");
		}
		boolean named = g.type == 2 || g.type == 3;
		if (named && (isEmpty(request.get("fname")) || isEmpty(request.get("code")))) {
			return msgText("-22", "请填写姓名和身份证号");
		}
		int count = "4".equals(type) ? 1 : Integer.parseInt(request.get("count"));
		String sent = codes.get(account.phone);
		if (!"4".equals(type) && (sent == null || !sent.equals(request.get("msgcode")))) {
			return msgText("-21", "验证码错误");
		} else if (count < 1) {
			return msgText("-3", "数量不能为空");
		} else if (g.remainCount < count) {
			return msgText("-11", "商品已被抢光，补货中");
		} else if (exchangedToday(account, g)) {
			return msgText("-12", "今天已兑换，请明天继续抢兑");
		} else if (account.usable() < count * g.score) {
			return msgText("-9", "积分不足");
		} else if ("4".equals(type)) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(account.phone, code);
			server.log("SMS " + account.phone + " code " + code);
			return msgText("2", "验证码已发送");
		}
		codes.remove(account.phone);
		Order o = new Order();
		o.id = String.valueOf(10001 + orders.size());
		o.account = account.phone;
		o.goods = g;
		o.count = count;
		o.actNum = count * g.score;
		o.number = request.get("number");
		o.createTime = System.currentTimeMillis();
		orders.add(o);
		g.remainCount -= count;
		account.add("exchange", -o.actNum);
		if ("alipay".equals(g.target)) {
			account.orderCheck = "1";
		}
		server.log("order " + o.id + " " + account.phone + " goods " + g.id + " x" + count);
		return msgText("2", g.extime);
	}

	/** Type 3: the goods, the account's points and the exchange target (number) by the goods' target. */
	private Map<String, Object> form(AccountApi.Account account, Goods g) {
		String number = account.phone;
		String shown = "";
		if ("address".equals(g.target)) {
			number = isEmpty(account.address) ? "" : account.name + " " + account.phoneNumber + " " + account.area + account.address;
		} else if ("alipay".equals(g.target)) {
			number = isEmpty(account.alipayAccount) ? "" : account.alipayAccount;
			shown = isEmpty(number) ? "" : number + "(" + account.alipayName + ")";
		}
		Map<String, Object> reply = msgText("2", "读取兑换信息成功!");
		reply.put("name", CryptoUtil.encrypt(g.name));
		reply.put("amount", CryptoUtil.encrypt(g.amount + "元"));
		reply.put("displayName", CryptoUtil.encrypt(g.name + " " + g.amount + "元"));
		reply.put("type", CryptoUtil.encrypt(String.valueOf(g.type)));
		reply.put("score", CryptoUtil.encrypt(String.valueOf(g.score)));
		reply.put("remainScore", CryptoUtil.encrypt(String.valueOf(account.usable())));
		reply.put("remainCount", g.remainCount);
		reply.put("extime", CryptoUtil.encrypt(g.extime));
		reply.put("typeString", CryptoUtil.encrypt(TARGET_LABELS.get(g.target)));
		reply.put("number", CryptoUtil.encrypt(number));
		reply.put("isEdit", CryptoUtil.encrypt("phone".equals(g.target) ? "0" : "1"));
		reply.put("numberWarning", "请点击填写");
		reply.put("toAddress", "address".equals(g.target) ? 1 : 0);
		reply.put("displayExchangeAccount", shown.isEmpty() ? "" : CryptoUtil.encrypt(shown));
		reply.put("canexch", CryptoUtil.encrypt(String.valueOf(!exchangedToday(account, g))));
		reply.put("voicePhoneNum", CryptoUtil.encrypt(String.valueOf(page.get("voicePhoneNum"))));
		return reply;
	}

	/** act=exg {account (DES), pwd, userkey}: the account's orders, newest first; "-10" other session. */
	private Object orderList(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		List<Object> data = new ArrayList<>();
		for (Order o : ordersOf(account)) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("order_id", CryptoUtil.encrypt(o.id));
			row.put("goods_id", String.valueOf(o.goods.id));
			row.put("name", CryptoUtil.encrypt(o.goods.name));
			row.put("displayName", CryptoUtil.encrypt(o.goods.name + " " + o.goods.amount + "元"));
			row.put("amount", CryptoUtil.encrypt(o.goods.amount));
			row.put("count", CryptoUtil.encrypt(String.valueOf(o.count)));
			row.put("act_num", CryptoUtil.encrypt(String.valueOf(o.actNum)));
			row.put("number", CryptoUtil.encrypt(o.number));
			row.put("status", CryptoUtil.encrypt(o.status));
			row.put("type", CryptoUtil.encrypt(String.valueOf(o.goods.type)));
			row.put("create_time", o.createTime);
			row.put("emsNumber", o.emsNumber);
			row.put("emsLink", o.emsLink);
			if (o.emsCompany != null) {
				row.put("emsCompany", o.emsCompany);
			}
			data.add(row);
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", data);
		return reply;
	}

	/** act=exord {account, orderId (both DES), pwd, userkey}: one order and whether it can be cancelled. */
	private Object order(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Order o = find(account, request.des("orderId"));
		if (o == null) {
			return msgText("-2", "订单不存在");
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("displayName", CryptoUtil.encrypt(o.goods.name + " " + o.goods.amount + "元"));
		reply.put("count", CryptoUtil.encrypt(String.valueOf(o.count)));
		reply.put("act_num", CryptoUtil.encrypt(String.valueOf(o.actNum)));
		reply.put("number", CryptoUtil.encrypt(o.number));
		reply.put("status", CryptoUtil.encrypt(o.status));
		reply.put("create_time", o.createTime);
		reply.put("check_time", o.checkTime == null ? "" : o.checkTime);
		reply.put("displayNumberLabel", TARGET_LABELS.get(o.goods.target));
		reply.put("statusMsg", "0".equals(o.status) ? (o.emsNumber.isEmpty() ? "交易中" : "已发货")
				: "1".equals(o.status) ? "已完成" : "已取消");
		reply.put("btnVisable", "0".equals(o.status));
		reply.put("btnClickable", cancellable(o));
		return reply;
	}

	/** act=ordcancle {account, orderId (both DES), pwd, userkey}: points and stock back while nothing is shipped. */
	private Object cancel(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Order o = find(account, request.des("orderId"));
		if (o == null || !cancellable(o)) {
			return msgText("-2", o == null ? "订单不存在" : "该订单已不能取消");
		}
		o.status = "2";
		o.checkTime = System.currentTimeMillis();
		o.goods.remainCount += o.count;
		account.add("refund", o.actNum);
		return msgText("2", "已取消兑换, " + o.actNum + " 积分已退回");
	}

	/** The courier's page of a waybill {no}: company, number and the order's state. */
	private Object trackingPage(ReplacementServer.Request request) {
		for (Order o : orders) {
			if (o.emsNumber.equals(request.get("no"))) {
				String html = "<html><body><h2>" + o.emsCompany + " " + o.emsNumber + "</h2><p>"
						+ ("1".equals(o.status) ? "已签收" : "运输中") + "</p></body></html>";
				return new ReplacementServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new ReplacementServer.Reply("text/html; charset=utf-8", "<html><body>no such waybill</body></html>"
				.getBytes(StandardCharsets.UTF_8));
	}

	private Order find(AccountApi.Account account, String id) {
		for (Order o : orders) {
			if (o.id.equals(id) && o.account.equals(account.phone)) {
				return o;
			}
		}
		return null;
	}

	private static boolean cancellable(Order o) {
		return "0".equals(o.status) && o.emsNumber.isEmpty();
	}

	/** One exchange of each goods a day, cancelled ones aside. */
	private boolean exchangedToday(AccountApi.Account account, Goods g) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Order o : orders) {
			if (o.account.equals(account.phone) && o.goods == g && !"2".equals(o.status)
					&& today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.createTime)))) {
				return true;
			}
		}
		return false;
	}

	/** A reply of a status and its text. */
	private static Map<String, Object> msgText(String msg, String text) {
		Map<String, Object> reply = AccountApi.msg(msg);
		reply.put("msgText", text);
		return reply;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** Serves a small picture, one solid colour from its path, at the path of the URL. */
	static void picture(ReplacementServer server, String url) {
		String path = URI.create(url).getPath();
		byte[] bytes = LockApi.image("png", Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
		server.on(path, request -> new ReplacementServer.Reply("image/png", bytes));
	}
}
