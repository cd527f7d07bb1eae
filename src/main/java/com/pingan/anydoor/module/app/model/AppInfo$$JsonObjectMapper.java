package com.pingan.anydoor.module.app.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;


/**
 * Converts AppInfo to and from JSON; keys are the field names.
 */
public final class AppInfo$$JsonObjectMapper extends JsonMapper<AppInfo> {

	public static AppInfo _parse(JsonParser jsonParser) throws IOException {
		AppInfo instance = new AppInfo();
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

	public static void _serialize(AppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.appId != null) {
			jsonGenerator.writeStringField("appId", object.appId);
		}
		if (object.appName != null) {
			jsonGenerator.writeStringField("appName", object.appName);
		}
		if (object.iconUrl != null) {
			jsonGenerator.writeStringField("iconUrl", object.iconUrl);
		}
		if (object.androidPkg != null) {
			jsonGenerator.writeStringField("androidPkg", object.androidPkg);
		}
		if (object.downloadUrl != null) {
			jsonGenerator.writeStringField("downloadUrl", object.downloadUrl);
		}
		if (object.description != null) {
			jsonGenerator.writeStringField("description", object.description);
		}
		if (object.displayIndex != null) {
			jsonGenerator.writeStringField("displayIndex", object.displayIndex);
		}
		if (object.frontDisplayIndex != null) {
			jsonGenerator.writeStringField("frontDisplayIndex", object.frontDisplayIndex);
		}
		if (object.isInstalled != null) {
			jsonGenerator.writeStringField("isInstalled", object.isInstalled);
		}
		jsonGenerator.writeBooleanField("localExists", object.localExists);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(AppInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("appId".equals(fieldName)) {
			instance.appId = jsonParser.getValueAsString(null);
		} else if ("appName".equals(fieldName)) {
			instance.appName = jsonParser.getValueAsString(null);
		} else if ("iconUrl".equals(fieldName)) {
			instance.iconUrl = jsonParser.getValueAsString(null);
		} else if ("androidPkg".equals(fieldName)) {
			instance.androidPkg = jsonParser.getValueAsString(null);
		} else if ("downloadUrl".equals(fieldName)) {
			instance.downloadUrl = jsonParser.getValueAsString(null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString(null);
		} else if ("displayIndex".equals(fieldName)) {
			instance.displayIndex = jsonParser.getValueAsString(null);
		} else if ("frontDisplayIndex".equals(fieldName)) {
			instance.frontDisplayIndex = jsonParser.getValueAsString(null);
		} else if ("isInstalled".equals(fieldName)) {
			instance.isInstalled = jsonParser.getValueAsString(null);
		} else if ("localExists".equals(fieldName)) {
			instance.localExists = jsonParser.getValueAsBoolean();
		}
	}

	@Override
	public void parseField(AppInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}

	@Override
	public AppInfo parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(AppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}
}
