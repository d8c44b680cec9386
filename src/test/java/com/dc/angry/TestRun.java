/*
 * Shared helpers for the Robolectric tests. start resets the YSDK stub and sets up a
 * StartActivity, and end destroys it. begin, finish and run turn an ITask into a two-slot box that
 * is polled while the main looper is idled. A test that must act while a task is pending, such as
 * answering a started intent, calls begin, does its steps and then calls finish; run is begin
 * followed straight by finish.
 */
package com.dc.angry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.angry.framework.StartActivity;
import com.dc.angry.stub.GameServer;
import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** Starts the program as the host does, with the game server stand-in on the configured port. */
final class TestRun {
    static {
        // If the port is already taken, the IOException is swallowed and requests go to whatever
        // already listens there.
        try {
            new GameServer(18765);
        } catch (IOException alreadyListening) {
        }
    }

    /**
     * Activity from the latest start; end acts on it, so each test must call start before end
     * runs.
     */
    private static ActivityController<StartActivity> last;

    static ActivityController<StartActivity> start() {
        YSDKApi.logout();
        YSDKApi.payAnswer = null;
        return last = Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** Ends the test's activity, as the host would, so the float popup is released. */
    static void end() {
        // Idling first lets work posted during the test run before the activity is torn down.
        idle();
        last.pause().stop().destroy();
    }

    /** Awaits the task; the box holds done and the value or the error. */
    @SuppressWarnings("unchecked")
    static Object[] begin(ITask<?> task) {
        // box[0] is the done flag and box[1] the value or Throwable; each callback sets the
        // payload before the flag, so finish never sees done with an unset payload.
        Object[] box = {false, null};
        ((ITask<Object>) task).await(new IAwait<Object>() {
            @Override
            public void onSuccess(Object data) {
                box[1] = data;
                box[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                box[1] = e;
                box[0] = true;
            }

            @Override
            public void onSubscribe(IDisposable disposable) {
            }
        });
        return box;
    }

    static Object finish(Object[] box) throws InterruptedException {
        // Up to ten seconds of looper idles and 5 ms sleeps; a task still pending after that fails
        // the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!(Boolean) box[0] && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        if (!(Boolean) box[0]) throw new AssertionError("task did not complete");
        return box[1];
    }

    static Object run(ITask<?> task) throws InterruptedException {
        return finish(begin(task));
    }

    static void idle() {
        // Runs only the tasks already due on the main looper and does not advance its clock,
        // unlike the idleFor call in the splash test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
