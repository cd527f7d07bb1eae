package com.pingan.carowner.sdk.msgpush;

import java.util.TimerTask;

/**
 * 长连接服务绑定好之后再把 cname 和地址发给它。
 */
class UpdateCnameTask extends TimerTask {

	private final LocalMessageReaderService service;
	private final String cname;
	private final String url;

	UpdateCnameTask(LocalMessageReaderService service, String cname, String url) {
		this.service = service;
		this.cname = cname;
		this.url = url;
	}

	@Override
	public void run() {
		service.updateCnameAndUrl(cname, url);
	}
}
