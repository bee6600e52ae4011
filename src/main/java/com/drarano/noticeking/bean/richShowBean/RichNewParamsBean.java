/*
 * Parameters for one rich display item, extending RichBaseBean: an imgParam, optional image, audio
 * and video parts, a textPosition string and its own text.
 */
package com.drarano.noticeking.bean.richShowBean;

public class RichNewParamsBean extends RichBaseBean {

    private RichImgParam imgParam;


    /**
     * Each media part is a separate reference that may be null; nothing here requires exactly one
     * of image, audio or video to be set.
     */
    private RichImageBean image;
    private RichAudioBean audio;
    private RichVideoBean video;
    private String textPosition;
    private String text;


    public RichImgParam getImgParam() {
        return imgParam;
    }

    public void setImgParam(RichImgParam imgParam) {
        this.imgParam = imgParam;
    }

    public RichImageBean getImage() {
        return image;
    }

    public void setImage(RichImageBean image) {
        this.image = image;
    }

    public RichAudioBean getAudio() {
        return audio;
    }

    public void setAudio(RichAudioBean audio) {
        this.audio = audio;
    }

    public RichVideoBean getVideo() {
        return video;
    }

    public void setVideo(RichVideoBean video) {
        this.video = video;
    }

    public String getTextPosition() {
        return textPosition;
    }

    public void setTextPosition(String textPosition) {
        this.textPosition = textPosition;
    }

    /**
     * As in RichImageBean, the text accessors are overridden to read and write this class's own
     * field rather than an inherited one.
     */
    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }
}
