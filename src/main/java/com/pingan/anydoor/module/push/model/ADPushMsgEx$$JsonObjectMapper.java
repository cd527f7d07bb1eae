package com.pingan.anydoor.module.push.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts ADPushMsgEx to and from JSON; keys are the field names.
 */
public final class ADPushMsgEx$$JsonObjectMapper extends JsonMapper<ADPushMsgEx> {

	public static ADPushMsgEx _parse(JsonParser jsonParser) throws IOException {
		ADPushMsgEx instance = new ADPushMsgEx();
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

	public static void _serialize(ADPushMsgEx object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.adrType != null) {
			jsonGenerator.writeStringField("adrType", object.adrType);
		}
		if (object.adrValue != null) {
			jsonGenerator.writeStringField("adrValue", object.adrValue);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ADPushMsgEx instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("adrType".equals(fieldName)) {
			instance.adrType = jsonParser.getValueAsString(null);
		} else if ("adrValue".equals(fieldName)) {
			instance.adrValue = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void parseField(ADPushMsgEx instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public ADPushMsgEx parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ADPushMsgEx object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
