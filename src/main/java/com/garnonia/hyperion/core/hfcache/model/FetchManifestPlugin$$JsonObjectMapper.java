package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts FetchManifestPlugin to and from JSON; keys are the field names.
 */
public final class FetchManifestPlugin$$JsonObjectMapper extends JsonMapper<FetchManifestPlugin> {

	public static FetchManifestPlugin _parse(JsonParser jsonParser) throws IOException {
		FetchManifestPlugin instance = new FetchManifestPlugin();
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

	public static void _serialize(FetchManifestPlugin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.pluginId != null) {
			jsonGenerator.writeStringField("pluginId", object.pluginId);
		}
		if (object.pluginVersion != null) {
			jsonGenerator.writeStringField("pluginVersion", object.pluginVersion);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(FetchManifestPlugin instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("pluginId".equals(fieldName)) {
			instance.pluginId = jsonParser.getValueAsString(null);
		} else if ("pluginVersion".equals(fieldName)) {
			instance.pluginVersion = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public FetchManifestPlugin parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(FetchManifestPlugin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(FetchManifestPlugin instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
