/*
 * Handles the HTTP response to the voice command request. A response is a success only when it
 * parses, its code is "0", the body is present and the data list is non-empty. On success, each
 * entry's type, url, first key and ownerPluginId are encrypted with DbUtil.Crypto and
 * batch-inserted into "t_voice". It then calls VoiceCommandStore.prepare and stores the current
 * time under "voiceCommandRequest". Every other outcome, including transport failure, ends in
 * VoiceCommandLoader.onRequestFailed.
 */
package com.pingan.anydoor.module.voice;

import android.content.ContentValues;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.db.DbHelper;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.module.voice.model.VoiceCommadContent;
import com.pingan.anydoor.module.voice.model.VoiceCommandMapperInfo;
import com.pingan.anydoor.module.voice.model.VoiceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class VoiceCommandRequestCallback
	implements HttpCallback
{

	@Override
	public void onFailure(Throwable error, byte response[])
	{
		VoiceCommandLoader.onRequestFailed();
	}

	@Override
	public void onSuccess(byte response[])
	{
		// Bytes are decoded with the platform default charset, and an empty result counts as
		// failure.
		String result = new String(response);
		HFLogger.i("VoiceCommandListxyzvoice", (new StringBuilder("request voice command success:")).append(result).toString());
		if (TextUtils.isEmpty(result))
		{
			VoiceCommandLoader.onRequestFailed();
			return;
		}
		VoiceCommadContent content;
		try
		{
			content = LoganSquare.parse(result, VoiceCommadContent.class);
		}
		catch (IOException ioexception)
		{
			HFLogger.e("VoiceCommandList", ioexception);
			content = null;
		}
		if (content == null)
		{
			VoiceCommandLoader.onRequestFailed();
			return;
		}
		// A code other than "0", or a "0" with empty or null data, falls through to the failure
		// call at the end.
		if ("0".equals(content.getCode()))
		{
			VoiceData body = content.getBody();
			if (body == null)
			{
				VoiceCommandLoader.onRequestFailed();
				return;
			}
			List<VoiceCommandMapperInfo> data = body.getData();
			if (data != null && data.size() > 0)
			{
				List<ContentValues> valuesList = new ArrayList<ContentValues>();
				for (VoiceCommandMapperInfo info : data)
				{
					ContentValues values = new ContentValues();
					values.put("type", DbUtil.Crypto.encrypt(info.type));
					values.put("url", DbUtil.Crypto.encrypt(info.url));
					String key;
					// Only the first key of each entry is stored. Entries without keys get an
					// unencrypted "" in the key column.
					if (info.keys != null && info.keys.size() > 0)
						key = DbUtil.Crypto.encrypt(info.keys.get(0));
					else
						key = "";
					values.put("key", key);
					values.put("ownerPluginId", DbUtil.Crypto.encrypt(info.ownerPluginId));
					valuesList.add(values);
				}

				DbHelper.getInstance().batchInsert("t_voice", null, valuesList, 1);
				// Called only after the rows are written, so the store prepares with the new
				// commands in the table.
				VoiceCommandStore.prepare();
				long now = System.currentTimeMillis();
				// The timestamp is written only on this success path; failures leave the previous
				// value in place.
				PrefUtils.putLong(PAAnydoor.getInstance().getContext(), "voiceCommandRequest", now);
				return;
			}
		}
		VoiceCommandLoader.onRequestFailed();
	}

	/**
	 * Keeps the loader that issued the request, although failures are reported through the static
	 * VoiceCommandLoader.onRequestFailed.
	 */
	VoiceCommandRequestCallback(VoiceCommandLoader loader)
	{
		callback = loader;
	}

	final VoiceCommandLoader callback;
}
