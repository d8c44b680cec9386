/*
 * A callback with no argument and no result.
 */
package com.dc.angry.base.arch.action;

public interface Action0 {
    void call();
}
