package com.dc.angry.api.service.internal;

/**
 * The framework's user service; the channel login is handed it, and calls none of its members.
 */
public interface IUserService {
}
