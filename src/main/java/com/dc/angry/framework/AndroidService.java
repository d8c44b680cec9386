/*
 * Tracks the current activity and holds the lifecycle events that other services subscribe to, and
 * getLifeCycle hands out this same object. Both onActivityCreated and onActivityResumed set the
 * current activity, so it is the one most recently created or resumed. onCreate fires after an
 * activity's own onCreate. onDestroy fires only when the destroyed activity is the current one,
 * after the current activity is cleared. The application-create, protocol-agreement and
 * activity-result events are never fired here: StartApplication and StartActivity fire them.
 */
package com.dc.angry.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.arch.Event;
import com.dc.angry.base.arch.Event0;
import com.dc.angry.base.arch.Tuple3;

/**
 * Follows the application's activities: the one last created is the current activity, and its
 * creation (after its own onCreate) and destruction fire the lifecycle events.
 */
public class AndroidService implements IAndroidService, IAndroidService.ILifeCycle,
        Application.ActivityLifecycleCallbacks {
    private final Application application;
    private Activity activity;
    private final Event<Application> onApplicationCreate = new Event<>();
    private final Event<Activity> onCreate = new Event<>();
    private final Event<Boolean> onAgreeProtocol = new Event<>();
    private final Event<Tuple3<Integer, Integer, Intent>> onActivityResult = new Event<>();
    private final Event0 onDestroy = new Event0();

    public AndroidService(Application application) {
        this.application = application;
        // Callbacks arrive only for events after this registration, so getActivity returns null
        // until an activity is next created or resumed.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getPackageName() {
        return application.getPackageName();
    }

    @Override
    public ILifeCycle getLifeCycle() {
        return this;
    }

    @Override
    public Event<Application> getOnApplicationCreate() {
        return onApplicationCreate;
    }

    @Override
    public Event<Activity> getOnCreate() {
        return onCreate;
    }

    @Override
    public Event<Boolean> getOnAgreeProtocol() {
        return onAgreeProtocol;
    }

    @Override
    public Event<Tuple3<Integer, Integer, Intent>> getOnActivityResult() {
        return onActivityResult;
    }

    @Override
    public Event0 getOnDestroy() {
        return onDestroy;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        // The platform calls onActivityPostCreated only from API level 29, so on earlier devices
        // the onCreate event never fires.
        onCreate.fire(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also updates the current activity, so returning to an earlier activity makes it
        // current again.
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity that is not current, for example one left behind after another
        // was resumed, changes nothing and fires no event.
        if (this.activity == activity) {
            this.activity = null;
            onDestroy.fire();
        }
    }
}
