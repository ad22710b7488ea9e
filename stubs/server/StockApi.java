package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the third-party stock-quote API the app names (its list pages /finance/stock/shall,
 * szall and hkall; the host answers here like every other), on the quotes kept in seed.json's "stocks",
 * and the app's own act=getstockcode, which answers the codes of those quotes.
 */
final class StockApi {

	private final ReplacementServer server;
	/** The quotes of each market ("sh", "sz", "hk"): {symbol, name, trade, changepercent}. */
	final Map<String, List<Map<String, Object>>> markets = new LinkedHashMap<>();
	private final int pageSize;

	@SuppressWarnings("unchecked")
	StockApi(ReplacementServer server) {
		this.server = server;
		Map<String, Object> stocks = (Map<String, Object>) server.seed.get("stocks");
		pageSize = (Integer) stocks.get("pageSize");
		for (String market : new String[] {"sh", "sz", "hk"}) {
			markets.put(market, (List<Map<String, Object>>) stocks.get(market));
			server.on("/finance/stock/" + market + "all", request -> page(market, request));
		}
		server.on("/api?act=getstockcode", this::codes);
	}

	/** ?page=N (from 1): error_code 0 and result {totalCount, page, num, data[]}; past the end data is empty. */
	private Object page(String market, ReplacementServer.Request request) {
		List<Map<String, Object>> quotes = markets.get(market);
		int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
		int from = Math.min(Math.max(page - 1, 0) * pageSize, quotes.size());
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("totalCount", quotes.size());
		result.put("page", page);
		result.put("num", pageSize);
		result.put("data", new ArrayList<>(quotes.subList(from, Math.min(from + pageSize, quotes.size()))));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("error_code", 0);
		reply.put("result", result);
		return reply;
	}

	/** act=getstockcode {account, pwd, userkey}: data[] the symbols quoted, market by market; "-10" other session. */
	private Object codes(ReplacementServer.Request request) {
		if (server.accounts.signedIn(request) == null) {
			return AccountApi.msg("-10");
		}
		List<Object> symbols = new ArrayList<>();
		for (List<Map<String, Object>> quotes : markets.values()) {
			for (Map<String, Object> quote : quotes) {
				symbols.add(quote.get("symbol"));
			}
		}
		Map<String, Object> reply = AccountApi.msg("2");
		reply.put("data", symbols);
		return reply;
	}
}
