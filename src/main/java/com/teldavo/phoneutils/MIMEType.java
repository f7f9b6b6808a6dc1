package com.teldavo.phoneutils;

/**
 * Content types for the email intents of EmailUtility.
 */
public enum MIMEType {
    text("text/plain");

    public final String mimeType;

    MIMEType(String mimeType) {
        this.mimeType = mimeType;
    }
}
