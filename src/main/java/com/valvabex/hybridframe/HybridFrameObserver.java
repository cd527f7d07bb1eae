package com.valvabex.hybridframe;

import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController.Prompter;

/**
 * 观察框架中应用的安装、更新、下载与校验状态；同时作为应用下线、强制更新时的提示器.
 */
public interface HybridFrameObserver extends Prompter {

    void appInfoUpdated(HybridAppInfo info);

    void updateAtion_Started(HybridAppInfo info);

    void updateAtion_Completed(HybridAppInfo info);

    void updateAtion_Failed(HybridAppInfo info);

    void needUpdateHybridFrame(HybridAppInfo info);

    void installAtion_Started(String appId);

    void installAtion_Completed(HybridAppInfo info);

    void installAtion_Failed(String appId);

    void download_Started(HybridAppInfo info);

    void download_Completed(HybridAppInfo info);

    void download_Failed(HybridAppInfo info);

    void installFiles_Start(HybridAppInfo info);

    void installFiles_Completed(HybridAppInfo info);

    void installFiles_Failed(HybridAppInfo info);

    void updateFiles_Start(HybridAppInfo info);

    void updateFiles_Completed(HybridAppInfo info);

    void updateFiles_Failed(HybridAppInfo info);

    void md5Checking_Started(HybridAppInfo info);

    void md5Checking_Completed(HybridAppInfo info);

    void md5Checking_Failed(HybridAppInfo info);
}
