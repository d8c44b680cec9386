package com.dc.angry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.exception.ServiceException;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.plugin_tencent.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TencentLoginPayTest {
    private Activity activity;

    @After
    public void end() {
        TestRun.end();
    }

    private ILoginService.UserInfo login() throws InterruptedException {
        activity = TestRun.start().get();
        Object[] box = TestRun.begin(ServiceFinderProxy.findService(ILoginService.class, "tencent").login());
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.qq_login).performClick();
        TestRun.idle();
        assertFalse("no login while the agreement is unticked", (Boolean) box[0]);
        dialog.findViewById(R.id.tencent_dialog_login_tv1).performClick();
        dialog.findViewById(R.id.qq_login).performClick();
        return (ILoginService.UserInfo) TestRun.finish(box);
    }

    @Test
    public void qqLoginThroughDialogAndGameServer() throws InterruptedException {
        ILoginService.UserInfo user = login();
        assertTrue(user.getUid().startsWith("519-QQ-"));
        assertNotNull(user.getToken());
        assertTrue(YSDKApi.gameStarted);
    }

    @Test
    public void antiAddictionDialogLogsOutOnType2AndOnlyReportsType3() throws InterruptedException {
        login();
        AntiAddictRet notice = new AntiAddictRet();
        notice.type = 2;
        notice.title = "Time is up";
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice);
        TestRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Time is up", ((TextView) dialog.findViewById(R.id.tips_title)).getText().toString());
        assertEquals(notice, YSDKApi.lastExecuted);
        dialog.findViewById(R.id.button_exit).performClick();
        TestRun.idle();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(-1, record.flag);

        AntiAddictRet reportOnly = new AntiAddictRet();
        reportOnly.type = 3;
        YSDKApi.antiAddictListener.onLoginLimitNotify(reportOnly);
        TestRun.idle();
        assertEquals(reportOnly, YSDKApi.lastExecuted);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    private Object pay(String productId) throws InterruptedException {
        IPayService pay = ServiceFinderProxy.findService(IPayService.class, "tencent");
        return TestRun.run(pay.pay(activity, new IPayService.Role("r1", "s1"), productId));
    }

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
        YSDKApi.payAnswer = answer(0, 0, 0);
        PayOrderInfo order = (PayOrderInfo) pay("gem_60");
        assertTrue(order.getOrderId().startsWith("order-"));
        assertEquals(6.0f, order.getPayAmount(), 0f);
        assertEquals("CNY", order.getPayCurrency());
    }

    @Test
    public void unpaidCancelledAndUnknownProductFail() throws InterruptedException {
        login();
        assertEquals("PAY_PURCHASE_ERROR", ((ServiceException) pay("gem_60")).getName());
        YSDKApi.payAnswer = answer(0, 1, 0);
        assertEquals("PAY_PURCHASE_CANCELED", ((ServiceException) pay("gem_60")).getName());
        YSDKApi.payAnswer = answer(1, 0, 4001);
        assertEquals("PAY_PURCHASE_CANCELED", ((ServiceException) pay("gem_60")).getName());
        assertEquals("PAY_PRODUCT_NOT_FOUND", ((ServiceException) pay("no_such_product")).getName());
    }
}
