package server;

import com.common.util.CryptoUtil;
import com.common.util.MD5Util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's account endpoints: SMS codes, login and registration (Core's login and
 * reg, act=login, act=reg), password reset (act=res), the notice phone (act=upnphone) and invites
 * (act=invdt, act=inv). Status codes are those the app's handlers tell apart.
 */
public final class AccountApi {

	/** An account; pwd is the MD5 the app sends, ivcode its own invite code, inviter the code it used. */
	public static final class Account {
		public String phone;
		public String pwd;
		public String userkey;
		public String ivcode;
		public String inviter;
		public String notphone;
		public String mac;
		public String channel;
		public boolean blocked;
		public int activeDays;
		public String loginAt;
		public String lastDay;
		/** The profile (act=view, upuser): nickname, payout account, WeChat state, shipping address. */
		public String sname;
		public String alipayAccount;
		public String alipayName;
		public String orderCheck = "0";
		public String wxStatus;
		public String name;
		public String phoneNumber;
		public String address;
		public String area;
		public String mailCode;
		/** Every change of the account's points, oldest first (spending is negative). */
		public final List<PointRecord> points = new ArrayList<>();

		/** Records a change of points of a kind (e.g. "signin", "ad", "task", "exchange") now. */
		PointRecord add(String kind, int num) {
			PointRecord record = new PointRecord(kind, num, System.currentTimeMillis());
			points.add(record);
			return record;
		}

		/** The points the account can spend: the sum of its records. */
		public int usable() {
			int sum = 0;
			for (PointRecord record : points) {
				sum += record.num;
			}
			return sum;
		}
	}

	/** One change of an account's points. */
	public static final class PointRecord {
		public final String kind;
		public final int num;
		public final long time;

		PointRecord(String kind, int num, long time) {
			this.kind = kind;
			this.num = num;
			this.time = time;
		}
	}

	/** A code sent by SMS, with the request that asked for it (what to do once it is confirmed). */
	static final class Code {
		final String value;
		final long sentAt;
		final ReplacementServer.Request request;

		Code(String value, long sentAt, ReplacementServer.Request request) {
			this.value = value;
			this.sentAt = sentAt;
			this.request = request;
		}
	}

	private final ReplacementServer server;
	private final Map<String, Object> rules;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	/** Pending codes by "purpose:account". */
	private final Map<String, Code> codes = new HashMap<>();
	/** When the last SMS went to each phone. */
	private final Map<String, Long> lastSms = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	@SuppressWarnings("unchecked")
	AccountApi(ReplacementServer server) {
		this.server = server;
		rules = (Map<String, Object>) server.seed.get("rules");
		for (Map<String, Object> row : (List<Map<String, Object>>) server.seed.get("accounts")) {
			Account a = new Account();
			a.phone = (String) row.get("phone");
			a.pwd = (String) row.get("pwd");
			a.userkey = (String) row.get("userkey");
			a.ivcode = (String) row.get("ivcode");
			a.inviter = (String) row.get("inviter");
			a.mac = (String) row.get("mac");
			a.notphone = row.containsKey("notphone") ? (String) row.get("notphone") : a.phone;
			a.blocked = Boolean.TRUE.equals(row.get("blocked"));
			a.activeDays = (Integer) row.get("activeDays");
			a.loginAt = (String) row.get("loginAt");
			if (row.containsKey("points")) {
				a.add("seed", (Integer) row.get("points"));
			}
			accounts.put(a.phone, a);
		}
		server.on("core:/api?act=login", this::sendLoginCode);
		server.on("core:/api?act=reg", this::loginWithCode);
		server.on("/api?act=login", this::login);
		server.on("/api?act=reg", this::register);
		server.on("/api?act=res", this::resetPassword);
		server.on("/api?act=upnphone", this::noticePhone);
		server.on("/api?act=invdt", this::inviteTotals);
		server.on("/api?act=inv", this::invitees);
	}

	/** Core.login {account, type}: "2" known account, "3" new one; "14" bad number, "7" too soon, "-20" blocked. */
	private Object sendLoginCode(ReplacementServer.Request request) {
		String phone = request.get("account");
		Account account = accounts.get(phone);
		if (!isPhone(phone)) {
			return msg("14");
		} else if (account != null && account.blocked) {
			return msg("-20");
		} else if (!sendCode("login", phone, phone, request)) {
			return msg("7");
		}
		return msg(account == null ? "3" : "2");
	}

	/** Core.reg {account, code, channel, invic?}: logs in ("2") or registers ("3"); "-3" unknown invite code. */
	private Object loginWithCode(ReplacementServer.Request request) {
		String phone = request.get("account");
		Object error = checkCode("login", phone, request.get("code"));
		if (error != null) {
			return error;
		}
		Account account = accounts.get(phone);
		String status = "2";
		if (account == null) {
			String invite = request.get("invic");
			if (invite != null && byInviteCode(invite) == null) {
				return msg("-3");
			}
			account = create(phone, CryptoUtil.md5(Long.toHexString(random.nextLong())), invite,
					request.get("channel"), null);
			status = "3";
		}
		codes.remove("login:" + phone);
		return loggedIn(account, status);
	}

