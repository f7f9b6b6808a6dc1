package com.teldavo.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Control type ids of the framework controls (the CONTROL_TYPE_ID of each HB / CIT control, and
 * -2000 for the push notification pseudo control).
 */
public interface IControlId {

    /**
     * Source retention only: lint checks callers, nothing is enforced at runtime.
     */
    @IntDef({-2000, 1, 2, 3, 4, 5, 100, 102, 103, 104, 105, 107, 109, 110, 111, 113, 114, 116, 117,
            118, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 200, 201, 202, 203, 204, 205,
            206, 207, 209, 210, 211, 213, 1199})
    @Retention(RetentionPolicy.SOURCE)
    @interface CITControlType {
    }
}
