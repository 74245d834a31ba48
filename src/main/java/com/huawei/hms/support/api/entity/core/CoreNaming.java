/*
 * Defines three string constants that name the core check-connect, connect and disconnect
 * requests.
 */
package com.huawei.hms.support.api.entity.core;

public interface CoreNaming {
    public static final String CHECKCONNECT = "core.checkconnect";
    public static final String CONNECT = "core.connect";
    public static final String DISCONNECT = "core.disconnect";
}
