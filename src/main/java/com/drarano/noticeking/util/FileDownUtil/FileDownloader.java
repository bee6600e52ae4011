/*
 * Keeps one shared downloader that runs file downloads on a pool of three threads, with one
 * FileDownloadTask per URL. The URL-to-task map and the listener list are passed to every task.
 * Each task reports to all registered listeners and removes its own map entry when it sends a
 * status. Asking again for a URL that is still running therefore returns that task's FileControl
 * instead of starting another download. Save locations default to the external cache directory
 * when storage is mounted, otherwise the internal cache.
 */
package com.drarano.noticeking.util.FileDownUtil;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:多线程文件下载
 */

public class FileDownloader {
    /**
     * Passed to listeners through onStatusChang; DOWNLOADING is only ever delivered through
     * onProgress.
     */
    public static final int STATUS_PAUSE=1;
    public static final int STATUS_CANCEL=2;
    public static final int STATUS_DOWNLOADING=3;
    public static final int STATUS_COMPLETE =4;
    public static final int STATUS_ERROR =5;

    private static final int DEFAULT_MAX_RETRY_COUNT=5;//最大重试次数
    private static volatile FileDownloader downloader;

    private Context context;
    private ExecutorService executorService;//文件下载线程池
    private List<OnFileDownloadListener> listeners;//文件下载监听器列表
    private Map<String,FileDownloadTask> fileDownloadMap;//文件下载任务列表
    private int maxRetryCount=DEFAULT_MAX_RETRY_COUNT;//文件下载最大重试次数
    private String defaultSaveDir;//默认的文件保存目录

    /**
     * Double-checked locking on the volatile field creates the instance once; the context from the
     * first call is the one kept, and later arguments are ignored.
     */
    public static FileDownloader getInstance(Context context){
        if(downloader==null){
            synchronized (FileDownloader.class){
                if(downloader==null){
                    downloader = new FileDownloader(context);
                }
            }
        }

        return downloader;
    }

    /**
     * The constructor is also public, so callers can build separate downloaders with their own
     * pool, map and listeners apart from the shared instance.
     */
    public FileDownloader(Context context) {
        this.executorService = Executors.newFixedThreadPool(3);
        // Every task receives this list by reference, so adding or removing a listener also
        // affects downloads already running.
        this.listeners = Collections.synchronizedList(new ArrayList<OnFileDownloadListener>());
        this.fileDownloadMap=new ConcurrentHashMap<>();//支持并发访问

        // With a null context, a default save directory must be set before any download without
        // saveDir, because getDefaultSaveDir reads the context.
        if(context==null){
            return;
        }

        Context temp=context.getApplicationContext();
        // Keeping the application context means the long-lived singleton holds no reference to a
        // shorter-lived context such as an Activity.
        temp=temp==null?context:temp;
        this.context=temp;
    }

