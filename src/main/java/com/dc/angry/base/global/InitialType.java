package com.dc.angry.base.global;

public enum InitialType {
    /**
     * Created and started when the framework loads.
     */
    JUST
}
