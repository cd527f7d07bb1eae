package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts ManifestFile to and from JSON; keys are the field names.
 */
public final class ManifestFile$$JsonObjectMapper extends JsonMapper<ManifestFile> {

	public static ManifestFile _parse(JsonParser jsonParser) throws IOException {
		ManifestFile instance = new ManifestFile();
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

	public static void _serialize(ManifestFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.uri != null) {
			jsonGenerator.writeStringField("uri", object.uri);
		}
		if (object.checksum != null) {
			jsonGenerator.writeStringField("checksum", object.checksum);
		}
		jsonGenerator.writeBooleanField("encrypted", object.encrypted);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ManifestFile instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("uri".equals(fieldName)) {
			instance.uri = jsonParser.getValueAsString(null);
		} else if ("checksum".equals(fieldName)) {
			instance.checksum = jsonParser.getValueAsString(null);
		} else if ("encrypted".equals(fieldName)) {
			instance.encrypted = jsonParser.getValueAsBoolean();
		}
	}

	@Override
	public ManifestFile parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ManifestFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(ManifestFile instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
