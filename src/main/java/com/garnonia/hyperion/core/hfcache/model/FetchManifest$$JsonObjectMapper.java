package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts FetchManifest to and from JSON; keys are the field names.
 */
public final class FetchManifest$$JsonObjectMapper extends JsonMapper<FetchManifest> {

	public static FetchManifest _parse(JsonParser jsonParser) throws IOException {
		FetchManifest instance = new FetchManifest();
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

	public static void _serialize(FetchManifest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.requestId != null) {
			jsonGenerator.writeStringField("requestId", object.requestId);
		}
		if (object.appId != null) {
			jsonGenerator.writeStringField("appId", object.appId);
		}
		if (object.appVersion != null) {
			jsonGenerator.writeStringField("appVersion", object.appVersion);
		}
		if (object.extraInfo != null) {
			jsonGenerator.writeFieldName("extraInfo");
			ExtraInfo$$JsonObjectMapper._serialize(object.extraInfo, jsonGenerator, true);
		}
		if (object.plugins != null) {
			jsonGenerator.writeFieldName("plugins");
			jsonGenerator.writeStartArray();
			for (FetchManifestPlugin item : object.plugins) {
				if (item != null) {
					FetchManifestPlugin$$JsonObjectMapper._serialize(item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(FetchManifest instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("requestId".equals(fieldName)) {
			instance.requestId = jsonParser.getValueAsString(null);
		} else if ("appId".equals(fieldName)) {
			instance.appId = jsonParser.getValueAsString(null);
		} else if ("appVersion".equals(fieldName)) {
			instance.appVersion = jsonParser.getValueAsString(null);
		} else if ("extraInfo".equals(fieldName)) {
			instance.extraInfo = ExtraInfo$$JsonObjectMapper._parse(jsonParser);
		} else if ("plugins".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<FetchManifestPlugin> list = new ArrayList<FetchManifestPlugin>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					FetchManifestPlugin item = FetchManifestPlugin$$JsonObjectMapper._parse(jsonParser);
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
	public FetchManifest parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(FetchManifest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(FetchManifest instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
