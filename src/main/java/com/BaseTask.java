package com;

/** A task whose parameters and result are plain objects. */
public abstract class BaseTask extends BackgroundTask<Object, Object, Object> {
}
