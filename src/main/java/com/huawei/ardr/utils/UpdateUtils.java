/*
 * Shows an update prompt built from a version-check result, then downloads the new APK and hands
 * it to the system installer. Either dialog method copies the result into static fields, which the
 * download dialog, the progress callbacks and the install step read later, so one of those methods
 * must run before anything else here. Download progress is gated by a flag and relayed as
 * UPDATE_PROGRESS messages to the caller's Handler, and updateProgress applies the percentage to
 * the bar. All state is static, so only one update flow can be tracked at a time.
 */
package com.huawei.ardr.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ardr.ArApplication;
import com.huawei.ardr.R;
import com.huawei.ardr.constant.Constants;
import com.huawei.ardr.entity.CheckVersionResultEnyity;
import com.huawei.ardr.http.DownloadManager;
import com.huawei.ardr.manager.AppConfigManager;

import java.io.File;

import okhttp3.Request;

public class UpdateUtils {
    /**
     * Context from the most recent dialog call; it is used to build the download and storage
     * dialogs and to start the installer.
     */
    private static Context mContext;
    private static String apkDownloadUrl;
    private static String sDesc;
    private static String sVersionNum;
    private static String sFilesize;
    private static String versionName;
    /**
     * Compared with 1 by the landscape cancel button, and returned to the caller as arg1 of the
     * START_BGM message.
     */
    private static int required;//强制更新标志
    private static ProgressBar pb_download;
    private static TextView tv_progress;
    private static RelativeLayout test_layout;
    private static int progressWidth;
    /**
     * Holds the file size with its last three characters removed (see getTotal), which is the same
     * scale onProgress uses when it divides the downloaded amount by 1000.
     */
    private static int mTotal = 0;
    private static int mCurrent = 0;
    private static int mProgress;
    private static String filePath;
    private static String fileName;
    private static Handler mHandler;
    /**
     * Gate for progress updates: onProgress clears it when it posts a message, and updateProgress
     * sets it again, so further progress callbacks are skipped until the percentage has been
     * applied.
     */
    private static boolean isRefreshProgress =true;
    /**
     * Message code that onProgress posts to the caller's Handler; updateProgress turns the pending
     * value into a bar position and reopens the gate.
     */
    public static final int UPDATE_PROGRESS = 0x63;

