package com.valvabex.hybridframe.bridge;

import android.content.Context;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.MD5Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 这里把文件读写和其他一下获取文件路径的东西做了一个综合处理.
 */
public class FileTools {
    //模式,当前本地文件的读取模式
    private int model;
    //正常模式,直接从沙盒目录读取文件
    public static final int MODEL_NORMAL = 1;
    //安全模式,模块会直接从asset读取资源,不再读取沙盒目录
    public static final int MODEL_SAFE = 2;

    /**
     * Any value other than MODEL_NORMAL sends the path and read methods down the asset branch, but
     * isSafe returns true only for exactly MODEL_SAFE.
     */
    public FileTools(int model) {
        this.model = model;
    }

    /**
     * 返回根目录,正常模式时,会返回指定的沙盒目录.安全模式时,会返回assets目录
     * 前缀是可以直接使用file://访问的标准
     *
     * @param info
     * @return
     */
    public String getFilesDir(Context context, ManifestController.HybridAppInfo info) {
        String PrePath = "";
        if (model == MODEL_NORMAL) {
            PrePath = "file://" + FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS) + "/"
                    + info.getAppDirName() + "/";
        } else {
            PrePath = "file:///android_asset/" + info.getAppDirName() + "/";
        }
        return PrePath;
    }

    /**
     * 根据浮窗的名称,动态返回路径,兼容正常模式和安全模式的读写
     *
     * @param info
     * @param viewName
     * @return
     */
    public String getFloatViewPath(Context context, ManifestController.HybridAppInfo info, String viewName) {
        // Same prefix as getFilesDir with viewName appended, and no trailing slash.
        String path = "";
        if (model == MODEL_NORMAL) {
            path = "file://" + FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS) + "/"
                    + info.getAppDirName() + "/" + viewName;
        } else {
            path = "file:///android_asset/" + info.getAppDirName() + "/" + viewName;
        }
        return path;
    }

    /**
     * 尝试读取指定文件的MD5
     *
     * @param activity 活动的管家(处理Asset)
     * @param fileName 文件名
     * @param info     模块信息,包括了其在Assets中的位置
     * @return 返回文件对应的MD5
     */
    public String getMD5(PafHybridframeActivity activity, String fileName, ManifestController.HybridAppInfo info) {
        String MD5 = "";
        // In normal mode fileName is used as a path exactly as given, not joined to the module
        // directory. In safe mode it is resolved inside the module's asset folder.
        if (model == MODEL_NORMAL) {
            File md5txt = new File(fileName);
            MD5 = MD5Tools.getFileMD5(md5txt);
        } else {
            try {
                InputStream md5input = activity.getResources().getAssets().open(info.getAppDirName() + "/" + fileName);
                MD5 = MD5Tools.getFileMD5(md5input);
                LOG.d("MD5", fileName + ":" + MD5);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return MD5;
    }

    /**
     * 获取MD5列表文件的内容
     *
     * @param info 模块信息,包括了其在Assets中的位置
     * @return
     */
    public ArrayList<String> getMD5List(Context context, ManifestController.HybridAppInfo info) {
        ArrayList<String> fileMd5List;
        if (model == MODEL_NORMAL) {
            // Normal mode asks OverController for the module's list. Safe mode parses the asset at
            // info.getMd5ListPath() with FileController.readInList_TxtFile.
            fileMd5List = OverController.getInstace(context).getFileList_NewVersion(info);
        } else {
            try {
                InputStream assetsInput = context.getResources().getAssets().open(info.getMd5ListPath());
                fileMd5List = FileController.readInList_TxtFile(assetsInput);
            } catch (IOException e) {
                e.printStackTrace();
                fileMd5List = new ArrayList<>();
            }
        }
        return fileMd5List;
    }

    public String getRootDir(Context context, ManifestController.HybridAppInfo info) {
        if (model == MODEL_NORMAL) {
            return FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS) + "/" + info.getAppDirName() + "/";
        } else {
            return "/android_asset/" + info.getAppDirName() + "/";
        }
    }

    public boolean isSafe() {
        return this.model == MODEL_SAFE;
    }

    /**
     * 读取一个文件中的全部内容
     */
    public String readTextFile(PafHybridframeActivity activity, FileController.LevelTwoEnum type, String name) {
        String text = "";
        if (model == MODEL_NORMAL) {
            // Normal mode looks the file up by type and name. Safe mode ignores type and opens
            // name relative to the assets root, not the module folder.
            File actual = FileController.getFile(activity, type, name);
            text = FileController.readTxtFile(actual);
        } else {
            try {
                LOG.i("readFile", name);
                InputStream is = activity.getResources().getAssets().open(name);
                text = FileController.readTxtFile(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }
}
