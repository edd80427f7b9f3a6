/*
 * Asks the server for a newer version and offers it in a dialog. Confirming downloads the apk and
 * opens it once all its bytes have arrived. checkUpdate wraps the answer in a BaseCallBack whose
 * toasts follow showTip. showUpdateDialog builds a fixed-size ComnDialog. download creates the
 * file and hands it to NetworkManager.downloadFile, with a listener that opens the file when
 * complete or deletes it on error.
 */
package com.ralrilor.app.hunter.common.update;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.DownLoadListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.NewVersion;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.SDUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Version check: the server answers a newer version, or no data when the app is up to date.
 */
public class UpdateUtil {

    /**
     * A newer version is offered in a dialog whose confirm downloads it and hands it to the
     * installer. showTip is for a check the user asked for: it also reports being up to date and
     * failures; a check at start-up stays silent about both.
     */
    public static void checkUpdate(final Context context, final boolean showTip) {
        BaseCallBack<NewVersion> callBack = new BaseCallBack<NewVersion>(context) {
            @Override
            public void onSuccess(Call<CommonResponse<NewVersion>> call, Response<CommonResponse<NewVersion>> response, NewVersion data) {
                // Null data means no newer version. The toast shows only for a check made with
                // showTip.
                if (data == null) {
                    if (showTip) {
                        ToastUtils.showShort("已是最新版本");
                    }
                } else {
                    showUpdateDialog(context, data);
                }
            }

            @Override
            public void onError(Call<CommonResponse<NewVersion>> call, Response<CommonResponse<NewVersion>> response, String errMsg) {
            }
        };
        // onError adds nothing of its own, so any failure the user sees comes from the base
        // callback, whose toasts this ties to showTip.
        callBack.setShowToast(showTip);
        NetworkManager.checkUpdate(callBack);
    }

    private static void showUpdateDialog(final Context context, final NewVersion version) {
        final ComnDialog dialog = new ComnDialog(context, R.layout.dialog_confirm_and_cancel, Gravity.CENTER, false);
        // Sizes the window from the dialog_width and dialog_height dimens. getDimension gives
        // pixels as a float, which is cut to an int.
        dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.dialog_width),
                (int) context.getResources().getDimension(R.dimen.dialog_height));
        ((TextView) dialog.getView(R.id.tv_msg)).setText("发现新版本 " + version.getVersionName() + "\n" + version.getUpdateContent());
        dialog.getView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. From then on the download reports itself only through
                // toasts.
                dialog.dismiss();
                download(context, version);
            }
        });
        dialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void download(final Context context, NewVersion version) {
        // createFile has already said why when it gives no file.
        final File apk = SDUtil.createFile(SDUtil.downLoadDir, "hunter-" + version.getVersionName() + ".apk");
        if (apk == null) {
            return;
        }
        ToastUtils.showShort(R.string.downloading);
        // The url comes from the answer. For versionName 2.1, the apk is written to hunter-2.1.apk
        // in SDUtil.downLoadDir.
        NetworkManager.downloadFile(version.getDownloadUrl(), apk, new DownLoadListener() {
            @Override
            public void onLoading(long progress, long total) {
                // Opens the file only on the callback where progress equals total. If the two
                // never match, the apk is never opened.
                if (progress == total) {
                    ComnUtil.openFile(context, apk);
                }
            }

            @Override
            public void error(Throwable e) {
                ToastUtils.showShort(R.string.download_uncompleted);
                // Removes the partial apk so that no broken file is left in the download folder.
                // The result of delete is ignored.
                apk.delete();
            }
        });
    }
}
