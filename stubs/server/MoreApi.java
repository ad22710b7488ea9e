package server;

import com.common.util.CryptoUtil;

import java.util.List;
import java.util.Map;

/**
 * The replacement server's More-tab endpoints: the notice and help rows (taskapi act=notice, by
 * type), the account's profile (act=view) and its changes (act=upuser: nickname, payout account or
 * shipping address). Status codes are those the app's screens tell apart.
 */
final class MoreApi {

	private final ReplacementServer server;
	/** The rows of each notice type ("4" notices, "5" help): {title, url, type}. */
	private final Map<String, List<Map<String, Object>>> notices;

	@SuppressWarnings("unchecked")
	MoreApi(ReplacementServer server) {
		this.server = server;
		notices = (Map<String, List<Map<String, Object>>>) server.seed.get("notices");
		// seed.json's "profiles": each account's profile fields by name
		for (Map.Entry<String, Object> profile : ((Map<String, Object>) server.seed.get("profiles")).entrySet()) {
			AccountApi.Account a = server.accounts.find(profile.getKey());
			for (Map.Entry<String, Object> field : ((Map<String, Object>) profile.getValue()).entrySet()) {
				try {
					AccountApi.Account.class.getDeclaredField(field.getKey()).set(a, field.getValue());
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("seed.json profiles: " + field.getKey(), e);
				}
			}
		}
		server.on("/taskapi?act=notice", this::notices);
		server.on("/api?act=view", this::view);
		server.on("/api?act=upuser", this::update);
	}

	/** act=notice {account, pwd, userkey, type}: data[] {title, url, type} of that type; "-2" none, "-10" other session. */
	private Object notices(ReplacementServer.Request request) {
		if (server.accounts.signedIn(request) == null) {
			return AccountApi.msg("-10");
		}
		List<Map<String, Object>> rows = notices.get(request.get("type"));
		if (rows == null || rows.isEmpty()) {
			return AccountApi.msg("-2");
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", rows);
		return reply;
	}

	/** act=view {account, pwd, userkey}: the profile, each field DES ("" when unset); "-10" other session. */
	private Object view(ReplacementServer.Request request) {
		AccountApi.Account a = server.accounts.signedIn(request);
		if (a == null) {
			return AccountApi.msg("-10");
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("sname", des(a.sname));
		reply.put("alipayAccount", des(a.alipayAccount));
		reply.put("alipayName", des(a.alipayName));
		reply.put("orderCheck", des(a.orderCheck));
		reply.put("wxStatus", des(a.wxStatus == null ? "未绑定" : a.wxStatus));
		reply.put("name", des(a.name));
		reply.put("phoneNumber", des(a.phoneNumber));
		reply.put("address", des(a.address));
		reply.put("area", des(a.area));
		reply.put("mailCode", des(a.mailCode));
		return reply;
	}

	/** act=upuser {account, pwd, userkey} with sname, or alipayAccount and alipayName, or the address fields. */
	private Object update(ReplacementServer.Request request) {
		AccountApi.Account a = server.accounts.signedIn(request);
		if (a == null) {
			return AccountApi.msg("-10");
		} else if (request.get("sname") != null) {
			return nickname(a, request.des("sname"));
		} else if (request.get("alipayAccount") != null || request.get("alipayName") != null) {
			return payout(a, request.des("alipayAccount"), request.des("alipayName"));
		}
		return address(a, request);
	}

	/** "2" changed, "5" unchanged, "-1" another account's nickname. */
	private Object nickname(AccountApi.Account a, String sname) {
		if (sname.equals(a.sname)) {
			return AccountApi.msg("5");
		}
		for (AccountApi.Account other : server.accounts.all()) {
			if (other != a && sname.equals(other.sname)) {
				return AccountApi.msg("-1");
			}
		}
		a.sname = sname;
		return AccountApi.msg("2");
	}

	/** "2" saved; "-4", "-5" one missing, "-12" once the account has ordered, "-8" another account's. */
	private Object payout(AccountApi.Account a, String account, String name) {
		if (account == null) {
			return AccountApi.msg("-4");
		} else if (name == null) {
			return AccountApi.msg("-5");
		} else if ("1".equals(a.orderCheck)) {
			return AccountApi.msg("-12");
		}
		for (AccountApi.Account other : server.accounts.all()) {
			if (other != a && account.equals(other.alipayAccount)) {
				return AccountApi.msg("-8");
			}
		}
		a.alipayAccount = account;
		a.alipayName = name;
		return AccountApi.msg("2");
	}

	/** name, phoneNumber, address, area, mailcode: "2" saved, "3" unchanged; the missing one's code as the screen gives it. */
	private Object address(AccountApi.Account a, ReplacementServer.Request request) {
		String[] fields = {"name", "phoneNumber", "address", "area", "mailcode"};
		String[] missing = {"-3", "-4", "-5", "-8", "-9"};
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = request.des(fields[i]);
			if (values[i] == null || values[i].trim().isEmpty()) {
				return AccountApi.msg(missing[i]);
			}
		}
		if (values[0].equals(a.name) && values[1].equals(a.phoneNumber) && values[2].equals(a.address)
				&& values[3].equals(a.area) && values[4].equals(a.mailCode)) {
			return AccountApi.msg("3");
		}
		a.name = values[0];
		a.phoneNumber = values[1];
		a.address = values[2];
		a.area = values[3];
		a.mailCode = values[4];
		return AccountApi.msg("2");
	}

	private static String des(String value) {
		return value == null ? "" : CryptoUtil.encrypt(value);
	}
}
