/*
 * Coordinates the install and update of hybrid app packages, keeping one shared instance. A
 * background thread fetches app info from the server and checks for updates. The active
 * UpdateManager (a custom one from Cache, else DefaultUpdateManager) is the ManifestController
 * observer. It handles each callback and runs the steps: download a full or incremental zip into
 * the DOWNLOAD dir, check its MD5, unzip it into the APPS dir, verify the per-file MD5 list, unzip
 * the runtime from assets, then place the manifest in the MANIFEST dir. Progress goes out as
 * Handler messages with the HFAPPSERVICESTATUS codes, through the static appInfoUpdateHandler. Set
 * that handler before starting work, since sendMsg drops messages while it is null.
 */
package com.valvabex.hybridframe_support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valvabex.hybridframe.base.Cache;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestObserver;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.DownLoadManager.DownLoadListener;
import com.valvabex.hybridframe_support.tools.MD5Tools;
import com.valvabex.hybridframe_support.tools.NetCheckTools;
import com.valvabex.hybridframe_support.tools.ZipTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;


/**
	框架中，常用方法的集合类。
*/
public final class OverController {
	
	/**
	 * Message.what codes sent by sendMsg. msg.obj is usually the HybridAppInfo. For
	 * INSTALLATIONSTARTED and INSTALLATIONFAILED it is the app id String, and one
	 * MD5CHECKINGFAILED path sends null.
	 */
	public static final int HFAPPSERVICESTATUS_NONE = 0x00;
	public static final int HFAPPSERVICESTATUS_APPINFOUPDATE=0x01;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESSTART=0x7f;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED=0x80;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESFAILED=0x81;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONSTARTED=0x79;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED=0x7a;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONFAILED=0x7b;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONSTARTED=0x65;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED=0x66;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONFAILED=0x67;
	public static final int HFAPPSERVICESTATUS_DOWNLOADSTARTED=0x68;
	public static final int HFAPPSERVICESTATUS_DOWNLOADCOMPLETED=0x69;
	public static final int HFAPPSERVICESTATUS_DOWNLOADFAILED=0x6a;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESSTART=0x6b;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED=0x6c;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESFAILED=0x6d;
	public static final int HFAPPSERVICESTATUS_LAUNCHCOMPLETED=0x6e;
	public static final int HFAPPSERVICESTATUS_LAUNCHFAILED=0x6f;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGSTARTED=0x70;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED=0x71;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGFAILED=0x72;
	//APP能否运行的几种状态
	public static final int STARTSUCCESS = 0;
	public static final int STARTFAIL_OFFLINE = 1;
	public static final int STARTFAIL_COMPULSIVELY_UPDATE = 2;

	private static final boolean NEED_CHECK_MD5_INSTALL = true;
	
	/**
	 * Lazily created by getInstace and never reset, so later calls reuse the first instance and
	 * its Context.
	 */
	static OverController mOverController = null;
		
	/**
	 * One-shot hand-off: setStartApp stores it and getStartApp returns it once, then clears it.
	 */
	ManifestController.HybridAppInfo startApp;
	ConfigManager configManager;
	OverControllerShadow ocs;
	Context context;
	ManifestController mMC;// 集中管理所有的和manifest的处理
	UpdateManager mUpdateManager;// manifest的更新是策略性管理
	DownLoadManager mDownLoadManager;
	/**
	 * Static, so every instance, inner class and worker thread reports to the same handler;
	 * replacing it redirects messages already in flight.
	 */
	static Handler appInfoUpdateHandler;// 全局管理， 不可以单独对app进行设置

	Prompter mPrompter;
	
	
	/**
	 * Entry counter for construction. getInstace increments it, waits in 300 ms steps while it
	 * exceeds 1, and resets it to 0 in a finally block once construction ends.
	 */
	static int initNumber = 0;
        //调用个性化配置对象(整个框架可使用的参数信息)
	private void initConfig(){
		configManager = new ConfigManager();
		
		
	}

