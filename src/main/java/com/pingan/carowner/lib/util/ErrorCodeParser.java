package com.pingan.carowner.lib.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

import com.pingan.carowner.entity.Code;
import com.pingan.carowner.util.DomXMLReader;

/**
 * 读 assets 中的 &lt;codes&gt;&lt;code id=..&gt; 文件：error_code.xml 解析为 {@link Code} 列表，
 * feedback.xml 解析为 id 到各条 &lt;msg&gt; 的对应。
 */
public class ErrorCodeParser {

	public static List<Code> parseCodes(InputStream in) {
		List<Code> list = DomXMLReader.readXML(in);
		return list == null ? new ArrayList<Code>() : list;
	}

	public static Map<String, List<String>> parse(InputStream in) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList codes = doc.getElementsByTagName("code");
			for (int i = 0; i < codes.getLength(); i++) {
				Element code = (Element) codes.item(i);
				List<String> msgs = new ArrayList<String>();
				NodeList items = code.getElementsByTagName("msg");
				for (int j = 0; j < items.getLength(); j++) {
					msgs.add(items.item(j).getTextContent());
				}
				map.put(code.getAttribute("id"), msgs);
			}
		} catch (Exception e) {
			LogUtil.e("ErrorCodeParser", "parse failed: " + e.getMessage());
		}
		return map;
	}
}
