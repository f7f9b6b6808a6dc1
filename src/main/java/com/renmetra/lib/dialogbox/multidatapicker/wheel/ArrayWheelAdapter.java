package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;

import java.util.HashMap;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T items[];

    private String key;

    /**
     * Constructor
     *
     * @param context the current context
     * @param key     the map key used when an item is a HashMap
     * @param items   the items
     */
    public ArrayWheelAdapter(Context context, String key, T items[]) {
        super(context);
        this.key = key;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CharSequence getItemText(int index) {
        CharSequence charSequence = null;
        // An index outside 0..length-1 returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                charSequence = (CharSequence) item;
            } else if (item instanceof HashMap) {
                HashMap<String, Object> map = (HashMap<String, Object>) item;
                Object obj = map.get(key);
                if (obj instanceof CharSequence)
                    charSequence = (CharSequence) obj;
            }
            // Fallback for any other type, and for a map whose value under key is missing or not
            // text: the item's toString() is shown. A null item stays null.
            if (charSequence == null && item != null) {
                charSequence = item.toString();
            }
        }
        return charSequence;
    }

    @Override
    public int getItemsCount() {
        // items must not be null. Null entries still count toward the total.
        return items.length;
    }

    /**
     * get items
     *
     * @return the items
     */
    public T[] getItems() {
        return items;
    }
}