	/**
	 * Returns null only when no instance exists yet and context is null. Once created, the context
	 * argument is ignored. The finally block resets initNumber even if the constructor throws.
	 */
	public static synchronized OverController getInstace(Context context) {

		if (mOverController == null) {
			if (context == null) {
				return null;
			}
			initNumber++;
			while(initNumber>1){
				try {
					Thread.sleep(300);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(mOverController!=null){
				return mOverController;
			}
			try {
				mOverController = new OverController(context);
			} finally {
				initNumber = 0;
			}
			
		}
		
		return mOverController;
	}

	/**
	 * Cached list of locally installed apps, reloaded after each install, update or manifest
	 * change.
	 */
	ArrayList<HybridAppInfo> nativeAppsInfo;
	public static final String DELETEFILENAME = "deleteList";

	@SuppressWarnings("unchecked")
	private OverController(Context context) {
		initConfig();//调用个性化配置(整个框架可使用信息)
		this.context = context;
		ocs = new OverControllerShadow();
		//初始化updatemanager
		if (Cache.getCache_object(CACHE_UPDATEMANAGER) == null) {
			mUpdateManager = new DefaultUpdateManager(); 
		}else{
			mUpdateManager = (UpdateManager) Cache.getCache_object(CACHE_UPDATEMANAGER);
		}
	
		mUpdateManager.setOverController(this, ocs);
		
		mMC = new ManifestController(mUpdateManager);
		
		// The second argument is true only when LOG.getLogLevel() is below 6.
		mDownLoadManager = DownLoadManager.getDownLoadManager(this.context.getApplicationContext(), LOG.getLogLevel() < 6);

		// Default prompter. Offline shows a long toast with the server message. A compulsory
		// update starts at once when the server allows upgrading on any network or Wi-Fi is
		// active. Otherwise a confirm dialog is shown, but only if the context is an Activity; any
		// other context with no Wi-Fi gets no prompt.
		mPrompter = new Prompter() {
			@Override
			public void appOffline(Context context, HybridAppInfo info) {
				Toast.makeText(context, info.NetAppInfo.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void compulsivelyUpdate(final Context context, final HybridAppInfo info) {
					if(info.NetAppInfo.upgradeInAnytime() ||NetCheckTools.isWifiActive(context) ){ 
						updateAppObvious(info);
					}else{
						if (context instanceof Activity) {
							// showDialog takes the message before the title, so the Wi-Fi question
							// is the body and the failure text is the title.
							showDialog((Activity) context,
									"当前不在wifi环境下，是否更新",
									"启动失败，" + info.NetAppInfo.getMessage(), "更新", (new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											updateAppObvious(info);
										}
									}), null);
						}
					}
			}
		};

		//启动线程，从服务端获取数据并检查所有app的更新
		Thread t = new Thread() {
			public void run() {
				getAppsInfoFromServer();
				mUpdateManager.checkAppsUpdate();
			}
		};
		t.start();
		// Runs synchronously and fills nativeAppsInfo before the constructor returns.
		nativeAppsInfo = mMC.getNativeManifest(this.context, true);
		return;
	}

	final void getAppsInfoFromServer() {
		mMC.getAllAppInfo(mDownLoadManager, context);
	}

	/**
	 * 判断某APP是否安装
	 * @param context
	 * @param packageName
	 *            某APP的包名，如com.android.XXXX
	 * @return
	 */
	public static boolean checkAPP(Context context, String packageName) {
		// Null or empty package names give false without calling PackageManager. Any other name
		// counts as installed when getApplicationInfo succeeds with the uninstalled-packages flag;
		// NameNotFoundException gives false.
		boolean hasInstalled = false;

		if (packageName == null || "".equals(packageName))

			return hasInstalled;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			hasInstalled = false;
		}
		return hasInstalled;
	}
    //默认的UpdateManager，实现ManifestObserver接口中的方法
	class DefaultUpdateManager extends UpdateManager {
		/**
		 * Limit for incremental-package attempts in reUpdateAppSilent. If downloadFailTimes starts
		 * at 0, the first MD5 mismatch raises it to 1 and retries (1 < 2). The second raises it to
		 * 2 and stops retrying.
		 */
		public static final int UPDATETIMES = 2;
		/**
		 * Stored by setOverController; the shadow argument is not kept.
		 */
		OverController oc;
		/**
		 * Latest server app list, replaced wholesale by appsInfoReady; reInstallApp looks up app
		 * ids here.
		 */
		ArrayList<ManifestInfo> manifestInfos = new ArrayList<ManifestInfo>();

		private DefaultUpdateManager() {
		}

		@Override
		protected void checkAppsUpdate() {
			mMC.ckeckNativeApps(context, mDownLoadManager);
		}

		@Override
		public void allAppsInfoReady(ArrayList<HybridAppInfo> apps) {
		}

		@Override
		public void appsInfoReady(ArrayList<ManifestInfo> apps) {
			manifestInfos = apps;
		}
        //当manifest信息更新完成时，更新本地的app数据
		@Override
		public void nativeAppInfoUpdated(HybridAppInfo info) {
			// Reloads the local list first, then decides whether this app should update, then
			// notifies listeners with the same info object.
			nativeAppsInfo = mMC.getNativeManifest(context, false);
			disposeAppManifest(info);
			if (appInfoUpdateHandler != null) {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_APPINFOUPDATE, info);
			}
		}
    //安装app
		@Override
		public void installApp(final ManifestInfo item) {
			new Thread() {
				public void run() {
					// The status message carries only the app id. The manifest fetch then runs on
					// this worker thread rather than the caller's.
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, item.getAppId());
					mMC.getAppInfoFirst(context, item, mDownLoadManager, appInfoUpdateHandler, null);
				}
			}.start();
		}
     //下线一个app
		private void offLineApp(HybridAppInfo info) {
		}
      //下载 manifest.config 成功
		@Override
		public void downloadManifestFirstSuccess(HybridAppInfo info,Handler handler) {
			// Passes the caller's handler on, so file-install messages in installFiles reach it
			// instead of the global handler.
			installAppAction(info,handler);
		}
	  //重新安装
		protected void reInstallApp(HybridAppInfo info) {
			// Reinstalls from the first server entry whose id matches; does nothing if the id is
			// absent from the last server list.
			for (ManifestInfo item : manifestInfos) {
				if (info.getAppId().equals(item.getAppId())) {
					installApp(item);
					break;
				}
			}
		}
	  //检测、下载和安装文件
		private void installAppAction(final HybridAppInfo info,final Handler handler) {
			
			// Returns without sending any message when the app reports it cannot be updated.
			if(!info.isCanUpdate())
				return;
			
			Thread it = new Thread() {
				public void run() {
					
					downloadAppSilentFirst(info,handler);
				}
			};
			it.start();
		}
	  //后台下载文件
		final void downloadAppSilentFirst(final HybridAppInfo info,final Handler handler) {
			// Cleared only after the MD5 check passes, so it stays true after a failed download or
			// mismatch.
			info.isFileDowning = true;
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, info);

