/*
 * Reads and writes one ManifestPluginZipFile JSON object with Jackson streaming calls, for
 * LoganSquare's JsonMapper. _parse iterates the object's fields and hands each value to
 * _parseField, which sets checksum, size, state and uri and ignores any other name. _serialize
 * writes those four fields in a fixed order. ManifestPluginDetail's mapper calls the static _parse
 * and _serialize for each element of its files array.
 */
package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ManifestPluginZipFile$$JsonObjectMapper extends JsonMapper<ManifestPluginZipFile> {

	public static ManifestPluginZipFile _parse(JsonParser jsonParser) throws IOException {
		ManifestPluginZipFile instance = new ManifestPluginZipFile();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Non-object input, such as JSON null, is skipped and returns null, and the calling array
		// loop leaves it out.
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

	/**
	 * With writeStartAndEnd false, only the four fields are written, so a caller can place them
	 * inside an object it opened itself.
	 */
	public static void _serialize(ManifestPluginZipFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeStringField("checksum", object.checksum);
		jsonGenerator.writeNumberField("size", object.size);
		jsonGenerator.writeBooleanField("state", object.state);
		jsonGenerator.writeStringField("uri", object.uri);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ManifestPluginZipFile instance, String fieldName, JsonParser jsonParser) throws IOException {
		// Values that cannot be converted get Jackson's defaults: null for the strings, 0 for size
		// and false for state.
		if ("checksum".equals(fieldName)) {
			instance.checksum = jsonParser.getValueAsString(null);
		} else if ("size".equals(fieldName)) {
			instance.size = jsonParser.getValueAsInt();
		} else if ("state".equals(fieldName)) {
			instance.state = jsonParser.getValueAsBoolean();
		} else if ("uri".equals(fieldName)) {
			instance.uri = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public ManifestPluginZipFile parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ManifestPluginZipFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(ManifestPluginZipFile instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
