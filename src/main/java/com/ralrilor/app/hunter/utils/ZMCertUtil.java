/*
 * Starts an identity check for the given page URL inside the Alipay app. When no app handles the
 * alipays scheme, it asks the user instead whether to open the Alipay mobile site.
 */
package com.ralrilor.app.hunter.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.List;

public class ZMCertUtil {

    // 调用支付宝执行认证
    public static void doVerify(final Context context, String purl) {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        boolean isAlipayInstalled = infos != null && infos.size() > 0;

        if (isAlipayInstalled) {
            Intent verifyIntent = new Intent(Intent.ACTION_VIEW);
            // purl is URL-encoded so its own query characters stay inside the url parameter
            // instead of splitting the outer link.
            verifyIntent.setData(Uri
                    .parse("alipays://platformapi/startapp?appId=20000067&url="
                            + URLEncoder.encode(purl)));
            context.startActivity(verifyIntent);
        } else {
            // context must be able to host a dialog, such as an Activity; the positive button
            // opens the site in a browser and the negative one only closes the dialog.
            new AlertDialog.Builder(context).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            context.startActivity(intent);
                        }

                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
