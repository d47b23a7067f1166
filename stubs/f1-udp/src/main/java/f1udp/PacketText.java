// Replacement for the outside F1 23/24/25 UDP packet libraries (f12023, f12024, f12025), which can't be had:
// the readable dump of a packet's fields that every year's toString() gives for the raw page.
package f1udp;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Lists an object's public fields, one per line, with nested elements and lists indented.
 */
public final class PacketText {

	private PacketText() {
	}

	public static String describe(Object value) {
		StringBuilder text = new StringBuilder();
		append(text, value, "");
		return text.toString();
	}

	private static void append(StringBuilder text, Object value, String indent) {
		for (Field field : value.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Object fieldValue;
			try {
				fieldValue = field.get(value);
			} catch (IllegalAccessException e) {
				continue;
			}
			text.append(indent).append(field.getName()).append(": ");
			appendValue(text, fieldValue, indent);
		}
	}

	private static void appendValue(StringBuilder text, Object value, String indent) {
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			text.append('[').append(list.size()).append("]\n");
			for (int i = 0; i < list.size(); i++) {
				text.append(indent).append("  [").append(i).append("] ");
				appendValue(text, list.get(i), indent + "    ");
			}
		} else if (value != null && value.getClass().isArray()) {
			text.append('[');
			for (int i = 0; i < Array.getLength(value); i++) {
				text.append(i == 0 ? "" : ", ").append(Array.get(value, i));
			}
			text.append("]\n");
		} else if (value == null || isPlain(value)) {
			text.append(value).append('\n');
		} else {
			text.append('\n');
			append(text, value, indent + "  ");
		}
	}

	private static boolean isPlain(Object value) {
		Package pack = value.getClass().getPackage();
		return value instanceof Number || value instanceof CharSequence || value instanceof Boolean
			|| value instanceof Character || (pack != null && pack.getName().startsWith("java."));
	}

}
