/*
 * Declares manager operations over downloads keyed by int id: pause, cancel, restart, stop, resume
 * and remove, lookups of DownloadInfo and status, notification control, and registration of
 * DownloadStatusListener objects. Most methods match an operation of DownloadAidlService under
 * another name, but none declares RemoteException, and a few, such as cancelAllDownloads,
 * setNetworkPolicy and isServiceRunning, have no counterpart there.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.c.DownloadCallback;
import com.ss.android.socialbase.downloader.f.DownloadInfo;
import com.ss.android.socialbase.downloader.f.DownloadStatusListener;

import java.util.List;

public interface DownloadManagerApi {

    void pauseDownload(int downloadId);

    void cancelDownload(int downloadId);

    boolean isDownloadRunning(int downloadId);

    void restartDownload(int downloadId);

    void stopDownload(int downloadId);

    void pauseAllDownloads();

    void cancelAllDownloads();

    DownloadInfo getDownloadInfo(int downloadId);

    DownloadInfo getDownloadInfoByUrlAndPath(String url, String savePath);

    List getDownloadInfosByUrl(String url);

    void setDownloadNotification(int downloadId, Notification notification);

    void setDownloadCallback(int downloadId, DownloadCallback downloadCallback);

    /**
     * Returns the id as an int, the same key that every other per-download method here takes.
     */
    int getDownloadIdByUrlAndPath(String url, String savePath);

    void registerDownloadListener(DownloadStatusListener downloadStatusListener);

    void unregisterDownloadListener(DownloadStatusListener downloadStatusListener);

    boolean isDownloadValid(int downloadId);

    boolean isServiceRunning();

    int getDownloadStatus(int downloadId);

    void resumeDownload(int downloadId);

    void removeDownload(int downloadId);

    void hideDownloadNotification(int downloadId);

    /**
     * Takes a raw List; the AIDL counterpart enqueueUrls expects its elements to be url strings.
     */
    void enqueueDownloadUrls(List urls);

    boolean addDownloadInfo(DownloadInfo downloadInfo);

    void setNetworkPolicy(boolean wifiOnlyNoProxy, boolean networkRequired);

    List getDownloadInfosByName(String name);

    List getDownloadInfosByTag(String tag);

    boolean hasActiveDownloads();

    void clearDownloadRecord(int downloadId);

    boolean isDownloadPaused(int downloadId);

    long getDownloadedSize(int downloadId);

    void deleteDownloadFiles(int downloadId);

    void cancelDownloadNotification(int downloadId);
}
