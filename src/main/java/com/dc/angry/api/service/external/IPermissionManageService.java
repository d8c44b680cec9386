package com.dc.angry.api.service.external;

/**
 * Registered by the permission plugin; no caller uses a member of it yet.
 */
public interface IPermissionManageService {
}
