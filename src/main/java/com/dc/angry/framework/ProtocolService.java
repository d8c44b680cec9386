/*
 * Opens the agreement or policy URL from the protocol config by sending a view intent from the
 * current activity.
 */
package com.dc.angry.framework;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.internal.IAndroidService;

/**
 * Opens the user agreement and the privacy policy that the config names in a browser.
 */
public class ProtocolService implements IProtocolService {
    private final IAndroidService androidService;
    private final Config config;

    public ProtocolService(IAndroidService androidService, Config config) {
        this.androidService = androidService;
        this.config = config;
    }

    @Override
    public void showUserAgreement() {
        open(config.userAgreementUrl);
    }

    @Override
    public void showPrivacyPolicy() {
        open(config.privacyPolicyUrl);
    }

    private void open(String url) {
        // Uses the activity that AndroidService last recorded; if none has been created or resumed
        // yet, getActivity returns null and this call throws. Starting from an activity avoids the
        // new-task flag that an application context would need.
        androidService.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * fastjson builds this through the annotated constructor from the user_agreement_url and
     * privacy_policy_url keys.
     */
    public static class Config {
        final String userAgreementUrl;
        final String privacyPolicyUrl;

        @JSONCreator
        public Config(@JSONField(name = "user_agreement_url") String userAgreementUrl,
                      @JSONField(name = "privacy_policy_url") String privacyPolicyUrl) {
            this.userAgreementUrl = userAgreementUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }
    }
}
