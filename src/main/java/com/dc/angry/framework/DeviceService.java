/*
 * Reports device identity from the platform: the secure ANDROID_ID setting as the device id, plus
 * Build.MODEL and Build.VERSION.RELEASE. Each value is read again on every call.
 */
package com.dc.angry.framework;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dc.angry.api.service.external.IDeviceService;

public class DeviceService implements IDeviceService {
    private final Context context;

    public DeviceService(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
