package server;

import com.common.util.CryptoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints of the app's other version (appapi, by phone and userkey):
 * the "Me" page (act=my; act=update for the avatar, nickname and area; the avatar itself at
 * act=face), shipping addresses, favourites, coupons, the points history (api act=hyhdetail), the
 * goods catalogue with its categories, labels and sources (act=searchoption, dooptionsearch) and
 * the invitation pages (act=getinvitecplog, share, invitlist). Replies carry "code" 100 when done
 * and -10 when the userkey is not the account's session; "data" holds the answer or the message.
 */
final class MallApi {

	static final int PAGE = 10;

	/** A goods of the catalogue; typeId, labelIds and refererId point into the option lists. */
	static final class Goods {
		int id;
		String name;
		String pic;
		double price;
		double oldPrice;
		String typeId;
		List<Object> labelIds;
		String refererId;
		int sales;
		String createAt;
	}

	/** A shipping address of an account. */
	static final class Address {
		int id;
		String phone;
		String name;
		String userphone;
		String province;
		String city;
		String county;
		String address;
		String postcode;
		boolean isDefault;
	}

	/** A coupon of an account: status 1 unused, 2 used, 3 expired; from is the invitee who brought it. */
	static final class Coupon {
		int id;
		String phone;
		String name;
		String value;
		String condition;
		int status;
		String expDate;
		String shop;
		String orderSn;
		String from;
	}

	/** What the "Me" pages keep beside the account: avatar and home area. */
	static final class Profile {
		byte[] face;
		int faceVersion;
		String province = "";
		String city = "";
		String county = "";
		String area = "";
	}

	private final ReplacementServer server;
	final List<Map<String, Object>> types;
	final List<Map<String, Object>> labels;
	final List<Map<String, Object>> referers;
	final List<Map<String, Object>> banners;
	final Map<String, Object> pointNames;
	final List<Goods> goods = new ArrayList<>();
	final List<Address> addresses = new ArrayList<>();
	final List<Coupon> coupons = new ArrayList<>();
	/** Favourite goods ids by phone, latest first. */
	final Map<String, List<Integer>> favourites = new HashMap<>();
	final Map<String, Profile> profiles = new HashMap<>();
	/** Each share reported: "phone type". */
	final List<String> shares = new ArrayList<>();
	private int nextId = 1000;

	@SuppressWarnings("unchecked")
	MallApi(ReplacementServer server) {
		this.server = server;
		Map<String, Object> mall = (Map<String, Object>) server.seed.get("mall");
		types = (List<Map<String, Object>>) mall.get("types");
		labels = (List<Map<String, Object>>) mall.get("labels");
		referers = (List<Map<String, Object>>) mall.get("referers");
		banners = (List<Map<String, Object>>) mall.get("banners");
		pointNames = (Map<String, Object>) mall.get("pointNames");
		for (Map<String, Object> row : (List<Map<String, Object>>) mall.get("goods")) {
			Goods g = new Goods();
			g.id = (Integer) row.get("id");
			g.name = (String) row.get("name");
			g.pic = (String) row.get("pic");
			g.price = ((Number) row.get("price")).doubleValue();
			g.oldPrice = ((Number) row.get("oldPrice")).doubleValue();
			g.typeId = (String) row.get("typeId");
			g.labelIds = (List<Object>) row.get("labelIds");
			g.refererId = (String) row.get("refererId");
			g.sales = (Integer) row.get("sales");
			g.createAt = (String) row.get("createAt");
			goods.add(g);
		}
		for (Map<String, Object> row : (List<Map<String, Object>>) mall.get("addresses")) {
			Address a = new Address();
			a.id = nextId++;
			a.phone = (String) row.get("phone");
			setAddress(a, row);
			a.isDefault = Boolean.TRUE.equals(row.get("default"));
			addresses.add(a);
		}
		for (Map<String, Object> row : (List<Map<String, Object>>) mall.get("coupons")) {
			Coupon c = new Coupon();
			c.id = nextId++;
			c.phone = (String) row.get("phone");
			c.name = (String) row.get("name");
			c.value = (String) row.get("value");
			c.condition = (String) row.get("condition");
			c.status = (Integer) row.get("status");
			c.expDate = (String) row.get("expDate");
			c.shop = (String) row.get("shop");
			c.orderSn = row.containsKey("orderSn") ? (String) row.get("orderSn") : "";
			c.from = (String) row.get("from");
			coupons.add(c);
		}
		for (Map.Entry<String, Object> e : ((Map<String, Object>) mall.get("favourites")).entrySet()) {
			List<Integer> ids = new ArrayList<>();
			for (Object id : (List<Object>) e.getValue()) {
				ids.add((Integer) id);
			}
			favourites.put(e.getKey(), ids);
		}
		server.on("/appapi?act=my", this::my);
		server.on("/appapi?act=update", this::update);
		server.on("/appapi?act=face", this::face);
		server.on("/appapi?act=alladdress", this::allAddresses);
		server.on("/appapi?act=getchangeaddress", this::address);
		server.on("/appapi?act=addaddress", request -> saveAddress(request, true));
		server.on("/appapi?act=changeaddress", request -> saveAddress(request, false));
		server.on("/appapi?act=collectlist", this::favouriteList);
		server.on("/appapi?act=cancelcollects", this::cancelFavourites);
		server.on("/appapi?act=getcplog", this::couponList);
		server.on("/api?act=hyhdetail", this::pointsHistory);
		server.on("/appapi?act=searchoption", this::searchOptions);
		server.on("/appapi?act=dooptionsearch", request -> search(request, g -> true));
		server.on("/appapi?act=getinvitecplog", this::inviteCoupons);
		server.on("/appapi?act=share", this::share);
		server.on("/appapi?act=invitlist", this::successfulInvites);
	}

