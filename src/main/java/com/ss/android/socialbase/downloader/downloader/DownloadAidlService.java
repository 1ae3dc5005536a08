/*
 * Declares the operations the download service offers over Binder: control of single tasks by
 * their int download id, queries for progress, status and stored DownloadInfo records,
 * notification handling, and adding or removing per-task progress callbacks. Extending IInterface
 * means every implementation must supply asBinder. Every method declares RemoteException because a
 * call may go through a proxy to another process, where the transport itself can fail.
 * DownloadAidlServiceStub implements the receiving side, unpacking each call from a Parcel by a
 * fixed transaction code.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.c.ProgressCallback;
import com.ss.android.socialbase.downloader.f.DownloadInfo;
import com.ss.android.socialbase.downloader.f.DownloadListener;

import java.util.List;

/**
 * 用于声明 AIDL 服务提供的操作
 */
public interface DownloadAidlService extends IInterface {
    /**
     * 将 IDownloadListener 对象注册到服务端，所有任务使用
     *
     * @param listener
     * @throws RemoteException
     */
    public void registerGlobalListener(DownloadListener listener) throws RemoteException;

    void pauseTask(int downloadId) throws RemoteException;

    void cancelTask(int downloadId) throws RemoteException;

    boolean isDownloading(int downloadId) throws RemoteException;

    void restartTask(int downloadId) throws RemoteException;

    void stopTask(int downloadId) throws RemoteException;

    void pauseAllTasks() throws RemoteException;

    long getDownloadedBytes(int downloadId) throws RemoteException;

    int getTaskStatus(int downloadId) throws RemoteException;

    boolean isTaskValid(int downloadId) throws RemoteException;

    /**
     * The result may be null; the stub then writes a lone 0 marker instead of a parcel, so callers
     * must be ready for null.
     */
    DownloadInfo getDownloadInfo(int downloadId) throws RemoteException;

    /**
     * 根据name获取所有下载的信息
     *
     * @param name
     * @return
     * @throws RemoteException
     */
    public List getDownloadInfosByName(String name) throws RemoteException;

    /**
     * 通过mimeType获取下载信息的列表，比如所有apk类型的文件
     *
     * @param mimeType
     * @return
     */
    public List getDownloadInfosByGroup(String mimeType) throws RemoteException;


    public void enqueueUrls(List<String> downloadUrls) throws RemoteException;

    /**
     * 恢复下载（暂停下载调用）
     */
    void resumeTask(int downloadId) throws RemoteException;

    /**
     * 删除下载信息
     *
     * @param downloadId
     */
    void removeTask(int downloadId) throws RemoteException;

    void hideNotification(int downloadId) throws RemoteException;

    void addTaskCallback(int downloadId, ProgressCallback progressCallback) throws RemoteException;

    /**
     * The info crosses as a flag int followed by its fields, so null is allowed and arrives as
     * null; the boolean result comes back as the int 1 or 0.
     */
    boolean addDownloadTask(DownloadInfo info) throws RemoteException;

    void setTaskNotification(int downloadId, Notification notification) throws RemoteException;

    void setNotificationEnabled(boolean enabled) throws RemoteException;

    List getDownloadInfosByTaskName(String displayName) throws RemoteException;

    void clearTaskRecord(int downloadId) throws RemoteException;

    void removeTaskCallback(int downloadId, ProgressCallback progressCallback) throws RemoteException;

    boolean isTaskPaused(int downloadId) throws RemoteException;

    void deleteTaskFiles(int downloadId) throws RemoteException;

    boolean hasActiveTasks() throws RemoteException;

    void cancelTaskNotification(int downloadId) throws RemoteException;

}