    /**
     * 添加文件下载监听器
     * @param listener 文件下载进度更新监听器
     */
    public void addOnFileDownloadListener(OnFileDownloadListener listener){
        // Duplicates, judged by equals, are not added a second time.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * 移除文件下载监听器
     * @param listener 目标监听器
     */
    public void removeOnFileDownloadListener(OnFileDownloadListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * 下载文件
     * @param fileUrl   文件下载路径
     * @return 文件下载控制对象
     */
    public FileControl download(String fileUrl){
        return download(fileUrl,null,null,null);
    }

    /**
     * 下载文件
     * @param fileUrl 文件下载路径
     * @param saveDir   保存文件夹路径
     * @return 文件下载控制对象
     */
    public FileControl download(String fileUrl, String saveDir){
        return download(fileUrl,saveDir,null,null);
    }

    /**
     * 下载文件
     * @param fileUrl 文件下载路径
     * @param saveDir 保存文件夹路径
     * @param fileName  保存的文件名
     * @return 文件下载控制对象
     */
    public FileControl download(String fileUrl, String saveDir, String fileName){
        return download(fileUrl,saveDir,fileName,null);
    }

    /**
     * 下载文件
     * @param fileUrl   文件下载路径
     * @param saveDir   保存文件夹路径
     * @param fileName  保存的文件名
     * @param fileMd5   文件消息摘要（用于文件完成性验证）
     * @return 文件下载控制对象
     */
    public FileControl download(String fileUrl, String saveDir, String fileName, String fileMd5){
        // Keyed by the exact URL string, so the same file reached through two different URL
        // strings gets two tasks.
        FileDownloadTask task=fileDownloadMap.get(fileUrl);

        FileControl control=null;
        // A URL that is already running keeps its first saveDir, fileName and MD5; the new
        // arguments are ignored and only its control is returned.
        if(task==null){
            saveDir=saveDir==null?getDefaultSaveDir():saveDir;
            //生成文件存储对象
            FileStorage storage = new FileStorage(fileUrl, saveDir, fileName);
            //创建下载器
            task = new FileDownloadTask(storage, fileMd5,fileDownloadMap,listeners);
            control = task.getFileControl();
            // The retry limit is copied when the task is created, so setMaxRetryCount only affects
            // downloads started later.
            control.setRetryMaxCount(maxRetryCount);
            // Runs on this class's three-thread pool instead of AsyncTask's default serial
            // executor, so up to three downloads proceed at once.
            task.executeOnExecutor(executorService);
            fileDownloadMap.put(fileUrl,task);
        }else{
            control = task.getFileControl();
        }

        return control;
    }

    /**
     * 获取文件下载控制对象
     * @param fileUrl 文件下载路径
     * @return 文件下载控制对象
     */
    public FileControl getControl(String fileUrl){
        // Returns null once the task has sent any status, including PAUSE, because
        // sendStatusUpdate removes it from the map.
        FileDownloadTask task=fileDownloadMap.get(fileUrl);
        if(task==null){
            return null;
        }

        return task.getFileControl();
    }

    /**
     * 获取文件存储信息
     * @param fileUrl 目标下载url
     * @return 文件存储信息
     */
    public FileStorage getFileStorage(String fileUrl){
        return getFileStorage(fileUrl,null,null);
    }

    /**
     * 获取文件存储信息
     * @param fileUrl 目标下载url
     * @param saveDir 保存文件夹路径
     * @param fileName  保存的文件名
     * @return 文件存储信息
     */
    public FileStorage getFileStorage(String fileUrl, String saveDir, String fileName){
        // Builds the same FileStorage a download would for these arguments, so callers can locate
        // the save or cache file without starting a download.
        saveDir=saveDir==null?getDefaultSaveDir():saveDir;
        return new FileStorage(fileUrl,saveDir,fileName);
    }

    /**
     * 设置文件下载最大重试次数
     * @param maxRetryCount 最大重试次数
     */
    public void setMaxRetryCount(int maxRetryCount){
        // A value of 0 or less means unlimited retries, as FileControl.retry treats it.
        this.maxRetryCount=maxRetryCount;
    }

    /**
     * 设置文本保存目录
     * @param defaultSaveDir 保存目录路径
     */
    public void setDefaultSaveDir(String defaultSaveDir){
        this.defaultSaveDir=defaultSaveDir;
    }

    /**
     * 获取文件保存目录
     * @return 文件保存目录
     */
    public String getDefaultSaveDir(){
        // An explicit default directory wins; otherwise the directory is worked out from the
        // context on every call.
        String savePath=defaultSaveDir;
        if(savePath!=null){
            return savePath;
        }

        // 有sd卡则使用外部缓存目录，否则使用context默认缓存目录
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // getExternalCacheDir can return null even when storage is mounted; the catch then
                // leaves savePath null, which falls back to the internal cache.
                savePath = context.getExternalCacheDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(savePath==null||savePath.length()==0){
            savePath=context.getCacheDir().getPath();
        }

        return savePath;
    }
}