			String path = info.getInstallationPackageURL();

			// Target is DOWNLOAD dir + "/" + install file name. A name that resolves outside that
			// dir, such as one containing "../", fails isWithin and is reported as a failed
			// download.
			String filePath = FileController.getLevelTowDir(context,FileController.LevelTwoEnum.DOWNLOAD)+ "/"+ info.getInstallFileName();
			if (!isWithin(FileController.getLevelTowDir(context,FileController.LevelTwoEnum.DOWNLOAD), new File(filePath))) {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
				return;
			}

			mDownLoadManager.startDownload(path, filePath,new DownLoadListener() {

				@Override
				public void downloadSuccess() {
					// A mismatch reports DOWNLOADFAILED and then INSTALLATIONFAILED to the global
					// handler. A failure inside installFiles reports INSTALLATIONFAILED to the
					// caller's handler instead.
					if (!checkInstallFileMD5(info)) {
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
						appError(info,appInfoUpdateHandler);
					} else {
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, info);
						info.isFileDowning = false;
						if(!installFiles(info,appInfoUpdateHandler)){
							appError(info,handler);
						}
					}
				}
				@Override
				public void downloadFaile() {
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
				}
			});
		}
		//下载失败时重试，超过次数后如需强制升级则重新安装
		final void reUpdateAppSilent(final HybridAppInfo info,String url,String filePath,final DownLoadListener dl){
			// Each call counts one failed attempt. Below UPDATETIMES it downloads again with the
			// same listener; at or above it, it stops, and reinstalls the full package only when
			// the server marks the upgrade compulsory.
			info.downloadFailTimes++;
			LOG.d("TAG", "reUpdateAppSilent"+info.downloadFailTimes+", max : "+UPDATETIMES+","+info.isCompulsivelyUpgrade());
			if(info.downloadFailTimes>=UPDATETIMES){
				if(info.NetAppInfo.isCompulsivelyUpgrade()){
					reInstallApp(info.NetAppInfo);
				}
			}else{
				mDownLoadManager.startDownload(url, filePath, dl);
			}
		}
        //一个app更新一般功能包括、检测、下载和安装
		private void disposeAppManifest(final HybridAppInfo info) {
			// Apps the user asked to update (obviousApps) update at once, whatever the network,
			// and their id is removed. Scanning backwards keeps index i valid across the removal.
			// Other apps update only if online, needing an update, and either allowed on any
			// network or on Wi-Fi.
			ArrayList<String>  list = obviousApps;
			for(int i = list.size()-1;i>=0;i--){
				if(list.get(i).equals(info.getAppId())){
					updateAppSilent(info);
					obviousApps.remove(i);
					return;
				}
			}
			if (info.NetAppInfo == null) {
				offLineApp(info);
			} else if (!info.NetAppInfo.isOnLine()) {
				offLineApp(info);
			} else {
				Thread t = new Thread() {
					public void run() {
						if (info.isNeedUpdate()) {
							LOG.d("OC", "upgradeInAnytime"+String.valueOf(info.NetAppInfo.upgradeInAnytime()).toString());
							LOG.d("OC", "WIFI"+String.valueOf(NetCheckTools.isWifiActive(context)).toString());
							if(info.NetAppInfo.upgradeInAnytime()){
								updateAppSilent(info);
							}else{
								if(NetCheckTools.isWifiActive(context)){
									updateAppSilent(info);
								}
							}
						}
					}
				};
				t.start();
			}

		}
		//更新app
		final void updateAppSilent(final HybridAppInfo info) {
			
			// Uses the server-side isCanUpdate, not the local one checked in installAppAction.
			if(!info.NetAppInfo.isCanUpdate()){
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, info);
				return;
			}
			if(!isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD), new File(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD)+"/"+info.NetAppInfo.getUpdateFileName()))){
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, info);
				return;
			}
			info.isFileDowning = true;
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, info);
			// The incremental package goes to DOWNLOAD dir + "/" + the server's update file name;
			// the same path is rebuilt for the retry and for updateFiles.
			mDownLoadManager.startDownload(info.getUpdateUrl(),FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD)+"/"+info.NetAppInfo.getUpdateFileName(),new DownLoadListener(){
				@Override
				public void downloadFaile() {
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, info);
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, info);
				}
				@Override
				public void downloadSuccess() {
					// A mismatch retries through reUpdateAppSilent with this listener, so a retry
					// that succeeds comes back to this same callback.
					if(!checkUpdateFileMD5(info)){
						reUpdateAppSilent(info, info.getUpdateUrl(), FileController.getLevelTowDir(context,FileController.LevelTwoEnum.DOWNLOAD)+ "/"+ info.NetAppInfo.getUpdateFileName(),this);
					}else{
						info.isFileDowning = false;
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, info);
						if(!updateFiles(info)){
							sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESFAILED, info);
						}
						// Reloads the local manifest list whether or not updateFiles succeeded.
						mMC.getNativeManifest(context, true);
					}
				}
			});
		}
		@Override
		public void downloadManifestError(HybridAppInfo item) {
			// Iterator.remove allows removal during the scan. Every matching id is removed, and
			// each removal sends DOWNLOADFAILED and UPDATEATIONFAILED. The reinstall is attempted
			// even when no id matched.
			Iterator<String> iterator = obviousApps.iterator();
			while(iterator.hasNext()){
				if(iterator.next().equals(item.getAppId())){
					iterator.remove();
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, item);
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, item);
				}
			}
			reInstallApp(item);
		}
		
		public ArrayList<ManifestInfo> getAppinfos() {
			return manifestInfos;
		}
		
		@Override
		public void setOverController(OverController oc,OverControllerShadow shadow) {
			this.oc = oc;
		}


	};

	
	
	/**
	 *更新类型控制器，并对网络manifest做出控制
	 *
	 */
	public abstract static class UpdateManager implements
			ManifestObserver {
		/**
		 * OverController使用Cache检查是否有自定义的UpdateManager
		 * 
		 * @param oc
		 *            当前的OverController
		 * @param shadow
		 *            OverController的影子集，它的方法更加底层，会对所有的APP造成影响。<br/>
		 *            该对象不建议做非全局的改变
		 */
		public abstract void setOverController(OverController oc, OverControllerShadow shadow);

		/**
		 * Called on the constructor's worker thread right after server app info has been fetched.
		 */
		protected abstract void checkAppsUpdate();

		public abstract ArrayList<ManifestInfo> getAppinfos();

		public abstract void installApp(ManifestInfo item);

	}

	/**
	 * 显示提示器，当APP则不能启动时，提示用户(再次点击或自动提示)
	 * 
	 *
	 */
	public interface Prompter {
		/**
		 * 强制更新提示
		 * 
		 * @param context
		 * @param info
		 */
		public void compulsivelyUpdate(Context context, HybridAppInfo info);

		/**
		 * APP下线提示
		 * 
		 * @param context
		 * @param info
		 */
		public void appOffline(Context context, HybridAppInfo info);
	}

	/**
	 * @param prompter
	 *            请继承并重写或 new 后改写里面的方法
	 */
	public void setOfflinePrompter(Prompter prompter) {
		// Passing null turns off prompts, because fixApp returns early when no prompter is set.
		mPrompter = prompter;
	}

	/**
	 * APP能否运行的检测， 接为下几个步骤
	 * 
	 * @param info
	 * @return
	 */
	public int isCanStart(HybridAppInfo info) {
		// With no server info the app may start. Example: a compulsory upgrade with local version
		// "1.0" and server version "1.1" gives STARTFAIL_COMPULSIVELY_UPDATE. Versions are
		// compared with String.equals, so any difference blocks the start, not only an older local
		// version.
		int status = STARTSUCCESS;
		if (info.NetAppInfo != null) {
			if (!info.NetAppInfo.isOnLine()) {
				status = STARTFAIL_OFFLINE;
			} else {
				if (info.NetAppInfo.isCompulsivelyUpgrade()) {
					if (!info
							.getVersionsNow()
							.equals(info
									.NetAppInfo.getVersionsNow())) {
						status = STARTFAIL_COMPULSIVELY_UPDATE;
						return status;
					}

				}
			}
		}
		return status;
	}

	//获取并清除startApp
	public HybridAppInfo getStartApp() {
		// A second call without a new setStartApp returns null.
		HybridAppInfo temp = startApp;
		startApp = null;
		return temp;
	}
    //获取框架的配置对象
	public ConfigManager getConfigManager() {
		return configManager;
	}
    //设置startApp
	public void setStartApp(HybridAppInfo startApp) {
		this.startApp = startApp;
	}
    //设置全局的状态消息Handler
	public void setAppInfoUpdateHandler(Handler appInfoUpdateHandler) {
		OverController.appInfoUpdateHandler = appInfoUpdateHandler;
	}
    //校验下载的增量包的MD5
	protected boolean checkUpdateFileMD5(HybridAppInfo info){
		// Hashes DOWNLOAD/<update file name> and compares it, case-sensitively, with the
		// incremental-package MD5 from the server info.
		String fileMd5 = MD5Tools.getFileMD5(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, info.NetAppInfo.getUpdateFileName()));
		LOG.d("md5", "fileMd5"+fileMd5);
		LOG.d("md5", "zipMd5"+info.NetAppInfo.getIncrementalPacketMD5());
		return fileMd5.equals(info.NetAppInfo.getIncrementalPacketMD5());
	}
    //校验下载的安装包的MD5
	protected boolean checkInstallFileMD5(HybridAppInfo info){
		// Same check for the full install package, against the local info's installation-package
		// MD5.
		String fileMd5 = MD5Tools.getFileMD5(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, info.getInstallFileName()));
		LOG.d("md5", "fileMd5"+fileMd5);
		LOG.d("md5", "zipMd5"+info.getInstallationPackageMD5());
		return fileMd5.equals(info.getInstallationPackageMD5());
	}
    // 解压下载的增量包并升级文件
	protected boolean updateFiles(HybridAppInfo info){
		// Unlike installFiles, this unzips over the existing app dir without deleting it first, so
		// files absent from the incremental zip survive. Only the UPDATEFILESSTART and
		// UPDATEFILESCOMPLETED messages are sent here; failures just return false.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESSTART, info);
		boolean flag = false;
		String path = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD)+"/"+info.NetAppInfo.getUpdateFileName(); 
		// The target dir is named by the server info, which may differ from the local app dir.
		String distDirPath = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS)+"/"+info.NetAppInfo.getAppDirName();
		if(!isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD), new File(path))
				|| !isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS), new File(distDirPath))){
			return flag;
		}
		try {
			ZipTools.unZip(new File(path), new File(distDirPath));
		} catch (Exception e) {
		 e.printStackTrace();
			return flag;
		}
		// Server info is the new version and local info the old one, so files the incremental zip
		// omits are copied from the old dir before hashing.
		if(checkVersionMd5(info.NetAppInfo, info)){
			if(installCordova(distDirPath)){
				flag = true;
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED, info.NetAppInfo);
				addNewManifest(info.NetAppInfo, info);
			}
		} 
		return flag;
	};
    //解压下载的安装包并安装文件
	protected boolean installFiles(HybridAppInfo info,Handler handler) {
		// Deletes the app dir before unzipping so files from an earlier version cannot remain and
		// skew the MD5 check. The check has no old info, so any listed file missing from the zip
		// fails the install.
		boolean flag = false;
		String path = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD)+"/"+info.getInstallFileName(); 
		String distDirPath = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS)+"/"+info.getAppDirName();
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESSTART, info);
		if(!isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD), new File(path))
				|| !isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS), new File(distDirPath))){
			sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, info);
			return flag;
		}
		try {
			FileController.delete(new File(distDirPath));
			ZipTools.unZip(new File(path), new File(distDirPath));
		} catch (Exception e) {
		 e.printStackTrace();
		 sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, info);
			return flag;
		}
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, info);
		sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, info);
		flag = checkVersionMd5(info, null);
		
		if(flag){
			
			sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED, info);
			// A runtime unzip failure is reported as MD5CHECKINGFAILED. On success, completion is
			// reported later by installManifest's thread, not here.
			if(installCordova(distDirPath)){
				
				flag = true;
				
			    
				installManifest(info,handler);
				
			}
			else{
				
				flag = false;
				 sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, info);
			}
				
		} else {
			flag = false;
			 // This failure message carries null instead of the app info.
			 sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, null);
		}
		return flag;
		
	}
    //获取本地app
	public HybridAppInfo getAppInfo(String appId) {
		return mMC.getNativeAppInfo(appId);
	}
	//替换UpdateManager
	public void updateUpdateManager(UpdateManager updateManager){
		// Null or the current manager is ignored. Otherwise the new manager is bound to this
		// controller and also registered as the ManifestController observer. The old manager is
		// not told it was replaced.
		if(updateManager==null)
			return ;
			if(updateManager.equals(mUpdateManager))
				return;
		mUpdateManager = updateManager;
		mUpdateManager.setOverController(this, ocs);
		mMC.updateManifestObserver(updateManager);
		
	}

	/**
	 * OverController的影子集 不建议做非全局的改变
	 * 
	 */
	public class OverControllerShadow {
		/**
		 * Gives UpdateManager implementations access to internal managers and file steps; each
		 * method forwards to the enclosing OverController instance.
		 */
		public Handler getAppInfoUpdateHandler() {
			return appInfoUpdateHandler;
		}
		public DownLoadManager getDownLoadManager(){
			return mDownLoadManager;
		}
		public ManifestController getManifestController(){
			return mMC;
		}
		public boolean checkInstallFileMD5(HybridAppInfo info) {
			return OverController.this.checkInstallFileMD5(info);
		}
		public boolean checkUpdateFileMD5(HybridAppInfo info) {
			return OverController.this.checkUpdateFileMD5(info);
		}
		public void appError(HybridAppInfo info,Handler handler){
			OverController.this.appError(info,handler);
		}
		public boolean installFiles(HybridAppInfo info,Handler handler) {
			return OverController.this.installFiles(info,handler);
		}
		public boolean updateFiles(HybridAppInfo info){
			return OverController.this.updateFiles(info);
		}
	
	}
	/**
	 * 本地包运行失败
	 * @param info
	 */
	protected void appError(HybridAppInfo info,Handler handler){
		// Sends only the app id as msg.obj.
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLATIONFAILED, info.getAppId());
	};
	
	
	/**
	 * 在后台线程中检查并更新指定app的信息
	 * 
	 * @param info
	 *            针对的app
	 */
	public void checkAndUpdate(final HybridAppInfo info) {
		// Reports the start on the global handler, then refreshes the app's info on a new thread;
		// the result arrives through the observer callbacks.
		Thread t = new Thread() {
			public void run() {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, info);
				mMC.updateAppInfo(context, info, mDownLoadManager);
			}};
		t.start();
	}

	/**
	 * Ids of apps whose update the user asked for. Added by updateAppObvious; removed by
	 * disposeAppManifest or downloadManifestError.
	 */
	ArrayList<String> obviousApps = new ArrayList<String>();

	//安装本地包
	public void initApp(int resourceId, String manifestName) {
		// The manifest comes from assets under manifestName and the package zip from raw resource
		// resourceId. A manifest that fails to parse is only logged, with no status message.
		InputStream is;
		try {
			is = context.getAssets().open(manifestName);
			HybridAppInfo info = HybridAppInfo.getInstance(is);
			if (info != null) {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, info.getAppId());
				installFilesFromRes(manifestName, resourceId, info);
			}else{
				LOG.c(OverController.class.getSimpleName(), "HybridAppInfo init error "+manifestName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	public void installApp(ManifestInfo item){
		mUpdateManager.installApp(item);
	}

	//获取服务端的应用列表
	public ArrayList<ManifestInfo> getAppinfos() {
		return mUpdateManager.getAppinfos();
	}

	//应用不能启动时提示用户：下线或需要强制更新
	public void fixApp(Context ctx, HybridAppInfo info, int error) {
		// Only the two failure codes prompt; STARTSUCCESS or any other value does nothing.
		if (mPrompter == null) {
			return;
		}
		if (error == STARTFAIL_OFFLINE) {
			mPrompter.appOffline(ctx, info);
		} else if (error == STARTFAIL_COMPULSIVELY_UPDATE) {
			mPrompter.compulsivelyUpdate(ctx, info);
		}
	}
    //从资源安装本地包
	protected boolean installFilesFromRes(String name,int resourceId, HybridAppInfo info) {
		// Unzip errors are only logged. Success is decided by the MD5 check that follows, so a
		// half-written app dir fails there and sends INSTALLFILESFAILED and INSTALLATIONFAILED.
		boolean flag = false;
		String distDirPath = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS)+"/"+info.getAppDirName();
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESSTART, info);
		if(!isWithin(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS), new File(distDirPath))){
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, info);
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONFAILED,info.getAppId());
			return flag;
		}
		InputStream is = context.getResources().openRawResource(resourceId);
		try {
			FileController.delete(new File(distDirPath));
			ZipTools.unZip(is, new File(distDirPath));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		flag = checkVersionMd5(info,null);
		if(flag){
			// Unlike installFiles, INSTALLFILESCOMPLETED is sent only after the MD5 list has
			// verified.
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, info);
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, info);
			if(installCordova(distDirPath)){
				flag = true;
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED, info);
				// The final result is whether the manifest copy succeeded.
				flag = installManifestFromRes(name, info, appInfoUpdateHandler);
			}else{
				flag = false;
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, info);
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONFAILED,info.getAppId());
			}
		} else {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, info);
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONFAILED,info.getAppId());
		}
		
		return flag;
		
	}
	//把assets中的cordova.zip解压到目录，失败时重试
	public boolean installCordova(String distDirPath){
		boolean flag = false;
		InputStream is = null;
		
		// Up to four attempts (i = 0..3), stopping at the first success. The zip unpacks into the
		// app's own dir, so its files merge with the app files.
		for(int i=0;i<=3;i++){
			try {
				is = context.getAssets().open("cordova.zip");
				ZipTools.unZip(is, new File(distDirPath));
				flag = true;
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return flag;
	}
   //从assets复制manifest并完成安装
	private boolean installManifestFromRes(String name,HybridAppInfo info,Handler handler) {
		boolean flag = false;
		InputStream is;
		try {
			is = context.getAssets().open(name);
			// The manifest file name is app id + version + ".config"; for example, id "demo" and
			// version "1.2" give "demo1.2.config".
			flag = FileController.copyFile(
					is,
					FileController.getFile(context,
							FileController.LevelTwoEnum.MANIFEST,info.getAppId()+info.getVersionsNow()+".config" ));
			// After the copy, refreshes server info in the background and reloads the local list
			// before reporting completion.
			if(flag){
				checkAndUpdate(info);
				nativeAppsInfo = mMC.getNativeManifest(context, true);
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, info);
				flag = true;
			}
		
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	//把下载的manifest移入manifest目录，并在后台等待其就绪后完成安装
	private void installManifest(HybridAppInfo info,final Handler handler) {

		// Fails only when the rename fails and no manifest with the target name already exists, so
		// an existing manifest counts as installed.
		File tempFile = FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, info.getFileNameFirst());
		File manifest = FileController.getFile(context, FileController.LevelTwoEnum.MANIFEST,info.getAppId()+info.getVersionsNow()+".config" );
		if (!tempFile.renameTo(manifest) && !manifest.exists()) {
			sendMsg(handler, HFAPPSERVICESTATUS_INSTALLATIONFAILED, info.getAppId());
			return;
		}
		Thread t = new Thread(){
			public void run(){
				File manifest = FileController.getFile(context, FileController.LevelTwoEnum.MANIFEST,info.getAppId()+info.getVersionsNow()+".config" );
				// Polls every 100 ms with no time limit until the manifest file is present.
				while(!manifest.exists()){
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				checkAndUpdate(info);
				nativeAppsInfo = mMC.getNativeManifest(context, true);
				sendMsg(handler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, info);
			}
		};
		t.start();
	}

	/**
	 * Each list entry is split at "=" and the part before the first "=" is a path inside the app
	 * dir. Each file's MD5 string is appended in list order and the joined string is hashed again.
	 * Example: files hashing to "a" and "b" give MD5("ab"), which must equal getVersionsMD5();
	 * reordering the list changes the result.
	 */
	private boolean checkVersionMd5(HybridAppInfo info,HybridAppInfo olfInfo) {
		ArrayList<String> fileList = getFileList_NewVersion(info);
		StringBuilder sb = new StringBuilder("");
		String appsDir = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS);
		for (String s : fileList) {
			File downFile = FileController.getFile(context, FileController.LevelTwoEnum.APPS, info.getAppDirName()+"/"+s.split("=")[0]);
			LOG.d("MD5", "downFile : "+s);
			if(!isWithin(appsDir + "/" + info.getAppDirName(), downFile)){
				return false;
			}
			if(!downFile.exists()){
				// With old info, a missing file is copied from the old app dir and hashed from its
				// new location; without it, any missing file fails.
				if(olfInfo!=null){
					File old = FileController.getFile(context, FileController.LevelTwoEnum.APPS, olfInfo.getAppDirName()+"/"+s.split("=")[0]);
					if(!isWithin(appsDir + "/" + olfInfo.getAppDirName(), old)){
						return false;
					}
					if(old.exists()){
						FileController.copyFile(old, downFile);
						sb.append(MD5Tools.getFileMD5(downFile));
						LOG.d("MD5", "fileMd5:" + MD5Tools.getFileMD5(downFile));
						continue;
					}else{
						LOG.d("MD5", "file is not exists:" + old.getAbsolutePath());
						return false;
					}
				}
				LOG.d("MD5", "file is not exists:" + downFile.getAbsolutePath());
				return false;
			}
			
			sb.append(MD5Tools.getFileMD5(downFile));
			LOG.d("MD5", "fileMd5:" + MD5Tools.getFileMD5(downFile));
		}
		String filesMd5 = "";
		try {
			filesMd5 = MD5Tools.getMD5(sb.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		}
		LOG.d("MD5", "filesMd5:" + filesMd5);
		LOG.d("MD5", "appInfoMd5:" + info.getVersionsMD5());
		if (info.getVersionsMD5().equals(filesMd5)) {
			// MD5检验正确
			return true;

		} else {
			return false;
		}
	}

	//只补齐缺失的文件，不做MD5校验
	private boolean nonecheckVersionMd5(HybridAppInfo info,HybridAppInfo oldInfo) {
		ArrayList<String> fileList = getFileList_NewVersion(info);
		String appsDir = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS);
		for (String s : fileList) {
			File downFile = FileController.getFile(context, FileController.LevelTwoEnum.APPS, info.getAppDirName()+"/"+s.split("=")[0]);
			LOG.d("MD5", "downFile : "+s);
			if(!isWithin(appsDir + "/" + info.getAppDirName(), downFile)){
				return false;
			}
			if(downFile.exists()){
				continue;
			}
			if(oldInfo==null){
				LOG.d("MD5", "file is not exists:" + downFile.getAbsolutePath());
				return false;
			}
			File old = FileController.getFile(context, FileController.LevelTwoEnum.APPS, oldInfo.getAppDirName()+"/"+s.split("=")[0]);
			if(!isWithin(appsDir + "/" + oldInfo.getAppDirName(), old)){
				return false;
			}
			if(!old.exists()){
				LOG.d("MD5", "file is not exists:" + old.getAbsolutePath());
				return false;
			}
			FileController.copyFile(old, downFile);
		}
		return true;
	}

	//判断文件是否位于指定目录之下
	private static boolean isWithin(String baseDir, File file) {
		// Canonical paths resolve ".." and symbolic links. Requiring base + separator as prefix
		// means the base dir itself is rejected, and "/x/apps2" is not treated as inside
		// "/x/apps". An IOException counts as outside.
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Posts to the global handler; does nothing when none is set. Message.obtain takes a message
	 * from the shared pool.
	 */
	public static void sendMsg(final int msgId, final Object o) {
		if (appInfoUpdateHandler != null) {
			Message msg = Message.obtain();
			msg.what = msgId;
			msg.obj = o;
			appInfoUpdateHandler.sendMessage(msg);
		}
	}
	//发送UI消息
	public static void sendMsg(final Handler handler,final int msgId, final Object o) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = msgId;
			msg.obj = o;
			handler.sendMessage(msg);
		}
	}

	public static final long FRAMEWORKVERSION = 20150630;
	public static final String KEY = "deleteList";
	/**
	 * Cache key the constructor reads; a custom UpdateManager must be stored under it before the
	 * first getInstace call to be used.
	 */
	public static final String CACHE_UPDATEMANAGER = "CACHE_UPDATEMANAGER";

    //更新新的manifest
	private void addNewManifest(HybridAppInfo info,HybridAppInfo oldInfo){
		// Copies the downloaded manifest, named from the old info, into MANIFEST under the new
		// info's file name. It then deletes the download copy, reloads the local list and reports
		// UPDATEATIONCOMPLETED.
		File now = FileController.getFile(context, LevelTwoEnum.DOWNLOAD,oldInfo.getFileName());
		File old = FileController.getFile(context, LevelTwoEnum.MANIFEST,info.getFileName());
		FileController.copyFile(now, old);
		now.delete();
		nativeAppsInfo = mMC.getNativeManifest(context, true);
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED, info);
	}
	
	/**
	 * Reads the MD5 list file at APPS dir + "/" + the app's md5 list path; checkVersionMd5
	 * consumes these entries.
	 */
	public ArrayList<String> getFileList_NewVersion(HybridAppInfo info) {
		String dir = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS)+"/"+info.getMd5ListPath();
		return FileController.readInList_TxtFile(dir);
	}

    //获取app首页的参数
	public String getAppIndex(String appid) {
		// Returns an empty string for every app id.
		return "";
	}
    //获取app页面的地址
	public String getAppPage(HybridAppInfo info,String pageName) {
		return "file://" + FileController.getLevelTowDir(context,
				FileController.LevelTwoEnum.APPS) + "/"
				+ info.getAppDirName() + "/" + pageName;
	}

	/**
	 * 返回安装在本地的应用
	 * 
	 * @return
	 * @see HybridAppInfo
	 */
	public ArrayList<HybridAppInfo> getNativeAppsInfo() {
		// Rereads the manifests on each call and does not update the nativeAppsInfo field.
		return mMC.getNativeManifest(context, true);
	}
    //前台更新app
	public void updateAppObvious(final HybridAppInfo info) {
		// Recording the id makes disposeAppManifest update at once when the refreshed info
		// arrives, skipping the Wi-Fi rule. The info refresh runs on the calling thread.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, info);
		obviousApps.add(info.getAppId());
		mMC.updateAppInfo(context, info, mDownLoadManager);
	}
	
	//在UI线程中显示提示对话框
	final void showDialog(Activity activity,final String message, final String title, final String yes,final DialogInterface.OnClickListener yesListener, final DialogInterface.OnCancelListener cancelListener) {
		// Callers may be on worker threads, so the dialog is built and shown on the Activity's UI
		// thread. cancelListener may be null.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
				dlg.setMessage(message);
				dlg.setTitle(title);
				dlg.setCancelable(true);
				dlg.setPositiveButton(yes, yesListener);
				dlg.setOnCancelListener(cancelListener);
				dlg.create();
				dlg.show();
			}
		});

	}
}
