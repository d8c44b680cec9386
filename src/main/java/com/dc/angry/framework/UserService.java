package com.dc.angry.framework;

import com.dc.angry.api.service.internal.IUserService;

/**
 * Handed to the login service; no caller uses a member of it yet.
 */
public class UserService implements IUserService {
}
