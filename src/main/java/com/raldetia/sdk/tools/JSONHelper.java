/*
 * Both directions walk the class and its superclasses up to Object, so inherited fields such as
 * SDKBean's param map are included, and static fields are skipped.
 */
package com.raldetia.sdk.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Fills bean fields from JSON keys of the same names, and back. */
public class JSONHelper {

    /**
     * Needs a no-argument constructor. Only int, boolean, String and HashMap fields are filled;
     * the map comes from a nested object whose values are read as strings. A field of any other
     * type, or one whose key is absent, keeps its initializer. A value of the wrong kind throws
     * from org.json, and reflection failures also come back as JSONException, so callers catch a
     * single type.
     */
    public static <T> T parseObject(JSONObject json, Class<T> cls) throws JSONException {
        try {
            T obj = cls.getDeclaredConstructor().newInstance();
            for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = f.getName();
                    if (Modifier.isStatic(f.getModifiers()) || !json.has(key)) continue;
                    f.setAccessible(true);
                    Class<?> type = f.getType();
                    if (type == int.class) f.setInt(obj, json.getInt(key));
                    else if (type == boolean.class) f.setBoolean(obj, json.getBoolean(key));
                    else if (type == String.class) f.set(obj, json.getString(key));
                    else if (type == HashMap.class) {
                        JSONObject inner = json.getJSONObject(key);
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (Iterator<String> it = inner.keys(); it.hasNext();) {
                            String name = it.next();
                            map.put(name, inner.getString(name));
                        }
                        f.set(obj, map);
                    }
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new JSONException(cls.getName() + ": " + e);
        }
    }

    /**
     * Field values go in as they are, and a Map becomes a nested object. org.json drops a key
     * whose value is null, so an unset String field is left out.
     */
    public static JSONObject toJSON(Object obj) throws JSONException {
        JSONObject json = new JSONObject();
        try {
            for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(obj);
                    json.put(f.getName(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(obj.getClass().getName() + ": " + e);
        }
        return json;
    }
}
