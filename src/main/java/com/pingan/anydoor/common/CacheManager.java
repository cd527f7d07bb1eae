package com.pingan.anydoor.common;

import android.content.Context;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hfcache.HFCache;
import com.garnonia.hyperion.core.hfcache.model.HFCachePlugin;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginData;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

/**
 * 插件页的离线缓存：为可缓存的插件（h5Cacheable 为 Y、有 h5BaseUrl）建立 HFCache，
 * 更新检查发往配置中的 getNewWebCacheManifest 地址.
 */
public class CacheManager {

    /** 缓存初始化等待本地清单的最长毫秒数，过后向服务器检查更新. */
    private static final int INIT_TIMEOUT = 3000;

    private static CacheManager instance;
    private HFCache hfCache;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** 当前插件列表对应的缓存；没有上下文时为 null. */
    public synchronized HFCache getHFCache() {
        Context context = PAAnydoor.getInstance().getContext();
        if (context == null) {
            return null;
        }
        if (hfCache == null) {
            hfCache = new HFCache(context);
        }
        String updateServer = ADConfigManager.getInstance()
                .getConfig(AnydoorConfigConstants.OnlineURL.URL_OFFLINE_CACHE);
        PluginData data = PluginManager.getPluginData();
        if (data != null) {
            for (PluginInfo info : data.getData()) {
                if ("Y".equalsIgnoreCase(info.h5Cacheable) && !TextUtils.isEmpty(info.h5BaseUrl)
                        && !hfCache.getPluginIdList().contains(info.pluginUid)) {
                    HFCachePlugin plugin = new HFCachePlugin(info.pluginUid, info.h5BaseUrl, updateServer);
                    plugin.setInitTimeout(INIT_TIMEOUT);
                    hfCache.addHFCachePlugin(plugin);
                }
            }
        }
        hfCache.initCache();
        return hfCache;
    }
}
