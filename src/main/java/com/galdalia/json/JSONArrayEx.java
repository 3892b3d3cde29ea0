/*
 * Keeps an ordered list of JSON values, parsed with libGDX's JsonReader and written back with
 * org.json's JSONStringer. It works with JSONObjectEx: each builds the other for nested
 * containers, and writeValue lets either one write nested values as JSON. Typed getters coerce by
 * parsing a value's string form, and remove and contains also compare by string form, while equals
 * compares the stored objects.
 */
package com.galdalia.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class JSONArrayEx {
	/**
	 * After parsing, holds Boolean, Long, Double, String, JSONObjectEx, JSONArrayEx or null; put
	 * can add any other object.
	 */
	private List<Object> values = new ArrayList<Object>();

	public JSONArrayEx() {
	}

	public JSONArrayEx(String json) {
		this();
		// An empty string yields an empty array.
		if (json.equals("")) {
			return;
		}
		JsonReader jr = new JsonReader();
		JsonValue val = jr.parse(json);
		// Walks the root's children in order; nested containers are reprinted as compact JSON and
		// parsed again by the matching class.
		val = val.child;
		while (val != null) {
			Object value = null;
			switch (val.type()) {
			case object:
				value = new JSONObjectEx(val.prettyPrint(JsonWriter.OutputType.json, 0));
				break;
			case array:
				value = new JSONArrayEx(val.prettyPrint(JsonWriter.OutputType.json, 0));
				break;
			case stringValue:
				String vStr = val.asString();
				// Strings beginning with { or [ are parsed again as nested JSON; text that does not
				// parse stays a plain string.
				try {
					if (vStr.startsWith("{")) {
						value = new JSONObjectEx(vStr);
					} else if (vStr.startsWith("[")) {
						value = new JSONArrayEx(vStr);
					} else {
						value = vStr;
					}
				} catch (SerializationException e) {
					value = vStr;
				}
				break;
			case doubleValue:
				value = val.asDouble();
				break;
			case longValue:
				value = val.asLong();
				break;
			case booleanValue:
				value = val.asBoolean();
			// JSON null and any other type leave value null, so the slot is kept as null.
			default:
				break;
			}
			values.add(value);
			val = val.next;
		}
	}

	/**
	 * 
	 * @return 数组的长度
	 */
	public int length() {
		return values.size();
	}

	public Object remove(Object o) {
		for (int i = 0; i < values.size(); i++) {
			// Matches by string form, so an Integer 5, a Long 5 and "5" are equal here; only the
			// first match is removed, and a null o throws NullPointerException.
			if (o.toString().equals(String.valueOf(values.get(i)))) {
				return values.remove(i);
			}
		}
		throw new IllegalArgumentException("不包括该对象");
	}

	public Object removeByIndex(int i) {
		// Negative indexes pass this check, and List.remove then throws IndexOutOfBoundsException
		// for them.
		if (i >= values.size()) {
			throw new IllegalArgumentException("数组越界");
		}
		return values.remove(i);
	}

	public boolean contains(Object o) {
		for (int i = 0; i < values.size(); i++) {
			if (String.valueOf(values.get(i)).equals(o.toString())) {
				return true;
			}
		}
		return false;
	}

	public JSONArrayEx put(boolean value) {
		values.add(value);
		return this;
	}

	public JSONArrayEx put(int value) {
		values.add(value);
		return this;
	}

	public JSONArrayEx put(long value) {
		values.add(value);
		return this;
	}

	public JSONArrayEx put(Object value) {
		values.add(value);
		return this;
	}

	/**
	 * Sets the value at {@code index} to 1 or 0 for {@code value}, null-padding
	 * this array if necessary.
	 */
	public JSONArrayEx put(int index, boolean value) {
		return value ? put(index, 1) : put(index, 0);
	}

	/**
	 * Sets the value at {@code index} to {@code value}, null-padding this array
	 * if necessary.
	 */
	public JSONArrayEx put(int index, int value) {
		return put(index, Integer.valueOf(value));
	}

	/**
	 * Sets the value at {@code index} to {@code value}, null-padding this array
	 * if necessary.
	 */
	public JSONArrayEx put(int index, long value) {
		return put(index, Long.valueOf(value));
	}

	/**
	 * Sets the value at {@code index} to {@code value}, null-padding this array
	 * if necessary.
	 */
	public JSONArrayEx put(int index, Object value) {
		// Example: with size 2, index 4 adds nulls at 2, 3 and 4, then sets 4. A negative index
		// skips the loop, and set throws.
		while (values.size() <= index) {
			values.add(null);
		}
		values.set(index, value);
		return this;
	}

	public boolean isNull(int index) {
		// Unlike get, a null slot is fine here, but an index outside the list throws.
		Object value = values.get(index);
		return value == null;
	}

	public Object get(int index) {
		Object value = values.get(index);
		// Padded or JSON-null slots throw here, so every typed getter fails on them.
		if (value == null) {
			throw new IllegalArgumentException("Value at " + index + " is null.");
		}
		return value;
	}

	public boolean getBoolean(int index) {
		if (get(index) instanceof Boolean)
			return (Boolean) get(index);
		// Non-Boolean values are read as ints, so put(index, true), stored as 1, reads back true.
		return getInt(index) == 1;
	}

	public int getInt(int index) {
		Object value = get(index);
		// Parsed whole numbers are Longs, so they go through the string: Long 5 gives "5" and then
		// 5, while Double 5.0 gives "5.0" and Integer.parseInt throws NumberFormatException.
		return value instanceof Integer ? (Integer) value : Integer.parseInt(value + "");
	}

	public long getLong(int index) {
		Object value = get(index);
		return value instanceof Long ? (Long) value : Long.parseLong(value + "");
	}

	public String getString(int index) {
		Object ret = get(index);
		if (ret instanceof JsonValue) {
			return ((JsonValue) ret).asString();
		} else {
			// Any other type, such as a Long, throws ClassCastException.
			return (String) ret;
		}
	}

	public JSONArrayEx getJSONArray(int index) {
		Object val = get(index);
		// No coercion here: a string is not parsed, though the constructor already turns strings
		// starting with [ into arrays.
		if (val instanceof JSONArrayEx) {
			return (JSONArrayEx) val;
		} else {
			throw new IllegalArgumentException("type is not match");
		}
	}

	public JSONObjectEx getJSONObject(int index) {
		Object val = get(index);
		if (val instanceof JSONObjectEx) {
			return (JSONObjectEx) val;
		} else {
			throw new IllegalArgumentException("type is not match");
		}
	}

	@Override
	public String toString() {
		JSONStringer stringer = new JSONStringer();
		writeTo(stringer);
		return stringer.toString();
	}

	/**
	 * Package-private so that JSONObjectEx can write a nested array into its own stringer.
	 */
	void writeTo(JSONStringer stringer) {
		try {
			stringer.array();
			for (Object value : values) {
				writeValue(stringer, value);
			}
			stringer.endArray();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Nested objects and arrays write themselves, so they stay JSON rather than text. */
	static void writeValue(JSONStringer stringer, Object value) throws JSONException {
		if (value instanceof JSONObjectEx)
			((JSONObjectEx) value).writeTo(stringer);
		else if (value instanceof JSONArrayEx)
			((JSONArrayEx) value).writeTo(stringer);
		else
			stringer.value(value);
	}

	@Override
	public boolean equals(Object o) {
		// Compares the element lists, so a Long 1 and an Integer 1 differ here even though
		// contains treats them as equal.
		return o instanceof JSONArrayEx && ((JSONArrayEx) o).values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	public List<Object> getValues() {
		// Returns the backing list itself, so changes made through it change this array.
		return values;
	}
	
}
