package server;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's answers to the third-party quote hosts the lock screen's stock page
 * calls: the Shanghai and Shenzhen lists (finance/stock/shall, szall; page by page), one stock's
 * quote (finance/stock/hs?gid=) and the charts (newchart/{min,daily,weekly,monthly}/n/<symbol>.gif),
 * from the quotes it keeps (seed "stockQuotes"). Changes are worked out from the last close.
 */
final class LockStockApi {

	private static final String[] CHARTS = {"min", "daily", "weekly", "monthly"};

	private final int pageSize;
	private final List<Map<String, Object>> stocks;

	@SuppressWarnings("unchecked")
	LockStockApi(ReplacementServer server) {
		Map<String, Object> quotes = (Map<String, Object>) server.seed.get("stockQuotes");
		pageSize = (Integer) quotes.get("pageSize");
		stocks = (List<Map<String, Object>>) quotes.get("stocks");
		server.on("/finance/stock/shall", request -> list("sh", request));
		server.on("/finance/stock/szall", request -> list("sz", request));
		server.on("/finance/stock/hs", this::quote);
		List<String> symbols = new ArrayList<>((List<String>) quotes.get("indexes"));
		for (Map<String, Object> stock : stocks) {
			symbols.add((String) stock.get("symbol"));
		}
		for (String symbol : symbols) {
			for (String chart : CHARTS) {
				server.on("/newchart/" + chart + "/n/" + symbol + ".gif",
						request -> new ReplacementServer.Reply("image/gif", LockApi.image("gif", color(symbol))));
			}
		}
	}

	/** A market's stocks, pageSize a page: {error_code, result: {page, num, data: [{name, symbol, trade, changepercent}]}}. */
	private Object list(String market, ReplacementServer.Request request) {
		int page = Integer.parseInt(request.get("page"));
		List<Map<String, Object>> data = new ArrayList<>();
		List<Map<String, Object>> listed = new ArrayList<>();
		for (Map<String, Object> stock : stocks) {
			if (((String) stock.get("symbol")).startsWith(market)) {
				listed.add(stock);
			}
		}
		for (int i = (page - 1) * pageSize; i >= 0 && i < listed.size() && i < page * pageSize; i++) {
			Map<String, Object> stock = listed.get(i);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("name", stock.get("name"));
			row.put("symbol", stock.get("symbol"));
			row.put("trade", price(stock.get("trade")));
			row.put("changepercent", percent(stock));
			data.add(row);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("page", page);
		result.put("num", data.size());
		result.put("data", data);
		return answer(0, result);
	}

	/** One stock: {error_code, result: [{data: {name, gid, nowPri, increase, increPer, ...}}]}; 202101 when unknown. */
	private Object quote(ReplacementServer.Request request) {
		for (Map<String, Object> stock : stocks) {
			if (stock.get("symbol").equals(request.get("gid"))) {
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("name", stock.get("name"));
				data.put("gid", stock.get("symbol"));
				data.put("nowPri", price(stock.get("trade")));
				data.put("increase", price(change(stock)));
				data.put("increPer", percent(stock));
				data.put("todayStartPri", price(stock.get("open")));
				data.put("yestodEndPri", price(stock.get("close")));
				data.put("todayMax", price(stock.get("high")));
				data.put("todayMin", price(stock.get("low")));
				data.put("traNumber", String.valueOf(stock.get("volume")));
				data.put("traAmount", String.valueOf(stock.get("amount")));
				List<Object> result = new ArrayList<>();
				result.add(Collections.singletonMap("data", data));
				return answer(0, result);
			}
		}
		return answer(202101, null);
	}

	private static Map<String, Object> answer(int code, Object result) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("error_code", code);
		reply.put("reason", code == 0 ? "SUCCESSED!" : "no such stock");
		reply.put("result", result);
		return reply;
	}

	private static BigDecimal change(Map<String, Object> stock) {
		return new BigDecimal(String.valueOf(stock.get("trade"))).subtract(new BigDecimal(String.valueOf(stock.get("close"))));
	}

	private static String percent(Map<String, Object> stock) {
		return change(stock).multiply(BigDecimal.valueOf(100))
				.divide(new BigDecimal(String.valueOf(stock.get("close"))), 2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String price(Object value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A chart's colour: red for a stock up, green for one down, grey for the rest (indexes too). */
	private Color color(String symbol) {
		for (Map<String, Object> stock : stocks) {
			if (stock.get("symbol").equals(symbol)) {
				return new Color(change(stock).signum() > 0 ? 0xD03030 : change(stock).signum() < 0 ? 0x30A050 : 0x909090);
			}
		}
		return Color.GRAY;
	}
}
