package com.teldavo.apicall.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The type List&lt;T&gt; for a model class known only at runtime, so Gson can parse a json array
 * into a list of that model.
 */
public class ListParametrizedType<T> implements ParameterizedType {

    private final Class<T> type;

    public ListParametrizedType(Class<T> type) {
        this.type = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{type};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
