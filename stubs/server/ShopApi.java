package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's shop pages of the app's other version (appapi, by phone and userkey),
 * on MallApi's catalogue: each account's search words (recorded by act=dooptionsearch; act=searchedit
 * with the hot words of all accounts, act=delusl), the preset lists (dooptionsearch's isNewUser and
 * todaySale, act=listtimes for the flash sales), the home page (act=index, act=salegoods), the goods
 * page (act=goodsdetail, act=collect into MallApi's favourites), the messages (act=getmsg, dlmsg) and
 * the pictures of the goods and the home page. Sale times count from the server's start. Seed: the
 * "shop" section.
 */
final class ShopApi {

	static final long HOUR = 3600000L;
	static final String[] MESSAGE_TYPES = {"3", "推送信息", "5", "系统信息", "6", "资产消息", "7", "签到消息"};

	/** A message to an account; msgtype 3 push, 5 system, 6 assets, 7 sign-in. */
	static final class Message {
		int id;
		String phone;
		String type;
		String title;
		String content;
		String time;
		boolean read;
	}

	private final ReplacementServer server;
	private final MallApi mall;
	private final long started = System.currentTimeMillis();
	final String selfRefererId;
	/** Search words by phone ("" for searches without an account), latest first. */
	final Map<String, List<String>> words = new HashMap<>();
	/** Per goods id: newUser, sale {startHours, hours, sold}, detail, coupon. */
	final Map<String, Map<String, Object>> extras;
	final Map<String, Object> home;
	final List<Message> messages = new ArrayList<>();
	private int nextId = 5000;

	@SuppressWarnings("unchecked")
	ShopApi(ReplacementServer server) {
		this.server = server;
		this.mall = server.mall;
		Map<String, Object> shop = (Map<String, Object>) server.seed.get("shop");
		selfRefererId = (String) shop.get("selfRefererId");
		for (Map.Entry<String, Object> e : ((Map<String, Object>) shop.get("searchWords")).entrySet()) {
			words.put(e.getKey(), new ArrayList<>((List<String>) e.getValue()));
		}
		extras = (Map<String, Map<String, Object>>) shop.get("goods");
		home = (Map<String, Object>) shop.get("home");
		for (MallApi.Goods g : mall.goods) {
			GoodsApi.picture(server, g.pic);
			GoodsApi.picture(server, g.pic.replace(".png", "b.png"));
		}
		for (Map<String, Object> banner : (List<Map<String, Object>>) home.get("banners")) {
			GoodsApi.picture(server, (String) banner.get("pic"));
		}
		for (String block : new String[] {"t2", "t3"}) {
			GoodsApi.picture(server, (String) ((Map<String, Object>) home.get(block)).get("image1"));
			GoodsApi.picture(server, (String) ((Map<String, Object>) home.get(block)).get("image2"));
		}
		GoodsApi.picture(server, (String) ((Map<String, Object>) home.get("newUser")).get("pic"));
		GoodsApi.picture(server, (String) ((Map<String, Object>) home.get("float")).get("pic"));
		for (Map<String, Object> row : (List<Map<String, Object>>) shop.get("messages")) {
			Message m = new Message();
			m.id = nextId++;
			m.phone = (String) row.get("phone");
			m.type = (String) row.get("msgtype");
			m.title = (String) row.get("title");
			m.content = (String) row.get("content");
			m.time = (String) row.get("time");
			m.read = Boolean.TRUE.equals(row.get("read"));
			messages.add(m);
		}
		server.on("/appapi?act=searchoption", this::searchOptions);
		server.on("/appapi?act=dooptionsearch", this::search);
		server.on("/appapi?act=searchedit", this::searchWords);
		server.on("/appapi?act=delusl", this::deleteWords);
		server.on("/appapi?act=listtimes", this::flashSales);
		server.on("/appapi?act=index", this::index);
		server.on("/appapi?act=salegoods", this::saleGoods);
		server.on("/appapi?act=goodsdetail", this::goodsDetail);
		server.on("/appapi?act=collect", this::collect);
		server.on("/appapi?act=getmsg", this::getMessages);
		server.on("/appapi?act=dlmsg", this::deleteMessage);
	}

	/** act=searchoption: MallApi's options and the source that is the own shop. */
	@SuppressWarnings("unchecked")
	private Object searchOptions(ReplacementServer.Request request) {
		Map<String, Object> reply = (Map<String, Object>) mall.searchOptions(request);
		((Map<String, Object>) reply.get("data")).put("selfRefererId", selfRefererId);
		return reply;
	}

	/**
	 * act=dooptionsearch: MallApi's search; isNewUser 1 and todaySale 1 keep those lists' goods; the
	 * keywords join the account's words (those of a search without an account count to the hot words).
	 */
	private Object search(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		String keywords = request.get("keywords");
		if (!MallApi.empty(keywords)) {
			List<String> list = words.computeIfAbsent(account == null ? "" : account.phone, p -> new ArrayList<>());
			list.remove(keywords.trim());
			list.add(0, keywords.trim());
		}
		boolean newUser = "1".equals(request.get("isNewUser"));
		boolean today = "1".equals(request.get("todaySale"));
		return mall.search(request, g -> (!newUser || Boolean.TRUE.equals(extra(g).get("newUser"))) && (!today || saleToday(g)));
	}

	/** act=searchedit: the account's words ("history") and the six words searched most of all, then by name ("hot"). */
	private Object searchWords(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (List<String> list : words.values()) {
			for (String word : list) {
				counts.merge(word, 1, Integer::sum);
			}
		}
		List<String> hot = new ArrayList<>(counts.keySet());
		hot.sort(java.util.Comparator.comparing((String word) -> -counts.get(word)).thenComparing(word -> word));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("history", words.getOrDefault(account.phone, Collections.emptyList()));
		data.put("hot", hot.subList(0, Math.min(6, hot.size())));
		return MallApi.reply(100, data);
	}

	/** act=delusl: forgets the account's words. */
	private Object deleteWords(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		words.remove(account.phone);
		return MallApi.reply(100, "清除成功");
	}

	/** act=listtimes: the sales not yet over, soonest first, with their times (ms) and state 1 on, 2 to come. */
	private Object flashSales(ReplacementServer.Request request) {
		List<MallApi.Goods> sales = new ArrayList<>();
		for (MallApi.Goods g : mall.goods) {
			if (extra(g).containsKey("sale") && saleTime(g, "hours") > System.currentTimeMillis()) {
				sales.add(g);
			}
		}
		sales.sort((a, b) -> Long.compare(saleTime(a, "startHours"), saleTime(b, "startHours")));
		List<Object> rows = new ArrayList<>();
		for (MallApi.Goods g : sales) {
			rows.add(saleRow(g));
		}
		return MallApi.reply(100, MallApi.page(rows, request));
	}

	/** act=index: banners, the goods grid, the three topic blocks (the first the sale on now), the new-user banner, the floating icon and the unread count. */
	@SuppressWarnings("unchecked")
	private Object index(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Map<String, Object> data = new LinkedHashMap<>(home);
		List<Object> grid = new ArrayList<>();
		for (Object id : (List<Object>) home.get("grid")) {
			grid.add(mall.row(mall.goods((Integer) id)));
		}
		data.put("grid", grid);
		for (MallApi.Goods g : mall.goods) {
			long now = System.currentTimeMillis();
			if (extra(g).containsKey("sale") && saleTime(g, "startHours") <= now && saleTime(g, "hours") > now) {
				Map<String, Object> t1 = saleRow(g);
				t1.put("url", "com.synoren.activity.search.ClassifyNoSearchActivity?limitType=2");
				data.put("t1", t1);
				break;
			}
		}
		data.put("unread", unread(account.phone, null));
		return MallApi.reply(100, data);
	}

	/** act=salegoods: the goods by discount, the deepest first, paged. */
	private Object saleGoods(ReplacementServer.Request request) {
		if (mall.user(request) == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		List<MallApi.Goods> list = new ArrayList<>(mall.goods);
		list.sort((a, b) -> Double.compare(a.price / a.oldPrice, b.price / b.oldPrice));
		List<Object> rows = new ArrayList<>();
		for (MallApi.Goods g : list) {
			rows.add(mall.row(g));
		}
		return MallApi.reply(100, MallApi.page(rows, request));
	}

	/**
	 * act=goodsdetail {goodsId}: the goods with its pictures, labels, source, coupon and text; type 2
	 * (own shop) is bought here (specClass 1, specsId its first spec), others at their source; a sale to
	 * come refuses (message).
	 */
	@SuppressWarnings("unchecked")
	private Object goodsDetail(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		String id = request.get("goodsId");
		MallApi.Goods g = id != null && id.matches("\\d+") ? mall.goods(Integer.parseInt(id)) : null;
		if (g == null) {
			return MallApi.reply(-1, "商品不存在");
		}
		Map<String, Object> extra = extra(g);
		Map<String, Object> data = mall.row(g);
		List<Object> pics = new ArrayList<>();
		pics.add(g.pic);
		pics.add(g.pic.replace(".png", "b.png"));
		data.put("pics", pics);
		List<Object> labels = new ArrayList<>();
		for (Map<String, Object> label : mall.labels) {
			if (g.labelIds.contains(label.get("id"))) {
				labels.add(label.get("name"));
			}
		}
		data.put("labels", labels);
		data.put("type", g.refererId.equals(selfRefererId) ? "2" : "1");
		data.put("specClass", g.refererId.equals(selfRefererId) ? 1 : -3);
		for (OrderApi.Spec s : server.orders.specs) {
			if (s.goods == g) {
				data.put("specsId", s.id);
				break;
			}
		}
		data.put("detail", extra.getOrDefault("detail", g.name));
		data.put("coupon", extra.getOrDefault("coupon", ""));
		data.put("isCollect", mall.favourites.getOrDefault(account.phone, Collections.emptyList()).contains(g.id) ? 1 : 0);
		data.put("message", "");
		if (extra.containsKey("sale")) {
			data.put("sale", saleRow(g));
			if (saleTime(g, "startHours") > System.currentTimeMillis()) {
				data.put("message", "活动尚未开始");
			}
		}
		data.put("shareUrl", "http://" + request.host + "/goods.html?goodsId=" + g.id);
		return MallApi.reply(100, data);
	}

	/** act=collect {goodsId}: adds the goods to the account's favourites (latest first), or takes it out; data is the new state. */
	private Object collect(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		String id = request.get("goodsId");
		MallApi.Goods g = id != null && id.matches("\\d+") ? mall.goods(Integer.parseInt(id)) : null;
		if (g == null) {
			return MallApi.reply(-1, "商品不存在");
		}
		List<Integer> ids = mall.favourites.computeIfAbsent(account.phone, p -> new ArrayList<>());
		boolean collected = ids.remove(Integer.valueOf(g.id));
		if (!collected) {
			ids.add(0, g.id);
		}
		Map<String, Object> reply = MallApi.reply(100, collected ? 0 : 1);
		reply.put("message", collected ? "已取消收藏" : "收藏成功");
		return reply;
	}

	/**
	 * act=getmsg: umsgid marks that message read; msgtype -1 answers each type's unread count and
	 * latest title, -2 all the account's messages, a type that type's unread ones, newest first, paged.
	 */
	private Object getMessages(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		if (request.get("umsgid") != null) {
			Message m = message(account.phone, request.get("umsgid"));
			if (m == null) {
				return MallApi.reply(-1, "消息不存在");
			}
			m.read = true;
			return MallApi.reply(100, "已读");
		}
		String type = String.valueOf(request.get("msgtype"));
		if (type.equals("-1")) {
			List<Object> counts = new ArrayList<>();
			for (int i = 0; i < MESSAGE_TYPES.length; i += 2) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("msgtype", MESSAGE_TYPES[i]);
				row.put("name", MESSAGE_TYPES[i + 1]);
				row.put("unread", unread(account.phone, MESSAGE_TYPES[i]));
				row.put("title", "");
				for (Message m : messagesOf(account.phone, MESSAGE_TYPES[i])) {
					row.put("title", m.title);
					break;
				}
				counts.add(row);
			}
			return MallApi.reply(100, counts);
		}
		List<Object> rows = new ArrayList<>();
		for (Message m : messagesOf(account.phone, type.equals("-2") ? null : type)) {
			if (m.read && !type.equals("-2")) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("id", String.valueOf(m.id));
			row.put("msgtype", m.type);
			row.put("title", m.title);
			row.put("content", m.content);
			row.put("time", m.time);
			row.put("isread", m.read ? 1 : 0);
			rows.add(row);
		}
		return MallApi.reply(100, MallApi.page(rows, request));
	}

	/** act=dlmsg {umsgid}: deletes the account's message. */
	private Object deleteMessage(ReplacementServer.Request request) {
		AccountApi.Account account = mall.user(request);
		if (account == null) {
			return MallApi.reply(-10, "请重新登录");
		}
		Message m = message(account.phone, request.get("umsgid"));
		if (m == null) {
			return MallApi.reply(-1, "消息不存在");
		}
		messages.remove(m);
		return MallApi.reply(100, "删除成功");
	}

	private Map<String, Object> extra(MallApi.Goods g) {
		return extras.getOrDefault(String.valueOf(g.id), Collections.emptyMap());
	}

	/** The sale's start (key startHours) or end (key hours, counted from the start), in ms. */
	@SuppressWarnings("unchecked")
	private long saleTime(MallApi.Goods g, String key) {
		Map<String, Object> sale = (Map<String, Object>) extra(g).get("sale");
		long start = started + ((Number) sale.get("startHours")).longValue() * HOUR;
		return key.equals("startHours") ? start : start + ((Number) sale.get("hours")).longValue() * HOUR;
	}

	private boolean saleToday(MallApi.Goods g) {
		if (!extra(g).containsKey("sale")) {
			return false;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		return day.format(new Date(saleTime(g, "startHours"))).compareTo(today) <= 0
				&& day.format(new Date(saleTime(g, "hours"))).compareTo(today) >= 0;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> saleRow(MallApi.Goods g) {
		Map<String, Object> row = mall.row(g);
		long now = System.currentTimeMillis();
		row.put("startTime", saleTime(g, "startHours"));
		row.put("endTime", saleTime(g, "hours"));
		row.put("nowTime", now);
		row.put("state", saleTime(g, "startHours") <= now ? 1 : 2);
		row.put("rate", ((Map<String, Object>) extra(g).get("sale")).get("sold"));
		return row;
	}

	private List<Message> messagesOf(String phone, String type) {
		List<Message> list = new ArrayList<>();
		for (Message m : messages) {
			if (m.phone.equals(phone) && (type == null || type.equals(m.type))) {
				list.add(0, m);
			}
		}
		return list;
	}

	private int unread(String phone, String type) {
		int n = 0;
		for (Message m : messagesOf(phone, type)) {
			n += m.read ? 0 : 1;
		}
		return n;
	}

	private Message message(String phone, String id) {
		for (Message m : messagesOf(phone, null)) {
			if (String.valueOf(m.id).equals(id)) {
				return m;
			}
		}
		return null;
	}
}
