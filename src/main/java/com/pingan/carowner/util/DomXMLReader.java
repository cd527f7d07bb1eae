/*
 * Parses XML from a stream with DOM and turns every "code" element into one record. readXML fills
 * Code objects with the id attribute and the detail and msg child texts, while readNativePageXML
 * fills maps with id, name and native. Both close the stream they are given and return whatever
 * was collected before any error.
 */
package com.pingan.carowner.util;

import com.pingan.carowner.entity.Code;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomXMLReader {
	/**
	 * 解析错误码XML，读取每个code节点的id、detail和msg
	 * 
	 * @param inStream
	 * @return
	 */
	public static List<Code> readXML(InputStream inStream) {
		List<Code> listCode = new ArrayList<Code>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references are kept as reference nodes instead of being replaced by their text.
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			// Matches "code" elements at any depth below the root, in document order.
			NodeList items = root.getElementsByTagName("code");
			for (int i = 0; i < items.getLength(); i++) {
				Code code = new Code();
				Element CodeNode = (Element) items.item(i);
				// A missing id attribute gives an empty string, not null.
				String id = CodeNode.getAttribute("id");
				code.setId(id);
				NodeList childsNodes = CodeNode.getChildNodes();

				// Only element children are read; whitespace text between them is skipped.
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// 只处理元素节点
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("detail".equals(childNode.getNodeName())) {
							// Takes the text of the first child, so an empty detail element has no
							// child, and the resulting exception ends the whole parse, keeping
							// only the codes already added.
							code.setDetail(childNode.getFirstChild().getNodeValue());
						} else if ("msg".equals(childNode.getNodeName())) {
							code.setMsg(childNode.getFirstChild().getNodeValue());
						}
					}
				}
				listCode.add(code);
			}
		} catch (Exception e) {
			// Any parse or read error is only printed; the caller gets the list built so far,
			// which may be empty.
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here in every case, so callers must not read it again.
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listCode;
	}
	
	public static List<Map<String, Object>> readNativePageXML(InputStream inStream) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("code");
			for (int i = 0; i < items.getLength(); i++) {
				Map<String, Object> nativeMap = new HashMap<String, Object>();
				Element CodeNode = (Element) items.item(i);
				String id = CodeNode.getAttribute("id");
				// A map lacks the "name" or "native" key when its element has no such child.
				nativeMap.put("id", id);
				NodeList childsNodes = CodeNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("name".equals(childNode.getNodeName())) {
							nativeMap.put("name", childNode.getFirstChild().getNodeValue());
						} else if ("native".equals(childNode.getNodeName())) {
							nativeMap.put("native", childNode.getFirstChild().getNodeValue());
						}
					}
				}
				list.add(nativeMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
