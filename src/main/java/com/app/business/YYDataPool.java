package com.app.business;

import android.content.Context;

import com.app.YYApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dictionaries that ship with the app (assets/dictionary.json): each maps a key, as the
 * server sends it, to the name shown.
 */
public class YYDataPool {

	private static YYDataPool instance;

	private final Context context;
	private Map<String, Map<String, String>> dictionaries;

	private YYDataPool(Context context) {
		this.context = context;
	}

	public static YYDataPool getInstance() {
		return getInstance(null);
	}

	/**
	 * The pool of the running application; the context may be null.
	 */
	public static YYDataPool getInstance(Context context) {
		YYApplication application = YYApplication.getInstance();
		if (instance == null || instance.context != application) {
			instance = new YYDataPool(application);
		}
		return instance;
	}

	/**
	 * 婚姻状况
	 */
	public Map<String, String> getHunyin() {
		return getDictionary("hunyin");
	}

	/**
	 * 性格
	 */
	public Map<String, String> getCharacter() {
		return getDictionary("character");
	}

	/**
	 * 兴趣爱好
	 */
	public Map<String, String> getInterset() {
		return getDictionary("interest");
	}

	/**
	 * The name of the key, or "" when the dictionary has none.
	 */
	public String getKvsName(Map<String, String> kvs, String key) {
		String name = kvs != null && key != null ? kvs.get(key) : null;
		return name != null ? name : "";
	}

	/**
	 * The names of the keys that the dictionary has, in the keys' order.
	 */
	public List<String> getKvsNames(Map<String, String> kvs, List<String> keys) {
		List<String> names = new ArrayList<String>();
		if (keys != null) {
			for (String key : keys) {
				String name = getKvsName(kvs, key);
				if (name.length() > 0) {
					names.add(name);
				}
			}
		}
		return names;
	}

	private synchronized Map<String, String> getDictionary(String name) {
		if (dictionaries == null) {
			try (Reader reader = new InputStreamReader(context.getAssets().open("dictionary.json"), "UTF-8")) {
				dictionaries = new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, String>>>() {
				}.getType());
			} catch (IOException e) {
				throw new IllegalStateException("dictionary.json", e);
			}
		}
		return dictionaries.get(name);
	}
}
