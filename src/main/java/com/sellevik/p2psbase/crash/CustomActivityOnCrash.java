/*
 * install only ever adds one Handler. It stores the application context and the current default
 * handler inside it, and a second call finds a Handler already in place and returns. On a crash
 * the handler turns the stack trace into a string and starts the error screen as a new task with
 * the old task cleared. Only after that does it pass the exception on to the handler it replaced.
 */
package com.sellevik.p2psbase.crash;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash handler installed by {@link CaocInitProvider}: an uncaught exception opens
 * {@link DefaultErrorActivity} with the stack trace, then goes on to the handler that was there
 * before.
 */
public class CustomActivityOnCrash {

    public static void install(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept because the handler outlives any activity; a context
        // without one is used as given.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installing again would chain a Handler to another Handler and open the error screen
        // twice for one crash.
        if (previous instanceof Handler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Handler(appContext, previous));
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Context context, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            Intent intent = new Intent(context, DefaultErrorActivity.class);
            intent.putExtra(DefaultErrorActivity.EXTRA_STACK_TRACE, trace.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
