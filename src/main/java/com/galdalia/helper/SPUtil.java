/*
 * Caches typed values from the "data" Preferences in a singleton map of Data entries. init
 * registers entries and must run first, because sp is null until then. getData reads values and
 * registers unknown keys on first use. commit writes both the cache and the preferences, and
 * commitAll flushes. For the _EN types each entry keeps the stored form made by
 * DecipherRes.dataDeal next to the plain value, and isModify checks that the two still agree.
 */
package com.galdalia.helper;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Values;

public class SPUtil {
	public enum SPValueType {
		INT, INT_EN, LONG, LONG_EN, FLOAT, FLOAT_EN, BOOL, STRING, STRING_EN;
	}

	/**
	 * One preference: its key, its type, its plain value, the stored form for _EN types, and
	 * oldV/oldVEN as isModify's cache of the last stored form and its dataDeal result.
	 */
	private class Data {
		String key;
		SPValueType type;
		Object value;
		Object valueEn;
		Object oldV;
		Object oldVEN;

		private Data(String key, SPValueType type, Object defValue) {
			this.key = key;
			this.type = type;
			// For _EN types the default goes through dataDeal before use, and the plain value is
			// dataDeal of whatever is stored. The Float and String overloads take false when
			// making the stored form and true when making the plain value.
			switch (type) {
			case INT:
				value = sp.getInteger(key, (Integer) defValue);
				break;
			case INT_EN:
				valueEn = sp.getInteger(key, DecipherRes.getInstance().dataDeal((Integer) defValue));
				value = DecipherRes.getInstance().dataDeal((Integer) valueEn);
				break;
			case LONG:
				value = sp.getLong(key, (Long) defValue);
				break;
			case LONG_EN:
				valueEn = sp.getLong(key, DecipherRes.getInstance().dataDeal((Long) defValue));
				value = DecipherRes.getInstance().dataDeal((Long) valueEn);
				break;
			case FLOAT:
				value = sp.getFloat(key, (Float) defValue);
				break;
			case FLOAT_EN:
				valueEn = sp.getFloat(key, DecipherRes.getInstance().dataDeal((Float) defValue, false));
				value = DecipherRes.getInstance().dataDeal((Float) valueEn, true);
				break;
			case BOOL:
				value = sp.getBoolean(key, (Boolean) defValue);
				break;
			case STRING:
				value = sp.getString(key, (String) defValue);
				break;
			case STRING_EN:
				valueEn = sp.getString(key, DecipherRes.getInstance().dataDeal((String) defValue, false));
				value = DecipherRes.getInstance().dataDeal((String) valueEn, true);
				break;
			default:
				break;
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T getValue() {
			// Unchecked cast: if the caller asks for the wrong type, the ClassCastException is
			// thrown at the caller.
			return (T) value;
		}

		public boolean isChange() {
			boolean flag = false;
			// Recomputes oldV only when the stored form differs from the cached one, then reports
			// a change if the plain value differs from oldV. Non-_EN types always return false.
			switch (type) {
			case INT_EN:
				if (oldVEN == null || !oldVEN.equals(valueEn)) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((Integer) valueEn);
				}
				flag = !value.equals(oldV) ? true : false;
				break;
			case LONG_EN:
				if (oldVEN == null || !oldVEN.equals(valueEn)) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((Long) valueEn);
				}
				flag = !value.equals(oldV) ? true : false;
				break;
			case FLOAT_EN:
				if (oldVEN == null || !oldVEN.equals(valueEn)) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((Float) valueEn, true);
				}
				flag = !value.equals(oldV) ? true : false;
				break;
			case STRING_EN:
				if (oldVEN == null || !oldVEN.equals(valueEn)) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((String) valueEn, true);
				}
				flag = !value.equals(oldV) ? true : false;
				break;
			default:
				break;
			}
			return flag;
		}

		/**
		 * Updates the plain value and writes to the preferences; _EN types write the dataDeal
		 * form. Nothing reaches disk until commitAll.
		 */
		public void setValue(Object value) {
			this.value = value;
			switch (type) {
			case INT:
				sp.putInteger(key, (Integer) value);
				break;
			case INT_EN:
				valueEn = DecipherRes.getInstance().dataDeal((Integer) value);
				sp.putInteger(key, (Integer) valueEn);
				break;
			case LONG:
				sp.putLong(key, (Long) value);
				break;
			case LONG_EN:
				valueEn = DecipherRes.getInstance().dataDeal((Long) value);
				sp.putLong(key, (Long) valueEn);
				break;
			case FLOAT:
				sp.putFloat(key, (Float) value);
				break;
			case FLOAT_EN:
				valueEn = DecipherRes.getInstance().dataDeal((Float) value, false);
				sp.putFloat(key, (Float) valueEn);
				break;
			case BOOL:
				sp.putBoolean(key, (Boolean) value);
				break;
			case STRING:
				sp.putString(key, (String) value);
				break;
			case STRING_EN:
				valueEn = DecipherRes.getInstance().dataDeal((String) value, false);
				sp.putString(key, (String) valueEn);
				break;
			default:
				break;
			}
		}

	}

	private boolean dirty;
	private final ObjectMap<String, Data> dataMap = new ObjectMap<String, Data>();
	private final static SPUtil INSTANCE = new SPUtil();
	private Preferences sp;

	private SPUtil() {
	}

	public static SPUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Takes a flat array of triples {key, type, default}, for example {"coins", INT, 0}, so its
	 * length must be a multiple of three. Each key is read from the preferences now.
	 */
	public void init(Object[] datas) {
		sp = Gdx.app.getPreferences("data");
		for (int i = 0; i < datas.length; i += 3) {
			String name = (String) datas[i];
			dataMap.put(name, new Data(name, (SPValueType) datas[i + 1], datas[i + 2]));
		}
	}

	/**
	 * type and defValue matter only on the first call for a key; later calls return the cached
	 * value.
	 */
	public <T> T getData(String key, SPValueType type, Object defValue) {
		Data resultData = dataMap.get(key);
		T t;
		if (resultData == null) {
			Data data = new Data(key, type, defValue);
			dataMap.put(key, data);
			t = data.getValue();
		} else
			t = resultData.getValue();
		return t;
	}

	/**
	 * The key must already be registered; otherwise dataMap.get returns null and this throws a
	 * NullPointerException.
	 */
	public <T> T getData(String key) {
		return dataMap.get(key).getValue();
	}

	public void commit(String key, Object value) {
		dirty = true;
		dataMap.get(key).setValue(value);
	}

	/**
	 * A new entry first reads the stored value, then setValue replaces it with value.
	 */
	public void commit(String key, SPValueType type, Object value) {
		dirty = true;
		Data resultData = dataMap.get(key);
		if (resultData == null) {
			Data data = new Data(key, type, value);
			dataMap.put(key, data);
			data.setValue(value);
		} else
			resultData.setValue(value);
	}

	/**
	 * Stops at the first changed entry and logs its key through Android's Log, which ties this
	 * class to Android.
	 */
	public boolean isModify() {
		boolean flag = false;
		Values<Data> values = dataMap.values();
		for (Data data : values) {
			flag = data.isChange();
			if (flag) {
				Log.e(SPUtil.class.getSimpleName(), data.key);
				break;
			}
		}
		return flag;
	}

	/**
	 * Flushes only if some commit has happened; dirty is never reset, so later calls flush again.
	 */
	public void commitAll() {
		if (dirty)
			sp.flush();
	}

}
