package com.teldavo.apicall.utils;

/**
 * Constants of the API call library: how a request's progress is shown and which content type
 * its body has.
 */
public interface IApiConstants {

    /**
     * The progress type a request uses when none is given.
     */
    ProgressBarType DEFAULT_PB_TYPE = ProgressBarType.DEFAULT;

    /**
     * DEFAULT is a ProgressDialog, CUSTOM a dialog handed to the request, NONE shows nothing and
     * PROGRESS_HUD a HUD.
     */
    enum ProgressBarType {
        DEFAULT, CUSTOM, NONE, PROGRESS_HUD
    }

    enum ContentType {
        APPLICATION_FORM_URLENCODED("application/x-www-form-urlencoded"),
        APPLICATION_JSON("application/json"),
        MULTIPART_FORM_DATA("multipart/form-data");

        private final String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * The MIME type sent in the Content-type header, e.g. "application/json".
         */
        public String getContentType() {
            return contentType;
        }
    }
}
