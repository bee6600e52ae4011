package org.litepal.exceptions;

/**
 * Stand-in for LitePal 1.x's DataSupportException: thrown when a model cannot be stored or read.
 */
public class DataSupportException extends RuntimeException {

    public DataSupportException(String message) {
        super(message);
    }

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
