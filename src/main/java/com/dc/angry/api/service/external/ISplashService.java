/*
 * Sets the game's callback for the splash end and reports whether the splash shows.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action0;

public interface ISplashService {
    void setSplashEndCallback(Action0 gameAction);

    boolean isShowing();
}
