package com.dc.angry.api.service.internal;

import com.dc.angry.api.service.external.IPayService;

/**
 * Role events of the game (event codes as the game reports them, e.g. 1 and 2 enter, 5 leave).
 */
public interface IEventInnerService {
    void addRoleEventListener(RoleEventListener listener);

    interface RoleEventListener {
        void onRoleEvent(int event, IPayService.Role role);
    }
}
