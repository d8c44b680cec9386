/*
 * Answers package questions from the given context, together with the app key taken from the
 * config at construction.
 */
package com.dc.angry.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dc.angry.api.service.external.IPackageService;

/**
 * The app's package and the app key from the config.
 */
public class PackageService implements IPackageService {
    private final Context context;
    private final String appKey;

    public PackageService(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null instead of throwing when the package manager cannot find the package,
            // so callers must allow a null version name.
            return null;
        }
    }
}
