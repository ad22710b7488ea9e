package server;

import com.common.util.CryptoUtil;
import com.common.util.MD5Util;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's endpoints for the earnings tab (act=tl), the daily sign-in (Core's
 * signin), the earnings detail (act=detail), the points to activate (act=to_act), the games
 * (act=game, the games site and each game's page) and the banners' and games' pictures. Every
 * number comes from the account's points ledger and its invited friends; the texts, banners,
 * sign-in week and games from seed.json.
 */
final class EarningsApi {

	private static final long DAY = 24L * 3600 * 1000;
	/** Detail rows: the summary row ("create_time") of each kind of points. */
	private static final Map<String, String> DETAIL_ROWS = Map.of("ad", "4", "signin", "5", "task", "6");

	private final ReplacementServer server;
	private final Map<String, Object> rules;
	private final Map<String, Object> earnings;
	private final List<Map<String, Object>> games;

	@SuppressWarnings("unchecked")
	EarningsApi(ReplacementServer server) {
		this.server = server;
		rules = (Map<String, Object>) server.seed.get("rules");
		earnings = (Map<String, Object>) server.seed.get("earnings");
		games = (List<Map<String, Object>>) server.seed.get("games");
		server.on("/api?act=tl", this::summary);
		server.on("core:/api?act=signin", this::signIn);
		server.on("/api?act=detail", this::detail);
		server.on("/api?act=to_act", this::toActivate);
		server.on("/api?act=game", this::games);
		StringBuilder site = new StringBuilder();
		for (Map<String, Object> game : games) {
			site.append("<p><a href='").append(game.get("link")).append("'>").append(game.get("name")).append("</a></p>");
			page(game.get("link"), (String) game.get("name"), "");
			GoodsApi.picture(server, (String) game.get("imgUrl"));
		}
		page(earnings.get("gamesSite"), String.valueOf(earnings.get("gamesTitle")), site.toString());
		String[] share = String.valueOf(earnings.get("share")).split("##");
		page(share[0], share[1], "<p><a href='pcapp://invite'>Invite friends</a></p>");
		for (Map<String, Object> banner : (List<Map<String, Object>>) earnings.get("banners")) {
			page(banner.get("link"), (String) banner.get("title"), "");
			GoodsApi.picture(server, (String) banner.get("img"));
		}
	}

	/**
	 * act=tl {account (DES), pwd, userkey}: msg "2" with usagenum (usable), actnum (invite points
	 * activated), todaynum (earned today), toactnum (invite points to activate) and todaysignIn,
	 * all DES; ivcode, the score text, notice line, share link and up to five banners. "-10" other
	 * session.
	 */
	@SuppressWarnings("unchecked")
	private Object summary(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		int activated = 0;
		int pending = 0;
		for (AccountApi.Account friend : server.accounts.invitedBy(account)) {
			activated += server.accounts.reward(friend);
			pending += toActivate(friend);
		}
		LocalDate today = LocalDate.now();
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("usagenum", CryptoUtil.encrypt(String.valueOf(account.usable())));
		reply.put("actnum", CryptoUtil.encrypt(String.valueOf(activated)));
		reply.put("todaynum", CryptoUtil.encrypt(String.valueOf(earned(account, today, today.plusDays(1)))));
		reply.put("toactnum", CryptoUtil.encrypt(String.valueOf(pending)));
		reply.put("todaysignIn", CryptoUtil.encrypt(signedIn(account, today) ? "1" : "0"));
		reply.put("ivcode", account.ivcode);
		reply.put("scoreStr", earnings.get("scoreStr"));
		reply.put("noticeStr", earnings.get("notice"));
		reply.put("noticeLink", earnings.get("share"));
		List<Object> banners = new ArrayList<>();
		for (Map<String, Object> banner : (List<Map<String, Object>>) earnings.get("banners")) {
			if (banners.size() < 5) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("noticeStr", banner.get("img"));
				row.put("noticeLink", banner.get("link") + "##" + banner.get("type"));
				row.put("noticeDisplayOrder", banners.size() + 1);
				banners.add(row);
			}
		}
		reply.put("noticeList", banners);
		return reply;
	}

	/**
	 * Core's signin {account, pwd, userkey, mac, networkType, versionCode}: credits the points of
	 * the day's place in the week of days signed in a row; msg 2 with msgText (the points) and
	 * signWay (the week's chart: each day's icon, one more when signed). -1 when signed in today
	 * already, -10 other session.
	 */
	@SuppressWarnings("unchecked")
	private Object signIn(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg(-10);
		}
		List<Map<String, Object>> week = (List<Map<String, Object>>) earnings.get("signInWeek");
		LocalDate today = LocalDate.now();
		Map<String, Object> reply;
		if (signedIn(account, today)) {
			reply = AccountApi.msg(-1);
			reply.put("msgText", earnings.get("signedInAlready"));
		} else {
			int points = (Integer) week.get(streak(account, today.minusDays(1)) % week.size()).get("points");
			account.add("signin", points);
			server.log("signin " + account.phone + " " + points);
			reply = AccountApi.msg(2);
			reply.put("msgText", String.valueOf(points));
		}
		int signed = (streak(account, today) - 1) % week.size() + 1;
		List<Object> signWay = new ArrayList<>();
		for (int i = 0; i < week.size(); i++) {
			signWay.add((Integer) week.get(i).get("icon") + (i < signed ? 1 : 0));
		}
		reply.put("signWay", signWay);
		return reply;
	}

	/**
	 * act=detail {account (DES), pwd, userkey, bg, ed (yyyy-MM-dd)}: data, one JSON row a line,
	 * {num (DES), type, create_time}: the summary rows (create_time 1 total earned, 2 usable, 3
	 * invite points, 4 lock-screen ads, 5 sign-ins, 6 tasks, -5 earned the day before bg) and
	 * each point earned from bg to ed (create_time yyyyMMddHH). "-10" other session.
	 */
	private Object detail(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		LocalDate from = LocalDate.parse(request.get("bg"));
		LocalDate to = LocalDate.parse(request.get("ed"));
		Map<String, Integer> sums = new LinkedHashMap<>();
		sums.put("1", 0);
		sums.put("2", account.usable());
		sums.put("3", 0);
		sums.put("4", 0);
		sums.put("5", 0);
		sums.put("6", 0);
		sums.put("-5", earned(account, from.minusDays(1), from));
		for (AccountApi.Account friend : server.accounts.invitedBy(account)) {
			sums.merge("3", server.accounts.reward(friend), Integer::sum);
			sums.merge("1", server.accounts.reward(friend), Integer::sum);
		}
		StringBuilder data = new StringBuilder();
		for (AccountApi.PointRecord record : account.points) {
			if (record.num > 0) {
				sums.merge("1", record.num, Integer::sum);
				if (DETAIL_ROWS.containsKey(record.kind)) {
					sums.merge(DETAIL_ROWS.get(record.kind), record.num, Integer::sum);
				}
			}
			if (earning(record, from, to)) {
				data.append(row(record.num, record.kind, DateTimeFormatter.ofPattern("yyyyMMddHH").format(time(record))));
			}
		}
		for (Map.Entry<String, Integer> sum : sums.entrySet()) {
			data.append(row(sum.getValue(), "sum", sum.getKey()));
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", data.toString());
		return reply;
	}

	/**
	 * act=to_act {account (DES), pwd, userkey}: data[] a friend invited whose points are not all
	 * activated: type "1", act_num (points to activate), create_time (ms, when the friend joined),
	 * days (the friend's active days), account, text, typeText, status. "-10" other session.
	 */
	private Object toActivate(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null) {
			return AccountApi.msg("-10");
		}
		List<Object> data = new ArrayList<>();
		for (AccountApi.Account friend : server.accounts.invitedBy(account)) {
			if (toActivate(friend) > 0) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("type", "1");
				row.put("act_num", toActivate(friend));
				row.put("create_time", System.currentTimeMillis() - friend.activeDays * DAY);
				row.put("days", friend.activeDays);
				row.put("account", friend.phone);
				row.put("text", friend.phone);
				row.put("typeText", earnings.get("inviteText"));
				row.put("status", 0);
				data.add(row);
			}
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", data);
		return reply;
	}

	/**
	 * act=game {account, pwd, userkey}: msg "2" with the usable points (score), a notice (mstTxt)
	 * and the games {imgUrl, link, name}; "-10" other session. The account is DES with Core's key
	 * (GameFragment) or with MD5Util's (GameActivity).
	 */
	private Object games(ReplacementServer.Request request) {
		AccountApi.Account account = server.accounts.signedIn(request);
		if (account == null && request.get("account") != null) {
			Map<String, String> params = new LinkedHashMap<>(request.params);
			params.put("account", MD5Util.decoderByDES(request.get("account")));
			account = server.accounts.signedIn(new ReplacementServer.Request(request.host, request.path, params, false));
		}
		if (account == null) {
			return AccountApi.msg("-10");
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("mstTxt", earnings.get("gamesNotice"));
		reply.put("score", account.usable());
		reply.put("data", games);
		return reply;
	}

	/** The invite points of a friend still to activate: those of the 7, 30 and 90 days not reached. */
	private int toActivate(AccountApi.Account friend) {
		int all = 0;
		for (int days : new int[] {7, 30, 90}) {
			all += (Integer) rules.get("invit" + days);
		}
		return all - server.accounts.reward(friend);
	}

	/** The points earned (ad, sign-in, task, ...: not the opening balance) from one day to another. */
	private static int earned(AccountApi.Account account, LocalDate from, LocalDate to) {
		int sum = 0;
		for (AccountApi.PointRecord record : account.points) {
			sum += earning(record, from, to) ? record.num : 0;
		}
		return sum;
	}

	private static boolean earning(AccountApi.PointRecord record, LocalDate from, LocalDate to) {
		LocalDate day = time(record).toLocalDate();
		return record.num > 0 && !"seed".equals(record.kind) && !day.isBefore(from) && day.isBefore(to);
	}

	private static boolean signedIn(AccountApi.Account account, LocalDate day) {
		for (AccountApi.PointRecord record : account.points) {
			if ("signin".equals(record.kind) && time(record).toLocalDate().equals(day)) {
				return true;
			}
		}
		return false;
	}

	/** The days signed in a row up to the day. */
	private static int streak(AccountApi.Account account, LocalDate day) {
		int days = 0;
		while (signedIn(account, day.minusDays(days))) {
			days++;
		}
		return days;
	}

	private static LocalDateTime time(AccountApi.PointRecord record) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(record.time), ZoneId.systemDefault());
	}

	private static String row(int num, String type, String createTime) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("num", CryptoUtil.encrypt(String.valueOf(num)));
		row.put("type", type);
		row.put("create_time", createTime);
		return Json.write(row) + "\n";
	}

	/** Serves a small HTML page at the link's path (a site's home page on its host only). */
	private void page(Object link, String title, String body) {
		URI uri = URI.create(String.valueOf(link));
		byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
		server.on(("/".equals(uri.getPath()) ? uri.getHost() : "") + uri.getPath(),
				request -> new ReplacementServer.Reply("text/html; charset=utf-8", html));
	}
}
