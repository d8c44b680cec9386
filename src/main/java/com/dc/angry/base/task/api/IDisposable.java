/*
 * A single dispose operation; MapUtils.forTask receives one per await and ignores it.
 */
package com.dc.angry.base.task.api;

public interface IDisposable {
    void dispose();
}
