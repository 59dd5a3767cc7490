/*
 * Offers an in-app update. checkUpdate stores the server's UpdateModel and shows a dialog when it
 * names an apk and a version code above the installed one. Confirming checks the install
 * permission on Android 8 and later, then downloads the apk while the dialog shows progress. One
 * listener, built in the constructor and shared by all downloads, installs the finished file,
 * first comparing its MD5 when an expected hash is given, and reopens the dialog after a mismatch
 * or error. It always reads the current updateModel, dialog and viewHolder, which each check or
 * dialog replaces.
 */
package com.valdania.pedometer.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valdania.pedometer.R;
import com.valdania.pedometer.model.update.UpdateModel;
import com.valdania.pedometer.utils.AppUtils;
import com.valdania.pedometer.utils.DownloadPathUtils;

import java.io.File;

public class UpdateManager {

    private Activity activity;
    /**
     * Set only by checkUpdate; the dialog and listener read it, so checkUpdate must run before any
     * download.
     */
    private UpdateModel updateModel;
    /**
     * Replaced each time the dialog is rebuilt; downloadApk and the progress callback use the
     * newest one.
     */
    private ViewHolder viewHolder;
    private Dialog dialog;
    private FileDownloadListener downloadListener;

    public UpdateManager(Activity _activity){
        activity = _activity;
        downloadListener = new FileDownloadSampleListener(){
            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                final File file = new File(task.getPath());
                // With no expected hash, or one AppUtils.isMd5 rejects, the file is installed
                // unchecked and afterInstallApk runs.
                if (TextUtils.isEmpty(updateModel.getApkMd5()) || !AppUtils.isMd5(updateModel.getApkMd5().toLowerCase())){
                    AppUtils.installApk(activity, file);
                    AppUtils.afterInstallApk(activity);
                }else {
                    // verify the downloaded file against the expected md5 before installing
                    Task.callInBackground(() -> EncryptUtils.encryptMD5File2String(file)).continueWith(task1 -> {
                        // Ignores case, so an upper-case expected hash still matches the computed
                        // string.
                        if(StringUtils.equalsIgnoreCase(updateModel.getApkMd5(), task1.getResult())){
                            AppUtils.installApk(activity, file);
                        }else{
                            // A mismatched file is deleted and the dialog reopened so the user can
                            // download again.
                            FileUtils.delete(file);
                            ToastUtils.showLong("文件下载不完整，请重新下载");
                            showUpdateDialog();
                        }
                        return null;
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                // The toast separates a missing connection from other failures; either way the
                // dialog returns for a retry.
                if (NetworkUtils.isConnected()) {
                    ToastUtils.showLong("文件下载失败，请尝试重新下载");
                }else {
                    ToastUtils.showLong("没有检测到网络连接，请您连接网络之后再试");
                }
                showUpdateDialog();
            }

            /**
             * Download progressing call back
             * @param task
             * @param soFarBytes
             * @param totalBytes
             */
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                // Fraction of bytes done; e.g. 512 of 2048 gives 0.25, drawn as 25 on the 0–100
                // bar.
                float percent = (float) soFarBytes / totalBytes;
                // Progress is drawn only while the dialog is visible; updates after a dismissal
                // are dropped.
                if (dialog!=null && dialog.isShowing()){
                    viewHolder.viewUpdateProgressBar.setMax(100);
                    viewHolder.viewUpdateProgressBar.setProgress((int) (percent * 100));
                    viewHolder.viewUpdateProgressBar.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * check update
     */
    public void checkUpdate(final UpdateModel updateModel){
        // A null model is ignored; a model without an apk url is stored but shows nothing.
        if(updateModel != null){
            this.updateModel = updateModel;
            if(TextUtils.isEmpty(this.updateModel.getApkUrl())){
                return;
            }
            // check version
            int currentAppVersionCode = updateModel.getVersionCode();
            // Only a strictly higher version code prompts; an equal one does not.
            if(currentAppVersionCode > AppUtils.getVersionCode(activity)){
                showUpdateDialog();
            }
        }
    }

    /**
     * show the update-dialog
     */
    private void showUpdateDialog(){
        // Dismisses any earlier dialog so only one is open; a fresh view and holder replace the
        // old ones.
        if (dialog!=null){
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.share_dialog_style);
        View view = View.inflate(activity, R.layout.dialog_update, null);
        viewHolder = new ViewHolder(view);
        dialog.setContentView(view);
        viewHolder.tvDialogTitle.setText("新版本更新");
        viewHolder.updateDialogTextMessage.setText(updateModel.getDescText());
        viewHolder.viewUpdateProgressBar.setVisibility(View.GONE);
        viewHolder.tvCancelBtn.setText("取消");
        viewHolder.tvConfirmBtn.setText("更新");
        // forceUpdate 0 makes the update optional, with a cancel button and back press to dismiss;
        // any other value hides cancel and blocks dismissal until the user updates.
        if (updateModel.getForceUpdate() == 0){
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            viewHolder.tvCancelBtn.setOnClickListener((View v) -> dialog.dismiss());
            viewHolder.tvConfirmBtn.setBackgroundResource(R.drawable.dialog_btn_confirm_bg);
            viewHolder.tvConfirmBtn.setOnClickListener((View v) -> checkPermissionAndDownload());
        }else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            viewHolder.tvCancelBtn.setVisibility(View.GONE);
            viewHolder.tvCancelBtn.setOnClickListener((View v) -> dialog.dismiss());
            viewHolder.tvConfirmBtn.setBackgroundResource(R.drawable.dialog_btn_bottom_bg);
            viewHolder.tvConfirmBtn.setOnClickListener((View v) -> checkPermissionAndDownload());
        }
        dialog.show();
    }

    private void checkPermissionAndDownload(){
        // check can installed third party application.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            downloadApk();
        } else {
            // The unknown-sources check applies only when the app also targets Android 8 or
            // higher.
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                    String appName = activity.getResources().getString(R.string.app_name);
                    try {
                        // Drops the app name from its first "-" onward for the tip, e.g.
                        // "Step-Beta" becomes "Step".
                        if(appName.indexOf("-")!=-1)
                            appName = appName.substring(0, appName.indexOf("-"));
                    }catch (Exception e){
                    }
                    ToastUtils.showLong(String.format(activity.getResources().getString(R.string.android_8_0_tip), appName));
                    // Opens the settings screen and stops; the download starts on a later confirm
                    // tap once installs are allowed.
                    AppUtils.openUnknownSourcesSettings(activity);
                    return;
                }
                downloadApk();
            }
        }
    }

    /**
     * download apk, showing the progress in the dialog.
     */
    private void downloadApk(){
        // Resets the bar and hides the buttons, so the dialog shows only progress while
        // downloading.
        viewHolder.viewUpdateProgressBar.setProgress(0);
        viewHolder.viewUpdateProgressBar.setMax(100);
        viewHolder.viewUpdateProgressBar.setVisibility(View.VISIBLE);
        viewHolder.llBottomZone.setVisibility(View.GONE);
        String path_dir = AppUtils.getDownloadDir(activity);
        DownloadPathUtils.ensureDir(path_dir);
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(updateModel.getApkUrl())
                .setPath(path_dir + File.separator + updateModel.getUploadApkName() + ".apk")
                .setCallbackProgressTimes(20)
                .setListener(downloadListener);
        // Pauses any task already running under this task's id before this one starts.
        FileDownloader.getImpl().pause(task.getId());
        task.start();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the dialog layout, matching them
     * by the resource ids in the annotations.
     */
    static class ViewHolder {
        @Bind(R.id.tv_dialog_title)
        TextView tvDialogTitle;
        @Bind(R.id.update_dialog_text_message)
        TextView updateDialogTextMessage;
        @Bind(R.id.view_update_progress_bar)
        NumberProgressBar viewUpdateProgressBar;
        @Bind(R.id.ll_content_zone)
        LinearLayout llContentZone;
        @Bind(R.id.tv_cancel_btn)
        TextView tvCancelBtn;
        @Bind(R.id.tv_confirm_btn)
        TextView tvConfirmBtn;
        @Bind(R.id.ll_bottom_zone)
        LinearLayout llBottomZone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
