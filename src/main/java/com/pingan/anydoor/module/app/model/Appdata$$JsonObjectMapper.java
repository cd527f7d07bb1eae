package com.pingan.anydoor.module.app.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts Appdata to and from JSON; keys are the field names.
 */
public final class Appdata$$JsonObjectMapper extends JsonMapper<Appdata> {

	public static Appdata _parse(JsonParser jsonParser) throws IOException {
		Appdata instance = new Appdata();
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

	public static void _serialize(Appdata object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.cfgIsShow != null) {
			jsonGenerator.writeStringField("cfgIsShow", object.cfgIsShow);
		}
		if (object.data != null) {
			jsonGenerator.writeFieldName("data");
			jsonGenerator.writeStartArray();
			for (AppInfo item : object.data) {
				if (item != null) {
					AppInfo$$JsonObjectMapper._serialize(item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(Appdata instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("cfgIsShow".equals(fieldName)) {
			instance.cfgIsShow = jsonParser.getValueAsString(null);
		} else if ("data".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<AppInfo> list = new ArrayList<AppInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					AppInfo item = AppInfo$$JsonObjectMapper._parse(jsonParser);
					if (item != null) {
						list.add(item);
					}
				}
				instance.data = list;
			} else {
				instance.data = null;
			}
		}
	}

	@Override
	public void parseField(Appdata instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public Appdata parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(Appdata object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
