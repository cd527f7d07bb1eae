package com.pingan.anydoor.module.push.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts ADPushMsgInfo to and from JSON; keys are the field names.
 */
public final class ADPushMsgInfo$$JsonObjectMapper extends JsonMapper<ADPushMsgInfo> {

	public static ADPushMsgInfo _parse(JsonParser jsonParser) throws IOException {
		ADPushMsgInfo instance = new ADPushMsgInfo();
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

	public static void _serialize(ADPushMsgInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.msgId != null) {
			jsonGenerator.writeStringField("msgId", object.msgId);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.content != null) {
			jsonGenerator.writeStringField("content", object.content);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.ex != null) {
			jsonGenerator.writeFieldName("ex");
			ADPushMsgEx$$JsonObjectMapper._serialize(object.ex, jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ADPushMsgInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("msgId".equals(fieldName)) {
			instance.msgId = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("content".equals(fieldName)) {
			instance.content = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("ex".equals(fieldName)) {
			instance.ex = ADPushMsgEx$$JsonObjectMapper._parse(jsonParser);
		}
	}

	@Override
	public void parseField(ADPushMsgInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public ADPushMsgInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ADPushMsgInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
