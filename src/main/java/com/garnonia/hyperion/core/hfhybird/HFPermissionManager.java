/*
 * Lazily created singleton that stores whether permission checks are enabled and answers
 * isPermitted for a module and permission name.
 */
package com.garnonia.hyperion.core.hfhybird;

/**
 * JS远程Native能力权限控制
 */
public class HFPermissionManager {
	private boolean mEnablePermissionCheck = false;
	private static volatile HFPermissionManager mInstance = null;
	
	/**
	 * Double-checked locking: the volatile field lets later calls skip the lock, and the second
	 * null test inside it stops two threads that both saw null from creating two instances.
	 */
	public static HFPermissionManager getInstance() {
		if (null == mInstance) {
			synchronized (HFPermissionManager.class) {
				if (null == mInstance) {
					mInstance = new HFPermissionManager();
				}
			}
		}
		
		return mInstance;
	}
	
	public boolean isPermitted(String moduleName, String permissionName) {
		boolean bIsPermitted = true;
		
		if ( mEnablePermissionCheck ) {
		}
		
		
		return bIsPermitted;
	}
	
	public void setEnablePermissionCheck(boolean isEnable) {
		mEnablePermissionCheck = isEnable;
	}
}
