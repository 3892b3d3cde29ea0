/*
 * Loads JSON table files from internal assets into objects of a given class and caches each table
 * by its path, so each file is parsed only once until disposeAll clears the cache. On the first
 * call for a path, getData and getDataList fill the same cache: each element of the top-level
 * array is read into the requested class and stored under its id field, in file order. Later calls
 * for that path are answered from the cache alone.
 */
package com.galdalia.xxk.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class TableManager {

	private static final TableManager INSTANCE = new TableManager();
	/**
	 * Maps a table path to its rows keyed by id string; a later row with a repeated id replaces
	 * the earlier value but keeps the first one's position.
	 */
	private final ObjectMap<String, OrderedMap<String, ? extends Object>> arrayMap;
	private Json json;
	private JsonReader reader;

	private TableManager() {
		this.arrayMap = new ObjectMap<String, OrderedMap<String, ? extends Object>>();
		json = new Json();
		reader = new JsonReader();
	}

	public static TableManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 
	 * @param tablePath
	 *            路径
	 * @param index
	 *            id值
	 * @param clazz
	 *            类
	 */
	public <T> T getData(String tablePath, Object index, Class<T> clazz) {
		// Lookups compare ids as strings, so an index of 2 and one of "2" find the same row; a
		// null index fails here before anything is loaded.
		String objKey = index.toString();

		T result = null;
		if (!this.arrayMap.containsKey(tablePath)) {
			OrderedMap<String, T> resultMap = new OrderedMap<String, T>();

			JsonValue array = reader.parse(Gdx.files.internal(tablePath));
			for (JsonValue obj = array.child; obj != null; obj = obj.next) {
				T t = this.json.readValue(clazz, obj);
				String id = obj.getString("id");
				resultMap.put(id, t);

				// On the loading call the match is found during the scan and gives the same row a
				// cached lookup would: index 7 matches a row whose id reads "7", and with repeated
				// ids the last one wins.
				if (index instanceof String) {
					if (id.equals(index)) {
						result = t;
					}
				} else {
					if (id.equals(String.valueOf(index))) {
						result = t;
					}
				}

			}

			this.arrayMap.put(tablePath, resultMap);

		} else {
			@SuppressWarnings("unchecked")
			OrderedMap<String, T> resultMap = (OrderedMap<String, T>) this.arrayMap.get(tablePath);
			result = resultMap.get(objKey);
		}

		return result;
	}

	public <T> Array<T> getDataList(String tablePath, Class<T> clazz) {
		@SuppressWarnings("unchecked")
		OrderedMap<String, T> resultMap;
		if (!this.arrayMap.containsKey(tablePath)) {
			resultMap = new OrderedMap<String, T>();

			JsonValue array = reader.parse(Gdx.files.internal(tablePath));
			for (JsonValue obj = array.child; obj != null; obj = obj.next) {
				T t = this.json.readValue(clazz, obj);
				String id = obj.getString("id");
				resultMap.put(id, t);
			}

			this.arrayMap.put(tablePath, resultMap);

		} else {
			//确保原位置保存的map还是objectMap
			resultMap = (OrderedMap<String, T>) this.arrayMap.get(tablePath);
		}

		// Values come back in the order their ids first appeared in the file, in a new Array built
		// on every call.
		return resultMap.values().toArray();
	}
	
	public <T> T	fromJson(Class<T> type,String jsonString){
		return this.json.fromJson(type, jsonString);
	}

	/**
	 * After this, the next call for any path reads and parses its file again.
	 */
	public void disposeAll() {
		// 移除所有map
		arrayMap.clear();
	}

}
