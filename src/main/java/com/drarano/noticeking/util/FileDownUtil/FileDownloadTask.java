/*
 * Runs one HTTP download on an AsyncTask worker thread. Data is written into a temporary cache
 * file, and each connection resumes from the file's current length with a Range request. When the
 * read finishes, and the MD5 matches if one was given, the cache file is renamed to the save file.
 * Failures loop back through FileControl's retry policy with a one-second pause between attempts,
 * and pause and cancel are polled between reads. Each outcome is queued as one FileProgress per
 * listener and delivered on the main thread. A status report also removes the task from the shared
 * map, so the same URL can be started again.
 */
package com.drarano.noticeking.util.FileDownUtil;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FileDownloadTask extends AsyncTask<Void,Object,Void> {

    public static final String HTTP_PREFIX="http://";
    public static final String HTTPS_PREFIX="https://";

    private String fileMd5;//文件MD5值
    private FileStorage storage;//文件存储信息
    /**
     * Created for each task, so every download has its own pause, cancel and retry state;
     * FileDownloader hands this object to callers.
     */
    private FileControl control = new FileControl();//文件下载控制
    private Map<String,FileDownloadTask> fileDownloadMap;//现有下载任务列表
    private List<OnFileDownloadListener> listeners;//监听器列表
    /**
     * Once set, downloadFile stops resetting the retry count, so repeated MD5 mismatches use up
     * the retry budget instead of having it reset after each reconnect.
     */
    private boolean md5Wrong;//MD5验证失败后不再重置重试次数

    /**
     *  @param storage 文件
     * @param fileMd5 文件MD5
     * @param fileDownloadMap 下载任务表
     * @param listeners 文件下载监听器列表
     */
    public FileDownloadTask(FileStorage storage, String fileMd5,
            Map<String,FileDownloadTask> fileDownloadMap, List<OnFileDownloadListener> listeners) {
        this.fileMd5=fileMd5;
        this.storage=storage;
        this.fileDownloadMap=fileDownloadMap;
        this.listeners=listeners;
    }

    public FileControl getFileControl(){
        return control;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An invalid URL is reported as an error at once, without retrying and without touching
        // any file.
        if(!validUrl(storage.getUrl())){
            Log.e("FileLoader","无效的文件下载地址 url="+storage.getUrl());
            sendStatusUpdate(FileDownloader.STATUS_ERROR);

            return null;
        }

        //如果文件已存在则不必再重新下载
        File saveFile=storage.getSaveFile();
        // An existing save file counts as complete, with no MD5 check and no network request.
        if(saveFile.exists()){
            Log.d("FileLoader","文件本地已下载完成，url="+storage.getUrl()+" saveFile="+saveFile.getAbsolutePath());
            sendStatusUpdate(FileDownloader.STATUS_COMPLETE);
            return null;
        }

        File cacheFile=storage.getCacheFile();
        Log.d("FileLoader","开始下载文件，url="+storage.getUrl()+" cacheFile="+
                cacheFile.getAbsolutePath()+" saveFile="+saveFile.getAbsolutePath());

        FileControl control=this.control;
        // The loop only repeats after a caught exception that retry allows; every other path
        // returns inside the try.
        while (!this.control.isCancel()){
            try {
                String url=storage.getUrl();
                //下载文件
                downloadFile(url,saveFile,cacheFile);

                // downloadFile returns normally whether its read loop stopped for cancel, for
                // pause or at end of stream, so the flags are checked again to tell these apart.
                if(control.isCancel()){//取消下载
                    // Cancel discards the partial data, while pause keeps the cache file so the
                    // next download resumes from its length.
                    cacheFile.delete();
                    // A null saveFile makes getDownloadStatus report PAUSE or CANCEL instead of
                    // COMPLETE.
                    saveFile=null;
                }else if(control.isPause()){//暂停下载
                    saveFile=null;
                }else{//下载完成
                    //MD5验效正确才重命名
                    if(fileMd5!=null){
                        //MD5验证不正确,删除文件
                        if(!MD5Util.getFileMD5String(cacheFile).equals(fileMd5)){
                            // The mismatched cache is deleted so the next attempt starts from byte
                            // 0, and the throw sends this case through the same retry handling as
                            // a network failure.
                            cacheFile.delete();
                            md5Wrong=true;

                            throw new RuntimeException("the md5 of the downloaded file is wrong，incorrect file  url="+url);
                        }
                    }

                    cacheFile.renameTo(saveFile);
                    Log.d("FileLoader","文件下载完成 url="+url+"  saveFile="+saveFile.getAbsolutePath());

                    // This is only reached after a full read, so the last progress report shows
                    // 100%: for a 2048-byte file it reports 2048 of 2048.
                    long size= saveFile.length();
                    sendProgressUpdate(FileDownloader.STATUS_DOWNLOADING,size,size);

                }

                // Exactly one status is sent before the task ends; sendStatusUpdate also removes
                // the task from the map.
                int status = getDownloadStatus(saveFile);
                sendStatusUpdate(status);
                return null;
            }catch (Exception e){
                // When retry refuses, the last exception ends the task with ERROR. Otherwise the
                // loop opens a new connection, which resumes from whatever the cache file still
                // holds.
                if(!retry(control,e)){
                    sendStatusUpdate(FileDownloader.STATUS_ERROR);
                    return null;
                }
            }
        }

        //循环前或重试期间被取消
        sendStatusUpdate(FileDownloader.STATUS_CANCEL);
        return null;
    }

    //验证下载路径是否正确
    private boolean validUrl(String url){
        return url!=null&&url.length()!=0&&(url.startsWith(HTTP_PREFIX)||url.startsWith(HTTPS_PREFIX));
    }

    private boolean retry(FileControl control,Exception e){
        //重试控制
        if(!control.retry()){
            Log.e("FileLoader","文件下载失败："+e.getMessage(),e);
            return false;
        }

        Log.d("FileLoader","开始重试 retryCount="+control.getRetryCount()+"/"+control.getRetryMaxCount()+" "+e.getMessage());
        try {
            // Blocks this pool thread for one second before the next attempt; an interrupt only
            // cuts the wait short.
            Thread.sleep(1000);
        } catch (InterruptedException err) {
            err.printStackTrace();
        }

        return true;
    }

    /**
     * 下载文件
     * @param downloadUrl    下载路径
     * @param cacheFile 缓存文件
     */
    private void downloadFile(String downloadUrl,File saveFile, File cacheFile) throws Exception{
        URL url = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // 设置断点续传
        long len =cacheFile.length();

        // Requests everything from the current cache length onward; a missing or empty cache file
        // has length 0 and gives bytes=0-, which is the whole file.
        conn.setRequestProperty("RANGE", "bytes=" + len + "-");

        conn.setConnectTimeout(5000);

        int code=conn.getResponseCode();
        // Any status other than 200 or 206 is thrown, so the retry policy handles HTTP errors as
        // well as network errors.
        if(code!=206&&code!=200){
            throw new RuntimeException("文件下载错误, code="+code+" url="+url);
        }

        Log.d("FileLoader","文件下载连接状态  code="+code+" url="+url);

        // 206：请求部分资源成功码
        boolean isRanges=code==206;

        // A 200 means the server ignored the range and is sending the whole file, so the partial
        // cache is dropped and counting starts again at 0.
        if(!isRanges){
            //重新下载
            len=0;
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }

        if(!cacheFile.exists()) {
            //不存在则生成文件
            if(!cacheFile.getParentFile().exists()){
                cacheFile.getParentFile().mkdirs();
            }

            cacheFile.createNewFile();
        }

        //重置计算重试次数，前面操作没有异常则表示文件下载成功开始走后面流程
        if(!md5Wrong){
            control.resetRetryCount();
        }

        // getContentLength covers this response only, so the length already cached is added: 400
        // cached bytes plus a 600-byte 206 response gives a total of 1000.
        long totalSize=len+conn.getContentLength();

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            //从流中获取数据
            is = conn.getInputStream();
            //指定文件保存位置
            fos = new FileOutputStream(cacheFile, isRanges);
            //每次读取的位置
            byte[] buf = new byte[1024];
            int length = 0;

            // 总进度
            long count = 0;
            if(isRanges){
                //当继续下载时已下载大小
                count=cacheFile.length();
            }
            sendProgressUpdate(FileDownloader.STATUS_DOWNLOADING,count,totalSize);

            //用来控制进度更新间隔
            long startTime=0;
            //将网络流数据保存到文件当中
            while ((length = is.read(buf)) != -1&&!control.isCancel()&&!control.isPause()) {
                fos.write(buf, 0, length);
                count += length;

                // startTime begins at 0, so the first chunk triggers an update, and after that at
                // most one update is sent every 500 ms.
                if(SystemClock.elapsedRealtime()-startTime > 500){//间隔500ms
                    startTime=SystemClock.elapsedRealtime();
                    sendProgressUpdate(FileDownloader.STATUS_DOWNLOADING,count,totalSize);
                }
            }

            //把数据刷新到文件中
            fos.flush();

        }finally {
            // Closing in finally releases the connection and the file handle even when a read
            // fails, before the exception reaches the retry loop.
            conn.disconnect();

            //关闭资源
            if (is != null) {
                is.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
    }

    //获取文件下载状态
    private int getDownloadStatus(File saveFile) {
        FileControl control=this.control;
        // A null saveFile means the download was stopped; the flags decide which status is sent,
        // and pause is checked first.
        if (saveFile == null && control.isPause()) {
            return FileDownloader.STATUS_PAUSE;
        } else if (saveFile == null && control.isCancel()) {
            return FileDownloader.STATUS_CANCEL;
        } else if(saveFile==null){
            return FileDownloader.STATUS_ERROR;
        }else{
            return FileDownloader.STATUS_COMPLETE;
        }
    }

    //更新进度
    private void sendProgressUpdate(int status,long downloadSize,long totalSize) {
        if(listeners==null){
            return;
        }

        // Float division keeps the result from truncating to 0, so 512 of 2048 gives 25; a zero
        // total gives 0 instead of dividing by zero.
        int percent=totalSize==0?0:(int)(1f*downloadSize/totalSize*100);
        synchronized (this) {
            List<OnFileDownloadListener> vector = listeners;
            // The list is walked backwards and the size is checked again, so a listener removed by
            // another thread during the loop is skipped instead of causing an index error.
            for (int i = vector.size()-1; i>=0; i--) {
                if(i>=vector.size()){
                    continue;
                }

                OnFileDownloadListener listener = vector.get(i);
                if (listener != null) {
                    FileProgress progress = new FileProgress(status,percent,downloadSize,totalSize,listener);
                    // publishProgress passes each FileProgress to onProgressUpdate on the main
                    // thread; each one carries its own listener, so one update reaches every
                    // listener.
                    publishProgress(progress);
                }
            }
        }
    }

    //状态更新
    private void sendStatusUpdate(int status) {
        if(listeners==null){
            return;
        }

        synchronized (this) {
            for (OnFileDownloadListener listener: listeners) {
                if(listener==null){
                    continue;
                }
                FileProgress progress = new FileProgress(status,listener);
                publishProgress(progress);
            }
        }

        // Removing the URL lets a later download call create a new task; this runs for every
        // status sent, including PAUSE, COMPLETE and ERROR.
        String url=storage.getUrl();
        if(fileDownloadMap.containsKey(url)){
            fileDownloadMap.remove(url);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Only values[0] is read because each publishProgress call here passes exactly one
        // FileProgress.
        FileProgress progress= (FileProgress) values[0];
        OnFileDownloadListener listener=progress.listener;

        String url=storage.getUrl();
        // DOWNLOADING goes to onProgress; every other status goes to onStatusChang together with
        // the save file, whether or not that file exists.
        if(progress.status==FileDownloader.STATUS_DOWNLOADING){
            listener.onProgress(url,progress.percent,progress.downloadSize,progress.totalSize);
        }else{
            listener.onStatusChang(url,progress.status, storage.getSaveFile());
        }
    }

    //表示文件下载进度
    private class FileProgress{
        private int status;//状态
        private int percent;//百分比
        private long downloadSize;//已下载大小
        private long totalSize;//文件总大小
        private OnFileDownloadListener listener;

        /**
         * @param listener 监听器
         * @param status 下载状态
         */
        public FileProgress(int status, OnFileDownloadListener listener) {
            this.status=status;
            this.listener=listener;
        }

        /**
         * @param status 下载状态
         * @param percent 百分比
         * @param downloadSize 已下载大小
         * @param totalSize 文件大小
         * @param listener 监听器
         */
        public FileProgress(int status,int percent,long downloadSize,long totalSize,OnFileDownloadListener listener){
            this.status=status;
            this.percent=percent;
            this.downloadSize=downloadSize;
            this.totalSize=totalSize;
            this.listener=listener;
        }
    }
}
