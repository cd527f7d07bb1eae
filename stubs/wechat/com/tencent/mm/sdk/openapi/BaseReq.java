/*
 * Stand-in for the old WeChat SDK's openapi.BaseReq (its older layout, before modelbase): the
 * same request as modelbase.BaseReq. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A request sent to WeChat (older layout).
 */
public abstract class BaseReq extends com.tencent.mm.sdk.modelbase.BaseReq {
}
