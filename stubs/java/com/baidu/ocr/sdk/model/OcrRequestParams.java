package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu OCR SDK's generic request: an image file and extra string parameters.
 */
public class OcrRequestParams {
    private File imageFile;
    private final Map<String, String> params = new HashMap<>();

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, boolean value) {
        params.put(key, value ? "true" : "false");
    }

    public Map<String, String> getStringParams() {
        return params;
    }
}
