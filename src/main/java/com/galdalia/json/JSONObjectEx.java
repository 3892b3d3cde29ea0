package com.galdalia.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Name/value map backed by a HashMap, so keys() and toString give names in no fixed order.
 */
public class JSONObjectEx {

	private final Map<String, Object> nameValuePairs = new HashMap<String, Object>();

	public JSONObjectEx() {
	}

	public JSONObjectEx(String json) {
		this();
		if (json.equals("")) {
			return;
		}
		JsonReader jr = new JsonReader();
		JsonValue val = jr.parse(json);
		val = val.child;

		while (val != null) {
			Object value = null;
			switch (val.type()) {
			case object:
				// Nested values are re-serialized and parsed into their own objects. Unlike
				// JSONArrayEx, strings are kept as written even if they look like JSON.
				value = new JSONObjectEx(val.prettyPrint(JsonWriter.OutputType.json, 0));
				break;
			case array:
				value = new JSONArrayEx(val.prettyPrint(JsonWriter.OutputType.json, 0));
				break;
			case stringValue:
				value = val.asString();
				break;
			case doubleValue:
				value = val.asDouble();
				break;
			// Integers are kept as Long and fractions as Double, never Integer or Float, so the
			// typed getters convert through the text form.
			case longValue:
				value = val.asLong();
				break;
			case booleanValue:
				value = val.asBoolean();
				break;
			// JSON null stores a null mapping, so has is true while isNull is also true.
			default:
				break;
			}
			// A repeated name keeps the last value.
			nameValuePairs.put(val.name, value);
			val = val.next;
		}
	}

	/**
	 * Returns the number of name/value mappings in this object.
	 */
	public int length() {
		return nameValuePairs.size();
	}

