/*
 * The activity passed to the constructor is the context used to start the restart prompt, so each
 * screen binds the handler to itself when it installs it. Once called, the handler never returns
 * control to the crashed thread.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler set by every screen: it logs the crash, opens AnotherActivity
 * (the "Please Restart the Application" prompt) in a fresh task and ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity myContext;

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        Log.e("ExceptionHandler", "Uncaught exception in thread " + thread.getName() + "\n" + stackTrace.toString());

        Intent intent = new Intent(myContext, AnotherActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so only the prompt remains
        // when it opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);

        // The process is killed right after the prompt is started so the crashed thread cannot
        // continue; System.exit with status 10 runs if execution goes on anyway.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
