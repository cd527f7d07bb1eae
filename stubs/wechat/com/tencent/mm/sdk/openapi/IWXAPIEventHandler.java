/*
 * Stand-in for the old WeChat SDK's IWXAPIEventHandler. It takes the requests and answers of
 * both SDK layouts (modelbase and the older openapi one), so each handler overrides the pair it
 * uses; an older-layout call falls through to the modelbase pair. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Receives what WeChat sends back to the app through {@link IWXAPI#handleIntent}.
 */
public interface IWXAPIEventHandler {

	/** A request from WeChat; ignored unless the handler overrides it. */
	default void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
	}

	/** An answer from WeChat; ignored unless the handler overrides it. */
	default void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
	}

	/** A request in the older layout. */
	default void onReq(BaseReq req) {
		onReq((com.tencent.mm.sdk.modelbase.BaseReq) req);
	}

	/** An answer in the older layout. */
	default void onResp(BaseResp resp) {
		onResp((com.tencent.mm.sdk.modelbase.BaseResp) resp);
	}
}
