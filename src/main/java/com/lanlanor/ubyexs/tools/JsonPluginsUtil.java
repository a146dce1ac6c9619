/*
 * Converts between JSON text and Java beans, lists and nested maps, using Gson, plus org.json for
 * reading one field. Most methods catch every exception and return a fallback instead of throwing:
 * "" for serialization, null for a bean, an empty list when parsing throws, and "false" for
 * getKey. jsontoMap is the exception and lets Gson errors reach the caller. toMap and toList call
 * each other to turn a Gson JsonObject tree into plain Map and List values, leaving primitives and
 * JSON nulls as Gson elements.
 */
package com.lanlanor.ubyexs.tools;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonPluginsUtil {

	/**
	 * 将JavaBean对象转换成json字符串
	 * 
	 * @param object
	 */
	public static String beanToJson(Object object) {
		// Returned unchanged if toJson throws.
		String jsonString = "";
		// 创建Gson对象
		try {
			Gson gson = new Gson();
			// 将对象转成json格式
			jsonString = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 将json格式的字符串转成JavaBean对象
	 * 
	 * @param json
	 * @param classOfT
	 */
	public static <T> T jsonToBean(String json, Class<T> classOfT) {
		T t = null;
		try {
			Gson gson = new Gson();
			// On failure the error is logged and null is returned, so callers must check for null.
			t = gson.fromJson(json, classOfT);
		} catch (Exception e) {
			Log.e("错误", "错误" + e.toString());
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 将JavaBean集合转成json类型的字符串
	 * 
	 * @param list
	 */
	public static <T> String listBeanToJson(List<T> list) {
		String jsonString = "";
		try {
			// 创建Gson对象
			Gson gson = new Gson();
			// 将集合转成json格式
			jsonString = gson.toJson(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 将json格式的字符串转成JavaBean对象的集合
	 * 
	 * @param jsonvalue
	 * @param typeOfT
	 */
	public static <T> List<T> jsonToBeanList(String jsonvalue, Type typeOfT) {
		// Returned only if fromJson throws; typeOfT must be the full generic list type, such as
		// one from a TypeToken, so Gson knows the element class.
		List<T> list = new ArrayList<T>();
		try {
			// 创建Gson对象
			Gson gson = new Gson();
			// json转成对象的集合
			list = gson.fromJson(jsonvalue, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将json格式的字符串转成JavaBean对象的集合，日期格式为yyyy-MM-dd
	 * 
	 * @param jsonvalue
	 * @param typeOfT
	 */
	public static <T> List<T> jsonToBeanListdate(String jsonvalue, Type typeOfT) {
		List<T> list = new ArrayList<T>();
		try {
			// 创建Gson对象
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
			// json转成对象的集合
			list = gson.fromJson(jsonvalue, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 解析服务器返回的JSON字符串，返回指定key的值
	 * @param jsonvalue
	 * @param key
	 * @return 传入json错误时，返回false
	 */
	public static String getKey(String jsonvalue, String key){
		// Also returned for malformed JSON, a missing key, a top-level array or a successFlag
		// other than "true", so callers cannot tell these cases from a real value "false".
		String str = "false";
		try {
			JSONTokener jsonP = new JSONTokener(jsonvalue);
			JSONObject retJSON = (JSONObject) jsonP.nextValue();
			// getString throws when successFlag is absent, which the empty catch turns into
			// "false".
			if(retJSON.getString("successFlag").equals("true")){
				str=retJSON.getString(key);
			}
		} catch (Exception e) {
			
		}
		return str;		
	}
	
	public static Map<String, Object> toMap(JsonObject object) {
		Map<String, Object> map = new HashMap<String, Object>();

		Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();

		Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, JsonElement> entry = iter.next();

			String key = entry.getKey();

			// Held as Object so that instanceof picks the branch; JsonPrimitive and JsonNull reach
			// the last branch and are stored as they are.
			Object value = entry.getValue();
			if (value instanceof JsonArray)
				map.put(key, toList((JsonArray) value));
			else if (value instanceof JsonObject)
				map.put(key, toMap((JsonObject) value));
			else
				map.put(key, value);
		}
		return map;
	}
	
	/**
	 * No try/catch here, unlike the other methods.
	 */
	public static Map<String, Object> jsontoMap(String json,Type typeOfT) {
		// 创建Gson对象
		Gson gson = new Gson();
		Map<String, Object> infoMap = gson.fromJson(json, typeOfT);
		return infoMap;
	}

	public static List<Object> toList(JsonArray array) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			// Uses the same dispatch as toMap, and element order is kept.
			Object value = array.get(i);
			if (value instanceof JsonArray) {
				list.add(toList((JsonArray) value));
			} else if (value instanceof JsonObject) {
				list.add(toMap((JsonObject) value));
			} else {
				list.add(value);
			}

		}
		return list;
	}
}
