/*
 * Receives a task's value or error, and a disposable from onSubscribe.
 */
package com.dc.angry.base.task;

import com.dc.angry.base.task.api.IDisposable;

public interface IAwait<T> {
    void onSuccess(T data);

    void onError(Throwable e);

    void onSubscribe(IDisposable disposable);
}
