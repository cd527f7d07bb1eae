package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts ManifestPlugin to and from JSON; keys are the field names.
 */
public final class ManifestPlugin$$JsonObjectMapper extends JsonMapper<ManifestPlugin> {

	public static ManifestPlugin _parse(JsonParser jsonParser) throws IOException {
		ManifestPlugin instance = new ManifestPlugin();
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

	public static void _serialize(ManifestPlugin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.pluginId != null) {
			jsonGenerator.writeStringField("pluginId", object.pluginId);
		}
		if (object.pluginVersion != null) {
			jsonGenerator.writeStringField("pluginVersion", object.pluginVersion);
		}
		jsonGenerator.writeNumberField("resultCode", object.resultCode);
		if (object.pluginStructure != null) {
			jsonGenerator.writeFieldName("pluginStructure");
			ManifestPluginDetail$$JsonObjectMapper._serialize(object.pluginStructure, jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ManifestPlugin instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("pluginId".equals(fieldName)) {
			instance.pluginId = jsonParser.getValueAsString(null);
		} else if ("pluginVersion".equals(fieldName)) {
			instance.pluginVersion = jsonParser.getValueAsString(null);
		} else if ("resultCode".equals(fieldName)) {
			instance.resultCode = jsonParser.getValueAsInt();
		} else if ("pluginStructure".equals(fieldName)) {
			instance.pluginStructure = ManifestPluginDetail$$JsonObjectMapper._parse(jsonParser);
		}
	}

	@Override
	public ManifestPlugin parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ManifestPlugin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(ManifestPlugin instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
