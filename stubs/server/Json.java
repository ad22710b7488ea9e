package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON for the replacement server: a lenient reader (the app posts single-quoted pseudo-JSON,
 * HttpClient2.toJsonString) and a writer that keeps the types the app's handlers cast to.
 */
final class Json {

	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	/** Objects become LinkedHashMaps, arrays ArrayLists, numbers Integer, Long or Double. */
	static Object parse(String text) {
		Json json = new Json(text);
		Object value = json.value();
		if (json.skip() < text.length()) {
			throw json.error("trailing text");
		}
		return value;
	}

	static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private Object value() {
		char c = text.charAt(skip());
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<>();
			pos++;
			// Members and elements need no comma between them, and a comma just before the closing
			// brace or bracket is taken, where strict JSON rejects both.
			while (text.charAt(skip()) != '}') {
				String key = string();
				expect(':');
				map.put(key, value());
				if (text.charAt(skip()) == ',') {
					pos++;
				}
			}
			pos++;
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<>();
			pos++;
			while (text.charAt(skip()) != ']') {
				list.add(value());
				if (text.charAt(skip()) == ',') {
					pos++;
				}
			}
			pos++;
			return list;
		}
		if (c == '\'' || c == '"') {
			return string();
		}
		int start = pos;
		while (pos < text.length() && ",:}] \t\r\n".indexOf(text.charAt(pos)) < 0) {
			pos++;
		}
		String word = text.substring(start, pos);
		switch (word) {
			case "true": return Boolean.TRUE;
			case "false": return Boolean.FALSE;
			case "null": return null;
			default:
				if (word.matches("-?\\d{1,9}")) {
					return Integer.valueOf(word);
				}
				if (word.matches("-?\\d+")) {
					return Long.valueOf(word);
				}
				// Bare words such as NaN or Infinity come back as Double here, though strict JSON
				// has no such values.
				try {
					return Double.valueOf(word);
				} catch (NumberFormatException e) {
					throw error("bad value " + word);
				}
		}
	}

	private String string() {
		char quote = text.charAt(skip());
		if (quote != '\'' && quote != '"') {
			throw error("string expected");
		}
		StringBuilder out = new StringBuilder();
		for (pos++; text.charAt(pos) != quote; pos++) {
			char c = text.charAt(pos);
			if (c == '\\') {
				c = text.charAt(++pos);
				switch (c) {
					case 'n': c = '\n'; break;
					case 't': c = '\t'; break;
					case 'r': c = '\r'; break;
					case 'b': c = '\b'; break;
					case 'f': c = '\f'; break;
					case 'u':
						c = (char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16);
						pos += 4;
						break;
					// An unknown escape keeps the character after the backslash, where strict JSON
					// rejects it.
					default: break;
				}
			}
			out.append(c);
		}
		pos++;
		return out.toString();
	}

	private void expect(char c) {
		if (text.charAt(skip()) != c) {
			throw error(c + " expected");
		}
		pos++;
	}

	private int skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException(what + " at " + pos + " in " + text);
	}

	private static void write(Object value, StringBuilder out) {
		if (value instanceof Map) {
			out.append('{');
			String comma = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(comma);
				write(String.valueOf(e.getKey()), out);
				out.append(':');
				write(e.getValue(), out);
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			String comma = "";
			for (Object item : (List<?>) value) {
				out.append(comma);
				write(item, out);
				comma = ",";
			}
			out.append(']');
		} else if (value instanceof String) {
			out.append('"');
			for (char c : ((String) value).toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < ' ') {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		} else {
			out.append(value);
		}
	}
}
