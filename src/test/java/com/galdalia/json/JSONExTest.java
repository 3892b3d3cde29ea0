/*
 * Checks JSONObjectEx and JSONArrayEx: nested Ex values serialize so the stock org.json parser
 * reads them back, and getters and lookups handle parsed numbers, put floats, booleans, nulls and
 * absent keys.
 */
package com.galdalia.json;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Nested values stay JSON for other readers; typed getters and lookups take what the parser and put store. */
public class JSONExTest {
	@Test
	public void nestedValuesAreWrittenAsJson() throws Exception {
		// A nested object and a nested array both go in, then plain org.json reads the text back.
		JSONObjectEx object = new JSONObjectEx().put("level", new JSONObjectEx().put("id", 7)).put("stars",
				new JSONArrayEx().put(3));
		JSONObject read = new JSONObject(object.toString());
		assertEquals(7, read.getJSONObject("level").getInt("id"));
		assertEquals(3, read.getJSONArray("stars").getInt(0));
		assertEquals(7, new JSONArray(new JSONArrayEx().put(new JSONObjectEx().put("id", 7)).toString())
				.getJSONObject(0).getInt("id"));
	}

	@Test
	public void gettersAndLookupsTakeEveryStoredForm() {
		JSONObjectEx object = new JSONObjectEx("{\"whole\":3,\"half\":1.5}").put("put", 2.5f);
		assertEquals(3.0, object.getDouble("whole"), 0);
		assertEquals(2.5, object.getDouble("put"), 0);
		// An absent key reads as 0 instead of throwing.
		assertEquals(0.0, object.getDouble("absent"), 0);

		// Index 4 is the appended false, and index 2 is a string that only looks like JSON and
		// stays text.
		JSONArrayEx array = new JSONArrayEx("[true,null,\"{not json\",\"tip\"]").put(false);
		assertTrue(array.getBoolean(0));
		assertFalse(array.getBoolean(4));
		assertEquals("{not json", array.getString(2));
		assertTrue(array.contains("tip"));
		// Removing by value returns the removed element.
		assertEquals("tip", array.remove("tip"));
		assertFalse(array.contains("tip"));
	}
}
