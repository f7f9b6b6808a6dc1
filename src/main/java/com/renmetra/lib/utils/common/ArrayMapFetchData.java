/*
 * Looks up a value by a dot-separated path such as "a.b" in the first element of a list. For a
 * LinkedHashMap, getValue splits the path and parsemap descends through nested maps and lists one
 * segment per level, tracking the segment in index; for a JSONObject the whole path is a single
 * key. len and final_stage are static and so are shared by every instance.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArrayMapFetchData {
	final static String identifier = "\\.";

	static boolean final_stage = false;
	static int len = 0;
	static String id;
	byte index = 0;
	byte savedIndex = 0;
	ArrayList<Object> arrayList;
	String[] parsed_id;

	public Object getValue(String id, ArrayList<Object> arrayList) throws Exception {

		Object returnObserver = null;
		if (TextUtils.isEmpty(id) || id == null)
			throw new RuntimeException("Please Note : id cannot be Empty or Null");
		else
			parsed_id = id.split(identifier);
		len = parsed_id.length;
		if (arrayList == null || arrayList.isEmpty())
			throw new RuntimeException("Please Note : ArrayList cannot be Empty or Null");
		else {
			this.arrayList = arrayList;
			Object object = arrayList.get(0);
			if (object instanceof LinkedHashMap) {
				LinkedHashMap linkedhashMap = (LinkedHashMap) object;
				try {
					returnObserver = parsemap(linkedhashMap);
				} finally {
					// Resetting in finally leaves index at 0 for the next call even when parsemap
					// throws.
					savedIndex = index = 0;
				}
				if(returnObserver==null){
					returnObserver = "###KEY_NOTFOUND###";
				}
			} else if (object instanceof JSONObject) {
				JSONObject json = (JSONObject) object;
				// The unsplit id is the key here, so "a.b" looks for a literal key "a.b"; a
				// missing key yields an empty string, and a first element of any other type leaves
				// the result null.
				if(json.has(id))
					returnObserver = json.opt(id);
				else returnObserver = "";
			}
		}

		return returnObserver;

	}

	/**
	 * Worked example: path "a.b" over {a={b=5}}: key a matches segment 0 with more to come, so
	 * index becomes 1 and the loop breaks; the nested map is then searched, b matches the last
	 * segment and 5 is returned.
	 */
	public Object parsemap(LinkedHashMap<String, Object> lm) throws Exception {
		this.savedIndex = index;
		Map.Entry m = null;
		int isObjectFound = 0;
		Object returnObject = null;
		for (Iterator it = lm.entrySet().iterator(); it.hasNext();) {
			m = (Map.Entry) it.next();
			String key = (String) m.getKey();
			if (key.equals(parsed_id[index])) {
				if (index + 1 != len) {
					index = (byte) (index + 1);
					break;
				} else
					final_stage = true;
			}

			Object value = m.getValue();
			if (final_stage) {
				final_stage = false;
				returnObject = value;
				return returnObject;
			}

		}
		// An unchanged index means no key matched at this level, an empty map included, so null is
		// returned; otherwise m still holds the matched entry.
		if (index == savedIndex)
			returnObject = null;
		else if (isObjectFound == 0) {
			Object object = null;

			if (lm.containsKey(m.getKey())) {
				object = lm.get(m.getKey());
			}

			if (LinkedHashMap.class.isInstance(object)) {
				LinkedHashMap object2 = (LinkedHashMap) object;
				returnObject = parsemap(object2);

			} else if (ArrayList.class.isInstance(object)) {
				ArrayList<Object> objectarray = (ArrayList<Object>) object;

				// Each list element restarts from the same segment, and the first element that
				// yields a non-null value wins.
				byte listIndex = index;
				for (Object obj : objectarray) {
					if (obj instanceof LinkedHashMap) {
						index = listIndex;
						LinkedHashMap linkedhashMap2 = (LinkedHashMap) obj;
						returnObject = parsemap(linkedhashMap2);
						if (returnObject != null) {
							break;
						}
					}

				}

			} else
				throw new RuntimeException("Please Note: The object is not an instance of ArrayList or HashMap");
		}

		return returnObject;
	}

}
