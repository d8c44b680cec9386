/*
 * Keeps subscribers in a CopyOnWriteArrayList, so fire calls them in order of subscription, and a
 * subscriber added during a fire is missed by that fire.
 */
package com.dc.angry.base.arch;

import com.dc.angry.base.arch.action.Action0;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event without data.
 */
public class Event0 {
    private final List<Action0> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Action0 subscriber) {
        subscribers.add(subscriber);
    }

    public void fire() {
        for (Action0 subscriber : subscribers) subscriber.call();
    }
}
