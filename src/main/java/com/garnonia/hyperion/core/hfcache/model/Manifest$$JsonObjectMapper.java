package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts Manifest to and from JSON; keys are the field names.
 */
public final class Manifest$$JsonObjectMapper extends JsonMapper<Manifest> {

	public static Manifest _parse(JsonParser jsonParser) throws IOException {
		Manifest instance = new Manifest();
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

	public static void _serialize(Manifest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.requestId != null) {
			jsonGenerator.writeStringField("requestId", object.requestId);
		}
		jsonGenerator.writeNumberField("resultCode", object.resultCode);
		if (object.plugins != null) {
			jsonGenerator.writeFieldName("plugins");
			jsonGenerator.writeStartArray();
			for (ManifestPlugin item : object.plugins) {
				if (item != null) {
					ManifestPlugin$$JsonObjectMapper._serialize(item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(Manifest instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("requestId".equals(fieldName)) {
			instance.requestId = jsonParser.getValueAsString(null);
		} else if ("resultCode".equals(fieldName)) {
			instance.resultCode = jsonParser.getValueAsInt();
		} else if ("plugins".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<ManifestPlugin> list = new ArrayList<ManifestPlugin>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ManifestPlugin item = ManifestPlugin$$JsonObjectMapper._parse(jsonParser);
					if (item != null) {
						list.add(item);
					}
				}
				instance.plugins = list;
			} else {
				instance.plugins = null;
			}
		}
	}

	@Override
	public Manifest parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(Manifest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(Manifest instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
