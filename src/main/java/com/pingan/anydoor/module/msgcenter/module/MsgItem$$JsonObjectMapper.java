/*
 * Converts MsgItem to and from JSON with Jackson's streaming parser and generator, fitted to
 * LoganSquare through the JsonMapper base class. Parsing walks one JSON object token by token and
 * hands each field to _parseField. That method matches the name against twenty known properties,
 * stores the value as a string and ignores any other name. Serializing writes the same twenty
 * properties in a fixed alphabetical order, so each written field is read back. The instance
 * methods only forward to the static ones.
 */
package com.pingan.anydoor.module.msgcenter.module;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MsgItem$$JsonObjectMapper extends JsonMapper<MsgItem> {

  @Override
  public final MsgItem parse(JsonParser jp)throws IOException {
    return _parse(jp);
  }

  @Override
  public final void serialize(MsgItem object, JsonGenerator jgen, boolean writeStartAndEnd)throws IOException {
    _serialize(object, jgen, writeStartAndEnd);
  }

  /**
   * Returns null, not an empty MsgItem, when the input is not an object, such as a JSON null or an
   * array; skipChildren consumes an array so the parser stays aligned for the caller.
   */
  public static MsgItem _parse(JsonParser jp)throws IOException {
    MsgItem object = new MsgItem();
    // A fresh parser has no current token, so it is advanced once; a parser already sitting on
    // START_OBJECT, as when nested, is used as it is.
    if (jp.getCurrentToken() == null)
	{
		jp.nextToken();
	}
	if (jp.getCurrentToken() != JsonToken.START_OBJECT)
	{
		jp.skipChildren();
		return null;
	}
	// Each loop turn starts on a FIELD_NAME token, and nextToken then moves to that field's value.
	while (jp.nextToken() != JsonToken.END_OBJECT)
	{
		String fieldName = jp.getCurrentName();
		jp.nextToken();
		_parseField(object, fieldName, jp);
		// skipChildren moves past a nested object or array, so the next nextToken lands on the
		// following field name; for scalar values it does nothing. Unknown fields are passed over
		// the same way.
		jp.skipChildren();
	}
    return object;
  }

  /**
   * When writeStartAndEnd is false, only the fields are written, for a caller that has already
   * opened the enclosing object.
   */
  public static void _serialize(MsgItem object, JsonGenerator jgen, boolean writeStartAndEnd)throws IOException {
    if (writeStartAndEnd)
	{
        jgen.writeStartObject();
    }
    // Jackson writes a null getter result as JSON null, so every key appears in the output.
    jgen.writeStringField("actionType", object.getActionType());
    jgen.writeStringField("actionValue", object.getActionValue());
    jgen.writeStringField("appId", object.getAppId());
    jgen.writeStringField("businessType", object.getBusinessType());
    jgen.writeStringField("businessTypeTxt", object.getBusinessTypeTxt());
    jgen.writeStringField("ex", object.getEx());
    jgen.writeStringField("exParams", object.getExParams());
    jgen.writeStringField("imgUrl", object.getImgUrl());
    jgen.writeStringField("isDisplayed", object.getIsDisplayed());
    jgen.writeStringField("isProtected", object.getIsProtected());
    jgen.writeStringField("isReaded", object.getIsReaded());
    jgen.writeStringField("msgContent", object.getMsgContent());
    jgen.writeStringField("msgTime", object.getMsgTime());
    jgen.writeStringField("msgTitle", object.getMsgTitle());
    jgen.writeStringField("msgType", object.getMsgType());
    jgen.writeStringField("pullMessageId", object.getPullMessageId());
    // pullMsgTime is read and written as a field rather than through accessors, so it must stay
    // visible to this package.
    jgen.writeStringField("pullMsgTime", object.pullMsgTime);
    jgen.writeStringField("tag", object.getTag());
    jgen.writeStringField("userId", object.getUserId());
    jgen.writeStringField("userType", object.getUserType());
    if (writeStartAndEnd) {
        jgen.writeEndObject();
    }
  }

  /**
   * Each value goes through getValueAsString(null). A JSON string is kept, and a number or boolean
   * becomes its text, so 123 becomes "123". A JSON null or a nested structure yields null. A
   * repeated field keeps its last value, and names match case-sensitively.
   */
  public static void _parseField(MsgItem object, String fieldName, JsonParser jp)throws IOException {
    if ("actionType".equals(fieldName))
	   {
	        object.setActionType(jp.getValueAsString(null));
	    
	}else if ("actionValue".equals(fieldName))
	   {
	        object.setActionValue(jp.getValueAsString(null));
	    
	}else if ("appId".equals(fieldName))
	   {
	        object.setAppId(jp.getValueAsString(null));
	    
	}else if ("businessType".equals(fieldName))
	   {
	        object.setBusinessType(jp.getValueAsString(null));
	    
	}else if ("businessTypeTxt".equals(fieldName))
	   {
	        object.setBusinessTypeTxt(jp.getValueAsString(null));
	    
	}else if ("ex".equals(fieldName))
	   {
	        object.setEx(jp.getValueAsString(null));
	    
	}else if ("exParams".equals(fieldName))
	   {
	        object.setExParams(jp.getValueAsString(null));
	    
	}else if ("imgUrl".equals(fieldName))
	   {
	        object.setImgUrl(jp.getValueAsString(null));
	    
	}else if ("isDisplayed".equals(fieldName))
	   {
	        object.setIsDisplayed(jp.getValueAsString(null));
	    
	}else if ("isProtected".equals(fieldName))
	   {
	        object.setIsProtected(jp.getValueAsString(null));
	    
	}else if ("isReaded".equals(fieldName))
	   {
	        object.setIsReaded(jp.getValueAsString(null));
	    
	}else if ("msgContent".equals(fieldName))
	   {
	        object.setMsgContent(jp.getValueAsString(null));
	    
	}else if ("msgTime".equals(fieldName))
	   {
	        object.setMsgTime(jp.getValueAsString(null));
	    
	}else if ("msgTitle".equals(fieldName))
	   {
	        object.setMsgTitle(jp.getValueAsString(null));
	    
	}else if ("msgType".equals(fieldName))
	   {
	        object.setMsgType(jp.getValueAsString(null));
	    
	}else if ("pullMessageId".equals(fieldName))
	   {
	        object.setPullMessageId(jp.getValueAsString(null));
	    
	}else if ("pullMsgTime".equals(fieldName))
	   {
	        object.pullMsgTime = jp.getValueAsString(null);
	    
	}else if ("tag".equals(fieldName))
	   {
	        object.setTag(jp.getValueAsString(null));
	    
	}else if ("userId".equals(fieldName))
	   {
	        object.setUserId(jp.getValueAsString(null));
	    
	}else if ("userType".equals(fieldName))
	   {
	        object.setUserType(jp.getValueAsString(null));
	    
	}
  }

	/**
	 * Forwards to the static form so that both entry points share one matching routine.
	 */
	@Override
	public void parseField(MsgItem instance, String fieldName, JsonParser jsonParser) throws IOException {
		_parseField(instance, fieldName, jsonParser);
	}
}
