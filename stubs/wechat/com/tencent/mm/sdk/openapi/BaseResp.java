/*
 * Stand-in for the old WeChat SDK's openapi.BaseResp (its older layout, before modelbase): the
 * same answer as modelbase.BaseResp, with the same result codes. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's answer to a request (older layout).
 */
public abstract class BaseResp extends com.tencent.mm.sdk.modelbase.BaseResp {
}
