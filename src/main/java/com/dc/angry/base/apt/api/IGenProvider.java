package com.dc.angry.base.apt.api;

import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

/**
 * Implemented by every Provider$ class; the framework loads them through java.util.ServiceLoader.
 */
public interface IGenProvider {
    ServiceProviderMetadata[] init();
}
