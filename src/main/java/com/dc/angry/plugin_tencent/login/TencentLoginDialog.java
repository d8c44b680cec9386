/*
 * Shows a centered login dialog that only lets the user start QQ or WeChat sign-in through the
 * Tencent YSDK after ticking an agreement checkbox. onCreate sizes the window and underlines the
 * two agreement labels. It then wires the clicks: the first label toggles the checkbox, and the
 * two underlined labels open the user agreement and the privacy policy through a lazily found
 * IProtocolService. The QQ and WeChat buttons call YSDKApi.login only while the box is checked.
 * The back button cancels the dialog and then runs the Action0 passed to the constructor, so the
 * caller decides what a dismissed login means.
 */
package com.dc.angry.plugin_tencent.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.plugin_tencent.R;
import com.dc.angry.utils.common.UIUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class TencentLoginDialog extends Dialog {

    /**
     * Stays null until a label tap finds the service, then is reused for later taps.
     */
    private IProtocolService mIProtocolService;
    /**
     * Runs only from the back button; the dialog does not call it on a successful login.
     */
    private final Action0 listener;
    
    public TencentLoginDialog(Context context, Action0 listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login1);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Both dimensions go through getWidth, so 720 and 552 are converted the same way.
            window.setLayout(UIUtils.getUIUtils().getWidth(720),
                    UIUtils.getUIUtils().getWidth(552));
            // A transparent window background keeps the default dialog frame from showing behind
            // the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }

        CheckBoxView checkBoxView = findViewById(R.id.tencent_dialog_login_box1);
        final TextView agreeTv = findViewById(R.id.tencent_dialog_login_tv1);
        TextView userAgreementTv = findViewById(R.id.tencent_dialog_login_tv2);
        Button wxLoginBtn = findViewById(R.id.wx_login);
        AppCompatImageView backIv = findViewById(R.id.back);
        // The dialog is cancelled before the caller's action runs, so that action never sees it
        // still on screen.
        backIv.setOnClickListener(view -> {
            cancel();
            listener.call();
        });
        SpannableStringBuilder builder2 = new SpannableStringBuilder(userAgreementTv.getText());
        // The span covers the whole label, from index 0 to its length, and EXCLUSIVE_INCLUSIVE
        // also underlines any text later appended at the end.
        builder2.setSpan(new UnderlineSpan(),
                0,
                userAgreementTv.getText().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.setText(builder2);
        TextView privacyPolicyTv = findViewById(R.id.tencent_dialog_login_tv4);
        SpannableStringBuilder builder4 = new SpannableStringBuilder(privacyPolicyTv.getText());
        builder4.setSpan(new UnderlineSpan(),
                0,
                privacyPolicyTv.getText().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyPolicyTv.setText(builder4);

        // Tapping the first label flips the checkbox, so the label works as part of the checkbox.
        agreeTv.setOnClickListener(v -> checkBoxView.setCheckStatus(!checkBoxView.isChecked()));
        userAgreementTv.setOnClickListener(v -> {
            // The lookup is retried on every tap until it succeeds; while it still returns null,
            // the tap does nothing.
            if (mIProtocolService == null) {
                mIProtocolService = ServiceFinderProxy.findService(IProtocolService.class);
            }
            if (mIProtocolService == null) return;
            mIProtocolService.showUserAgreement();
        });
        privacyPolicyTv.setOnClickListener(v -> {
            if (mIProtocolService == null) {
                mIProtocolService = ServiceFinderProxy.findService(IProtocolService.class);
            }
            if (mIProtocolService == null) return;
            mIProtocolService.showPrivacyPolicy();
        });
        findViewById(R.id.qq_login).setOnClickListener(v -> {
            // Both login buttons share this gate, so YSDK is never called unchecked; the result
            // comes back through the UserListener in TencentSocialLoginService, which cancels this
            // dialog on success.
            if (!checkBoxView.isChecked()) {
                Toast.makeText(getContext(), "请阅读并同意《用户协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
                return;
            }
            YSDKApi.login(ePlatform.QQ);
        });
        wxLoginBtn.setOnClickListener(v -> {
            if (!checkBoxView.isChecked()) {
                Toast.makeText(getContext(), "请阅读并同意《用户协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
                return;
            }
            YSDKApi.login(ePlatform.WX);
        });
    }
}
