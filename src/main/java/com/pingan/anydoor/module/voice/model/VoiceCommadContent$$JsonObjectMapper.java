package com.pingan.anydoor.module.voice.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts VoiceCommadContent to and from JSON; keys are the field names.
 */
public final class VoiceCommadContent$$JsonObjectMapper extends JsonMapper<VoiceCommadContent> {

	public static VoiceCommadContent _parse(JsonParser jsonParser) throws IOException {
		VoiceCommadContent instance = new VoiceCommadContent();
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

	public static void _serialize(VoiceCommadContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.code != null) {
			jsonGenerator.writeStringField("code", object.code);
		}
		if (object.body != null) {
			jsonGenerator.writeFieldName("body");
			VoiceData$$JsonObjectMapper._serialize(object.body, jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(VoiceCommadContent instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("code".equals(fieldName)) {
			instance.code = jsonParser.getValueAsString(null);
		} else if ("body".equals(fieldName)) {
			instance.body = VoiceData$$JsonObjectMapper._parse(jsonParser);
		}
	}

	@Override
	public void parseField(VoiceCommadContent instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public VoiceCommadContent parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(VoiceCommadContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
