/*
 * Reports the device's id, model and OS version as strings.
 */
package com.dc.angry.api.service.external;

public interface IDeviceService {
    String getDeviceId();

    String getModel();

    String getOsVersion();
}
