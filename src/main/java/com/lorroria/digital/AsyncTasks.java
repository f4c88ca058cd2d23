package com.lorroria.digital;

import android.os.Handler;
import android.os.Looper;

/**
 * A background job in three steps: execute() runs onPreExecute on the caller's thread,
 * doInBackground on a new thread, then onPostExecute on the main thread.
 */
public abstract class AsyncTasks {

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        onPreExecute();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            doInBackground();
            mainHandler.post(this::onPostExecute);
        }).start();
    }
}
