/*
 * Shared message text and short-lived message helpers that the screens use.
 */
package com.veltanor.carshow.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class Util {

    public static final String internet_Connection_Error = "No internet connection. Please try again.";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String message, Context context) {
        // Snackbar.make walks up from view to find a parent to show in, so view must be part of
        // the current layout.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
