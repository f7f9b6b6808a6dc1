package com.renmetra.fragments;

import java.io.Serializable;

/**
 * Carries a parsed response inside a fragment's arguments (key "my_response_data"). The object
 * is normally the parsed list of response maps.
 */
public class ResponseDataParsing implements Serializable {

    private Object obj;

    public ResponseDataParsing(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
}
