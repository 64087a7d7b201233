/*
 * Process-wide handler for uncaught exceptions, kept as a lazily created singleton. init or
 * initWithReporting must be called to install it as the default handler. After that, any uncaught
 * exception prints its stack trace and, when reporting is on, writes it to a crash log. It then
 * restarts MainActivity in a new task and kills the current process.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.crash.CrashLogWriter;

import com.prisario.videoeditor.activity.MainActivity;

import common.InstanceLock;
import app.util2.Logger;
import common.ThrowableFormatter;

/**
 * 全局异常捕获类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandler instance;
    private Context appContext;
    private boolean reportErrors;

    private CrashHandler() {
    }

    /**
     * Double-checked locking on a shared lock class; the volatile field ensures other threads see
     * the instance fully constructed.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (InstanceLock.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Whether crashes are reported follows Logger.DEBUG.
        initWithReporting(context, Logger.DEBUG);
    }

    public void initWithReporting(Context context, boolean reportErrors) {
        this.reportErrors = reportErrors;
        this.appContext = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // When reporting is on, the stack trace is also saved to a crash log, then every build
        // restarts MainActivity and ends the process.
        e.printStackTrace();
        if (reportErrors){
            String exceptionMessage = ThrowableFormatter.getStackTraceString(e);
            if (appContext!=null && exceptionMessage!=null){
                CrashLogWriter.saveCrashLog(appContext,exceptionMessage);
            }
        }

        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the old back stack so the app restarts at MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getInstance().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

}
