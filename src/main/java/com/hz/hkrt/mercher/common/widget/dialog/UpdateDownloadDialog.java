/*
 * The constructor keeps the activity. builder() creates the dialog and finds its progress bar.
 * Every other method uses those fields, so builder() must be called first. Progress is reported as
 * a value against a maximum.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.hz.hkrt.mercher.R;

/**
 * Download progress dialog. setMax and setProgress may be called from the download thread, as
 * ProgressBar passes them on to the UI thread.
 */
public class UpdateDownloadDialog {

    private final AppCompatActivity activity;
    private Dialog dialog;
    private ProgressBar progressBar;

    public UpdateDownloadDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public UpdateDownloadDialog builder() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_download_dialog);
        // Until setMax is called, the bar uses ProgressBar's default maximum of 100.
        progressBar = dialog.findViewById(R.id.update_download_dialog_progress);
        return this;
    }

    public void setCancelable(boolean cancelable) {
        // Passing false keeps the back key from closing the dialog during the download.
        dialog.setCancelable(cancelable);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        // Read against the max, e.g. setMax(2048) followed by setProgress(512) fills a quarter of
        // the bar.
        progressBar.setProgress(progress);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
