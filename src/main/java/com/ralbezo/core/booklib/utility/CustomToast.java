/*
 * Shows text in a short system toast on the given context.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
