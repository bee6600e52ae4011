/*
 * Caches bitmaps on disk under GlobalConstant.Config.ImagePath through a single eagerly created
 * DiskLruCache, capped at 500 MB. URLs are turned into MD5 hex keys, with one stored value per
 * entry. saveCache writes a bitmap as JPEG and getCache decodes it back. Both reopen the cache if
 * it is null or closed before using it.
 */
package com.drarano.noticeking.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruCacheUtil {
    private static DiskLruCacheUtil diskLruCacheUtil=new DiskLruCacheUtil();
    private DiskLruCache diskLruCache;
    /**
     * 缓存中最大的图片的空间，500M
     */
    private static final int MAX_SIZE = 500*1024*1024;
    public static DiskLruCacheUtil getInstance(){
        return diskLruCacheUtil;
    }
    private DiskLruCacheUtil(){
        initDiskLruCache();
    }

    private DiskLruCache initDiskLruCache(){
        // An IOException from open leaves diskLruCache null. saveCache and getCache retry the open
        // and do nothing while it is still null.
        if (diskLruCache==null||diskLruCache.isClosed()){
            try {
                File cacheDir =new File(GlobalConstant.Config.ImagePath);
                if(!cacheDir.exists()){

                    cacheDir.mkdirs();
                }
                // Opens with app version 1 and one value per entry, so each entry is read and
                // written at index 0.
                diskLruCache= DiskLruCache.open(cacheDir,1,1,MAX_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return diskLruCache;
    }

    /**
     * Produces a 32-character lowercase hex MD5 of the URL. If MD5 is unavailable, it falls back
     * to the decimal string of String.hashCode.
     */
    private String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }


    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending. Example: byte -1 becomes
            // 255, giving "ff", and byte 10 gives "a", which is padded to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public void saveCache(String url,Bitmap bitmap) {
        String key =hashKeyForDisk(url);
        DiskLruCache.Editor editor=null;
        if (initDiskLruCache()==null) return;
        try {
            // edit returns null while the same entry is being edited elsewhere; in that case
            // nothing is written.
            editor=diskLruCache.edit(key);
            if (editor!=null){
                OutputStream outputStream=editor.newOutputStream(0);
                if (outputStream!=null) {
                    // Quality 100 is the highest JPEG setting. The stream is closed before commit
                    // so the written data is complete when the entry is published.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                    outputStream.close();
                    editor.commit();
                }

            }
        }catch (IOException e){
            e.printStackTrace();
            if (editor!=null){
                try {
                    // Aborting discards the partly written entry, so a later getCache finds no
                    // corrupt file.
                    editor.abort();
                }catch (IOException e1){
                    e1.printStackTrace();
                }

            }
        }finally {
            try {
                // Runs after success or failure and writes the cache journal to disk.
                diskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getCache(String url) {
        Bitmap bitmap=null;
        if (initDiskLruCache()==null) return null;
        try {
            String key = hashKeyForDisk(url);
            // A null snapshot means a cache miss; the method then returns null, just as it does
            // after an IOException.
            DiskLruCache.Snapshot snapshot=diskLruCache.get(key);
            if (snapshot!=null){
                InputStream is=snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(is);
                snapshot.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

}
