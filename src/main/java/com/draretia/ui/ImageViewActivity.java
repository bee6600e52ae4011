/*
 * Shows one cached image full-screen in a zoomable PhotoView, and a tap on the background or the
 * image closes the activity. onCreate reads the "filename" extra and resolves it to a cache path.
 * getImage then decodes the file in two passes: first only the size, to choose a power-of-two
 * sample size near half the screen, then the pixels, rotated by the EXIF orientation. If the
 * decode yields nothing, a toast is shown and the view stays empty.
 */
package com.draretia.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.view.photoview.PhotoView;
import com.draretia.utils.FileUtil;

import java.io.IOException;

@Deprecated
public class ImageViewActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String filename = getIntent().getStringExtra("filename");
        PhotoView imageView = (PhotoView) findViewById(R.id.image);
        // 加载缓存中的图片
       Bitmap bitmap = getImage(FileUtil.getCacheFilePath(filename));
        // getImage returns null when the file cannot be decoded or the EXIF read throws, and the
        // PhotoView is then left blank.
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }





    /**
     * Example: a 4000x3000 photo on a 1080-wide screen is landscape, so ww=540 and
     * hh=540*3000/4000=405; with halfH=1500 and halfW=2000, be doubles from 1 to 2 (750>405,
     * 1000>540) and then to 4 (1500/4=375, not above 405), so the decoded bitmap is about
     * 1000x750.
     */
    private Bitmap getImage(String srcPath) {

        BitmapFactory.Options options=new BitmapFactory.Options();

        //只读取图片尺寸，不加载像素

        options.inJustDecodeBounds=true;

        BitmapFactory.decodeFile(srcPath,options);

        int w=options.outWidth;

        int h=options.outHeight;

        int hh=0;
        int ww=0;
        //目标尺寸按屏幕的一半等比计算，防止过大内存超出
        if(w>h){
            ww=getWindowManager().getDefaultDisplay().getWidth()/2;//分辨率的一半
            hh=ww*h/w;
        }else{
            hh=getWindowManager().getDefaultDisplay().getHeight()/2;
            ww=w*hh/h;
        }

        // be only ever doubles, so the sample size stays a power of two, which is what
        // BitmapFactory works with.
        int be=1;

        if(h>hh || w>ww){

            int halfH=h/2;

            int halfW=w/2;

            while(halfH/be>hh && halfW/be>ww){

                be*=2;

            }

        }
        //set sampling size

        options.inSampleSize=be;

        // Switches the same options object from the size-only pass to a real decode, reusing the
        // inSampleSize just chosen.
        options.inJustDecodeBounds=false;

        try {
            Matrix m = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if(bitmap == null)
            {
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return null;
            }else {
                ExifInterface exif = new ExifInterface(srcPath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the 90 and 180 degree tags add a rotation; every other orientation value
                // leaves the matrix as identity, so createBitmap returns an unrotated copy.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        m.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        m.postRotate(180);
                        break;
                }
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
