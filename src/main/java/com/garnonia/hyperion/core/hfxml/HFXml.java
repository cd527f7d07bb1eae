package com.garnonia.hyperion.core.hfxml;

import com.garnonia.hyperion.core.hflog.HFLogger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把 XML 转为按文档顺序的表：元素名 → 子元素表（有子元素时）或文本；同名元素重复时为
 * List&lt;HFXmlItem&gt;.
 */
public class HFXml {

	public static HashMap<String, Object> parse(String xml) {
		LinkedHashMap<String, Object> root = new LinkedHashMap<String, Object>();
		if (xml == null) {
			return root;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					put(root, parser.getName(), readElement(parser));
				}
				event = parser.next();
			}
		} catch (Exception e) {
			HFLogger.e("HFXml", "parse xml failed: " + e);
		}
		return root;
	}

	/** 读一个元素（解析器在其开始标签上），返回子元素表或文本. */
	private static Object readElement(XmlPullParser parser) throws Exception {
		LinkedHashMap<String, Object> children = new LinkedHashMap<String, Object>();
		StringBuilder text = new StringBuilder();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				put(children, parser.getName(), readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
			event = parser.next();
		}
		return children.isEmpty() ? text.toString().trim() : children;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String name, Object value) {
		Object old = map.get(name);
		if (old == null) {
			map.put(name, value);
		} else if (old instanceof List) {
			((List<HFXmlItem>) old).add(new HFXmlItem(value));
		} else {
			List<HFXmlItem> list = new ArrayList<HFXmlItem>();
			list.add(new HFXmlItem(old));
			list.add(new HFXmlItem(value));
			map.put(name, list);
		}
	}
}