	/** act=login {account, pwd, channel, mac}: "2" with ivcode and userKey; "-2" wrong, "-20" blocked. */
	private Object login(ReplacementServer.Request request) {
		Account account = accounts.get(request.des("account"));
		if (account == null || !account.pwd.equals(request.get("pwd"))) {
			return msg("-2");
		} else if (account.blocked) {
			return msg("-20");
		}
		return loggedIn(account, "2");
	}

	/**
	 * act=reg type 3 {account, pwd, mac, invic?} sends the code: "1" registered already, "14" bad
	 * number, "-3" unknown invite code, "-100" device limit, "-1" too soon. Type 4 {account, code,
	 * channel} confirms it and creates the account.
	 */
	private Object register(ReplacementServer.Request request) {
		String phone = request.des("account");
		if ("4".equals(request.get("type"))) {
			Object error = checkCode("reg", phone, request.des("code"));
			if (error != null) {
				return error;
			}
			ReplacementServer.Request asked = codes.remove("reg:" + phone).request;
			create(phone, asked.get("pwd"), asked.des("invic"), request.des("channel"), asked.des("mac"));
			return msg("2");
		}
		String invite = request.des("invic");
		String mac = request.des("mac");
		int onDevice = 0;
		for (Account a : accounts.values()) {
			if (mac != null && mac.equals(a.mac)) {
				onDevice++;
			}
		}
		if (accounts.containsKey(phone)) {
			return msg("1");
		} else if (!isPhone(phone)) {
			return msg("14");
		} else if (invite != null && byInviteCode(invite) == null) {
			return msg("-3");
		} else if (onDevice >= (Integer) rules.get("accountsPerDevice")) {
			return msg("-100");
		}
		return msg(sendCode("reg", phone, phone, request) ? "2" : "-1");
	}

	/**
	 * act=res type 1 {account, newPwd or pwd; isLogin 1: userkey, oldPwd} sends the code to the
	 * notice phone: "2" with notphone (DES); "-3" no account, "-10" other session, "-6" wrong old
	 * password, "-1" too soon. Type 2 {account, code} confirms it and sets the new password.
	 */
	private Object resetPassword(ReplacementServer.Request request) {
		String phone = request.des("account");
		Account account = accounts.get(phone);
		if (account == null) {
			return msg("-3");
		} else if ("2".equals(request.get("type"))) {
			Object error = checkCode("res", phone, request.des("code"));
			if (error != null) {
				return error;
			}
			ReplacementServer.Request asked = codes.remove("res:" + phone).request;
			account.pwd = asked.get("newPwd") != null ? asked.get("newPwd") : asked.get("pwd");
			return msg("2");
		} else if ("1".equals(request.get("isLogin")) && !account.userkey.equals(request.get("userkey"))) {
			return msg("-10");
		} else if ("1".equals(request.get("isLogin")) && !account.pwd.equals(request.get("oldPwd"))) {
			return msg("-6");
		} else if (!sendCode("res", phone, account.notphone, request)) {
			return msg("-1");
		}
		Map<String, Object> reply = msg("2");
		reply.put("notphone", CryptoUtil.encrypt(account.notphone));
		return reply;
	}

	/**
	 * act=upnphone type 5 {account, pwd, userkey, notPhone} sends the code to the new notice phone:
	 * "2"; "-3" no account, "-10" other session, "6" bad number, "-1" too soon. Type 6 {account,
	 * code, pwd, userkey} confirms it.
	 */
	private Object noticePhone(ReplacementServer.Request request) {
		String phone = request.des("account");
		Account account = accounts.get(phone);
		String notice = request.des("notPhone");
		if (account == null) {
			return msg("-3");
		} else if (!signedIn(account, request)) {
			return msg("-10");
		} else if ("6".equals(request.get("type"))) {
			Object error = checkCode("upnphone", phone, request.des("code"));
			if (error != null) {
				return error;
			}
			account.notphone = codes.remove("upnphone:" + phone).request.des("notPhone");
			return msg("2");
		} else if (!isPhone(notice)) {
			return msg("6");
		}
		return msg(sendCode("upnphone", phone, notice, request) ? "2" : "-1");
	}

	/** act=invdt {account, pwd, userkey}: msg (a number) 2 with the rewards, inMoney (text) and inCount; -10 other session. */
	private Object inviteTotals(ReplacementServer.Request request) {
		Account account = accounts.get(request.des("account"));
		if (account == null || !signedIn(account, request)) {
			return msg(-10);
		}
		int money = 0;
		List<Account> invited = invitedBy(account);
		for (Account a : invited) {
			money += reward(a);
		}
		Map<String, Object> reply = msg(2);
		reply.put("invit7", rules.get("invit7"));
		reply.put("invit30", rules.get("invit30"));
		reply.put("invit90", rules.get("invit90"));
		reply.put("inMoney", String.valueOf(money));
		reply.put("inCount", invited.size());
		return reply;
	}

