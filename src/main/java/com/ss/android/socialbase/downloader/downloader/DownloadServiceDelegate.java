/*
 * Declares callbacks named after Android Service's onBind, onTrimMemory, onStartCommand and
 * onDestroy, each with a Delegate suffix, plus binding a DownloadStateMarker and registering or
 * unregistering DownloadStatusListener objects.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.f.DownloadStatusListener;

public interface DownloadServiceDelegate {

    IBinder onBindDelegate(Intent intent);

    void onTrimMemoryDelegate(int level);

    void onStartCommandDelegate(Intent intent, int flags, int startId);

    void bindCallbackDelegate(DownloadStateMarker marker);

    void registerDownloadTaskListenerDelegate(DownloadStatusListener downloadStatusListener);

    void unregisterDownloadTaskListenerDelegate(DownloadStatusListener downloadStatusListener);

    void onDestroyDelegate();
}
