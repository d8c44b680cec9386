package com.dc.angry.api.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dc.angry.base.arch.Event;
import com.dc.angry.base.arch.Event0;
import com.dc.angry.base.arch.Tuple3;

/**
 * The Android host: its application, the current activity and its lifecycle events.
 */
public interface IAndroidService {
    Context getContext();

    Activity getActivity();

    Application getApplication();

    String getPackageName();

    ILifeCycle getLifeCycle();

    interface ILifeCycle {
        Event<Application> getOnApplicationCreate();

        Event<Activity> getOnCreate();

        Event<Boolean> getOnAgreeProtocol();

        /**
         * requestCode, resultCode and data of an activity result.
         */
        Event<Tuple3<Integer, Integer, Intent>> getOnActivityResult();

        Event0 getOnDestroy();
    }
}
