/*
 * Declares the storage contract for download records (DownloadInfo) and their chunks
 * (DownloadChunkInfo), keyed by int download id, with chunks further addressed by a chunk id or an
 * offset. It covers lookups by id, status, name, tag or url, chunk inserts and updates, and
 * separate delete methods for a download's record and for its chunks.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.f.DownloadChunkInfo;
import com.ss.android.socialbase.downloader.f.DownloadInfo;

import java.util.List;

public interface DownloadInfoRepository {

    DownloadInfo getDownloadInfoById(int downloadId);

    DownloadInfo getDownloadInfoByIdAndStatus(int downloadId, int status);

    DownloadInfo getDownloadInfoByStatus(int status);

    DownloadInfo getDownloadInfoByName(int downloadId);

    void insertChunk(DownloadChunkInfo chunkInfo);

    void deleteDownloadInfo(int downloadId);

    void deleteChunks(int downloadId);

    /**
     * Of the three chunk updates, this one sets a status plus an error code, updateChunkOffset
     * sets a status plus a byte offset, and updateChunkProgress sets only the offset; all address
     * the chunk by download id and chunk id.
     */
    void updateChunkStatus(int downloadId, int chunkId, int status, int errorCode);

    void updateChunk(DownloadChunkInfo chunkInfo);

    void updateChunkOffset(int downloadId, int chunkId, int status, long offset);

    void updateChunkProgress(int downloadId, int chunkId, long offset);

    /**
     * 判断是否有正在下载的任务
     *
     * @return
     */
    boolean hasDownloadingTasks();

    boolean isTaskRunning(int downloadId);

    List getDownloadInfosByName(String taskName);

    List getDownloadInfosByTag(String mimeType);

    List getDownloadInfosByUrl(String downloadUrl);

    DownloadInfo getChunkByIdAndOffset(int downloadId, long offset);

    DownloadInfo findDownloadInfo(int downloadId, long currentOffset, String downloadUrl, String savePath);

    DownloadInfo getFinishedDownloadInfo(int downloadId);

    DownloadInfo getLatestDownloadInfo(int downloadId);

    boolean updateDownloadInfo(DownloadInfo downloadInfo);

    DownloadInfo getChunkByOffset(int downloadId, long offset);

    List getChunksById(int downloadId);

    DownloadInfo getChunkByIdAndSize(int downloadId, long offset);

    DownloadInfo getChunkByIdAndIndex(int downloadId, long offset);

}
