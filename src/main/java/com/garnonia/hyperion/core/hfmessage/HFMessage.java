/*
 * Routes integer messages either to native code or to registered Android handlers, depending on
 * the id. Ids up to HF_ENGINE_MSG_ID go to the native OnUserCommand, and larger ids are posted to
 * each registered handler whose isObserved accepts the id. One shared static list holds the
 * handlers, and registerMessageHandler and unRegisterMessageHandler edit it.
 */
package com.garnonia.hyperion.core.hfmessage;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class HFMessage 
{
	private static final List<HFHandler> outboxHandlers = new ArrayList<HFHandler>();
	public static final int HF_ENGINE_MSG_ID     = 0x1000;  /* the message id of CPP message */
	
	private native static void OnUserCommand(int sourceId, int nValue1, int nValue2);
		
	public static void postMessage(int sourceId, int nValue1, int nValue2,int eventId) 
	{
		dispatchMessage(sourceId, nValue1, nValue2);
	}
	
	/**
	 * Example: id 0x1000 goes to native code, while 0x1001 goes to the handlers.
	 */
	public static void dispatchMessage(int msgId, int nValue1, int nValue2)
	{
		if(msgId <= HF_ENGINE_MSG_ID)
		{ 
			OnUserCommand(msgId, nValue1, nValue2);
		}
		else
		{
			if(outboxHandlers == null || outboxHandlers.isEmpty())
			{
				return;
			}
			// The loop walks a copy of the list, so handlers added or removed during dispatch do
			// not change this pass.
			List<HFHandler> tempList = new ArrayList<HFHandler>();
			tempList.addAll(outboxHandlers);
			for(int i = 0; i < tempList.size(); i++)
			{
				HFHandler hfHanlder = tempList.get(i);
				if(hfHanlder != null && hfHanlder.isObserved(msgId))
				{
					// The message is queued on the handler's thread instead of being handled
					// inside this call.
					Message.obtain(hfHanlder, msgId, nValue1, nValue2).sendToTarget();
				}
			}
		}
	}

	public static void registerMessageHandler(HFHandler outbox) {
		// The list accepts duplicates, so a handler registered twice receives each message twice,
		// and one unregister call removes only one entry.
		outboxHandlers.add(outbox);
	}
	
	public static void unRegisterMessageHandler(HFHandler outbox)
	{
		outboxHandlers.remove(outbox);		
	}
}
