/*
 * Keeps objects for the whole process in a static HashMap by string key; reading an absent key
 * gives null, and storing under an existing key replaces it.
 */
package com.valvabex.hybridframe.base;

import java.util.HashMap;
import java.util.Map;

public class Cache
{
	private static Map<String, Object>objectCache=new HashMap<String, Object>();
	public static Object getCache_object(String key){
		return objectCache.get(key);
	}
	public static void setCache_object(String key,Object value){
		objectCache.put(key, value);
	}
}
