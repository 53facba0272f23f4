/*
 * Installs a process-wide handler for uncaught exceptions. init keeps the previous default handler
 * and registers the single shared instance, so init must run before any crash can be handled. On a
 * crash, the exception is logged and a toast is shown from a new thread that has its own Looper.
 * After a pause, every activity is closed through ActivityManagers and the process is killed.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.crash;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.util.ActivityManagers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncatchExceptionHandler：UncatchException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,提示用户后退出.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance = new CrashHandler();

    private Context appContext;

    private Map<String, String> infoMap = new HashMap<>();

    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the previous handler is
        // reached only in that case and only if one existed; every other crash takes the exit
        // path.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //Sleep来让程序结束
            try {
                // The 3 s pause gives the toast thread time to show its message before the process
                // is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }

            ActivityManagers.getInstance().AppExit();  // 结束所有的 Activity

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.appContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义错误处理,弹出提示.
     *
     * @return true:如果处理了该异常信息 否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        Log.e("CrashHandler", "uncaught exception : ", ex);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                if (appContext != null) {
                    Toast.makeText(appContext, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_LONG).show();
                }
                Looper.loop();
            }
        }.start();

        return true;
    }

}
