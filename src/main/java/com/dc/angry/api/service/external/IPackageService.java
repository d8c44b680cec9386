/*
 * Reports the app key, package name and version name as strings.
 */
package com.dc.angry.api.service.external;

public interface IPackageService {
    String getAppKey();

    String getPackageName();

    String getVersionName();
}
