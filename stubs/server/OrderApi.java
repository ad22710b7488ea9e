package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement server's orders of the other version's mall (appapi, by phone and userkey):
 * buying a goods of MallApi's catalogue by spec (act=ordercount, order, submitorder and their
 * bargain forms at the goods' bargain price), the account's orders by state (orderlist,
 * ordertopaylist, orderpaidlist, orderdetail, ordercheck) and their payment: act=weixin and
 * alipayInfo answer what the payment SDKs are handed, act=syncverify reads the Alipay SDK's result
 * and marks the order paid only when that result says so. Money is kept in cents; 100 points make
 * 1 yuan, so a point of the balance pays one cent. Replies as MallApi's: "code" 100 done, -10
 * other session, -1 refused with the reason in "data". Order states: -1 cancelled, 0 unpaid, 1
 * paid, 2 shipped and on as OrderDetailActivity names them.
 */
final class OrderApi {

	/** A spec of a goods: its price and stock. */
	static final class Spec {
		int id;
		MallApi.Goods goods;
		String name;
		long price;
		int stock;
	}

	/** An order: the goods as bought, its sums and the shipping address as it was. */
	static final class Order {
		String orderNo;
		String phone;
		MallApi.Goods goods;
		Spec spec;
		int count;
		long unitPrice;
		long oldPrice;
		long couponMoney;
		long yqMoney;
		long total;
		String payType;
		int status;
		String userName;
		String userPhone;
		String province;
		String city;
		String county;
		String street;
		String comment = "";
		String createAt;
		String payAt = "";
		String prepayId;
	}

	/** An order as the order page works it out, before it is submitted; error when it can't be. */
	private static final class Draft {
		String error;
		MallApi.Goods goods;
		Spec spec;
		int count;
		long unit;
		MallApi.Address address;
		int usableCoupons;
		MallApi.Coupon coupon;
		long couponMoney;
		boolean useBalance;
		long balance;
		long yqMoney;
		String payType;

		long goodsMoney() {
			return unit * count;
		}

		long total() {
			return goodsMoney() - couponMoney - yqMoney;
		}
	}

	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{(\\d+)\\}");
	private static final Pattern RESULT = Pattern.compile("result=\\{(.*)\\}");

