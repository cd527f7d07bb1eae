/*
 * Converts PluginInfo objects to and from JSON using Jackson's streaming parser and generator, and
 * plugs into LoganSquare as its JsonMapper. _parse walks one JSON object key by key and hands each
 * value to _parseField, which matches the key and stores the value on the PluginInfo. The
 * pluginSet and subPluginInfos arrays call back into _parse for each element, so nested plugins of
 * any depth come back as a PluginInfo tree. _serialize writes the keys in a fixed order and
 * recurses into the same two lists. The three overrides only forward to these static methods.
 */
package com.pingan.anydoor.module.plugin.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PluginInfo$$JsonObjectMapper extends JsonMapper<PluginInfo> {
	/**
	 * The parser may sit on START_OBJECT or on nothing yet; a null current token means nothing has
	 * been read, so it advances once. Any other token, such as a JSON null or a string, is skipped
	 * and null is returned. The list branches in _parseField drop that null.
	 */
	public static PluginInfo _parse(JsonParser jsonParser) throws IOException {
		PluginInfo pluginInfo = new PluginInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass reads a FIELD_NAME and moves onto its value, then _parseField consumes that
		// value.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String currentName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			_parseField(pluginInfo, currentName, jsonParser);
			// If the key was unknown and its value is an object or array, this skips the whole
			// subtree, so the next nextToken lands on the following key. For scalars, and for
			// arrays that _parseField already walked to END_ARRAY, it does nothing.
			jsonParser.skipChildren();
		}
		return pluginInfo;
	}

	/**
	 * With writeStartAndEnd false, only the fields are written, so a caller can add them to an
	 * object it has already opened. Jackson writes a null string as JSON null, so every scalar key
	 * always appears. Only the three list keys are left out when their list is null.
	 */
	public static void _serialize(PluginInfo pluginInfo, JsonGenerator jsonGen, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGen.writeStartObject();
		}
		// Key spellings such as "Loc" and "url4BadNetWork" must match the ones _parseField tests,
		// or round-tripping loses the value.
		jsonGen.writeStringField("Loc", pluginInfo.getLoc());
		jsonGen.writeStringField("alias", pluginInfo.getAlias());
		List<String> lBgImgs = pluginInfo.getBgImgs();
		if (lBgImgs != null) {
			jsonGen.writeFieldName("bgImgs");
			jsonGen.writeStartArray();
			// Strings are written as they are; a null entry becomes JSON null.
			for (String bgImgs1 : lBgImgs) {
				jsonGen.writeString(bgImgs1);
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeStringField("category", pluginInfo.getCategory());
		jsonGen.writeStringField("colSpan", pluginInfo.getColSpan());
		jsonGen.writeStringField("company", pluginInfo.getCompany());
		jsonGen.writeStringField("detail", pluginInfo.getDetail());
		jsonGen.writeStringField("detailColor", pluginInfo.getDetailColor());
		jsonGen.writeStringField("displayScenarios", pluginInfo.getDisplayScenarios());
		jsonGen.writeStringField("h5BaseUrl", pluginInfo.getH5BaseUrl());
		jsonGen.writeStringField("h5Cacheable", pluginInfo.getH5Cacheable());
		jsonGen.writeStringField("h5Time", pluginInfo.getH5Time());
		jsonGen.writeStringField("hasMessage", pluginInfo.getHasMessage());
		jsonGen.writeStringField("icon", pluginInfo.getIcon());
		jsonGen.writeStringField("iconColor", pluginInfo.getIconColor());
		jsonGen.writeStringField("iconEndTime", pluginInfo.getIconEndTime());
		jsonGen.writeStringField("iconImg", pluginInfo.getIconImg());
		jsonGen.writeStringField("iconStartTime", pluginInfo.getIconStartTime());
		jsonGen.writeStringField("iconTimeSpan", pluginInfo.getIconTimeSpan());
		jsonGen.writeStringField("iconType", pluginInfo.getIconType());
		jsonGen.writeStringField("iconVersion", pluginInfo.getIconVersion());
		// isCenter is read from the field and written as a JSON boolean; screenLoc below is a
		// number. Every other scalar is a string.
		jsonGen.writeBooleanField("isCenter", pluginInfo.isCenter);
		jsonGen.writeStringField("isHide", pluginInfo.getIsHide());
		jsonGen.writeStringField("isNewPlugin", pluginInfo.getIsNewPlugin());
		jsonGen.writeStringField("isOperationMagnet", pluginInfo.getIsOperationMagnet());
		jsonGen.writeStringField("md5Sign", pluginInfo.getMd5Sign());
		jsonGen.writeStringField("messageUrl", pluginInfo.getMessageUrl());
		jsonGen.writeStringField("modle", pluginInfo.getModle());
		jsonGen.writeStringField("name", pluginInfo.getName());
		jsonGen.writeStringField("needLogin", pluginInfo.getNeedLogin());
		List<PluginInfo> lPluginSet = pluginInfo.getPluginSet();
		if (lPluginSet != null) {
			jsonGen.writeFieldName("pluginSet");
			jsonGen.writeStartArray();
			for (PluginInfo pluginSet1 : lPluginSet) {
				// Null entries are skipped, so the output array can be shorter than the list.
				if (pluginSet1 != null) {
					_serialize(pluginSet1, jsonGen, true);
				}
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeStringField("pluginUid", pluginInfo.getPluginUid());
		jsonGen.writeStringField("pluginVersion", pluginInfo.getPluginVersion());
		jsonGen.writeNumberField("screenLoc", pluginInfo.getScreenLoc());
		jsonGen.writeStringField("shape", pluginInfo.getShape());
		List<PluginInfo> lSubPluginInfos = pluginInfo.getSubPluginInfos();
		if (lSubPluginInfos != null) {
			jsonGen.writeFieldName("subPluginInfos");
			jsonGen.writeStartArray();
			for (PluginInfo subPluginInfos1 : lSubPluginInfos) {
				if (subPluginInfos1 != null) {
					_serialize(subPluginInfos1, jsonGen, true);
				}
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeStringField("title", pluginInfo.getTitle());
		jsonGen.writeStringField("titleColor", pluginInfo.getTitleColor());
		jsonGen.writeStringField("type", pluginInfo.getType());
		jsonGen.writeStringField("updatedDate", pluginInfo.getUpdatedDate());
		jsonGen.writeStringField("url", pluginInfo.getUrl());
		jsonGen.writeStringField("url4BadNetWork", pluginInfo.getUrl4BadNetwork());
		jsonGen.writeStringField("userSystem", pluginInfo.getUserSystem());
		jsonGen.writeStringField("version", pluginInfo.getVersion());
		if (writeStartAndEnd) {
			jsonGen.writeEndObject();
		}
	}

	/**
	 * Keys are matched exactly and case-sensitively. An unknown key leaves the instance unchanged.
	 * getValueAsString(null) returns the text of a string and the text form of a number or
	 * boolean. It returns null for JSON null, objects and arrays.
	 */
	public static void _parseField(PluginInfo pluginInfo, String fieldName, JsonParser jsonParser) throws IOException {
		if ("Loc".equals(fieldName)) {
			pluginInfo.setLoc(jsonParser.getValueAsString(null));
		} else if ("alias".equals(fieldName)) {
			pluginInfo.setAlias(jsonParser.getValueAsString(null));
		} else if ("bgImgs".equals(fieldName)) {
			// A non-array value, such as null or a single string, sets the list to null rather
			// than wrapping it.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<String> tempBgImgs1 = new ArrayList<String>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					String tempTempStringReference = jsonParser.getValueAsString(null);
					// Null elements, and object or array elements, yield null and are dropped. For
					// example, ["a", null, 3] becomes ["a", "3"].
					if (tempTempStringReference != null) {
						tempBgImgs1.add(tempTempStringReference);
					}
				}
				pluginInfo.setBgImgs(tempBgImgs1);
			} else {
				pluginInfo.setBgImgs(null);
			}
		} else if ("category".equals(fieldName)) {
			pluginInfo.setCategory(jsonParser.getValueAsString(null));
		} else if ("colSpan".equals(fieldName)) {
			pluginInfo.setColSpan(jsonParser.getValueAsString(null));
		} else if ("company".equals(fieldName)) {
			pluginInfo.setCompany(jsonParser.getValueAsString(null));
		} else if ("detail".equals(fieldName)) {
			pluginInfo.setDetail(jsonParser.getValueAsString(null));
		} else if ("detailColor".equals(fieldName)) {
			pluginInfo.setDetailColor(jsonParser.getValueAsString(null));
		} else if ("displayScenarios".equals(fieldName)) {
			pluginInfo.setDisplayScenarios(jsonParser.getValueAsString(null));
		} else if ("h5BaseUrl".equals(fieldName)) {
			pluginInfo.setH5BaseUrl(jsonParser.getValueAsString(null));
		} else if ("h5Cacheable".equals(fieldName)) {
			pluginInfo.setH5Cacheable(jsonParser.getValueAsString(null));
		} else if ("h5Time".equals(fieldName)) {
			pluginInfo.setH5Time(jsonParser.getValueAsString(null));
		} else if ("hasMessage".equals(fieldName)) {
			pluginInfo.setHasMessage(jsonParser.getValueAsString(null));
		} else if ("icon".equals(fieldName)) {
			pluginInfo.setIcon(jsonParser.getValueAsString(null));
		} else if ("iconColor".equals(fieldName)) {
			pluginInfo.setIconColor(jsonParser.getValueAsString(null));
		} else if ("iconEndTime".equals(fieldName)) {
			pluginInfo.setIconEndTime(jsonParser.getValueAsString(null));
		} else if ("iconImg".equals(fieldName)) {
			pluginInfo.setIconImg(jsonParser.getValueAsString(null));
		} else if ("iconStartTime".equals(fieldName)) {
			pluginInfo.setIconStartTime(jsonParser.getValueAsString(null));
		} else if ("iconTimeSpan".equals(fieldName)) {
			pluginInfo.setIconTimeSpan(jsonParser.getValueAsString(null));
		} else if ("iconType".equals(fieldName)) {
			pluginInfo.setIconType(jsonParser.getValueAsString(null));
		} else if ("iconVersion".equals(fieldName)) {
			pluginInfo.setIconVersion(jsonParser.getValueAsString(null));
		} else if ("isCenter".equals(fieldName)) {
			// Gives true for JSON true, a non-zero integer or the string "true"; anything else
			// gives false.
			pluginInfo.isCenter = jsonParser.getValueAsBoolean();
		} else if ("isHide".equals(fieldName)) {
			pluginInfo.setIsHide(jsonParser.getValueAsString(null));
		} else if ("isNewPlugin".equals(fieldName)) {
			pluginInfo.isNewPlugin=jsonParser.getValueAsString(null);
		} else if ("isOperationMagnet".equals(fieldName)) {
			pluginInfo.setIsOperationMagnet(jsonParser.getValueAsString(null));
		} else if ("md5Sign".equals(fieldName)) {
			pluginInfo.setMd5Sign(jsonParser.getValueAsString(null));
		} else if ("messageUrl".equals(fieldName)) {
			pluginInfo.setMessageUrl(jsonParser.getValueAsString(null));
		} else if ("modle".equals(fieldName)) {
			pluginInfo.setModle(jsonParser.getValueAsString(null));
		} else if ("name".equals(fieldName)) {
			pluginInfo.setName(jsonParser.getValueAsString(null));
		} else if ("needLogin".equals(fieldName)) {
			pluginInfo.setNeedLogin(jsonParser.getValueAsString(null));
		} else if ("pluginSet".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<PluginInfo> tempPluginSetList1 = new ArrayList<PluginInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PluginInfo _item;
					// The element's first token is already current, so _parse does not advance. A
					// non-object element is skipped there and comes back null. For example,
					// [{...}, null, {...}] yields two items.
					_item = _parse(jsonParser);
					if (_item != null) {
						tempPluginSetList1.add(_item);
					}
				}
				pluginInfo.setPluginSet(tempPluginSetList1);
			} else {
				pluginInfo.setPluginSet(null);
			}
		} else if ("pluginUid".equals(fieldName)) {
			pluginInfo.setPluginUid(jsonParser.getValueAsString(null));
		} else if ("pluginVersion".equals(fieldName)) {
			pluginInfo.setPluginVersion(jsonParser.getValueAsString(null));
		} else if ("screenLoc".equals(fieldName)) {
			// Numbers are truncated to int, and numeric strings are parsed; anything else gives 0.
			pluginInfo.setScreenLoc(jsonParser.getValueAsInt());
		} else if ("shape".equals(fieldName)) {
			pluginInfo.setShape(jsonParser.getValueAsString(null));
		} else if ("subPluginInfos".equals(fieldName)) {
			// Same handling as pluginSet: object elements recurse and others are discarded.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<PluginInfo> tempSubPluginInfosList1 = new ArrayList<PluginInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					PluginInfo _item;
					_item = _parse(jsonParser);
					if (_item != null) {
						tempSubPluginInfosList1.add(_item);
					}
				}
				pluginInfo.setSubPluginInfos(tempSubPluginInfosList1);
			} else {
				pluginInfo.setSubPluginInfos(null);
			}
		} else if ("title".equals(fieldName)) {
			pluginInfo.setTitle(jsonParser.getValueAsString(null));
		} else if ("titleColor".equals(fieldName)) {
			pluginInfo.setTitleColor(jsonParser.getValueAsString(null));
		} else if ("type".equals(fieldName)) {
			pluginInfo.setType(jsonParser.getValueAsString(null));
		} else if ("updatedDate".equals(fieldName)) {
			pluginInfo.setUpdatedDate(jsonParser.getValueAsString(null));
		} else if ("url".equals(fieldName)) {
			pluginInfo.setUrl(jsonParser.getValueAsString(null));
		} else if ("url4BadNetWork".equals(fieldName)) {
			pluginInfo.setUrl4BadNetwork(jsonParser.getValueAsString(null));
		} else if ("userSystem".equals(fieldName)) {
			pluginInfo.setUserSystem(jsonParser.getValueAsString(null));
		} else if ("version".equals(fieldName)) {
			pluginInfo.setVersion(jsonParser.getValueAsString(null));
		}
	}

	/**
	 * These overrides only delegate, so changes in behaviour belong in the static methods.
	 */
	@Override
	public final PluginInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public final void  serialize(PluginInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(PluginInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
