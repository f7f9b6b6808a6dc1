package com.renmetra.lib.parsing;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Converts JSON text into the tree the framework reads: a JSON object becomes a
 * LinkedHashMap&lt;String, Object&gt; in document key order, an array an ArrayList&lt;Object&gt;, and
 * every other value a String (numbers and booleans as their text, null as ""). The result is a
 * list: the one map of a top-level object, or the items of a top-level array. Both are mutable, so
 * callers can merge settings into the rows.
 */
public class HBJSONParser {

    public HBJSONParser() {
    }

    /**
     * Parses the whole text. Empty or malformed text gives an empty list, never null. For example
     * {"settings":{"success":1},"data":[{"id":"7"}]} gives
     * [{settings={success=1}, data=[{id=7}]}].
     */
    public ArrayList<Object> parseData(String jsonData) {
        return parseData(jsonData, null);
    }

    /**
     * With an empty startKey, the same as parseData(jsonData). Otherwise parsing starts at the
     * value under startKey in the top-level object: an array gives its items, an object a list of
     * that one map, and a missing key an empty list.
     */
    public ArrayList<Object> parseData(String jsonData, String startKey) {
        ArrayList<Object> listData = new ArrayList<Object>();
        if (TextUtils.isEmpty(jsonData)) {
            return listData;
        }
        try {
            Object root = new JSONTokener(jsonData.trim()).nextValue();
            if (!TextUtils.isEmpty(startKey)) {
                root = (root instanceof JSONObject) ? ((JSONObject) root).opt(startKey) : null;
            }
            if (root instanceof JSONArray) {
                listData = parseArray((JSONArray) root);
            } else if (root instanceof JSONObject) {
                listData.add(parseObject((JSONObject) root));
            }
        } catch (Exception e) {
            listData = new ArrayList<Object>();
        }
        return listData;
    }

    private LinkedHashMap<String, Object> parseObject(JSONObject jsonObject) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, parseValue(jsonObject.opt(key)));
        }
        return map;
    }

    private ArrayList<Object> parseArray(JSONArray jsonArray) {
        ArrayList<Object> list = new ArrayList<Object>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            list.add(parseValue(jsonArray.opt(i)));
        }
        return list;
    }

    private Object parseValue(Object value) {
        if (value instanceof JSONObject) {
            return parseObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return parseArray((JSONArray) value);
        } else if (value == null || JSONObject.NULL.equals(value)) {
            return "";
        }
        return String.valueOf(value);
    }
}
