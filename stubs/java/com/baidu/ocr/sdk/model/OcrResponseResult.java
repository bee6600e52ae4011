package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's generic result (business card and other card recognitions).
 */
public class OcrResponseResult extends ResponseResult {
}
