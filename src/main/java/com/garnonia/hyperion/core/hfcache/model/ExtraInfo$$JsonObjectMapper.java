package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts ExtraInfo to and from JSON; keys are the field names.
 */
public final class ExtraInfo$$JsonObjectMapper extends JsonMapper<ExtraInfo> {

	public static ExtraInfo _parse(JsonParser jsonParser) throws IOException {
		ExtraInfo instance = new ExtraInfo();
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

	public static void _serialize(ExtraInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.imei != null) {
			jsonGenerator.writeStringField("imei", object.imei);
		}
		if (object.os != null) {
			jsonGenerator.writeStringField("os", object.os);
		}
		if (object.systemVersion != null) {
			jsonGenerator.writeStringField("systemVersion", object.systemVersion);
		}
		if (object.provider != null) {
			jsonGenerator.writeStringField("provider", object.provider);
		}
		if (object.model != null) {
			jsonGenerator.writeStringField("model", object.model);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ExtraInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("imei".equals(fieldName)) {
			instance.imei = jsonParser.getValueAsString(null);
		} else if ("os".equals(fieldName)) {
			instance.os = jsonParser.getValueAsString(null);
		} else if ("systemVersion".equals(fieldName)) {
			instance.systemVersion = jsonParser.getValueAsString(null);
		} else if ("provider".equals(fieldName)) {
			instance.provider = jsonParser.getValueAsString(null);
		} else if ("model".equals(fieldName)) {
			instance.model = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public ExtraInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ExtraInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(ExtraInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
