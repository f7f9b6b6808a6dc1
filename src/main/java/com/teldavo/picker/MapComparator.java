/*
 * Orders maps by the string each holds under one fixed key, so that a list of maps can be sorted
 * by that field, optionally ignoring case.
 */
package com.teldavo.picker;

import java.util.Comparator;
import java.util.Map;

public class MapComparator implements Comparator<Object> {

    private final String key;

    private final boolean shouldIgnoreCase;

    public MapComparator(String key, boolean shouldIgnoreCase) {
        this.key = key;
        this.shouldIgnoreCase = shouldIgnoreCase;
    }

    public int compare(Map<String, String> first, Map<String, String> second) {
        String firstValue = first.get(key);
        String secondValue = second.get(key);
        return firstValue.compareTo(secondValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object lhs, Object rhs) {
        // Each element must be a Map with String values, or these casts throw ClassCastException.
        Map<String, String> first = (Map<String, String>) lhs;
        Map<String, String> second = (Map<String, String>) rhs;

        String firstValue = first.get(key);
        String secondValue = second.get(key);

        // Entries missing the key are treated as equal to each other and sort before the rest
        if(firstValue == null || secondValue == null)
            return firstValue == null ? (secondValue == null ? 0 : -1) : 1;

        // For example, "apple" against "Banana" compares negative when ignoring case, but positive
        // otherwise, since 'B' (66) sorts before 'a' (97).
        if (shouldIgnoreCase) {
            return firstValue.compareToIgnoreCase(secondValue);
        } else {
            return firstValue.compareTo(secondValue);
        }
    }

}
