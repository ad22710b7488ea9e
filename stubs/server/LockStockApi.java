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
 * The replacement server's answers to the third-party quote hosts that the lock screen's stock page
 * calls besides the lists (StockApi pages those): one stock's quote (finance/stock/hs?gid=) and the
 * charts (newchart/{min,daily,weekly,monthly}/n/<symbol>.gif) of the stocks and indexes. It reads the
 * quotes StockApi keeps (seed "stocks") and the day's other figures (seed "stockDays"); yesterday's
 * close is worked out from the price and its change.
 */
final class LockStockApi {

	private static final String[] CHARTS = {"min", "daily", "weekly", "monthly"};

	private final Map<String, Map<String, Object>> quotes = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> days;

	@SuppressWarnings("unchecked")
	LockStockApi(ReplacementServer server) {
		Map<String, Object> stocks = (Map<String, Object>) server.seed.get("stocks");
		for (String market : new String[] {"sh", "sz"}) {
			for (Map<String, Object> quote : (List<Map<String, Object>>) stocks.get(market)) {
				quotes.put((String) quote.get("symbol"), quote);
			}
		}
		Map<String, Object> stockDays = (Map<String, Object>) server.seed.get("stockDays");
		days = (Map<String, Map<String, Object>>) stockDays.get("days");
		server.on("/finance/stock/hs", this::quote);
		List<String> symbols = new ArrayList<>((List<String>) stockDays.get("indexes"));
		symbols.addAll(quotes.keySet());
		for (String symbol : symbols) {
			for (String chart : CHARTS) {
				server.on("/newchart/" + chart + "/n/" + symbol + ".gif",
						request -> new ReplacementServer.Reply("image/gif", LockApi.image("gif", color(symbol))));
			}
		}
	}

	/** One stock: {error_code, result: [{data: {name, gid, nowPri, increase, increPer, ...}}]}; 202101 when unknown. */
	private Object quote(ReplacementServer.Request request) {
		Map<String, Object> quote = quotes.get(request.get("gid"));
		if (quote == null) {
			return answer(202101, null);
		}
		Map<String, Object> day = days.get(request.get("gid"));
		BigDecimal trade = new BigDecimal((String) quote.get("trade"));
		BigDecimal close = close(quote);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("name", quote.get("name"));
		data.put("gid", quote.get("symbol"));
		data.put("nowPri", trade.toPlainString());
		data.put("increase", trade.subtract(close).toPlainString());
		data.put("increPer", quote.get("changepercent"));
		data.put("todayStartPri", day.get("open"));
		data.put("yestodEndPri", close.toPlainString());
		data.put("todayMax", day.get("high"));
		data.put("todayMin", day.get("low"));
		data.put("traNumber", String.valueOf(day.get("volume")));
		data.put("traAmount", String.valueOf(day.get("amount")));
		List<Object> result = new ArrayList<>();
		result.add(Collections.singletonMap("data", data));
		return answer(0, result);
	}

	private static Map<String, Object> answer(int code, Object result) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("error_code", code);
		reply.put("reason", code == 0 ? "SUCCESSED!" : "no such stock");
		reply.put("result", result);
		return reply;
	}

	/** Yesterday's close: the price less its change (changepercent of the close). */
	private static BigDecimal close(Map<String, Object> quote) {
		BigDecimal rate = BigDecimal.ONE.add(new BigDecimal((String) quote.get("changepercent")).movePointLeft(2));
		return new BigDecimal((String) quote.get("trade")).divide(rate, 2, RoundingMode.HALF_UP);
	}

	/** A chart's colour: red for a stock up, green for one down, grey for the rest (indexes too). */
	private Color color(String symbol) {
		Map<String, Object> quote = quotes.get(symbol);
		int sign = quote == null ? 0 : new BigDecimal((String) quote.get("changepercent")).signum();
		return new Color(sign > 0 ? 0xD03030 : sign < 0 ? 0x30A050 : 0x909090);
	}
}
