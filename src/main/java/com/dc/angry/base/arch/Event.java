package com.dc.angry.base.arch;

import com.dc.angry.base.arch.action.Action1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event that every subscriber hears each time it fires.
 */
public class Event<T> {
    private final List<Action1<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Action1<T> subscriber) {
        subscribers.add(subscriber);
    }

    public void fire(T data) {
        for (Action1<T> subscriber : subscribers) subscriber.call(data);
    }
}