	/**
	 * Maps {@code name} to {@code value}, clobbering any existing name/value
	 * mapping with the same name.
	 */
	public JSONObjectEx put(String name, boolean value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	/**
	 * Maps {@code name} to {@code value}, clobbering any existing name/value
	 * mapping with the same name.
	 */
	public JSONObjectEx put(String name, double value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	/**
	 * Maps {@code name} to {@code value}, clobbering any existing name/value
	 * mapping with the same name.
	 */
	public JSONObjectEx put(String name, float value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	/**
	 * Maps {@code name} to {@code value}, clobbering any existing name/value
	 * mapping with the same name.
	 */
	public JSONObjectEx put(String name, int value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	/**
	 * Maps {@code name} to {@code value}, clobbering any existing name/value
	 * mapping with the same name.
	 */
	public JSONObjectEx put(String name, long value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	public JSONObjectEx put(String name, Object value) {
		nameValuePairs.put(checkName(name), value);
		return this;
	}

	String checkName(String name) {
		// Empty names are rejected as well as null.
		if (name == null || name.equals(""))
			throw new IllegalArgumentException("Names must be non-null");
		return name;
	}

	/**
	 * Removes the named mapping if it exists; does nothing otherwise.
	 */
	public Object remove(String name) {
		return nameValuePairs.remove(name);
	}

	/**
	 * Returns true if this object has no mapping for {@code name} or if it has
	 * a mapping whose value is null.
	 */
	public boolean isNull(String name) {
		Object value = nameValuePairs.get(name);
		return value == null;
	}

	/**
	 * Returns true if this object has a mapping for {@code name}. The mapping
	 * may be null.
	 */
	public boolean has(String name) {
		return nameValuePairs.containsKey(name);
	}

	/**
	 * Returns the value mapped by {@code name}, or null if no such mapping
	 * exists.
	 */
	public Object get(String name) {
		return nameValuePairs.get(name);
	}

	/**
	 * Returns the boolean mapped by {@code name} if it exists. Returns false
	 * otherwise.
	 */
	public boolean getBoolean(String name) {
		return getBoolean(name, false);
	}

	/**
	 * Returns the boolean mapped by {@code name} if it exists. Returns
	 * {@code fallback} otherwise.
	 */
	public boolean getBoolean(String name, boolean fallback) {
		Object object = get(name);
		// A non-Boolean value throws ClassCastException; fallback covers only an absent or null
		// value.
		return object != null ? (Boolean) object : fallback;
	}

	/**
	 * Returns the double mapped by {@code name}.
	 */
	public double getDouble(String name) {
		Object object = get(name);
		// Any stored number converts, text is parsed, and an absent or null value gives 0.
		double result = 0;
		if (object != null)
			result = object instanceof Number ? ((Number) object).doubleValue() : Double.parseDouble(object + "");
		return result;
	}

	public float getFloat(String name) {
		return getFloat(name, 0.0f);
	}
	
	public float getFloat(String name, float fallback) {
		Object object = get(name);
		float d = fallback;
		if (object != null) {
			if (object instanceof Float) {
				d = (Float) object;
			} else {
				// A parsed Double 1.5 becomes "1.5" and then 1.5f; text that is not a number
				// throws NumberFormatException.
				d = Float.parseFloat(object + "");
			}
		}
		return d;
	}
	
	/**
	 * Returns the value mapped by {@code name} if it exists and is an int or
	 * can be coerced to an int. Returns 0 otherwise.
	 */
	public int getInt(String name) {
		return getInt(name, 0);
	}

	/**
	 * Returns the value mapped by {@code name} if it exists and is an int or
	 * can be coerced to an int. Returns {@code fallback} otherwise.
	 */
	public int getInt(String name, int fallback) {
		Object object = get(name);
		int i = fallback;
		if (object != null) {
			if (object instanceof Integer) {
				i = (Integer) object;
			} else {
				// A parsed Long 7 reads as 7, but a Double 7.0 gives "7.0" and throws
				// NumberFormatException. Fallback applies only when the value is absent or null.
				i = Integer.parseInt(object + "");
			}
		}
		return i;
	}

	/**
	 * Returns the value mapped by {@code name} if it exists and is a long or
	 * can be coerced to a long. Returns 0 otherwise.
	 */
	public long getLong(String name) {
		return getLong(name, 0L);
	}

	/**
	 * Returns the value mapped by {@code name} if it exists and is a long or
	 * can be coerced to a long. Returns {@code fallback} otherwise.
	 */
	public long getLong(String name, long fallback) {
		Object object = get(name);
		long l = fallback;
		if (object != null) {
			if (object instanceof Long) {
				l = (Long) object;
			} else {
				// A Double 2.0 gives "2.0" and throws NumberFormatException; Integer and string
				// digits parse.
				l = Long.parseLong(object + "");
			}
		}
		return l;
	}

	/**
	 * Returns the string mapped by {@code name} if it exists. Returns the
	 * empty string if no such mapping exists.
	 */
	public String getString(String name) {
		return getString(name, "");
	}

	/**
	 * Returns the string mapped by {@code name} if it exists. Returns
	 * {@code fallback} if no such mapping exists.
	 */
	public String getString(String name, String fallback) {
		String result = fallback;
		Object object = get(name);
		if (object != null) {
			// Non-string values throw ClassCastException.
			result = (String) object;
		}
		return result;
	}

	public JSONArrayEx getJSONArray(String name) {
		Object object = get(name);
		// Rebuilt from the text form, so the result is a separate copy and edits to it do not
		// reach this object. A stored string of array text is parsed too, and an absent name
		// throws NullPointerException.
		return new JSONArrayEx(object.toString());
	}

	public JSONObjectEx getJSONObject(String name) {
		Object object = get(name);
		return new JSONObjectEx(object.toString());
	}

	public Iterator keys() {
		// Iterates the live key set.
		return nameValuePairs.keySet().iterator();
	}

	@Override
	public String toString() {
		try {
			JSONStringer stringer = new JSONStringer();
			writeTo(stringer);
			return stringer.toString();
		} catch (Exception e) {
			return null;
		}
	}

	void writeTo(JSONStringer stringer) {
		try {
			stringer.object();
			for (Map.Entry<String, Object> entry : nameValuePairs.entrySet()) {
				JSONArrayEx.writeValue(stringer.key(entry.getKey()), entry.getValue());
			}
			stringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
