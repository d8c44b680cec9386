package com.dc.angry.api.exception;

/**
 * A service failure: the factory name that made it, a code and an optional message.
 */
public class ServiceException extends RuntimeException {
    private final String name;
    private final int code;

    public ServiceException(String name, int code, String msg, Throwable cause) {
        super(name + "(" + code + ")" + (msg == null ? "" : ": " + msg), cause);
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
