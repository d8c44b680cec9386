package com.dc.angry.plugin_permission;

import com.dc.angry.api.service.external.IPermissionManageService;

/**
 * The permission management service that the permission plugin registers; no caller uses a member
 * of it yet.
 */
public class PermissionManageService implements IPermissionManageService {
}
