/*
 * Base for screens that hold an activity and show one loading dialog, which is created on first
 * use and reused afterwards.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;

import app.util.DialogUtils;

public abstract class LoadingDialogController {
    public Activity activity;

    public LoadingDialogController(Activity activity) {
        this.activity = activity;
    }

    public abstract void init();
    public abstract void show();

    private Dialog mDialog;

    public void showLoading() {
        // The dialog is created lazily, so hideLoading before any showLoading does nothing.
        if (mDialog == null)
            mDialog = DialogUtils.createLoadingDialog(activity);
        if (!mDialog.isShowing())
            mDialog.show();
    }

    public void hideLoading() {
        if (mDialog!=null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
