/*
 * Keeps one Activity and one click listener in static fields that any code can set and read, and
 * converts between dp and px using the system display density, rounding to the nearest whole
 * number.
 */
package com.dc.angry.plugin_tencent.login;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class TencentUtil {
    private static Activity activity;
    private static View.OnClickListener onClickListener;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        TencentUtil.activity = activity;
    }

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static void setOnClickListener(View.OnClickListener onClickListener) {
        TencentUtil.onClickListener = onClickListener;
    }
}