	private final ReplacementServer server;
	private final MallApi mall;
	private final Map<String, Object> wechatPay;
	/** Bargain prices in cents by goods id. */
	private final Map<Integer, Long> bargains = new LinkedHashMap<>();
	final List<Spec> specs = new ArrayList<>();
	/** Every order of every account, oldest first. */
	final List<Order> orders = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	OrderApi(ReplacementServer server) {
		this.server = server;
		this.mall = server.mall;
		Map<String, Object> seed = (Map<String, Object>) server.seed.get("mallOrders");
		wechatPay = (Map<String, Object>) seed.get("wechatPay");
		Map<String, Object> seeded = (Map<String, Object>) seed.get("specs");
		for (MallApi.Goods g : mall.goods) {
			List<Map<String, Object>> rows = (List<Map<String, Object>>) seeded.get(String.valueOf(g.id));
			if (rows == null) {
				Spec s = new Spec();
				s.id = g.id * 100;
				s.goods = g;
				s.name = "默认";
				s.price = cents(g.price);
				s.stock = 99;
				specs.add(s);
				continue;
			}
			for (Map<String, Object> row : rows) {
				Spec s = new Spec();
				s.id = (Integer) row.get("id");
				s.goods = g;
				s.name = (String) row.get("name");
				s.price = cents(((Number) row.get("price")).doubleValue());
				s.stock = (Integer) row.get("stock");
				specs.add(s);
			}
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("bargains")).entrySet()) {
			bargains.put(Integer.valueOf(e.getKey()), cents(((Number) e.getValue()).doubleValue()));
		}
		for (Map<String, Object> row : (List<Map<String, Object>>) seed.get("orders")) {
			Order o = new Order();
			o.orderNo = (String) row.get("orderNo");
			o.phone = (String) row.get("phone");
			o.spec = spec(mall.goods((Integer) row.get("goods")), (Integer) row.get("spec"));
			o.goods = o.spec.goods;
			o.count = (Integer) row.get("count");
			o.unitPrice = o.spec.price;
			o.oldPrice = cents(o.goods.oldPrice);
			o.couponMoney = cents(((Number) row.get("couponMoney")).doubleValue());
			o.total = o.unitPrice * o.count - o.couponMoney;
			o.payType = (String) row.get("payType");
			o.status = (Integer) row.get("status");
			o.createAt = (String) row.get("createAt");
			o.payAt = (String) row.get("payAt");
			ship(o, mall.addressesOf(o.phone).get(0));
			orders.add(o);
		}
		server.on("/appapi?act=ordercount", request -> count(request, false));
		server.on("/appapi?act=ordercountbargain", request -> count(request, true));
		server.on("/appapi?act=order", request -> sums(request, false));
		server.on("/appapi?act=orderbargain", request -> sums(request, true));
		server.on("/appapi?act=submitorder", request -> submit(request, false));
		server.on("/appapi?act=submitorderbargain", request -> submit(request, true));
		server.on("/appapi?act=orderlist", request -> list(request, null));
		server.on("/appapi?act=ordertopaylist", request -> list(request, false));
		server.on("/appapi?act=orderpaidlist", request -> list(request, true));
		server.on("/appapi?act=orderdetail", this::detail);
		server.on("/appapi?act=ordercheck", this::check);
		server.on("/appapi?act=weixin", this::wechat);
		server.on("/appapi?act=alipayInfo", this::alipay);
		server.on("/appapi?act=syncverify", this::syncVerify);
	}

	/** act=ordercount(bargain) {goodsId, specsId}: the goods, its specs with price and stock, the spec picked. */
	private Object count(ReplacementServer.Request request, boolean bargain) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		MallApi.Goods g = mall.goods(number(request.get("goodsId")));
		if (g == null || bargain && !bargains.containsKey(g.id)) {
			return MallApi.reply(-1, g == null ? "商品不存在" : "该商品没有砍价活动");
		}
		List<Object> rows = new ArrayList<>();
		for (Spec s : specs) {
			if (s.goods == g) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("specsId", s.id);
				row.put("name", s.name);
				row.put("price", money(bargain ? bargains.get(g.id) : s.price));
				row.put("stock", s.stock);
				rows.add(row);
			}
		}
		Spec picked = spec(g, number(request.get("specsId")));
		Map<String, Object> data = goodsRow(g);
		data.put("specsId", picked == null ? 0 : picked.id);
		data.put("specs", rows);
		return MallApi.reply(100, data);
	}

	/** act=order(bargain) {goodsId, specsId, count, userAddressId, couponId, yqhCheck, payType}: the order's sums. */
	private Object sums(ReplacementServer.Request request, boolean bargain) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Draft d = draft(request, account, bargain);
		if (d.error != null) {
			return MallApi.reply(-1, d.error);
		}
		Map<String, Object> data = goodsRow(d.goods);
		data.put("price", money(d.unit));
		data.put("specsId", d.spec.id);
		data.put("specName", d.spec.name);
		data.put("count", d.count);
		data.put("goodsMoney", money(d.goodsMoney()));
		if (d.address != null) {
			data.put("address", MallApi.row(d.address));
		}
		data.put("couponCount", d.usableCoupons);
		data.put("couponId", d.coupon == null ? 0 : d.coupon.id);
		data.put("couponMoney", money(d.couponMoney));
		data.put("yqhScore", account.usable());
		data.put("yqhMoney", money(d.balance));
		data.put("yqhCheck", d.useBalance ? 1 : 0);
		data.put("yqhNeed", d.yqMoney);
		data.put("yqhPay", money(d.yqMoney));
		data.put("payType", d.payType);
		data.put("total", money(d.total()));
		return MallApi.reply(100, data);
	}

	/**
	 * act=submitorder(bargain) {as act=order, comment}: the order, unpaid (paid at once when the
	 * coupon and the balance pay it all); the stock, the coupon and the points it takes are taken.
	 */
	private Object submit(ReplacementServer.Request request, boolean bargain) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Draft d = draft(request, account, bargain);
		if (d.error == null && d.address == null) {
			d.error = "请添加收货地址";
		} else if (d.error == null && !"alipay".equals(d.payType) && !"weixin".equals(d.payType)) {
			d.error = "请选择支付方式";
		}
		if (d.error != null) {
			return MallApi.reply(-1, d.error);
		}
		Order o = new Order();
		o.orderNo = "SN" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (1001 + orders.size());
		o.phone = account.phone;
		o.goods = d.goods;
		o.spec = d.spec;
		o.count = d.count;
		o.unitPrice = d.unit;
		o.oldPrice = cents(d.goods.oldPrice);
		o.couponMoney = d.couponMoney;
		o.yqMoney = d.yqMoney;
		o.total = d.total();
		o.payType = d.payType;
		o.comment = request.get("comment") == null ? "" : request.get("comment");
		o.createAt = now();
		ship(o, d.address);
		d.spec.stock -= d.count;
		if (d.coupon != null) {
			d.coupon.status = 2;
			d.coupon.orderSn = o.orderNo;
		}
		if (d.yqMoney > 0) {
			account.add("order", (int) -d.yqMoney);
		}
		if (o.total == 0) {
			o.status = 1;
			o.payAt = o.createAt;
		}
		orders.add(o);
		server.log("mall order " + o.orderNo + " " + account.phone + " goods " + o.goods.id + " x" + o.count + " total " + money(o.total));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("orderNo", o.orderNo);
		data.put("goodsId", String.valueOf(o.goods.id));
		data.put("total", money(o.total));
		return MallApi.reply(100, data);
	}

	/** act=orderlist / ordertopaylist / orderpaidlist {pageNo}: all, the unpaid or the paid orders, newest first. */
	private Object list(ReplacementServer.Request request, Boolean paid) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		List<Object> rows = new ArrayList<>();
		for (Order o : orders) {
			if (o.phone.equals(account.phone) && (paid == null || (paid ? o.status > 0 : o.status == 0))) {
				rows.add(0, row(o));
			}
		}
		return MallApi.reply(100, MallApi.page(rows, request));
	}

	/** act=orderdetail {orderNo}: the order's status, goods, sums, address and times. */
	private Object detail(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Order o = find(account, request.get("orderNo"));
		if (o == null) {
			return MallApi.reply(-1, "订单不存在");
		}
		Map<String, Object> data = row(o);
		data.put("money", money(o.unitPrice));
		data.put("oldMoney", money(o.oldPrice));
		data.put("yqMoney", o.yqMoney == 0 ? "0" : money(o.yqMoney));
		data.put("couponMoney", o.couponMoney == 0 ? "0" : money(o.couponMoney));
		data.put("payType", o.payType);
		data.put("userName", o.userName);
		data.put("userPhone", o.userPhone);
		data.put("province", o.province);
		data.put("city", o.city);
		data.put("district", o.county);
		data.put("street", o.street);
		data.put("remark", o.comment);
		data.put("payAt", o.payAt);
		return MallApi.reply(100, data);
	}

	/** act=ordercheck {orderNo}: the order's status, which tells whether it is paid. */
	private Object check(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Order o = find(account, request.get("orderNo"));
		if (o == null) {
			return MallApi.reply(-1, "订单不存在");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("orderNo", o.orderNo);
		data.put("status", String.valueOf(o.status));
		return MallApi.reply(100, data);
	}

	/** act=weixin {orderNo}: a prepay for the unpaid order, the fields of the WeChat SDK's pay request. */
	private Object wechat(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		Object refused = unpayable(account, request);
		if (refused != null) {
			return refused;
		}
		Order o = find(account, request.get("orderNo"));
		o.prepayId = "wx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		Map<String, Object> data = new LinkedHashMap<>(wechatPay);
		data.put("prepayid", o.prepayId);
		data.put("package", "Sign=WXPay");
		data.put("noncestr", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
		data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return MallApi.reply(100, data);
	}

	/** act=alipayInfo {orderNo}: the order string the Alipay SDK is handed. */
	private Object alipay(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		Object refused = unpayable(account, request);
		if (refused != null) {
			return refused;
		}
		Order o = find(account, request.get("orderNo"));
		return MallApi.reply(100, "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + o.goods.name + "\"&total_fee=\""
				+ money(o.total) + "\"");
	}

	/**
	 * act=syncverify {phone, userkey, resultInfo, orderNo}: the Alipay SDK's result; the order is
	 * paid when its status is 9000 and it paid this order's sum, and stays unpaid otherwise.
	 */
	private Object syncVerify(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		Object refused = unpayable(account, request);
		if (refused != null) {
			return refused;
		}
		Order o = find(account, request.get("orderNo"));
		String info = String.valueOf(request.get("resultInfo"));
		Matcher status = STATUS.matcher(info);
		Matcher result = RESULT.matcher(info);
		if (!status.find() || !"9000".equals(status.group(1)) || !result.find()
				|| !result.group(1).contains("out_trade_no=\"" + o.orderNo + "\"")
				|| !result.group(1).contains("total_fee=\"" + money(o.total) + "\"")
				|| !result.group(1).contains("success=\"true\"")) {
			return MallApi.reply(-1, "支付失败");
		}
		o.status = 1;
		o.payAt = now();
		server.log("mall order " + o.orderNo + " paid");
		return MallApi.reply(100, "支付成功");
	}

	/** The refusal when the account is not signed in or the order is not its own and unpaid; null otherwise. */
	private Object unpayable(AccountApi.Account account, ReplacementServer.Request request) {
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Order o = find(account, request.get("orderNo"));
		return o == null ? MallApi.reply(-1, "订单不存在") : o.status != 0 ? MallApi.reply(-1, "订单已支付") : null;
	}

	private Draft draft(ReplacementServer.Request request, AccountApi.Account account, boolean bargain) {
		Draft d = new Draft();
		d.goods = mall.goods(number(request.get("goodsId")));
		d.spec = d.goods == null ? null : spec(d.goods, number(request.get("specsId")));
		d.count = number(request.get("count"));
		if (d.goods == null || bargain && !bargains.containsKey(d.goods.id)) {
			d.error = d.goods == null ? "商品不存在" : "该商品没有砍价活动";
			return d;
		} else if (d.spec == null) {
			d.error = "规格不存在";
			return d;
		} else if (d.count <= 0) {
			d.error = "购买数量需大于0";
			return d;
		} else if (d.count > d.spec.stock) {
			d.error = "库存不足";
			return d;
		}
		d.unit = bargain ? bargains.get(d.goods.id) : d.spec.price;
		String addressId = request.get("userAddressId");
		for (MallApi.Address a : mall.addressesOf(account.phone)) {
			if (number(addressId) == 0 ? a.isDefault : String.valueOf(a.id).equals(addressId)) {
				d.address = a;
			}
		}
		int couponId = number(request.get("couponId"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (MallApi.Coupon c : mall.coupons) {
			if (c.phone.equals(account.phone) && c.status == 1 && c.expDate.compareTo(today) >= 0
					&& cents(Double.parseDouble(c.condition)) <= d.goodsMoney()) {
				d.usableCoupons++;
				long value = cents(Double.parseDouble(c.value));
				if (couponId == c.id || couponId == 1 && value > d.couponMoney) {
					d.coupon = c;
					d.couponMoney = Math.min(value, d.goodsMoney());
				}
			}
		}
		d.useBalance = "1".equals(request.get("yqhCheck"));
		d.balance = Math.max(0, account.usable());
		d.yqMoney = d.useBalance ? Math.min(d.balance, d.goodsMoney() - d.couponMoney) : 0;
		String payType = request.get("payType");
		d.payType = payType == null || payType.isEmpty() || "null".equals(payType) ? "alipay" : payType;
		return d;
	}

	/** The spec of the goods by id; for 0 its first spec in stock. */
	private Spec spec(MallApi.Goods g, int id) {
		for (Spec s : specs) {
			if (s.goods == g && (s.id == id || id == 0 && s.stock > 0)) {
				return s;
			}
		}
		return null;
	}

	private Order find(AccountApi.Account account, String orderNo) {
		for (Order o : orders) {
			if (o.orderNo.equals(orderNo) && o.phone.equals(account.phone)) {
				return o;
			}
		}
		return null;
	}

	private static void ship(Order o, MallApi.Address a) {
		o.userName = a.name;
		o.userPhone = a.userphone;
		o.province = a.province;
		o.city = a.city;
		o.county = a.county;
		o.street = a.address;
	}

	private static Map<String, Object> goodsRow(MallApi.Goods g) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("goodsId", g.id);
		row.put("name", g.name);
		row.put("pic", g.pic);
		row.put("oldPrice", money(cents(g.oldPrice)));
		return row;
	}

	/** An order's row in the lists. */
	private static Map<String, Object> row(Order o) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("orderNo", o.orderNo);
		row.put("goodsId", String.valueOf(o.goods.id));
		row.put("name", o.goods.name);
		row.put("picUrl", o.goods.pic);
		row.put("spec", o.spec.name);
		row.put("num", String.valueOf(o.count));
		row.put("price", money(o.total));
		row.put("status", String.valueOf(o.status));
		row.put("createAt", o.createAt);
		return row;
	}

	private static int number(String value) {
		return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : 0;
	}

	private static long cents(double yuan) {
		return Math.round(yuan * 100);
	}

	private static String money(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
