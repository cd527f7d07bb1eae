/*
 * Exposes the message-center operations to the host app through one lazily created shared
 * instance. Each public method first checks readiness gates on PAAnydoor and ResourceUtils. If a
 * gate fails, the method returns nothing, false, 0 or null without calling MsgCenterHelper;
 * otherwise it delegates to MsgCenterHelper. Reading a list can also start a pull from the host,
 * and opening the center prepares MsgCenterHelper before the H5 page is launched.
 */
package com.pingan.anydoor.module.msgcenter;

import static com.pingan.anydoor.module.msgcenter.module.MsgCenterConst.MSG_SORT;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ParamUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.module.msgcenter.module.MsgCenterConst.ConstDefine;
import com.pingan.anydoor.module.msgcenter.module.MsgCenterConst.PullType;
import com.pingan.anydoor.module.msgcenter.module.MsgItem;

import java.util.List;

/**
 * <p><b>Description:</b><br>
 *  对外暴露API接口类
 * </p>
 */
public class PAAnydoorMsg {
	private PAAnydoorMsg() {	}

	/**
	 * The holder class is only initialised on the first call, so the instance is created then, and
	 * the JVM's class initialisation guarantees it is created once even across threads.
	 */
	public static final PAAnydoorMsg getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static final String TAG = "PAAnydoorMsg";
	
	/**
	 * 读消息后调用
	 * @param msgIds 消息列表
	 */
	public synchronized void changeMsgState(List<String> msgIds) {
		
		// The method is synchronized on the shared instance, so concurrent read-marking calls run
		// one at a time; a failed gate drops the request silently.
		if(!PAAnydoor.getInstance().isToggle())
			return;
			
		if(!PAAnydoor.getInstance().isInitAnydoorInfo()){
			HFLogger.i(TAG, "anydoor is not initial");
			return;
		}

		if(!ResourceUtils.isAnydoorReady()){
			return;
		}
		// A null or empty list does nothing; each id is updated on its own, so a repeated id is
		// just marked read twice.
		if(null != msgIds && msgIds.size() > 0){
			for(int i = 0; i < msgIds.size(); i++){
				MsgCenterHelper.getInstance().updateMsgState(msgIds.get(i), 
						ConstDefine.ADMSG_STATUS_READED);
			}
		}
	}
	
	/**
	 * 按时间更新消息状态
	 * @return 更新的结果
	 */
	public boolean changeMsgStateWithTime(String msgId) {
		
		// This entry point skips the isToggle check that the others make, so it can run while the
		// toggle is off; false covers both an unready SDK and a false result from
		// updateStateWithTime.
		if(!PAAnydoor.getInstance().isInitAnydoorInfo()){
			HFLogger.i(TAG, "anydoor is not initial");
			return false;
		}

		if(!ResourceUtils.isAnydoorReady()){
			return false;
		}
		
		return MsgCenterHelper.getInstance().updateStateWithTime(msgId);
	}
	
	/**
	 * 获取消息数量：未读或全部
	 */
	public int getMsgCenterNum(String msgType) { 
		// The count stays 0 when a gate fails or msgType is neither MSG_UNREADED nor MSG_ALL.
		int num = 0;

		if(!PAAnydoor.getInstance().isToggle())
			return num;
		
		if(!PAAnydoor.getInstance().isInitAnydoorInfo()){
			HFLogger.i(TAG, "anydoor is not initial");
			return num;
		}

		if(!ResourceUtils.isAnydoorReady()){
			return num;
		}

		// Unread asks for a count over rows 0 to Integer.MAX_VALUE, while MSG_ALL builds a list
		// with listAllMsg and takes its size.
		if(MSG_UNREADED.equals(msgType)){
			num = MsgCenterHelper.getInstance().countMsg(ConstDefine.ADMSG_STATUS_UNREAD, 0, Integer.MAX_VALUE);//query所有未读
		}else if(MSG_ALL.equals(msgType)){
			num = MsgCenterHelper.getInstance().listAllMsg(
					ConstDefine.ADMSG_STATUS_UNREAD).size();
		}
		return num;
	}

