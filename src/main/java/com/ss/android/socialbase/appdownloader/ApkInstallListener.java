/*
 * Reacts to the results of app package downloads by extending a notification listener. On success
 * it starts installing the finished file. If an install callback is registered, it then reads the
 * package name from the saved archive and reports an install event. On two failure codes it opens
 * the size limit screen. The notification item is the one passed in, or else a new
 * DownloadNotification built from the stored title, message, icon and file name. Both result
 * handlers call the parent first, then stop when no context is held, which is the case after the
 * notification-only constructor.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.downloadlib.handler.AppInstallHandler;
import com.ss.android.socialbase.appdownloader.install.InstallCallback;
import com.ss.android.socialbase.appdownloader.view.DownloadSizeLimitActivity;
import com.ss.android.socialbase.downloader.downloader.DownloaderEnvironment;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.BaseNotificationListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.BaseNotificationItem;

import java.io.File;

public class ApkInstallListener extends BaseNotificationListener{
    private int downloadId;
    private BaseNotificationItem notification;
    private Context context;
    private String title;
    private String message;
    private String iconUrl;
    private String fileName;

    /**
     * Falls back to the environment's app context when none is given, and keeps only the
     * application context rather than the object passed in.
     */
    public ApkInstallListener(Context context, int downloadId, String title, String message, String iconUrl, String fileName){
        if (context != null)
            this.context = context.getApplicationContext();
        else
            this.context = DownloaderEnvironment.getAppContext();
        this.downloadId = downloadId;
        this.title = title;
        this.message = message;
        this.iconUrl = iconUrl;
        this.fileName = fileName;
    }

    /**
     * Leaves context null, so onDownloadSuccess and onDownloadFailed stop right after their parent
     * call.
     */
    public ApkInstallListener(BaseNotificationItem notification){
        this.notification = notification;
    }

    @Override
    public BaseNotificationItem getNotificationItem() {
        if (notification!=null)
            return notification;
        // A fresh item is built on each call and not stored in the field, so repeated calls return
        // distinct objects; with neither a notification nor a context the result is null.
        if (context != null)
            return new DownloadNotification(context, downloadId, title, message, iconUrl, fileName);
        return notification;
    }

    @Override
    public void onDownloadSuccess(DownloadInfo downloadInfo) {
        super.onDownloadSuccess(downloadInfo);
        if (downloadInfo==null||context==null)
            return;
        boolean needMarket = downloadInfo.isNeedMarket();
        // Install runs when the market is not needed, or is needed but auto-install is allowed,
        // and the extra data does not block it; for example needMarket true with auto-install off
        // skips the whole block.
        if ((!needMarket||downloadInfo.isAutoInstallAllowed())&&!DownloadUtils.isInstallBlocked(downloadInfo.getExtra()))
        {
            int installStatus = DownloadUtils.startInstall(context, downloadInfo.getId(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT, false);
            InstallCallback callback = AppDownloadManager.getInstance().getInstallCallback();
            if (callback!=null)
            {
                File target = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                // Installation was already started above, so a missing file only skips the
                // callback event.
                if (!target.exists())
                    return;
                // Any exception while parsing the archive or calling the callback, the cast
                // included, is printed and swallowed, so this handler returns normally.
                try
                {
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(target.getAbsolutePath(), 0);
                    if (packageInfo!=null){
                        String packageName = packageInfo.packageName;
                        // Use the stored package name unless the install call returned 1
                        if (installStatus!=1&&!TextUtils.isEmpty(downloadInfo.getPackageName()))
                            packageName = downloadInfo.getPackageName();
                        ((AppInstallHandler)callback).onInstallEvent(downloadInfo.getId(), 1, packageName, -3, downloadInfo.getTotalBytes());
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException baseException) {
        super.onDownloadFailed(downloadInfo, baseException);
        if (downloadInfo==null||context==null)
            return;
        // With a null exception nothing is opened.
        if (baseException != null) {
            // These error codes open the size limit page
            if (baseException.getErrorCode()==1013||baseException.getErrorCode()==1024)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("extra_click_download_ids",downloadInfo.getId());
                // Points at the activity inside this app's own package, with the download id
                // passed as an int extra; the new-task flag is required because the context used
                // here is not an activity.
                intent.setClassName(context.getPackageName(), DownloadSizeLimitActivity.class.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
