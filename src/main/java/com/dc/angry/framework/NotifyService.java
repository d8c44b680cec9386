package com.dc.angry.framework;

import com.dc.angry.api.service.external.INotifyService;

/**
 * Handed to the login service; no caller uses a member of it yet.
 */
public class NotifyService implements INotifyService {
}
