package com.garnonia.hyperion.core.hfcache;

import android.content.Context;

import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfutils.HFFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 缓存的初始化与插件包的解压.
 */
public class CacheInitializer {

	private static final String TAG = CacheInitializer.class.getSimpleName();

	/** 启动时检查各插件：删除上次没删掉的文件，标记已有清单与资源的插件为已初始化. */
	public static void init(Context context, CacheMemento cacheMemento) {
		for (String pluginId : cacheMemento.getPluginIdList()) {
			HFCachePlugin plugin = cacheMemento.getPlugin(pluginId);
			if (plugin == null) {
				continue;
			}
			CacheFiles.markPluginChecked(context, pluginId, false);
			if (CacheFiles.hasDeleteFlag(context, pluginId)) {
				if (HFFileUtils.delete(CacheFiles.getPluginDir(context, pluginId))) {
					CacheFiles.setDeleteFlag(context, pluginId, false);
					CacheFiles.setPluginDeleted(context, pluginId, true);
				}
				continue;
			}
			boolean ready = CacheFiles.getManifestFile(context, plugin).exists()
					&& CacheFiles.getResourceDir(context, plugin).list() != null
					&& CacheFiles.getResourceDir(context, plugin).list().length > 0;
			CacheFiles.setPluginInitialized(context, pluginId, ready);
		}
	}

	/**
	 * 解压下载好的插件包到插件资源目录；全量包先清空目录。所有包都解压完（complete）后标记缓存可用.
	 */
	public static void unzipPlugin(Context context, CacheMemento cacheMemento, HFCachePlugin plugin, String zipPath,
			boolean incremental, boolean complete) {
		File dest = CacheFiles.getResourceDir(context, plugin);
		try {
			if (!incremental) {
				HFFileUtils.delete(dest);
				dest.mkdirs();
			}
			unzip(new File(zipPath), dest);
			new File(zipPath).delete();
			if (complete) {
				CacheFiles.setPluginInitialized(context, plugin.getPluginId(), true);
				CacheFiles.setManifestFlag(context, plugin.getPluginId(), true);
			}
		} catch (IOException e) {
			HFLogger.e(TAG, "unzip " + zipPath + " failed: " + e);
			if (!incremental) {
				CacheFiles.setPluginInitialized(context, plugin.getPluginId(), false);
			}
		}
	}

	private static void unzip(File zip, File destDir) throws IOException {
		String base = destDir.getCanonicalPath() + File.separator;
		InputStream in = new BufferedInputStream(new FileInputStream(zip));
		ZipInputStream zis = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				if (!target.getCanonicalPath().startsWith(base)) {
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = zis.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}
