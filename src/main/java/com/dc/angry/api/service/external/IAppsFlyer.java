/*
 * Exposes the AppsFlyer UID as a string.
 */
package com.dc.angry.api.service.external;

public interface IAppsFlyer {
    String getAppsFlyerUID();
}
