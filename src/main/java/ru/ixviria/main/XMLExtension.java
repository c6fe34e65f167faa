package ru.ixviria.main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Marks the fields of the data classes that come from the feeds (name = the key in the feed, the
 * field's own name when empty), and fills them from the feeds' JSON text.
 */
public class XMLExtension {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Data {
		String name() default "";
		String type() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface DataList {
		String name() default "";
	}

	public static class VovaJSONparser {

		/** Fetches the URL and fills aResult from the answer; false when fetching or parsing fails. */
		public static boolean Parse(Object aResult, String url) {
			String text = HttpJob.Get(url);
			return text != null && ParseText(aResult, text);
		}

		/**
		 * Fills the marked fields of aResult from a JSON object; keys the text lacks leave the
		 * field as it was. False when the text is no JSON object.
		 */
		public static boolean ParseText(Object aResult, String text) {
			try {
				Object json = new JSONTokener(text).nextValue();
				if (!(json instanceof JSONObject)) return false;
				fill(aResult, (JSONObject) json);
				return true;
			} catch (Exception e) {
				if (Vova.IsLoging()) e.printStackTrace();
				return false;
			}
		}

		static void fill(Object target, JSONObject json) throws Exception {
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Data data = f.getAnnotation(Data.class);
					DataList list = f.getAnnotation(DataList.class);
					if (data == null && list == null) continue;
					String key = data != null ? data.name() : list.name();
					if (key.length() == 0) key = f.getName();
					if (!json.has(key) || json.isNull(key)) continue;
					f.setAccessible(true);
					Object raw = json.get(key);
					if (list != null) {
						Type t = f.getGenericType();
						Class<?> item = String.class;
						if (t instanceof ParameterizedType) item = (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
						ArrayList<Object> values = new ArrayList<Object>();
						if (raw instanceof JSONArray) {
							JSONArray a = (JSONArray) raw;
							for (int i = 0; i < a.length(); i++) {
								if (a.isNull(i)) continue;
								values.add(value(item, a.get(i)));
							}
						} else {
							values.add(value(item, raw));
						}
						f.set(target, values);
					} else {
						f.set(target, value(f.getType(), raw));
					}
				}
			}
		}

		static Object value(Class<?> type, Object raw) throws Exception {
			if (type == String.class) return raw.toString();
			if (type == Boolean.class || type == boolean.class) {
				return raw instanceof Boolean ? raw : Boolean.valueOf("true".equals(raw.toString()) || "1".equals(raw.toString()));
			}
			if (type == Integer.class || type == int.class) return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(raw.toString().trim());
			if (type == Long.class || type == long.class) return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(raw.toString().trim());
			if (type == Double.class || type == double.class) return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(raw.toString().trim());
			if (raw instanceof JSONObject) {
				Constructor<?> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				Object o = ctor.newInstance();
				fill(o, (JSONObject) raw);
				return o;
			}
			throw new IllegalArgumentException("no " + type.getSimpleName() + " in " + raw);
		}
	}
}
