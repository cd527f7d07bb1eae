/*
 * Maps ManifestPluginDetail to and from JSON with Jackson streaming calls, in the form
 * LoganSquare's JsonMapper expects. _parse walks one object's fields and passes each value to
 * _parseField. _parseField builds the content and files lists by calling the ManifestFile and
 * ManifestPluginZipFile mappers for each element, and reads the scalar fields directly. _serialize
 * writes both lists as arrays of nested objects, then incremental, loadDirect, root and size. The
 * instance overrides only delegate to the static methods, which other mappers can call without an
 * instance.
 */
package com.garnonia.hyperion.core.hfcache.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ManifestPluginDetail$$JsonObjectMapper extends JsonMapper<ManifestPluginDetail> {

	public static ManifestPluginDetail _parse(JsonParser jsonParser)
			throws IOException {
		ManifestPluginDetail instance = new ManifestPluginDetail();
		// A parser that has not been advanced yet has no current token, so one step moves it onto
		// the object's opening brace.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any other value, such as JSON null or a number, is skipped whole and yields null; the
		// array loops in _parseField drop such elements.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			_parseField(instance, fieldName, jsonParser);
			// After _parseField the parser sits on the value's first or only token; for an
			// unrecognised object or array this skips to its end, so the next nextToken lands on a
			// field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public static void _serialize(ManifestPluginDetail object,
			JsonGenerator jsonGenerator, boolean writeStartAndEnd)
			throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null list is left out of the output entirely, and null elements inside a list are
		// dropped, so parsing the output can give a shorter list.
		List<ManifestFile> lcontent = object.content;
		if (lcontent != null) {
			jsonGenerator.writeFieldName("content");
			jsonGenerator.writeStartArray();
			for (ManifestFile _item : lcontent) {
				if (_item != null) {
					ManifestFile$$JsonObjectMapper._serialize(_item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		List<ManifestPluginZipFile> lfiles = object.files;
		if (lfiles != null) {
			jsonGenerator.writeFieldName("files");
			jsonGenerator.writeStartArray();
			for (ManifestPluginZipFile _item : lfiles) {
				if (_item != null) {
					ManifestPluginZipFile$$JsonObjectMapper._serialize(_item, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		// Primitive fields are always written, so a detail parsed without them is written back
		// with false and 0.
		jsonGenerator.writeBooleanField("incremental", object.incremental);
		jsonGenerator.writeBooleanField("loadDirect", object.loadDirect);
		jsonGenerator.writeStringField("root", object.root);
		jsonGenerator.writeNumberField("size", object.size);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	public static void _parseField(ManifestPluginDetail instance,
			String fieldName, JsonParser jsonParser) throws IOException {
		if ("content".equals(fieldName)) {
			// A non-array value, including JSON null, leaves content null rather than an empty
			// list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<ManifestFile> lcontent = new ArrayList<ManifestFile>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ManifestFile _item;
					_item = ManifestFile$$JsonObjectMapper._parse(jsonParser);
					if (_item != null) {
						lcontent.add(_item);
					}
				}
				instance.content = lcontent;
			} else {
				instance.content = null;
			}
		} else if ("files".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<ManifestPluginZipFile> lfiles = new ArrayList<ManifestPluginZipFile>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ManifestPluginZipFile _item;
					_item = ManifestPluginZipFile$$JsonObjectMapper._parse(jsonParser);
					if (_item != null) {
						lfiles.add(_item);
					}
				}
				instance.files = lfiles;
			} else {
				instance.files = null;
			}
		} else if ("incremental".equals(fieldName)) {
			instance.incremental = jsonParser.getValueAsBoolean();
		} else if ("loadDirect".equals(fieldName)) {
			instance.loadDirect = jsonParser.getValueAsBoolean();
		} else if ("root".equals(fieldName)) {
			instance.root = jsonParser.getValueAsString(null);
		} else if ("size".equals(fieldName)) {
			// size is read as a long here, while ManifestPluginZipFile reads its own size as an
			// int.
			instance.size = jsonParser.getValueAsLong();
		}
	}

	@Override
	public ManifestPluginDetail parse(JsonParser jsonParser) throws IOException {
		return _parse(jsonParser);
	}

	@Override
	public void serialize(ManifestPluginDetail object,
			JsonGenerator jsonGenerator, boolean writeStartAndEnd)
			throws IOException {
		_serialize(object, jsonGenerator, writeStartAndEnd);
	}

	@Override
	public void parseField(ManifestPluginDetail instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
