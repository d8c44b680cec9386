package com.dc.angry.base.task;

/**
 * A result that is worked out when it is awaited, and delivered once to the await.
 */
public interface ITask<T> {
    void await(IAwait<T> await);
}
