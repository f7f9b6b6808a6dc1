package com.renmetra.lib.config.exception;

public class HBException extends Exception {

    private static final long serialVersionUID = -3426802785514464902L;

    /**
     * private variable to hold the message string for the exception
     */
    private String strMessage = null;

    /**
     * Constructor takes the message of the exception.
     *
     * @param message
     */
    public HBException(String message) {
        // super gets no message. getMessage returns the stored field, which is null if null was
        // passed.
        super();
        this.strMessage = message;
    }

    /*
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return strMessage;
    }
}
