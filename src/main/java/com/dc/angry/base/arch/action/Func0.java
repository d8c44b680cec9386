/*
 * Takes nothing and returns one value, as the service getters do.
 */
package com.dc.angry.base.arch.action;

public interface Func0<R> {
    R call();
}
