/*
 * A function from one value to a result.
 */
package com.dc.angry.base.arch.action;

public interface Func1<T, R> {
    R call(T t);
}
