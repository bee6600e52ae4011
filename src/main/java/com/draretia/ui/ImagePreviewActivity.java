/*
 * Previews one local image given by the "path" extra and hands it back to the caller. initView
 * wires the back button, which finishes without a result, and the send button, which returns
 * RESULT_OK with "path" and the checkbox state as "isOri". Send is disabled when path is empty.
 * showImageGlide shows the file size on the checkbox and loads the image through Glide. showImage
 * decodes the file itself, fits it to the screen and rotates it by EXIF orientation, and
 * getFileSize formats the byte counts for the checkbox label.
 */
package com.draretia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.auth.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {
    private String path;
    private ImageView imageView;
    private CheckBox isOri;
    @Override
    protected void initView() {
        path=getIntent().getStringExtra("path");
        imageView=(ImageView)findViewById(R.id.image);
        isOri=(CheckBox)findViewById(com.drarano.noticeking.R.id.isOri);
        TextView tv_title=(TextView)getView(com.drarano.noticeking.R.id.tv_title);
        tv_title.setText(getString(com.drarano.noticeking.R.string.chat_image_preview_title));

        TextView tv_right=(TextView)getView(com.drarano.noticeking.R.id.tv_right);
        tv_right.setText(getString(com.drarano.noticeking.R.string.chat_image_preview_send));
        LinearLayout linear_back = (LinearLayout) getView(com.drarano.noticeking.R.id.linear_back);
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout linear_right = (LinearLayout) getView(com.drarano.noticeking.R.id.linear_right);
        linear_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("path",path);
                // Tells the caller whether the original image was chosen.
                intent.putExtra("isOri",isOri.isChecked());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // With an empty path, send is disabled and nothing is loaded, but back still works.
        if(StrUtil.isEmpty(path)){
            linear_right.setEnabled(false);
        }
        showImageGlide();
    }



    @Override
    protected int bindLayout() {
        return com.drarano.noticeking.R.layout.activity_image_preview;
    }

    @Override
    protected void destroy() {

    }



    @Override
    protected void initData() {

    }

    private void showImageGlide(){
        if(StrUtil.isEmpty(path)){
            return;
        }
        File imgFile=new  File(path);
        MontLog.e("showImageGlide",path);
        // A missing file leaves the image and the checkbox label unset.
        if(imgFile.exists()){
            long size=imgFile.length();
            // An empty file gets its size estimated from its decoded bounds as width*height/8; for
            // example, 800x600 gives 60000, shown as "58.59K".
            if(size==0){
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inJustDecodeBounds=true;//只获取宽高
                BitmapFactory.decodeFile(path,options);
                size=options.outWidth*options.outHeight/8;
            }
            isOri.setText(getString(com.drarano.noticeking.R.string.chat_image_preview_ori)+"("+getFileSize(size)+")");
            // Glide loads asynchronously and shows the error drawable both while loading and on
            // failure.
            Glide
                    .with(this)
                    .load(imgFile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存多个尺寸
                    .placeholder(com.drarano.noticeking.R.drawable.mis_default_error)
                    .error(com.drarano.noticeking.R.drawable.mis_default_error)
                    .into(imageView);
        }
    }

    /**
     * 使用android系统图片库加载图片，如果用滑动效果，滑动效果不流程，可使用glide加载网络图片
     */
    private void showImage() {
        if(path.equals("")){
            return;
        }
        int degree = 0;
        File file = new File(path);
        if(file.exists()) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;//只获取宽高
            BitmapFactory.decodeFile(path,options);
            // A file with no bytes and no decodable width closes the screen.
            if(file.length()==0&&options.outWidth==0){
                finish();
                return;
            }
            long size=file.length();
            if(size==0){
                // Here the size estimate divides by 3, not 8 as in showImageGlide.
                size=options.outWidth*options.outHeight/3;
            }
            int width=options.outWidth;
            int height=options.outHeight;
            int screenWidth,screenHight;
            int scaling=1;
            //根据图片的宽高选择屏幕的宽高进行等比例缩放
            if(width>height){
                screenWidth=getWindowManager().getDefaultDisplay().getWidth();
                screenHight=height*screenWidth/width;
            }else{
                screenHight=getWindowManager().getDefaultDisplay().getHeight();
                screenWidth=width*screenHight/height;
            }
            if(height>screenHight||width>screenWidth){
                int halfHeight=height/2;
                int halfWidth=width/2;
                // Doubles the sample size while both halved sides, divided by it, still exceed the
                // target. For 4000x3000 to 1080x810, the halves 2000x1500 give scaling 2, and the
                // next check, 1000 > 1080, stops the loop.
                while((halfHeight/scaling)>screenHight&&(halfWidth/scaling)>screenWidth){
                    scaling*=2;
                }
            }
            isOri.setText(getString(com.drarano.noticeking.R.string.chat_image_preview_ori)+"("+getFileSize(size)+")");
            try {
                options.inSampleSize=scaling;
                options.inJustDecodeBounds=false;
                // Scale factors from the sampled size to the target size; in the example,
                // 1080/2000 = 0.54.
                float scaleWidth=(float)screenWidth/(width/scaling);
                float scaleHight=(float)screenHight/(height/scaling);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth,scaleHight);
                Bitmap bitmap=BitmapFactory.decodeFile(path, options);
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the 90 and 180 degree EXIF orientations add a rotation; other values leave
                // the image as decoded.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                    degree = 90;
                    matrix.postRotate(degree);
                }else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
                    degree = 180;
                    matrix.postRotate(degree);
                }
                // Applies scaling and rotation in one pass with filtering.
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true));
            } catch (IOException e) {
                // An IOException from reading EXIF shows a toast, and nothing is set on the image
                // view.
                Toast.makeText(this,getString(com.drarano.noticeking.R.string.chat_image_preview_load_err),Toast.LENGTH_SHORT).show();
            }
        }else{
            finish();
        }

    }

    /**
     * Below 1024 the raw byte count is shown with "B"; below 1024*1024 it is shown in kilobytes
     * with two decimals and "K", and above that in megabytes with "M". For example, 1536 gives
     * "1.50K". String.format uses the default locale, so the decimal separator may differ.
     */
    private String getFileSize(long size){
        StringBuilder result=new StringBuilder();
        if(size<1024){
            result.append(size);
            result.append("B");
        }else if(size<1024*1024){
            result.append(String.format("%.2f",((float)size)/1024));
            result.append("K");
        }else{
            result.append(String.format("%.2f",((float)size)/1024/1024));
            result.append("M");
        }
        return result.toString();
    }
}
