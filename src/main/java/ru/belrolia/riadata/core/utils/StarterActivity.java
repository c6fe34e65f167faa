/*
 * A Runnable that starts one prepared Intent when run. The nested builder collects the target
 * activity class, extras, flags and an optional context. build() fixes the Intent, and run()
 * starts it from the given context or, without one, from the application context.
 */
package ru.belrolia.riadata.core.utils;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import ru.belrolia.reader4.ReaderApp;

/**
 * Starts an activity when run: post it on a handler, or on the app's event bus (the application
 * runs it). Built with StarterActivityBuilder.
 */
public class StarterActivity implements Runnable {
    private final Context context;
    private final Intent intent;

    private StarterActivity(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void run() {
        // Without a context, the application context starts the activity. That needs
        // FLAG_ACTIVITY_NEW_TASK because the application context is not an activity.
        Context ctx = context != null ? context : ReaderApp.getAppContext();
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static class StarterActivityBuilder {
        private final Class<?> activityClass;
        /**
         * Holds extras only; build() copies them into the real Intent with putExtras.
         */
        private final Intent extras = new Intent();
        private Context context;
        private int flags;

        public StarterActivityBuilder(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        public StarterActivityBuilder addContext(Context context) {
            this.context = context;
            return this;
        }

        public StarterActivityBuilder addFlag(int flag) {
            // Flags are OR'ed together, so repeated calls add flags rather than replace them.
            flags |= flag;
            return this;
        }

        public StarterActivityBuilder addStringExtra(String key, String value) {
            extras.putExtra(key, value);
            return this;
        }

        public StarterActivityBuilder addBooleanExtra(String key, boolean value) {
            extras.putExtra(key, value);
            return this;
        }

        public StarterActivityBuilder addSerializableExtra(String key, Serializable value) {
            extras.putExtra(key, value);
            return this;
        }

        public StarterActivity build() {
            Context ctx = context != null ? context : ReaderApp.getAppContext();
            Intent intent = new Intent(ctx, activityClass);
            intent.putExtras(extras);
            intent.addFlags(flags);
            // Passes the builder's own context, which may be null, not the fallback, so that run()
            // knows to add NEW_TASK.
            return new StarterActivity(context, intent);
        }
    }
}
