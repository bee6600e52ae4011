package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the Baidu OCR SDK's text recognition request with locations.
 */
public class GeneralParams extends GeneralBasicParams {
    public static final String GRANULARITY_BIG = "big";
    public static final String GRANULARITY_SMALL = "small";

    private boolean vertexesLocation;
    private String recognizeGranularity = GRANULARITY_BIG;

    public void setVertexesLocation(boolean vertexesLocation) {
        this.vertexesLocation = vertexesLocation;
    }

    public void setRecognizeGranularity(String recognizeGranularity) {
        this.recognizeGranularity = recognizeGranularity;
    }
}
