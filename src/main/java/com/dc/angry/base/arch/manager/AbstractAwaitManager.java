package com.dc.angry.base.arch.manager;

import com.dc.angry.base.task.IAwait;

/**
 * Holds the one pending await. Pushing a new one fails the old one with makeException(); a
 * result goes to the pending await and clears it.
 */
public abstract class AbstractAwaitManager<T> {
    private IAwait<T> pending;

    public abstract Throwable makeException();

    @SuppressWarnings("unchecked")
    public synchronized void push(IAwait await) {
        if (pending != null) {
            pending.onError(makeException());
        }
        pending = await;
    }

    public void withSuccess(T data) {
        IAwait<T> await = take();
        if (await != null) await.onSuccess(data);
    }

    public void withError(Throwable e) {
        IAwait<T> await = take();
        if (await != null) await.onError(e);
    }

    private synchronized IAwait<T> take() {
        IAwait<T> await = pending;
        pending = null;
        return await;
    }
}
