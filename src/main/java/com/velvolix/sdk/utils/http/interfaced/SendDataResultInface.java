package com.velvolix.sdk.utils.http.interfaced;

import java.util.List;

/**
 * 日志发送结果.
 */
public interface SendDataResultInface {

	void sendDataSuccess();

	void sendDataFailure(List<String> log);
}
