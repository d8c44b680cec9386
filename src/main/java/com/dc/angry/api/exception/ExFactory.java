package com.dc.angry.api.exception;

/**
 * Makes the ServiceException of one kind; the kind's own code stands when none is given.
 */
public interface ExFactory {
    String name();

    int code();

    default ServiceException create() {
        return create(null, null, null);
    }

    default ServiceException create(int code) {
        return create(null, code, null);
    }

    default ServiceException create(Throwable cause, Integer code, String msg) {
        return new ServiceException(name(), code == null ? code() : code, msg, cause);
    }
}