	/** The account of a request whose userkey is its session; null otherwise. */
	AccountApi.Account user(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.find(request.get("phone"));
		return account != null && account.userkey != null && account.userkey.equals(request.get("userkey"))
				? account : null;
	}

	Profile profile(String phone) {
		return profiles.computeIfAbsent(phone, p -> new Profile());
	}

	Goods goods(int id) {
		for (Goods g : goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** act=my: the nickname, avatar URL, usable points and home area of the account. */
	private Object my(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		Profile profile = profile(account.phone);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("phone", account.phone);
		data.put("nick", account.sname == null ? "" : account.sname);
		data.put("face", profile.face == null ? ""
				: "http://" + request.host + "/appapi?act=face&phone=" + account.phone + "&v=" + profile.faceVersion);
		data.put("score", account.usable());
		data.put("province", profile.province);
		data.put("city", profile.city);
		data.put("county", profile.county);
		data.put("area", profile.area);
		data.put("taobao", "false");
		return reply(100, data);
	}

	/** act=update {face (the image, Base64) | nick | province, city, county, area}: -1 empty nickname. */
	private Object update(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		Profile profile = profile(account.phone);
		if (request.get("face") != null) {
			profile.face = Base64.getMimeDecoder().decode(request.get("face"));
			profile.faceVersion++;
		} else if (request.get("nick") != null) {
			String nick = request.get("nick").trim();
			if (nick.isEmpty()) {
				return reply(-1, "昵称不能为空");
			}
			account.sname = nick;
		} else if (request.get("province") != null) {
			profile.province = request.get("province");
			profile.city = String.valueOf(request.get("city"));
			profile.county = String.valueOf(request.get("county"));
			profile.area = String.valueOf(request.get("area"));
		}
		return reply(100, "修改成功");
	}

	/** act=face {phone}: the avatar last uploaded. */
	private Object face(ReplacementServer.Request request) {
		Profile profile = profiles.get(request.get("phone"));
		return new ReplacementServer.Reply("image/jpeg", profile == null || profile.face == null ? new byte[0] : profile.face);
	}

	/** act=alladdress: the account's addresses, the default one first. */
	private Object allAddresses(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		List<Object> data = new ArrayList<>();
		for (Address a : addressesOf(account.phone)) {
			data.add(row(a));
		}
		return reply(100, data);
	}

	/** act=getchangeaddress {useraddressid}: one address; -1 when it is not the account's. */
	private Object address(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		Address a = addressOf(account.phone, request.get("useraddressid"));
		return a == null ? reply(-1, "地址不存在") : reply(100, row(a));
	}

	/**
	 * act=addaddress / changeaddress {name, userphone, address, postcode, province, city, county,
	 * defaultaddress, useraddressid}: code 5 added, 2 changed; the app's own checks as codes: -3 no
	 * name, -4 no phone, -12 bad phone, -5 no address, -8 no area, -11 bad postcode, -2 no such address.
	 */
	private Object saveAddress(ReplacementServer.Request request, boolean add) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		Address a = add ? new Address() : addressOf(account.phone, request.get("useraddressid"));
		String postcode = request.get("postcode");
		if (a == null) {
			return reply(-2, "地址不存在");
		} else if (empty(request.get("name"))) {
			return reply(-3, "收件人不能为空");
		} else if (empty(request.get("userphone"))) {
			return reply(-4, "联系电话不能为空");
		} else if (!request.get("userphone").matches("1[3-9]\\d{9}")) {
			return reply(-12, "请填写正确的手机号码");
		} else if (empty(request.get("address"))) {
			return reply(-5, "详细地址不能为空");
		} else if (add && empty(request.get("province"))) {
			return reply(-8, "地区不能为空");
		} else if (postcode != null && !postcode.matches("\\d{6}")) {
			return reply(-11, "邮政编码有误");
		}
		Map<String, Object> row = new HashMap<>(request.params);
		if (row.get("province") == null) {
			row.put("province", a.province);
			row.put("city", a.city);
			row.put("county", a.county);
		}
		setAddress(a, row);
		if (add) {
			a.id = nextId++;
			a.phone = account.phone;
			addresses.add(a);
		}
		if ("1".equals(request.get("defaultaddress")) || addressesOf(account.phone).size() == 1) {
			for (Address other : addressesOf(account.phone)) {
				other.isDefault = other == a;
			}
		} else if (a.isDefault) {
			a.isDefault = false;
		}
		return add ? reply(5, "收货地址添加成功") : reply(2, "收货地址修改成功");
	}

	/** act=collectlist {pageNo}: the account's favourite goods, latest first. */
	private Object favouriteList(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		List<Object> list = new ArrayList<>();
		for (Integer id : favourites.getOrDefault(account.phone, Collections.emptyList())) {
			list.add(row(goods(id)));
		}
		return reply(100, page(list, request));
	}

	/** act=cancelcollects {ids: "id,id,"}: drops those goods from the account's favourites. */
	private Object cancelFavourites(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		List<Integer> ids = favourites.getOrDefault(account.phone, new ArrayList<>());
		for (String id : String.valueOf(request.get("ids")).split(",")) {
			if (id.trim().matches("\\d+")) {
				ids.remove(Integer.valueOf(id.trim()));
			}
		}
		return reply(100, "已取消收藏");
	}

	/** act=getcplog {type canuse | cannotuse, pageNo}: unused and current coupons, or used and expired ones. */
	private Object couponList(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		boolean usable = "canuse".equals(request.get("type"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Object> list = new ArrayList<>();
		for (Coupon c : coupons) {
			int status = c.status == 1 && c.expDate.compareTo(today) < 0 ? 3 : c.status;
			if (c.phone.equals(account.phone) && usable == (status == 1)) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("cpid", String.valueOf(c.id));
				row.put("cpname", c.name);
				row.put("cptype", c.value);
				row.put("cpstatus", status);
				row.put("cpexpDate", c.expDate);
				row.put("cpordersn", c.orderSn);
				row.put("cpsname", c.shop);
				row.put("price", c.condition);
				row.put("expprice", c.condition);
				list.add(row);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("cplist", page(list, request).get("list"));
		return reply(100, data);
	}

	/** api act=hyhdetail {account, pwd, userkey}: msg 2 with the point records, newest first, and their sums; -10 otherwise. */
	private Object pointsHistory(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		int income = 0;
		int outcome = 0;
		List<Object> data = new ArrayList<>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (AccountApi.PointRecord record : account.points) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("name", pointNames.getOrDefault(record.kind, record.kind));
			row.put("num", record.num);
			row.put("time", format.format(new Date(record.time)));
			data.add(0, row);
			if (record.num > 0) {
				income += record.num;
			} else {
				outcome -= record.num;
			}
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("income", income);
		reply.put("outcome", outcome);
		reply.put("data", data);
		return reply;
	}

	/** act=searchoption: the categories (types), labels, sources (referers) and the focus banners. */
	Object searchOptions(ReplacementServer.Request request) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("types", types);
		data.put("labels", labels);
		data.put("referers", referers);
		data.put("banners", banners);
		return reply(100, data);
	}

	/**
	 * act=dooptionsearch {typeId, labelId, refererId, keywords, orderByField, pageNo}: the goods
	 * matching every filter given; orderByField 1 oldest first, 4 newest first, 2 dearest first, 3
	 * cheapest first, else the catalogue's order; only goods that offered accepts (ShopApi's preset lists).
	 */
	Object search(ReplacementServer.Request request, java.util.function.Predicate<Goods> offered) {
		List<Goods> found = new ArrayList<>();
		for (Goods g : goods) {
			if (matches(request.get("typeId"), g.typeId) && matches(request.get("refererId"), g.refererId)
					&& (empty(request.get("labelId")) || g.labelIds.contains(request.get("labelId")))
					&& (empty(request.get("keywords"))
							|| g.name.toLowerCase().contains(request.get("keywords").toLowerCase()))
					&& offered.test(g)) {
				found.add(g);
			}
		}
		Comparator<Goods> order = null;
		switch (String.valueOf(request.get("orderByField"))) {
			case "1": order = Comparator.comparing(g -> g.createAt); break;
			case "4": order = Comparator.comparing((Goods g) -> g.createAt).reversed(); break;
			case "2": order = Comparator.comparingDouble((Goods g) -> g.price).reversed(); break;
			case "3": order = Comparator.comparingDouble(g -> g.price); break;
			default: break;
		}
		if (order != null) {
			found.sort(order);
		}
		List<Object> list = new ArrayList<>();
		for (Goods g : found) {
			list.add(row(g));
		}
		return reply(100, page(list, request));
	}

	/**
	 * act=getinvitecplog {pageNo}: the accounts the user invited, each with the value of the
	 * coupons it brought (act_num), and the totals: invitees, points from invites, coupon value.
	 */
	private Object inviteCoupons(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		List<Object> rows = new ArrayList<>();
		int amount = 0;
		int score = 0;
		for (AccountApi.Account friend : server.accounts.invitedBy(account)) {
			int brought = 0;
			for (Coupon c : coupons) {
				if (c.phone.equals(account.phone) && friend.phone.equals(c.from)) {
					brought += Integer.parseInt(c.value);
				}
			}
			amount += brought;
			score += server.accounts.reward(friend);
			rows.add(inviteeRow(friend, brought));
		}
		Map<String, Object> reply = reply(100, page(rows, request).get("list"));
		reply.put("totalCount", rows.size());
		reply.put("totalScore", String.valueOf(score));
		reply.put("totalAmount", String.valueOf(amount));
		return reply;
	}

	/** act=share {type}: records the share (1, 2 WeChat chat and moments, 3 QQ, 4 Qzone). */
	private Object share(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		shares.add(account.phone + " " + request.get("type"));
		server.log("share " + account.phone + " type " + request.get("type"));
		Map<String, Object> reply = reply(100, "");
		reply.put("message", "分享成功");
		return reply;
	}

	/** act=invitlist {pageNo}: the invitees that count as successful, active on 7 days or more. */
	private Object successfulInvites(ReplacementServer.Request request) {
		AccountApi.Account account = user(request);
		if (account == null) {
			return reply(-10, "请重新登录");
		}
		List<Object> rows = new ArrayList<>();
		for (AccountApi.Account friend : server.accounts.invitedBy(account)) {
			if (friend.activeDays >= 7) {
				rows.add(inviteeRow(friend, server.accounts.reward(friend)));
			}
		}
		return reply(100, page(rows, request).get("list"));
	}

	private static Map<String, Object> inviteeRow(AccountApi.Account friend, int num) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("account", CryptoUtil.encrypt(friend.phone));
		row.put("active_days", friend.activeDays);
		row.put("login_at", friend.loginAt);
		row.put("act_num", num);
		return row;
	}

	List<Address> addressesOf(String phone) {
		List<Address> list = new ArrayList<>();
		for (Address a : addresses) {
			if (a.phone.equals(phone)) {
				list.add(a.isDefault ? 0 : list.size(), a);
			}
		}
		return list;
	}

	private Address addressOf(String phone, String id) {
		for (Address a : addressesOf(phone)) {
			if (String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static void setAddress(Address a, Map<String, ?> row) {
		a.name = (String) row.get("name");
		a.userphone = (String) row.get("userphone");
		a.province = (String) row.get("province");
		a.city = (String) row.get("city");
		a.county = row.get("county") == null ? "" : (String) row.get("county");
		a.address = (String) row.get("address");
		a.postcode = row.get("postcode") == null ? "" : (String) row.get("postcode");
	}

	static Map<String, Object> row(Address a) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("useraddressid", String.valueOf(a.id));
		row.put("name", a.name);
		row.put("userphone", a.userphone);
		row.put("province", a.province);
		row.put("city", a.city);
		row.put("county", a.county);
		row.put("address", a.address);
		row.put("postcode", a.postcode);
		row.put("defaultaddress", a.isDefault ? "1" : "0");
		return row;
	}

	Map<String, Object> row(Goods g) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("goodsId", g.id);
		row.put("name", g.name);
		row.put("pic", g.pic);
		row.put("price", String.format("%.2f", g.price));
		row.put("oldPrice", String.format("%.2f", g.oldPrice));
		row.put("sales", g.sales);
		for (Map<String, Object> referer : referers) {
			if (referer.get("id").equals(g.refererId)) {
				row.put("referer", referer.get("name"));
			}
		}
		return row;
	}

	/** Page pageNo (from 1) of PAGE rows: {list, total}. */
	static Map<String, Object> page(List<Object> rows, ReplacementServer.Request request) {
		String pageNo = request.get("pageNo");
		int page = pageNo != null && pageNo.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNo)) : 1;
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE),
				Math.min(rows.size(), page * PAGE))));
		data.put("total", rows.size());
		return data;
	}

	private static boolean matches(String filter, String value) {
		return empty(filter) || filter.equals(value);
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	static Map<String, Object> reply(int code, Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("code", code);
		reply.put("data", data);
		return reply;
	}
}
