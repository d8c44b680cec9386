package com.dc.angry.base.task;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Func1;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds tasks step by step. Nothing runs until the task is awaited; each step gets the value of
 * the one before it, and the first error skips the remaining steps.
 */
public class Tasker<T> {
    private final ITask<T> source;

    private Tasker(ITask<T> source) {
        this.source = source;
    }

    public static <T> Tasker<T> from(ITask<T> task) {
        return new Tasker<>(task);
    }

    /**
     * Completes with null, as the start of a chain.
     */
    public static <T> Tasker<T> empty() {
        return new Tasker<>(await -> await.onSuccess(null));
    }

    public static <T> ITask<T> error(Throwable e) {
        return await -> await.onError(e);
    }

    public <R> Tasker<R> map(Func1<T, R> func) {
        return hookMap((value, await) -> await.onSuccess(func.call(value)));
    }

    /**
     * The hook gets the value and the await of the next step, and completes it when it likes.
     */
    @SuppressWarnings("unchecked")
    public <R> Tasker<R> hookMap(Hook<T> hook) {
        return new Tasker<>(await -> source.await(new Forward<T>(await) {
            @Override
            public void onSuccess(T data) {
                try {
                    hook.call(data, await);
                } catch (Throwable e) {
                    await.onError(e);
                }
            }
        }));
    }

    public void await(Action1<T> onSuccess, Action1<Throwable> onError) {
        source.await(new IAwait<T>() {
            @Override
            public void onSuccess(T data) {
                onSuccess.call(data);
            }

            @Override
            public void onError(Throwable e) {
                onError.call(e);
            }

            @Override
            public void onSubscribe(com.dc.angry.base.task.api.IDisposable disposable) {
            }
        });
    }

    /**
     * The await gets a disposable first; once disposed it hears no result. Typed by the caller.
     */
    @SuppressWarnings("unchecked")
    public <R> ITask<R> toTask() {
        return await -> {
            AtomicBoolean disposed = new AtomicBoolean(false);
            await.onSubscribe(() -> disposed.set(true));
            source.await(new IAwait<T>() {
                @Override
                public void onSuccess(T data) {
                    if (!disposed.getAndSet(true)) await.onSuccess((R) data);
                }

                @Override
                public void onError(Throwable e) {
                    if (!disposed.getAndSet(true)) await.onError(e);
                }

                @Override
                public void onSubscribe(com.dc.angry.base.task.api.IDisposable disposable) {
                }
            });
        };
    }

    @SuppressWarnings("rawtypes")
    public interface Hook<T> {
        void call(T value, IAwait await);
    }

    private abstract static class Forward<T> implements IAwait<T> {
        private final IAwait<?> next;

        Forward(IAwait<?> next) {
            this.next = next;
        }

        @Override
        public void onError(Throwable e) {
            next.onError(e);
        }

        @Override
        public void onSubscribe(com.dc.angry.base.task.api.IDisposable disposable) {
        }
    }
}
