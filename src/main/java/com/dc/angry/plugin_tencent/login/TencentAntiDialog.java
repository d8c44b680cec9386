/*
 * Shows an anti-addiction notice from a Tencent SDK result in a dialog with a title, a message and
 * an exit button. Pressing the button closes the dialog and runs the given callback.
 */
package com.dc.angry.plugin_tencent.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.plugin_tencent.R;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class TencentAntiDialog extends Dialog {
    private AntiAddictRet ret;
    private Action0 listener;

    /**
     * ret and listener are used without null checks in onCreate and the click handler, so both
     * must be supplied.
     */
    protected TencentAntiDialog(Context context, AntiAddictRet ret, Action0 listener) {
        super(context);
        this.ret = ret;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tips);
        Window window = this.getWindow();
        // Makes the window background transparent, so only the layout's own background shows.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) this.findViewById(R.id.tips_title)).setText(ret.title);
        ((TextView) this.findViewById(R.id.tips_content)).setText(ret.content);
        this.findViewById(R.id.button_exit).setOnClickListener(view -> {
            // Cancels first, so the dialog is already closing when the callback runs.
            this.cancel();
            listener.call();
        });
    }

}
