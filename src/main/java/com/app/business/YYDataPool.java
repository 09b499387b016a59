package com.app.business;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class YYDataPool {
	public static YYDataPool getInstance() { return new YYDataPool(); }
	public static YYDataPool getInstance(Context context) { return getInstance(); }
	public Map<String, String> getHunyin() { return null; }
	public Map<String, String> getCharacter() { return null; }
	public Map<String, String> getInterset() { return null; }
	public String getKvsName(Map<String, String> kvs, String key) { return null; }
	public List<String> getKvsNames(Map<String, String> kvs, List<String> keys) { return null; }
}