	/** act=inv {account, pwd, userkey}: data[] {account (DES), active_days, login_at, act_num}; "-10" other session. */
	private Object invitees(ReplacementServer.Request request) {
		Account account = accounts.get(request.des("account"));
		if (account == null || !signedIn(account, request)) {
			return msg("-10");
		}
		List<Object> data = new ArrayList<>();
		for (Account a : invitedBy(account)) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("account", CryptoUtil.encrypt(a.phone));
			row.put("active_days", a.activeDays);
			row.put("login_at", a.loginAt);
			row.put("act_num", reward(a));
			data.add(row);
		}
		Map<String, Object> reply = msg("2");
		reply.put("data", data);
		return reply;
	}

	/** Sends a new code unless the phone had one less than codeInterval seconds ago. */
	private boolean sendCode(String purpose, String account, String phone, ReplacementServer.Request request) {
		long now = System.currentTimeMillis();
		Long last = lastSms.get(phone);
		if (last != null && now - last < (Integer) rules.get("codeInterval") * 1000L) {
			return false;
		}
		lastSms.put(phone, now);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + account, new Code(code, now, request));
		server.log("SMS " + phone + " code " + code);
		return true;
	}

	/** Null when the code matches the pending one; else "-1" (none or expired) or "-2" (wrong). */
	private Object checkCode(String purpose, String account, String value) {
		Code code = codes.get(purpose + ":" + account);
		if (code == null || System.currentTimeMillis() - code.sentAt > (Integer) rules.get("codeSeconds") * 1000L) {
			return msg("-1");
		}
		return code.value.equals(value) ? null : msg("-2");
	}

	private Account create(String phone, String pwd, String inviter, String channel, String mac) {
		Account account = new Account();
		account.phone = phone;
		account.pwd = pwd;
		account.notphone = phone;
		account.inviter = inviter;
		account.channel = channel;
		account.mac = mac;
		do {
			account.ivcode = String.valueOf(100000 + random.nextInt(900000));
		} while (byInviteCode(account.ivcode) != null);
		accounts.put(phone, account);
		return account;
	}

	/** A new session key (an older one gets -10) and one more active day on a new day. */
	private Map<String, Object> loggedIn(Account account, String status) {
		Date now = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		if (!today.equals(account.lastDay)) {
			account.activeDays++;
			account.lastDay = today;
		}
		account.loginAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
		account.userkey = Long.toHexString(random.nextLong());
		Map<String, Object> reply = msg(status);
		reply.put("pwd", account.pwd);
		reply.put("userKey", account.userkey);
		reply.put("ivcode", account.ivcode);
		return reply;
	}

	/** The account a request names, its "account" parameter plain or DES; null when none. */
	Account find(String account) {
		if (account == null) {
			return null;
		}
		Account found = accounts.get(account);
		// DES hex comes in blocks of 16 digits; a plain phone number has 11. The other version's
		// screens encrypt it with MD5Util's key.
		if (found != null || account.length() % 16 != 0) {
			return found;
		}
		found = accounts.get(CryptoUtil.decrypt(account));
		return found != null ? found : accounts.get(MD5Util.decoderByDES(account));
	}

	/**
	 * The account of a request whose userkey is the account's session (and pwd its password, when
	 * sent); null otherwise, which the endpoints answer with "-10" (log in again).
	 */
	Account signedIn(ReplacementServer.Request request) {
		Account account = find(request.get("account"));
		String pwd = request.get("pwd");
		return account != null && account.userkey != null && account.userkey.equals(request.get("userkey"))
				&& (pwd == null || account.pwd.equals(pwd)) ? account : null;
	}

	private boolean signedIn(Account account, ReplacementServer.Request request) {
		return account.userkey != null && account.userkey.equals(request.get("userkey"))
				&& account.pwd.equals(request.get("pwd"));
	}

	private Account byInviteCode(String ivcode) {
		for (Account a : accounts.values()) {
			if (ivcode.equals(a.ivcode)) {
				return a;
			}
		}
		return null;
	}

	List<Account> invitedBy(Account account) {
		List<Account> invited = new ArrayList<>();
		for (Account a : accounts.values()) {
			if (account.ivcode.equals(a.inviter)) {
				invited.add(a);
			}
		}
		return invited;
	}

	/** Points an inviter earns from one friend: invit7, invit30 and invit90 as its active days reach them. */
	int reward(Account friend) {
		int points = 0;
		for (int days : new int[] {7, 30, 90}) {
			if (friend.activeDays >= days) {
				points += (Integer) rules.get("invit" + days);
			}
		}
		return points;
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	static Map<String, Object> msg(Object status) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("msg", status);
		return reply;
	}

	/** Every account, for the endpoints that compare one with the others. */
	java.util.Collection<Account> all() {
		return accounts.values();
	}
}
