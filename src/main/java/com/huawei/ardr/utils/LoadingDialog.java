/*
 * Keeps at most one loading dialog in a static field. showing() dismisses any earlier dialog
 * before it builds a new one from the loading layout, and dismiss() hides the dialog and drops the
 * reference.
 */
package com.huawei.ardr.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.huawei.ardr.R;

/**
 * A single progress dialog shown while a request runs.
 */
public class LoadingDialog {

    private static Dialog sDialog;

    public static void showing(Context context) {
        // Closing the previous dialog first means repeated calls never stack dialogs on screen.
        dismiss();
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(R.layout.dialog_loading);
        // The transparent window background lets only the layout's own drawing show.
        sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Its activity's window is already gone.
                LogUtil.e("LoadingDialog " + e.getMessage());
            }
            // The field is cleared even when dismissal threw, so the next showing() starts from
            // nothing.
            sDialog = null;
        }
    }
}
