package com.dc.angry.api.service.external;

/**
 * The framework's notify service; the channel login is handed it, and calls none of its members.
 */
public interface INotifyService {
}
