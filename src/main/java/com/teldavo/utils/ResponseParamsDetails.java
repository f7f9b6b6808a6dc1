/*
 * Stores one parameter entry: a source type, a control id or session key, a web-service parameter
 * key and a value, each readable and replaceable through its own getter and setter. Nothing is
 * validated or derived, and the annotations only guide lint.
 */
package com.teldavo.utils;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

/**
 * DESC: Controller class to save details used for parameterisation of WS response.
 *
 */
public class ResponseParamsDetails {
    private String responseParamType, controlIdORSessionKey, wsParamKey;
    private String value;
    /**
     * These two strings are the only values the source-type annotation accepts.
     */
    public static final String CURRENT_PAGE_SOURCE = "currentpage", SESSION = "session";

    public ResponseParamsDetails(@NonNull @ResponseParamType String responseParamType,
                                 @NonNull String controlIdORSessionKey, String value, String wsParamKey) {
        this.wsParamKey = wsParamKey;
        this.controlIdORSessionKey = controlIdORSessionKey;
        this.responseParamType = responseParamType;
        this.value = value;
    }


    /*
    GETTER/SETTER Methods
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getWsParamKey() {
        return wsParamKey;
    }

    public void setWsParamKey(String wsParamKey) {
        this.wsParamKey = wsParamKey;
    }

    public String getControlIdORSessionKey() {
        return controlIdORSessionKey;
    }

    public void setControlIdORSessionKey(@NonNull String controlIdORSessionKey) {
        this.controlIdORSessionKey = controlIdORSessionKey;
    }

    @ResponseParamType
    public String getResponseParamType() {
        return responseParamType;
    }

    public void setResponseParamType(@NonNull @ResponseParamType String responseParamType) {
        this.responseParamType = responseParamType;
    }

    /**
     * Lint flags a string outside the two constants where this annotation marks a parameter or
     * return.
     */
    @StringDef({CURRENT_PAGE_SOURCE, SESSION})
    public @interface ResponseParamType {
    }
}
