package com.teldavo.cloning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deep copies of the framework's data trees: every Map and List is copied recursively (maps stay
 * LinkedHashMap, or HashMap for a HashMap; lists become ArrayList), so the copy can be changed
 * without touching the original. Leaf values (Strings, numbers, files) are shared.
 */
public class DeepCopy {

    public static Object copy(Object original) {
        if (original instanceof Map) {
            Map<?, ?> source = (Map<?, ?>) original;
            Map<Object, Object> target = (original instanceof HashMap && !(original instanceof LinkedHashMap))
                    ? new HashMap<Object, Object>() : new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> entry : source.entrySet()) {
                target.put(entry.getKey(), copy(entry.getValue()));
            }
            return target;
        } else if (original instanceof List) {
            List<?> source = (List<?>) original;
            ArrayList<Object> target = new ArrayList<Object>(source.size());
            for (Object item : source) {
                target.add(copy(item));
            }
            return target;
        }
        return original;
    }
}