    /**
     * A size value meaning "no limit" for getMsgList.
     */
    public static final int MSG_LIST_ALL = -1;
	public static final String MSG_UNREADED = "msgUnreaded";
	public static final String MSG_ALL = "msgAll";

	/**
	 * 获取消息列表
	 * @param size 如 size == MSG_LIST_ALL, 则获取全部列表
	 * @param offset 不可为<=0
	 */
	public List<MsgItem> getMsgList(int size, int offset, String msgType) {
		// Stays null rather than becoming an empty list when a gate fails or msgType is
		// unrecognised, so callers must check for null.
		List<MsgItem> list = null;
		HFLogger.i(TAG, "寿险拿数据传入参数 size==" + size + " offset==" +offset);
		if(!PAAnydoor.getInstance().isToggle())
			return list;
		
		if(!PAAnydoor.getInstance().isInitAnydoorInfo()){
			HFLogger.i(TAG, "anydoor is not initial");
			return list;
		}

		if(!ResourceUtils.isAnydoorReady()){
			return list;
		}
		
		// offset is one-based and becomes the zero-based start for queryMsgs: size 10 with offset
		// 1 gives start 0 and 10 rows, and offset 3 gives start 2. MSG_LIST_ALL ignores offset and
		// requests rows 0 to Integer.MAX_VALUE.
		if(MSG_ALL.equals(msgType)){
			if (size == MSG_LIST_ALL) {// 所有消息
				HFLogger.i(TAG, "寿险那数据1");
				list = MsgCenterHelper.getInstance().queryMsgs("", MSG_SORT, MSG_SORT,
						0, Integer.MAX_VALUE, ParamUtils.getUserIdParam(), "1");
			} else {
				HFLogger.i(TAG, "寿险那数据2");
				list = MsgCenterHelper.getInstance().queryMsgs("", MSG_SORT, MSG_SORT,
						offset-1, size, ParamUtils.getUserIdParam(), "1");
			}
			}else if(MSG_UNREADED.equals(msgType)){
				if (size == MSG_LIST_ALL) {//所有未读消息
					HFLogger.i(TAG, "寿险那数据3");
					list = MsgCenterHelper.getInstance().queryMsgs(ConstDefine.ADMSG_STATUS_UNREAD,
							MSG_SORT, MSG_SORT, 0, Integer.MAX_VALUE, ParamUtils.getUserIdParam(), "1");//query所有未读
				} else {
					HFLogger.i(TAG, "寿险那数据4");
					list = MsgCenterHelper.getInstance().queryMsgs(ConstDefine.ADMSG_STATUS_UNREAD,
							MSG_SORT, MSG_SORT, offset-1, size, ParamUtils.getUserIdParam(), "1");
				}
			}
			
				// The pull check comes after the local query, so the list returned was read before
				// this pull; the check also runs when msgType matched neither branch.
				if(MsgCenterHelper.getInstance().needPullFromHost()){
					MsgCenterHelper.getInstance().pullMsgs(null, PullType.PULL_MSG_HOST);
				}
		return list;
	}
	
	/**
	 * 进入消息中心
	 */
	public void openMsgCenter(String pageNum) {
		
		if(!PAAnydoor.getInstance().isToggle())
			return;
			
		if(!PAAnydoor.getInstance().isInitAnydoorInfo()){
			HFLogger.i(TAG, "anydoor is not initial");
			return;
		}

		if(!ResourceUtils.isAnydoorReady()){
			return;
		}
		// Preparation must run before the H5 page opens; pageNum is passed through unchanged
		// together with "Loc".
		MsgCenterHelper.getInstance().prepareOpenMsgCenter();//打开消息中心前的各种准备
		NetworkUtils.openH5Page(PAAnydoor.getInstance().getContext(), ResourceUtils.getResources().
				getString(R.string.rym_talkinData_open_msg_center_host), ResourceUtils.getResources().
				getString(R.string.rym_takingData_msgCenter_interface),
				"Loc", pageNum);
		
	}

	/**
	 * Holder for the lazy singleton; its private constructor keeps it from being instantiated.
	 */
	final static class SingletonHolder {
		private static final PAAnydoorMsg INSTANCE = new PAAnydoorMsg();

		private SingletonHolder() {}
	}

}
