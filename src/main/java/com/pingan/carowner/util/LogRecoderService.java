package com.pingan.carowner.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.carowner.common.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogRecoderService extends Service {
    public final static String TAG = LogRecoderService.class.getSimpleName();

    public final static String PATH_KEY = "PathOfLog";

    private final static SimpleDateFormat FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
    private Date date = new Date();


    private String pathOfLog= Constants.SDCARD_PATH+"log/";

    private volatile Process logProcess;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "on start command");
        if(intent != null) {
            setLogPathIfSetting(intent);
            recordLogWithThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void recordLogWithThread() {
        new Thread() {
            @Override
            public void run() {
                recordLog();
            }
        }.start();
    }

    private void setLogPathIfSetting(Intent intent) {
        String logPath = intent.getStringExtra(PATH_KEY);
        if(logPath!=null && logPath.length()!=0) {
            pathOfLog = logPath;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "on destory");
        Process p = logProcess;
        if (p != null) {
            p.destroy();
        }
        super.onDestroy();
    }


    private void recordLog() {
        LogUtil.i(TAG, "recordLog start");
        BufferedWriter writer = null;
        BufferedReader reader = null;
        int pid = android.os.Process.myPid();
        String cmd = "logcat";
        String pidStr = String.valueOf(pid);

        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            logProcess = proc;
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            createPathDirIfNotExists(pathOfLog);

            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(createLogFile(), true)));

            String line = null;

            while ((line = reader.readLine()) != null) {
                if (!line.contains(pidStr)) {
                    continue;
                }
                writeLogAppandToFile(writer, line);
                writer.flush();
            }
            LogUtil.i(TAG, "recordLog finish");
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    private void writeLogAppandToFile(BufferedWriter writer, String log) throws IOException {
        writer.write(currentTimeStr());
        writer.write("  ");
        writer.write(log);
        writer.write("\n");
    }

    private String currentTimeStr() {
        synchronized (FORMAT) {
            date.setTime(System.currentTimeMillis());
            return FORMAT.format(date);
        }
    }

    private File createLogFile() throws IOException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date();
        String date = formatter.format(curDate);
        File logFile = new File(pathOfLog,date);
        if(!logFile.exists()) {
            logFile.createNewFile();
        }
        return logFile;
    }

    public static void createPathDirIfNotExists(String path) {
        File fileDir = new File(path);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
    }

}
