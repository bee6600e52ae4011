/*
 * Previews a local image file named by the path extra and hands it back to the caller when the
 * send button is pressed. initView wires the back and send buttons, then calls showImageGlide,
 * which labels the original-size checkbox with the file size and loads the file with Glide. The
 * result intent carries the same path and whether the checkbox is checked; back finishes with no
 * result set.
 */
package com.drarano.noticeking.ui.activity.common;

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
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {

    /**
     * Local file path from the path extra; when it is null or empty nothing is shown, and when it
     * is empty sending is disabled.
     */
    private String path;
    private ImageView imageView;
    /**
     * Checkbox whose label shows the original file size; its checked state is returned as isOri.
     */
    private CheckBox isOri;

    @Override
    protected int bindLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        path = getIntent().getStringExtra("path");
        imageView = (ImageView) findViewById(R.id.image);
        isOri = (CheckBox) findViewById(R.id.isOri);
        TextView titleText = (TextView) getView(R.id.tv_title);
        titleText.setText(getString(R.string.chat_image_preview_title));
        TextView send = (TextView) getView(R.id.tv_right);
        send.setText(getString(R.string.chat_image_preview_send));

        LinearLayout back = (LinearLayout) getView(R.id.linear_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout right = (LinearLayout) getView(R.id.linear_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returned under RESULT_OK; the caller reads path and isOri from this intent.
                Intent data = new Intent();
                data.putExtra("path", path);
                data.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // An empty path disables only the send button; back still works.
        if (StrUtil.isEmpty(path)) {
            right.setEnabled(false);
        }

        // Called last, after path has been read and the checkbox found, because it uses both.
        showImageGlide();
    }

    private void showImageGlide() {

        // A null or empty path returns before any file access.
        if (path == null || path.equals(""))
            return;
        File file = new File(path);
        MontLog.e("showImageGlide", path);
        // A missing file leaves both the image view and the checkbox label unchanged.
        if (file.exists()) {
            long size = file.length();
            // When the file reports zero bytes, only the image bounds are decoded
            // (inJustDecodeBounds decodes no pixels). The size is then estimated as width times
            // height divided by 8; for example, 800x600 gives 60000, shown as "58.59K".
            if (size == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                size = options.outWidth * options.outHeight / 8;
            }
            isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(size) + ")");

            // The error drawable is also shown as the placeholder while loading.
            Glide.with(this).load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.mis_default_error)
                    .error(R.drawable.mis_default_error)
                    .into(imageView);
        }
    }

    private void showImage() {
        //显示图片逻辑
        if (path.equals(""))
            return;
        File file = new File(path);
        if (file.exists()) {
            //获取对象
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (file.length() == 0 && options.outWidth == 0) {
                finish();
            } else {
                //获取原图片大小
                long size = file.length();
                if (size == 0) {
                    size = options.outWidth * options.outHeight / 3;
                }
                //跟据屏幕大小求出图片适应大小
                int wid = options.outWidth;
                int hi = options.outHeight;
                int disWidth = 0;
                int disHight = 0;
                if (wid > hi) {
                    disWidth = getWindowManager().getDefaultDisplay().getWidth();
                    disHight = disWidth * hi / wid;
                } else {
                    disHight = getWindowManager().getDefaultDisplay().getHeight();
                    disWidth = disHight * wid / hi;
                }
                //求出缩小比例
                int s = 1;
                if (hi > disHight || wid > disWidth) {
                    int hh = hi / 2;
                    int ww = wid / 2;
                    while ((hh / s) > disHight && (ww / s) > disWidth) {
                        s *= 2;
                    }
                }
                //设置原图片大小
                String sSize = getString(R.string.chat_image_preview_ori) + "(" + getFileSize(size) + ")"
                        ;
                isOri.setText(sSize);
                //计算图片宽高大小
                try {
                    options.inSampleSize = s;
                    options.inJustDecodeBounds = false;
                    float widScale = (float) disWidth / (wid / s);
                    float higScale = (float) disHight / (hi / s);
                    Matrix scale = new Matrix();
                    scale.postScale(widScale, higScale);
                    bitmap = BitmapFactory.decodeFile(path, options);
                    //锁定拍照照片方向
                    ExifInterface exif = null;
                    int angle = 0;
                    exif = new ExifInterface(path);
                    int or = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (or) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            angle = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            angle = 180;
                            break;
                    }
                    if (angle != 0) {
                        scale.postRotate(angle);//旋转角度
                    }
                    Bitmap toImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scale, true);
                    imageView.setImageBitmap(toImage);
                } catch (IOException e) {
                    Toast.makeText(this, getString(R.string.image_preview_load_err), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Formats a byte count in 1024-based steps: under 1024 it prints whole bytes with B, under
     * 1024*1024 kilobytes to two decimals with K, otherwise megabytes with M. For example, 500
     * gives "500B", 1536 gives "1.50K" and 3145728 gives "3.00M". String.format uses the default
     * locale, so the decimal separator can differ.
     */
    private String getFileSize(long size) {
        StringBuilder stringBuilder = new StringBuilder();
        if (size < 1024) {
            stringBuilder.append(size);
            stringBuilder.append("B");
        } else if (size < 1024 * 1024) {
            stringBuilder.append(String.format("%.2f", (float) size / 1024));
            stringBuilder.append("K");
        } else {
            stringBuilder.append(String.format("%.2f", (float) size / 1024 / 1024));
            stringBuilder.append("M");
        }
        return stringBuilder.toString();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroy() {

    }

}