    /**
     * Portrait variant: cancel only closes the dialog and, unlike the landscape one, does not
     * notify the caller.
     */
    public static void showUpdateDialogPort(final CheckVersionResultEnyity checkVersionResultEnyity, final Context context, final Handler handler){
        mContext = context;
        // The download URL is the configured update server address with the result's relative path
        // appended.
        apkDownloadUrl = AppConfigManager.getUpdateAddress() +checkVersionResultEnyity.getContent().getDownloadUrl();
        sDesc = checkVersionResultEnyity.getContent().getUpgradeContent();
        sVersionNum = checkVersionResultEnyity.getContent().getVersionNum();
        sFilesize = getFileSize(checkVersionResultEnyity.getContent().getFileSize());
        mTotal = getTotal(checkVersionResultEnyity.getContent().getFileSize());
        required = checkVersionResultEnyity.getContent().getRequired();
        versionName = checkVersionResultEnyity.getContent().getVersionName();
        LogUtil.i(" mTotal"+mTotal);
        mHandler = handler;
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DefaultDialog).create();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, null);
        TextView tv_desc = v.findViewById(R.id.tv_desc);
        TextView tv_version_code = v.findViewById(R.id.tv_version_code);
        String version;
        // When no version name is supplied, the label is built from the version number, e.g.
        // version number 7 shows as "V1.0.7".
        if(versionName == null || versionName.isEmpty()){
            version = "1.0." + sVersionNum;
        }else{
            version = versionName;
        }
        tv_version_code.setText("V" + version);
        TextView tv_file_size = v.findViewById(R.id.tv_file_size);
        tv_file_size.setText(sFilesize);
        tv_desc.setText(sDesc);
        // Lets long release notes scroll inside the text view.
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView cancel = v.findViewById(R.id.iv_cancel_btn);
        TextView download = v.findViewById(R.id.tv_download_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the progress dialog, which starts the download straight away, before this
                // prompt is closed.
                showDowadDialogNew();
                dialog.dismiss();
            }
        });
        // requestWindowFeature has to happen before show(), which is why the window setup comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(v);
        dialog.show();
        // The width is applied after show(); e.g. a 1080-pixel screen gives 1080 * 7 / 10 = 756.
        int width = ArApplication.getInstance().getMyScreenWidth() * 7 / 10;//对话框宽度为屏幕宽度的70%
        LogUtil.i(" width "+width);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Landscape variant with its own layout; setup matches the portrait one except that cancelling
     * also reports back to the caller.
     */
    public static void showUpdateDialogLand(final CheckVersionResultEnyity checkVersionResultEnyity, final Context context, final Handler handler){
        mContext = context;
        apkDownloadUrl = AppConfigManager.getUpdateAddress() +checkVersionResultEnyity.getContent().getDownloadUrl();
        sDesc = checkVersionResultEnyity.getContent().getUpgradeContent();
        sVersionNum = checkVersionResultEnyity.getContent().getVersionNum();
        sFilesize = getFileSize(checkVersionResultEnyity.getContent().getFileSize());
        mTotal = getTotal(checkVersionResultEnyity.getContent().getFileSize());
        required = checkVersionResultEnyity.getContent().getRequired();
        versionName = checkVersionResultEnyity.getContent().getVersionName();
        LogUtil.i(" mTotal"+mTotal);
        mHandler = handler;
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DefaultDialog).create();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout_land, null);
        TextView tv_desc = v.findViewById(R.id.tv_desc);
        TextView tv_version_code = v.findViewById(R.id.tv_version_code);
        String version;
        if(versionName == null || versionName.isEmpty()){
            version = "1.0." + sVersionNum;
        }else{
            version = versionName;
        }
        tv_version_code.setText("V" + version);
        TextView tv_file_size = v.findViewById(R.id.tv_file_size);
        tv_file_size.setText(sFilesize);
        tv_desc.setText(sDesc);
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView cancel = v.findViewById(R.id.iv_cancel_btn);
        TextView download = v.findViewById(R.id.tv_download_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A required update shows an extra toast before the caller is notified.
                if(required == 1){
                    Toast.makeText(mContext,
                            "\u65e7\u7248\u672c\u5df2\u505c\u6b62\u4f7f\u7528\uff0c\u8bf7\u53ca\u65f6\u66f4\u65b0\u81f3\u65b0\u7248\u672c",
                            Toast.LENGTH_SHORT).show();
                }
                // 通知调用方用户取消了更新
                mHandler.obtainMessage(Constants.START_BGM, required, 0).sendToTarget();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDowadDialogNew();
                dialog.dismiss();
            }
        });
        // These two calls are in the reverse order from the portrait version; both still come
        // before show().
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(v);
        dialog.show();
        int width = ArApplication.getInstance().getMyScreenWidth() * 7/ 10;//对话框宽度为屏幕宽度的70%
        LogUtil.i(" width "+width);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the progress dialog, which the back key can't close but a tap on its content can, and
     * starts the download; the dialog is passed on so that the download callbacks can dismiss it.
     */
    private static void showDowadDialogNew() {
        LogUtil.i("showDowadDialogNew()");
        final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.DefaultDialog).create();

        dialog.setCancelable(false);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_down_layout_new, null);

        // The bar is kept in a static field so that updateProgress can reach it later.
        pb_download = v.findViewById(R.id.pb_download);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(v);
        dialog.show();
        downloadApkforOkhttp(dialog);
    }

    /**
     * Computes the percentage with integer arithmetic, e.g. mCurrent 512 and mTotal 2048 give 512
     * * 100 / 2048 = 25. It then reopens the gate so that onProgress can post the next update.
     */
    public static void updateProgress() {
        LogUtil.i("updateProgress" + mProgress);
        mProgress = (int) Math.ceil(mCurrent * 100 / mTotal);//下载比例
        pb_download.setProgress(mProgress);
        isRefreshProgress = true;
    }

    /**
     * Downloads into the public download folder on external storage, or shows an alert instead
     * when that storage isn't mounted.
     */
    private static void downloadApkforOkhttp(final AlertDialog progressDialog) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder dialog =new AlertDialog.Builder(mContext);
            dialog.setTitle("提示") ;
            dialog.setMessage("存储卡不可用，无法下载更新");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/download";
            fileName = DownloadManager.getInstance().getFileName();
            LogUtil.i("filePath:" + filePath);
            File dirfile = new File(filePath, fileName);
            // A file already saved under the same name is deleted first, so an earlier download
            // does not remain in its place.
            if (dirfile.exists()) {
                LogUtil.i("dirfile.delete()");
                dirfile.delete();
            }
            LogUtil.i("apkDownloadUrl:" + apkDownloadUrl);
            DownloadManager.getInstance();
            DownloadManager.downloadFile(apkDownloadUrl, filePath, new DownloadManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    LogUtil.i("loadonError:" + e.getMessage());
                    // On failure the progress dialog is only closed; nothing is retried or shown
                    // to the user.
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Object response) {
                    // The response text is taken as the path of the downloaded file and handed to
                    // the installer before the progress dialog closes.
                    LogUtil.i("loadononResponse:" + response.toString());
                    installApk(response.toString());
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(double total, double current) {
                    if(isRefreshProgress){
                        isRefreshProgress = false;
                        // The downloaded amount is divided by 1000 to match mTotal, e.g. 1,536,000
                        // becomes 1536.
                        mCurrent = (int) Math.ceil(current/1000);
                        LogUtil.i("mCurrent" + mCurrent);
                        LogUtil.i("mTotal" + mTotal);
                        // The 200 ms delay, together with the gate, means at most one pending bar
                        // update, so the bar refreshes no more often than about every 200 ms.
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS,200);
                    }
                }
            });
        }
    }

    /**
     * Variant that also moves a percentage label along the bar.
     */
    public static void updateProgressOld() {
        mProgress = (int) Math.ceil(mCurrent * 100 / mTotal);//下载比例
        pb_download.setProgress(mProgress);
        tv_progress.setText("" + mProgress);
        isRefreshProgress = true ;
        if (tv_progress.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tv_progress.getLayoutParams();
            // The label's left margin follows the progress, e.g. 40 percent of a 500-pixel bar
            // gives 40 * 500 / 100 = 200.
            int left = mProgress * progressWidth / 100;//进度百分比所占距离
            p.setMargins(left, 0, 0, 0);
            tv_progress.requestLayout();
        }

    }

    /**
     * Returns without doing anything if the file isn't there.
     */
    private static void installApk(String fileString) {
        File apkFile = new File(fileString);
        if (!apkFile.exists()) {
            LogUtil.i("!apkFile.exists()");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because mContext may be a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.i("\u7248\u672c\u5927\u4e8e N \uff0c\u5f00\u59cb\u4f7f\u7528 fileProvider \u8fdb\u884c\u5b89\u88c5");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext
                    , "com.huawei.ardr.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            // Older versions accept a plain file URI.
            LogUtil.i("\u6b63\u5e38\u8fdb\u884c\u5b89\u88c5");
            // 设置Intent的DATA与TYPE属性
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Drops the last five characters and divides the rest by ten, e.g. "23456789" becomes "234",
     * then 23.4, then "23.4M". The string needs more than five characters and a numeric prefix, or
     * the substring or parse call throws.
     */
    private static String getFileSize(String fileSize){
        String tenthsOfMb = fileSize.substring(0,fileSize.length()-5);
        LogUtil.i("sss" + tenthsOfMb);
        float megabytes = Float.valueOf(tenthsOfMb)/10;
        return String.valueOf(megabytes) + "M";
    }

    /**
     * Drops the last three characters and parses the rest, e.g. "23456789" gives 23456. Strings
     * shorter than three characters or with a non-numeric prefix throw.
     */
    private static int getTotal(String fileSize){
        String kilobytes = fileSize.substring(0,fileSize.length()-3);
        return Integer.valueOf(kilobytes);
    }
}
