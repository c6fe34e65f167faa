package ru.belrolia.reader5.util.mediaScope;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class MediascopeSdkWrapper {
    public static final int $stable = 0;
    public static final MediascopeSdkWrapper INSTANCE = new MediascopeSdkWrapper();

    private MediascopeSdkWrapper() {
    }

    // Only validates the argument; no SDK is initialized here
    public final void init(Context ctx) {
        // A null ctx throws at once, though nothing else here uses it.
        Intrinsics.checkNotNullParameter(ctx, "ctx");
    }
}
