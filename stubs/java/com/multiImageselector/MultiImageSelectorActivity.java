package com.multiImageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the multi-image selector's screen: shows no view of its own but asks the system
 * picker (ACTION_GET_CONTENT for images, several at once in multi mode, with the camera offered
 * beside it when asked), copies the chosen images into the app's cache and returns their paths in
 * EXTRA_RESULT. In multi mode the paths passed in as the default selection come first, and the list
 * holds at most the select count. Backing out returns RESULT_CANCELED with no data.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String TAG = "MultiImageSelector";

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_PICK = 100;
    private static final String STATE_CAMERA_URI = "camera_uri";

    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Intent camera = cameraIntent();
            if (camera != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (Exception e) {
            android.util.Log.e(TAG, "no image picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** A capture intent writing into a new MediaStore entry, or null when none can be made. */
    private Intent cameraIntent() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(getPackageManager()) == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            android.util.Log.w(TAG, "camera not offered", e);
            cameraUri = null;
        }
        if (cameraUri == null) {
            return null;
        }
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return camera;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (cameraUri != null) {
                uris.add(cameraUri);
            }
        }
        if (cameraUri != null && !uris.contains(cameraUri)) {
            // the camera was offered but not used: drop its empty entry
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (Exception e) {
                android.util.Log.w(TAG, "cannot drop camera entry", e);
            }
        }
        ArrayList<String> result = new ArrayList<>();
        boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        int max = multi ? Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9)) : 1;
        if (multi && !uris.isEmpty()) {
            ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (origin != null) {
                for (String path : origin) {
                    if (result.size() < max && new File(path).isFile() && !result.contains(path)) {
                        result.add(path);
                    }
                }
            }
        }
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String path = copyToCache(uri);
            if (path != null) {
                result.add(path);
            }
        }
        if (uris.isEmpty() || result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent out = new Intent();
            out.putStringArrayListExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, out);
        }
        finish();
    }

    /** Copies the image behind uri into the cache; its path, or null when it cannot be read. */
    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "multi_image_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
                total += n;
            }
            return total > 0 ? out.getAbsolutePath() : null;
        } catch (IOException | SecurityException e) {
            android.util.Log.e(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
