/*
 * Shows the user agreement or the privacy policy on request.
 */
package com.dc.angry.api.service.external;

public interface IProtocolService {
    void showUserAgreement();

    void showPrivacyPolicy();
}
