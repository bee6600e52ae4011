/*
 * Maps an OCR reply for a business card. words_result holds the recognized card fields, with names
 * matching the keys of the reply.
 */
package com.drarano.noticeking.bean;

public class OCRCardBean extends OCRBaseBean {

    private OCRCardBeanWords words_result;

    public OCRCardBeanWords getWords_result() {
        return words_result;
    }

    public void setWords_result(OCRCardBeanWords words_result) {
        this.words_result = words_result;
    }
}
