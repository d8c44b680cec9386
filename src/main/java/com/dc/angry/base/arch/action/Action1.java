/*
 * A callback taking one value and returning nothing.
 */
package com.dc.angry.base.arch.action;

public interface Action1<T> {
    void call(T t);
}
