package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for the Baidu OCR SDK's generic request: an image file.
 */
public class OcrRequestParams {
    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
