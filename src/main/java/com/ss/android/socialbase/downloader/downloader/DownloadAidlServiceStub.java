/*
 * Receives incoming Binder transactions for DownloadAidlService, reads each call's arguments from
 * the data Parcel, runs the matching method and writes any result to the reply Parcel. The
 * constructor registers this object under DESCRIPTOR, and asInterface uses that registration to
 * return the local object in the same process or to wrap a remote binder in
 * DownloadAidlServiceProxy. Every handled code first checks the caller's interface token, then
 * casts this to DownloadServiceCore before calling, so a concrete subclass that is not a
 * DownloadServiceCore fails with ClassCastException on its first call. The transaction numbers
 * form the wire contract: both sides must agree on every code and on the order in which arguments
 * are written.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.c.ProgressCallback;
import com.ss.android.socialbase.downloader.c.ProgressCallbackStub;
import com.ss.android.socialbase.downloader.f.DownloadInfo;
import com.ss.android.socialbase.downloader.f.DownloadListener;
import com.ss.android.socialbase.downloader.f.DownloadListenerStub;
import com.ss.android.socialbase.downloader.impls.DownloadServiceCore;

import java.util.List;

/**
 * Stub 基类 - 负责解析/类型转换
 */
public abstract class DownloadAidlServiceStub extends Binder implements DownloadAidlService {

    /**
     * Interface token that callers write first and enforceInterface checks in every case; it also
     * answers INTERFACE_TRANSACTION, so both ends of the link must use the same string.
     */
    private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.downloader.IDownloadAidlService";

