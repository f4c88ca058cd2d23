/*
 * Keeps one app-wide loading dialog in a static field. A show while it is up does nothing, so the
 * first caller's context and cancelable flag stay in force. A hide dismisses the dialog and clears
 * the field, so the next show builds a fresh one.
 */
package com.lorroria.digital;

import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog for the app: no second one opens while it shows. */
public class CustomProgressbar {
    private static ProgressDialog progressDialog;

    public static void showProgressBar(Context context, boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
