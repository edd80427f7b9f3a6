/*
 * Builds the dialog, reached through the fragment's uploadDialog field, that shows a hunter's
 * submitted note and file and downloads or opens that file. create() reuses the upload-file
 * layout: it hides the editing controls and turns the submit button into a view-file button. It
 * also stores its views in the fragment's fields, and the fragment's scan-link handler fills those
 * fields before showing the dialog. The fragment's downloading flag is shared between the download
 * callbacks and the back-key handler.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.DownLoadListener;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.SDUtil;
import com.ralrilor.app.hunter.utils.Singleton;

import java.io.File;

final class UploadDialogSingleton extends Singleton<ComnDialog> {

    /**
     * The fragment whose fields this dialog fills and reads. Its task must be loaded before the
     * scan button is pressed.
     */
    final TaskOtherDetailFragment fragment;

    UploadDialogSingleton(TaskOtherDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ComnDialog create() {
        final ComnDialog dialog = new ComnDialog(fragment.mActivity, R.layout.dialog_upload_file, Gravity.CENTER, false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                // The back key is swallowed while a download is running, and a toast is shown, so
                // the dialog cannot be closed mid-download.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (fragment.downloading) {
                        ToastUtils.showShort(R.string.downloading);
                        return true;
                    }
                }
                return false;
            }
        });
        // These controls belong to the upload layout and are not needed for viewing, so they are
        // hidden.
        dialog.getView(R.id.tv_add).setVisibility(View.GONE);
        dialog.getView(R.id.dtv_delete).setVisibility(View.GONE);
        dialog.getView(R.id.comn_bar).setVisibility(View.GONE);
        dialog.getView(R.id.tv_tip).setVisibility(View.GONE);
        // The layout's submit button is reused as the view-files button, and the fragment keeps a
        // reference to enable or disable it.
        fragment.scanFileButton = dialog.getView(R.id.bt_submit);
        fragment.scanFileButton.setText(R.string.scan_files);
        fragment.scanFileButton.setOnClickListener(view -> {
            if (fragment.task.getAdditionalFileList() != null && fragment.task.getAdditionalFileList().size() > 0) {
                UploadFile file = fragment.task.getAdditionalFileList().get(0);
                // The local copy is keyed by participation id. When it already exists, the file is
                // opened directly instead of being downloaded again.
                if (!file.localFile(fragment.task.getParticipationId()).exists()) {
                    fragment.downloading = true;
                    fragment.scanFileButton.setText(R.string.downloading);
                    fragment.scanFileButton.setEnabled(false);
                    final File local = SDUtil.createFile("download", file.getLocalFileName(fragment.task.getParticipationId()));
                    String url = file.getFileDownloadAddr();
                    // With no URL or no local file to write to, the download is abandoned and the
                    // button stays disabled until the dialog is filled again.
                    if (TextUtils.isEmpty(url) || local == null) {
                        ToastUtils.showShort(R.string.download_uncompleted);
                        fragment.downloading = false;
                        if (local != null && local.exists()) {
                            local.delete();
                        }
                        fragment.scanFileButton.setText(R.string.scan_files);
                        fragment.scanFileButton.setEnabled(false);
                        return;
                    }
                    NetworkManager.downloadFile(url, local, new DownLoadListener() {
                        @Override
                        public void onLoading(long progress, long total) {
                            // A download counts as finished when progress reaches total. Views are
                            // touched only while the activity is still present.
                            if (progress == total) {
                                if (fragment.mActivity != null && fragment.scanFileButton != null) {
                                    fragment.scanFileButton.setText(R.string.scan_files);
                                    fragment.scanFileButton.setEnabled(true);
                                }
                                fragment.downloading = false;
                            }
                        }

                        @Override
                        public void error(Throwable throwable) {
                            // On failure the button is re-enabled for a retry, and the partial
                            // file is deleted so that the exists check above does not treat it as
                            // downloaded.
                            ToastUtils.showShort(R.string.download_uncompleted);
                            if (fragment.mActivity != null && fragment.scanFileButton != null) {
                                fragment.scanFileButton.setText(R.string.scan_files);
                                fragment.scanFileButton.setEnabled(true);
                            }
                            fragment.downloading = false;
                            if (local.exists()) {
                                local.delete();
                            }
                        }
                    });
                } else {
                    // Opens the cached copy with the same participation-keyed path that the
                    // download wrote to.
                    ComnUtil.openFile(fragment.mActivity, file.localFile(fragment.task.getParticipationId()));
                }
            } else {
                fragment.scanFileButton.setEnabled(false);
            }
        });
        // The note field is disabled so the submitted text can be read but not edited.
        fragment.additionalCommentsText = dialog.getView(R.id.et_info);
        fragment.additionalCommentsText.setEnabled(false);
        fragment.dialogFileNameText = dialog.getView(R.id.tv_file_name);
        fragment.dialogFileIcon = dialog.getView(R.id.iv_file);
        fragment.dialogFileSizeText = dialog.getView(R.id.tv_file_size);
        dialog.getView(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
