/*
 * Orders maps by the value each holds under one key given at construction: numbers compare
 * numerically and any other value compares by its string form.
 */
package com.teldavo.controls.picker;

import java.util.Comparator;
import java.util.Map;

public class MapComparator implements Comparator<Object> {

    private final String key;

    public MapComparator(String key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
	public int compare(Object lhs, Object rhs) {
        // Both arguments must be maps. Anything else fails the cast with a ClassCastException.
        Map<String, Object> first = (Map<String, Object>) lhs;
        Map<String, Object> second = (Map<String, Object>) rhs;
        Object firstValue = first.get(key);
        Object secondValue = second.get(key);
        int result = 0;
        // Maps that lack the key or hold null under it count as equal to each other and sort
        // before the rest.
        if (firstValue == null || secondValue == null) {
            result = firstValue == null ? (secondValue == null ? 0 : -1) : 1;
        } else {
            // The branch is picked by the first value's type alone. Both values go through
            // String.valueOf and are parsed back. For example, Integer 9 against Integer 10 gives
            // Integer.compare(9, 10) = -1, where string order would put "10" first.
            if (firstValue instanceof Double) {
                result = Double.compare(Double.parseDouble(String.valueOf(firstValue)), Double.parseDouble(String
                        .valueOf(secondValue)));
            } else if (firstValue instanceof Integer) {
                result = Integer.compare(Integer.parseInt(String.valueOf(firstValue)), Integer.parseInt(String.valueOf(secondValue)));
            } else if (firstValue instanceof Long) {
                result = Long.compare(Long.parseLong(String.valueOf(firstValue)), Long
                        .parseLong(String.valueOf(secondValue)));
            } else if (firstValue instanceof Float) {
                result = Float.compare(Float.parseFloat(String.valueOf(firstValue)), Float.parseFloat(String
                        .valueOf(secondValue)));
            } else {
                // Other types compare lexicographically by their string form, so "b" sorts after
                // "a" and "10" sorts before "9".
                result = String.valueOf(firstValue).compareTo(String.valueOf(secondValue));
            }
        }
        return result;
    }
}
