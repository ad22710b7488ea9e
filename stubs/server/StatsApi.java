package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's statistics host (stats.example): the uploads of the app's statistics
 * SDK (com.velrelin.android.basic.Mofang), one POST a batch, {appKey, deviceId, channel, appVersion,
 * type, data}. It keeps the rows of each kind (open, ext, action, stat) and logs each as
 * "stats <kind> <row>".
 */
final class StatsApi {

	private final ReplacementServer server;
	private final Map<String, List<Object>> received = new LinkedHashMap<>();

	StatsApi(ReplacementServer server) {
		this.server = server;
		for (String kind : new String[] {"open", "ext", "action", "stat"}) {
			received.put(kind, new ArrayList<>());
		}
		server.on("/service/event.jsp", this::event);
	}

	/** An unknown kind is refused (400), so the app keeps its rows; else the kind's count so far. */
	private synchronized Object event(ReplacementServer.Request request) {
		String kind = request.get("type");
		List<Object> rows = received.get(kind);
		if (rows == null) {
			throw new IllegalArgumentException("unknown kind " + kind);
		}
		for (Object row : (List<?>) Json.parse(request.get("data"))) {
			if ("open".equals(kind)) {
				Map<String, Object> open = new LinkedHashMap<>();
				open.put("appVersion", request.get("appVersion"));
				open.put("time", row);
				row = open;
			}
			rows.add(row);
			server.log("stats " + kind + " " + Json.write(row) + " from " + request.get("deviceId"));
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("type", kind);
		reply.put("received", rows.size());
		return reply;
	}
}
