/*
 * Holds the settings for one app download request and hands them back through getters. Each setter
 * stores its value as given, with no checks, and returns the same object, so calls can be chained
 * after the constructor, which takes the context and the URL. Fields that are never set keep their
 * defaults. Auto start and continue download are on, the MIME type is the package archive type,
 * the progress interval is 150 and the enqueue type is ENQUEUE_NONE. The other flags are false,
 * counts are zero and references are null.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.downloader.DownloadEventHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadModel;
import com.ss.android.socialbase.downloader.listener.DownloadCallback;
import com.ss.android.socialbase.downloader.listener.DownloadTaskListener;
import com.ss.android.socialbase.downloader.notification.BaseNotificationItem;

import java.util.List;

public class AppDownloadOptions {
    /**
     * Always the application context derived in the constructor, never the object the caller
     * passed.
     */
    private Context context;
    private String url;
    private String title;
    private DownloadTaskListener taskInfo;
    private String installText;
    /**
     * Raw List, so element types are not checked when the list is stored or read back.
     */
    private List eventList;
    /**
     * One of two flags, with continueDownload, that start true; the rest start false.
     */
    private boolean autoStart = true;
    private boolean useDefaultUi = false;
    private DownloadCallback downloadListener;
    private String targetDir;
    /**
     * Default MIME type for Android package archives; setMimeType replaces it with whatever it
     * receives, null included.
     */
    private String mimeType = "application/vnd.android.package-archive";
    private boolean showPrompt;
    private BaseNotificationItem notification;
    private DownloadModel downloadModel;
    private boolean autoInstall;
    private boolean showDialog;
    private String appName;
    private String iconPath;
    private boolean allowMobile;
    private boolean showTips;
    private boolean resumeEnabled;
    private DownloadEventHandler eventHandler;
    /**
     * Default of 150 unless replaced; no unit or range is enforced by this class.
     */
    private int progressInterval = 150;
    private int maxRetryCount;
    private boolean forceInstall;
    private boolean silentInstall;
    private boolean continueDownload = true;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private boolean cancelable;
    private String description;

    /**
     * context must be non-null, because getApplicationContext is called on it directly and a null
     * throws NullPointerException here; url is stored without any check.
     */
    public AppDownloadOptions(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like every setter here, this overwrites the previous value and returns this, so in a chain
     * the last call for a field wins.
     */
    public AppDownloadOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Only stored; getDescription at the end of the class returns it unchanged.
     */
    public AppDownloadOptions setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getInstallText() {
        return installText;
    }

    public AppDownloadOptions setInstallText(String installText) {
        this.installText = installText;
        return this;
    }

    public List getEventList() {
        return eventList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show through getEventList.
     */
    public AppDownloadOptions setEventList(List eventList) {
        this.eventList = eventList;
        return this;
    }

    /**
     * Returns true unless setAutoStart(false) was called.
     */
    public boolean getAutoStart() {
        return autoStart;
    }

    public AppDownloadOptions setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public boolean getUseDefaultUi() {
        return useDefaultUi;
    }

    public AppDownloadOptions setUseDefaultUi(boolean useDefaultUi) {
        this.useDefaultUi = useDefaultUi;
        return this;
    }

    public DownloadCallback getDownloadListener() {
        return downloadListener;
    }

    public AppDownloadOptions setDownloadListener(DownloadCallback downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public String getTargetDir() {
        return targetDir;
    }

    /**
     * Any string, null or empty included, is stored as is.
     */
    public AppDownloadOptions setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public AppDownloadOptions setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public boolean getShowPrompt() {
        return showPrompt;
    }

    public AppDownloadOptions setShowPrompt(boolean showPrompt) {
        this.showPrompt = showPrompt;
        return this;
    }

    public BaseNotificationItem getNotification() {
        return notification;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    /**
     * The reference is kept, not copied, so later changes to the model object are seen through
     * getDownloadModel.
     */
    public AppDownloadOptions setDownloadModel(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
        return this;
    }

    public boolean getAutoInstall() {
        return autoInstall;
    }

    public AppDownloadOptions setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public AppDownloadOptions setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppDownloadOptions setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getIconPath() {
        return iconPath;
    }

    public AppDownloadOptions setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public boolean getAllowMobile() {
        return allowMobile;
    }

    public AppDownloadOptions setAllowMobile(boolean allowMobile) {
        this.allowMobile = allowMobile;
        return this;
    }

    public boolean getShowTips() {
        return showTips;
    }

    public AppDownloadOptions setShowTips(boolean showTips) {
        this.showTips = showTips;
        return this;
    }

    public boolean getResumeEnabled(){
        return resumeEnabled;
    }

    public AppDownloadOptions setResumeEnabled(boolean enabled){
        this.resumeEnabled = enabled;
        return this;
    }

    public DownloadEventHandler getEventHandler() {
        return eventHandler;
    }

    public int getProgressInterval(){
        return progressInterval;
    }

    /**
     * No range check: setProgressInterval(0) or a negative value is returned unchanged by
     * getProgressInterval.
     */
    public AppDownloadOptions setProgressInterval(int interval){
        this.progressInterval = interval;
        return this;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * Starts at zero; negative values are accepted and stored as given.
     */
    public AppDownloadOptions setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public boolean getForceInstall() {
        return forceInstall;
    }

    public AppDownloadOptions setForceInstall(boolean forceInstall) {
        this.forceInstall = forceInstall;
        return this;
    }

    public boolean getSilentInstall() {
        return silentInstall;
    }

    public AppDownloadOptions setSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public boolean getContinueDownload() {
        return continueDownload;
    }

    /**
     * Because the default is true, a caller must pass false explicitly to turn it off.
     */
    public AppDownloadOptions setContinueDownload(boolean continueDownload) {
        this.continueDownload = continueDownload;
        return this;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    /**
     * Passing null replaces the ENQUEUE_NONE default with null, and getEnqueueType then returns
     * null.
     */
    public AppDownloadOptions setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public AppDownloadOptions setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DownloadTaskListener getTaskInfo(){ return taskInfo; }

}
