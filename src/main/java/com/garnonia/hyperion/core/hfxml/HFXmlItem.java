package com.garnonia.hyperion.core.hfxml;

/**
 * 重复出现的同名元素之一：内容为子元素表（有序的 Map）或文本.
 */
public class HFXmlItem {

	private final Object content;

	public HFXmlItem(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