    /**
     * Registering this object under DESCRIPTOR is what lets queryLocalInterface find it later;
     * without it, callers in the same process would be wrapped in a proxy and pay for Parcel
     * marshalling.
     */
    public DownloadAidlServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null gives null, a binder registered in this process under DESCRIPTOR returns that very
     * object, and anything else, such as a binder from another process, is wrapped in a new
     * DownloadAidlServiceProxy on each call.
     */
    public static DownloadAidlService asInterface(IBinder obj) {
        if (obj == null) return null;
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // The instanceof check keeps a local object registered under the same descriptor but of
        // another type from being cast and returned.
        if ((iin != null) && (iin instanceof DownloadAidlService)) {
            return (DownloadAidlService) iin;
        }
        return new DownloadAidlServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Returns true for each handled code; the reply must hold the exception header first and then
     * the results, in the order the caller reads them.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Standard Binder query for the interface name, answered with DESCRIPTOR alone and no
            // exception header.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case 1: {
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException when it differs from DESCRIPTOR, so a parcel meant for another
                // interface is not misread as this one.
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a binder and is turned back into a DownloadListener
                // before being registered.
                DownloadListener listener = DownloadListenerStub.asInterface(data.readStrongBinder());
                ((DownloadServiceCore) this).registerGlobalListener(listener);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).pauseTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).cancelTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                boolean result = ((DownloadServiceCore) this).isDownloading(downloadId);
                reply.writeNoException();
                // Booleans travel as ints: true is written as 1 and false as 0.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).restartTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).stopTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                ((DownloadServiceCore) this).pauseAllTasks();
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                long result = ((DownloadServiceCore) this).getDownloadedBytes(downloadId);
                reply.writeNoException();
                // Written as a full 64-bit long, so byte counts beyond 2^31 - 1, such as those of
                // a 3 GB file, are not truncated.
                reply.writeLong(result);
                return true;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                int result = ((DownloadServiceCore) this).getTaskStatus(downloadId);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                boolean result = ((DownloadServiceCore) this).isTaskValid(downloadId);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                DownloadInfo result = ((DownloadServiceCore) this).getDownloadInfo(downloadId);
                reply.writeNoException();
                // Nullable parcelable convention: a 1 flag followed by the object's fields, or a
                // lone 0 for null; a lookup that returns null leaves the reply holding only the
                // exception header and 0.
                if (result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
                    // written as a method's return value.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                String url = data.readString();
                String savePath = data.readString();
                // Looks a download up by its url and save path pair; the two strings must be read
                // in the order the caller wrote them, url first.
                int result = ((DownloadServiceCore) this).getDownloadIdByUrlAndPath(url, savePath);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                String url = data.readString();
                String savePath = data.readString();
                DownloadInfo result = ((DownloadServiceCore) this).getDownloadInfoByUrlAndPath(url, savePath);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                String url = data.readString();
                List<DownloadInfo> result = ((DownloadServiceCore) this).getDownloadInfosByName(url);
                reply.writeNoException();
                // writeTypedList writes the list length and then each element, and a null list is
                // written as length -1, so the reader can tell null from empty.
                reply.writeTypedList(result);
                return true;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                String mimeType = data.readString();
                List<DownloadInfo> result = ((DownloadServiceCore) this).getDownloadInfosByGroup(mimeType);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                // createStringArrayList rebuilds the list from the length and strings the caller
                // wrote; a length of -1 yields null, which is passed to enqueueUrls unchanged.
                List<String> urls = data.createStringArrayList();
                ((DownloadServiceCore) this).enqueueUrls(urls);
                reply.writeNoException();
                return true;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).resumeTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).removeTask(downloadId);
                reply.writeNoException();
                return true;
            }
            case 19: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).hideNotification(downloadId);
                reply.writeNoException();
                return true;
            }
            case 20: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                // The progress callback arrives as a binder and is turned back into a
                // ProgressCallback before it is attached to the task id read just before it.
                ProgressCallback cb = ProgressCallbackStub.asInterface(data.readStrongBinder());
                ((DownloadServiceCore) this).addTaskCallback(downloadId, cb);
                reply.writeNoException();
                return true;
            }
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                DownloadInfo downloadInfo;
                // A nonzero flag means a DownloadInfo follows and is rebuilt through its CREATOR;
                // zero means the caller sent null and nothing more is read.
                if (0 != data.readInt()) {
                    downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                } else {
                    downloadInfo = null;
                }
                boolean ret = ((DownloadServiceCore) this).addDownloadTask(downloadInfo);
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                android.app.Notification notification;
                // Same nullable convention as for DownloadInfo, read after the id and rebuilt
                // through Notification.CREATOR.
                if (0 != data.readInt()) {
                    notification = android.app.Notification.CREATOR.createFromParcel(data);
                } else {
                    notification = null;
                }
                ((DownloadServiceCore) this).setTaskNotification(downloadId, notification);
                return true;
            }
            case 23: {
                data.enforceInterface(DESCRIPTOR);
                // Any nonzero int counts as true, so 1 and every other nonzero value both enable
                // notifications.
                boolean enabled = (0 != data.readInt());
                ((DownloadServiceCore) this).setNotificationEnabled(enabled);
                return true;
            }
            case 24: {
                data.enforceInterface(DESCRIPTOR);
                boolean ret = ((DownloadServiceCore) this).hasActiveDownloads();
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            case 25: {
                data.enforceInterface(DESCRIPTOR);
                String displayName = data.readString();
                List<DownloadInfo> result = ((DownloadServiceCore) this).getDownloadInfosByTaskName(displayName);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case 26: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).clearTaskRecord(downloadId);
                reply.writeNoException();
                return true;
            }
            case 27: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ProgressCallback cb = ProgressCallbackStub.asInterface(data.readStrongBinder());
                ((DownloadServiceCore) this).removeTaskCallback(downloadId, cb);
                reply.writeNoException();
                return true;
            }
            case 28: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                boolean result = ((DownloadServiceCore) this).isTaskPaused(downloadId);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 29: {
                data.enforceInterface(DESCRIPTOR);
                int downloadId = data.readInt();
                ((DownloadServiceCore) this).deleteTaskFiles(downloadId);
                reply.writeNoException();
                return true;
            }
            case 30: {
                data.enforceInterface(DESCRIPTOR);
                boolean ret = ((DownloadServiceCore) this).hasActiveTasks();
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            case 31: {
                data.enforceInterface(DESCRIPTOR);
                int taskId = data.readInt();
                ((DownloadServiceCore) this).cancelTaskNotification(taskId);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not handled above go to Binder's default handling, which covers the other standard
        // system transactions and returns false for unknown codes.
        return super.onTransact(code, data, reply, flags);
    }
}
