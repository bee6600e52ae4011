/*
 * Works out where a URL's download lives: the save file, and a cache file next to it with .temp
 * appended to the same name. If no name is given, the name is the URL's MD5 followed by the
 * extension from the URL's last path segment.
 */
package com.drarano.noticeking.util.FileDownUtil;

import java.io.File;

public class FileStorage {
    private String url;
    private String fileName;
    private String saveDir;

    public FileStorage(String url, String saveDir, String fileName) {
        this.url=url;
        this.saveDir=saveDir;
        this.fileName=fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheName(){
        return getFileName()+".temp";
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName(){
        String name=fileName;
        if(name==null||name.length()==0){
            // For a URL ending in /a/report.pdf?v=2, the name is the MD5 of the whole URL followed
            // by .pdf.
            name=MD5Util.getMD5String(url)+getUrlExpandedName(url);
        }

        return name;
    }

    public File getSaveFile(){
        return new File(saveDir,getFileName());
    }

    public File getCacheFile(){
        return new File(saveDir,getCacheName());
    }
    //根据url的最后一个点的 右边的内容来获取文件的扩展名
    private String getUrlExpandedName(String url){
        String type="";
        if(url==null){
            return type;
        }

        int start=url.lastIndexOf("/");//文件名的开始结束位置
        int end=url.lastIndexOf("?");

        if(start<0){//找不到文件名
            return type;
        }

        // start>end covers a '?' that appears before the last '/', as in a query that contains a
        // path; the segment then runs to the end of the URL.
        if(end<0||start>end){//没有参数或结束位置比开始位置小时取到末尾
            end=url.length();
        }

        String fileName[]=url.substring(start+1,end).split("\\.");

        if(fileName.length>1){
            type="."+fileName[fileName.length - 1];
        }

        return type;
    }
}
