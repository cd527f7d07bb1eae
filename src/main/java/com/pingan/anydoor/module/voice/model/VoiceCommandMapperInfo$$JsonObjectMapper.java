package com.pingan.anydoor.module.voice.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts VoiceCommandMapperInfo to and from JSON; keys are the field names, keys is a string array.
 */
public final class VoiceCommandMapperInfo$$JsonObjectMapper extends JsonMapper<VoiceCommandMapperInfo> {

	public static VoiceCommandMapperInfo _parse(JsonParser jsonParser) throws IOException {
		VoiceCommandMapperInfo instance = new VoiceCommandMapperInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			_parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	public static void _serialize(VoiceCommandMapperInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.type != null) {
			jsonGenerator.writeStringField("type", object.type);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.keys != null) {
			jsonGenerator.writeFieldName("keys");
			jsonGenerator.writeStartArray();
			for (String key : object.keys) {
				jsonGenerator.writeString(key);
			}
			jsonGenerator.writeEndArray();
		}
		if (object.ownerPluginId != null) {
			jsonGenerator.writeStringField("ownerPluginId", object.ownerPluginId);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(VoiceCommandMapperInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("ownerPluginId".equals(fieldName)) {
			instance.ownerPluginId = jsonParser.getValueAsString(null);
		} else if ("keys".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<String> list = new ArrayList<String>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					String value = jsonParser.getValueAsString(null);
					if (value != null) {
						list.add(value);
					}
				}
				instance.keys = list;
			} else {
				instance.keys = null;
			}
		}
	}

	@Override
	public void parseField(VoiceCommandMapperInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public VoiceCommandMapperInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(VoiceCommandMapperInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
