/*
 * Passes each role event to every listener, in the order the listeners were added.
 */
package com.dc.angry.framework;

import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.internal.IEventInnerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Role events that the game reports (onRoleEvent) reach every listener.
 */
public class EventInnerService implements IEventInnerService {
    /**
     * The copy-on-write list lets listeners be added during a dispatch or from another thread
     * without breaking the loop. A listener added mid-dispatch misses that event.
     */
    private final List<RoleEventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addRoleEventListener(RoleEventListener listener) {
        listeners.add(listener);
    }

    public void onRoleEvent(int event, IPayService.Role role) {
        for (RoleEventListener listener : listeners) listener.onRoleEvent(event, role);
    }
}
