package com.pingan.anydoor.module.voice.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts VoiceData to and from JSON; keys are the field names.
 */
public final class VoiceData$$JsonObjectMapper extends JsonMapper<VoiceData> {

	public static VoiceData _parse(JsonParser jsonParser) throws IOException {
		VoiceData instance = new VoiceData();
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

	public static void _serialize(VoiceData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.data != null) {
			jsonGenerator.writeFieldName("data");
			jsonGenerator.writeStartArray();
			for (VoiceCommandMapperInfo item : object.data) {
				if (item != null) {
					VoiceCommandMapperInfo$$JsonObjectMapper._serialize(item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(VoiceData instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("data".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<VoiceCommandMapperInfo> list = new ArrayList<VoiceCommandMapperInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					VoiceCommandMapperInfo item = VoiceCommandMapperInfo$$JsonObjectMapper._parse(jsonParser);
					if (item != null) {
						list.add(item);
					}
				}
				instance.data = list;
			} else {
				instance.data = null;
			}
		}
	}

	@Override
	public void parseField(VoiceData instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public VoiceData parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(VoiceData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
