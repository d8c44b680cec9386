/*
 * Callbacks for a service: load with its config, start, and unload.
 */
package com.dc.angry.api.service;

public interface IServiceLifecycle<T> {
    void onServiceLoad(T config);

    void onServiceStart();

    void onServiceUnload();
}
