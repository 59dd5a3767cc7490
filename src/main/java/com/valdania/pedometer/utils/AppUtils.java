/*
 * Static helpers around the app's package and the device: reading channel and version from package
 * info, leaving the app, opening QQ through its URI schemes after checking that something can
 * handle them, installing a downloaded apk and picking a download directory. afterInstallApk
 * finishes the app's activities, so it belongs after installApk has started the installer.
 */
package com.valdania.pedometer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 应用相关工具
 */
public class AppUtils {

    /**
     * Must equal the authority of a FileProvider declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.peltefen.sina.android7.fileprovider";

    /**
     * 渠道号: manifest 中 application 的 meta-data UMENG_CHANNEL
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf covers values the platform stores as numbers: a channel written
                // as 123 comes back as an Integer and is returned as "123".
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Empty string both when the key is absent and when the package lookup fails.
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup gives an empty name here and version code 0 below, rather than an
        // exception.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 退出应用: 结束本任务中应用的所有页面
     */
    public static void exitApp(Activity activity) {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        activity.finishAffinity();
    }

    /**
     * 打开QQ加群
     */
    public static void openQqQrCode(Activity activity, String key) {
        // The http join link carrying the key is URL-encoded as one value, so its own ? and & do
        // not split the outer scheme's query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key)));
        startQq(activity, intent);
    }

    /**
     * 打开QQ聊天
     */
    public static void openQqChat(Activity activity, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        startQq(activity, intent);
    }

    private static void startQq(Activity activity, Intent intent) {
        // resolveActivity returns null when no installed app handles the scheme; checking first
        // shows a toast instead of letting startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否为32位十六进制的md5
     */
    public static boolean isMd5(String s) {
        // Whole-string match: 32 hex digits in either case pass, while 31 digits, a letter g or
        // null fail.
        return s != null && s.matches("[0-9a-fA-F]{32}");
    }

    /**
     * 安装apk, Android 7 起经 FileProvider 的 content uri
     */
    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 调起安装后退出应用, 以便安装程序替换本应用
     */
    public static void afterInstallApk(Activity activity) {
        exitApp(activity);
    }

    /**
     * 打开"安装未知应用"设置页
     */
    public static void openUnknownSourcesSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 下载目录: 外部存储已挂载时为其上的应用目录, 否则为应用内部目录
     */
    public static String getDownloadDir(Activity activity) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            // This fallback directory is not created here; DownloadPathUtils.ensureDir can create
            // it.
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return dir.getAbsolutePath();
    }
}
