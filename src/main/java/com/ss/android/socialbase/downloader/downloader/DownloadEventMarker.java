package com.ss.android.socialbase.downloader.downloader;

/**
 * Marker interface.
 */
public interface DownloadEventMarker {
}
