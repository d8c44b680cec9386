/*
 * Runs the Tencent login, float ball, anti-addiction and pay flows against the YSDK stub's public
 * fields and the local game server that TestRun opens. Most tests begin with login(). It starts
 * the app and opens the login dialog, shows that the QQ button does nothing while the agreement is
 * unticked, and checks both agreement links. It then ticks the agreement, logs in and returns the
 * user the game server issued. Tests then fire stub listeners or set payAnswer to pick each case,
 * and they idle the main looper between steps so posted UI work runs.
 */
package com.dc.angry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.exception.ServiceException;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.framework.EventInnerService;
import com.dc.angry.framework.StartApplication;
import com.dc.angry.plugin_tencent.R;
import com.dc.angry.plugin_tencent.login.FloatPopup;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TencentLoginPayTest {
    /**
     * Set by login() or by TestRun.start inside each test; pay() hands it to the pay service.
     */
    private Activity activity;

    @After
    public void end() {
        TestRun.end();
    }

    private ILoginService.UserInfo login() throws InterruptedException {
        activity = TestRun.start().get();
        // The login task stays pending while the dialog is open; box[0] shows whether it has
        // completed.
        Object[] box = TestRun.begin(ServiceFinderProxy.findService(ILoginService.class, "tencent").login());
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping QQ login with the agreement unticked must leave the task pending.
        dialog.findViewById(R.id.qq_login).performClick();
        TestRun.idle();
        assertFalse("no login while the agreement is unticked", (Boolean) box[0]);
        // tv2 and tv4 open the user agreement and the privacy policy by intent; each
        // getNextStartedActivity takes that intent off the list.
        dialog.findViewById(R.id.tencent_dialog_login_tv2).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/protocol/user_agreement"));
        dialog.findViewById(R.id.tencent_dialog_login_tv4).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/protocol/privacy_policy"));
        // Clicking tv1 ticks the agreement, so this second QQ tap completes the login.
        dialog.findViewById(R.id.tencent_dialog_login_tv1).performClick();
        dialog.findViewById(R.id.qq_login).performClick();
        return (ILoginService.UserInfo) TestRun.finish(box);
    }

    @Test
    public void qqLoginThroughDialogAndGameServer() throws InterruptedException {
        ILoginService.UserInfo user = login();
        // The game server's login/channel answer joins channel id and channel uid with a dash, so
        // this prefix pins the channel id and the start of the channel uid.
        assertTrue(user.getUid().startsWith("519-QQ-"));
        assertNotNull(user.getToken());
        // A finished login also marks the game as started in the YSDK stub.
        assertTrue(YSDKApi.gameStarted);
        TestRun.idle();
        // The float popup shows only after one more looper round.
        assertTrue(FloatPopup.getInstance().isShowing());
    }

    /** A touch at (5, 5) on the ball while the finger is at the raw point (rawX, rawY). */
    private static void touch(View ball, int action, float rawX, float rawY) {
        // obtain puts the event at the raw point, and offsetLocation then moves only the
        // view-local position to (5, 5); for raw (300, 400) the offset is (-295, -395).
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(5 - rawX, 5 - rawY);
        ball.dispatchTouchEvent(event);
        // Idling after each event lets anything the ball posts run before the next event.
        TestRun.idle();
    }

    @Test
    public void draggingTheFloatBallIsNoClickAndATapSwitchesAccountOnce() throws InterruptedException {
        login();
        TestRun.idle();
        View ball = FloatPopup.getInstance().getContentView().getRootView();
        // Dialogs shown so far; a drag must add none and a tap must add exactly one.
        int shown = ShadowDialog.getShownDialogs().size();
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // A raw move of 295 by 395 between DOWN and UP makes this a drag, so the UP below opens no
        // dialog.
        touch(ball, MotionEvent.ACTION_MOVE, 300, 400);
        touch(ball, MotionEvent.ACTION_UP, 300, 400);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // DOWN and UP at the same raw point is a tap, which opens one dialog.
        touch(ball, MotionEvent.ACTION_DOWN, 300, 400);
        touch(ball, MotionEvent.ACTION_UP, 300, 400);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void notifyFlagsToastAndKeepTheDialogUntil3105() throws InterruptedException {
        activity = TestRun.start().get();
        Object[] box = TestRun.begin(ServiceFinderProxy.findService(ILoginService.class, "tencent").login());
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        UserLoginRet ret = new UserLoginRet();
        // Flag 1001 and the unknown flag 9999 each show their own toast but neither closes the
        // dialog nor completes the login task.
        ret.flag = 1001;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("用户取消QQ授权，请重试", ShadowToast.getTextOfLatestToast());
        ret.flag = 9999;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        TestRun.idle();
        assertTrue(dialog.isShowing());
        assertFalse((Boolean) box[0]);
        // Only flag 3105 dismisses the login dialog, with its own toast.
        ret.flag = 3105;
        YSDKApi.userListener.OnLoginNotify(ret);
        TestRun.idle();
        assertEquals("您已退出登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void roleEventsStartAndEndAntiAddictionTime() throws InterruptedException {
        login();
        EventInnerService events = ((StartApplication) activity.getApplication()).getFramework().eventService;
        IPayService.Role role = new IPayService.Role("r1", "s1");
        // Login leaves the game started; role event 5 stops it, event 3 leaves it stopped, and
        // event 2 starts it again.
        events.onRoleEvent(5, role);
        assertFalse(YSDKApi.gameStarted);
        events.onRoleEvent(3, role);
        assertFalse(YSDKApi.gameStarted);
        events.onRoleEvent(2, role);
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void antiAddictionDialogLogsOutOnType2AndOnlyReportsType3() throws InterruptedException {
        login();
        // A type 2 time-limit notice shows a dialog with the notice's title and is handed back to
        // the stub, seen as lastExecuted.
        AntiAddictRet notice = new AntiAddictRet();
        notice.type = 2;
        notice.title = "Time is up";
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice);
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Time is up", ((TextView) dialog.findViewById(R.id.tips_title)).getText().toString());
        assertEquals(notice, YSDKApi.lastExecuted);
        // After the exit button, the stub's login record has flag -1, as it does after a logout.
        dialog.findViewById(R.id.button_exit).performClick();
        TestRun.idle();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(-1, record.flag);

        AntiAddictRet reportOnly = new AntiAddictRet();
        reportOnly.type = 3;
        // A type 3 login-limit notice is executed too but shows no dialog, so the latest dialog is
        // still the one from the type 2 notice.
        YSDKApi.antiAddictListener.onLoginLimitNotify(reportOnly);
        TestRun.idle();
        assertEquals(reportOnly, YSDKApi.lastExecuted);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Runs one pay task to its end and returns either a PayOrderInfo or the error.
     */
    private Object pay(String productId) throws InterruptedException {
        IPayService pay = ServiceFinderProxy.findService(IPayService.class, "tencent");
        return TestRun.run(pay.pay(activity, new IPayService.Role("r1", "s1"), productId));
    }

    /**
     * Builds the PayRet that tests assign to YSDKApi.payAnswer, from ret, payState and flag.
     */
    private PayRet answer(int ret, int payState, int flag) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.payState = payState;
        answer.flag = flag;
        return answer;
    }

    @Test
    public void paidRechargeIsCheckedByGameServerAndGapsFilled() throws InterruptedException {
        login();
        // With ret, payState and flag all 0 the purchase counts as paid; the game server opens the
        // order, accepts its sync and echoes the amount that was sent.
        YSDKApi.payAnswer = answer(0, 0, 0);
        PayOrderInfo order = (PayOrderInfo) pay("gem_60");
        assertTrue(order.getOrderId().startsWith("order-"));
        // The server's sync answer carries no currency, so CNY is filled in by the pay flow; 6.0
        // is the amount the flow sent and the server echoed.
        assertEquals(6.0f, order.getPayAmount(), 0f);
        assertEquals("CNY", order.getPayCurrency());
    }

    @Test
    public void unpaidCancelledAndUnknownProductFail() throws InterruptedException {
        login();
        // With payAnswer null, as TestRun.start leaves it, the purchase fails as
        // PAY_PURCHASE_ERROR.
        assertEquals("PAY_PURCHASE_ERROR", ((ServiceException) pay("gem_60")).getName());
        // payState 1 counts as a cancel, and so does ret 1 with flag 4001.
        YSDKApi.payAnswer = answer(0, 1, 0);
        assertEquals("PAY_PURCHASE_CANCELED", ((ServiceException) pay("gem_60")).getName());
        YSDKApi.payAnswer = answer(1, 0, 4001);
        assertEquals("PAY_PURCHASE_CANCELED", ((ServiceException) pay("gem_60")).getName());
        assertEquals("PAY_PRODUCT_NOT_FOUND", ((ServiceException) pay("no_such_product")).getName());

        // Starts at -1 so the assert can tell a logout with code 0 from no call.
        int[] logout = {-1};
        ServiceFinderProxy.findService(ILoginService.class, "tencent").registerUserStateListener(new IUserStateListener() {
            @Override
            public void onLogin(AccessToken token) {
            }

            @Override
            public void onLogout(int code) {
                logout[0] = code;
            }
        });
        // Flag 3100 fails the purchase and also logs the user out, which listeners receive with
        // code 0.
        YSDKApi.payAnswer = answer(1, 0, 3100);
        assertEquals("PAY_PURCHASE_ERROR", ((ServiceException) pay("gem_60")).getName());
        assertEquals(0, logout[0]);
    }
}
