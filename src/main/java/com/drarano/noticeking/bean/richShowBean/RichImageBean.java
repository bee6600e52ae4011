/*
 * Image element for rich display content, extending RichMedia2Bean with a text, scale and ratio
 * strings, an int borderRadius and an array of textEditable strings.
 */
package com.drarano.noticeking.bean.richShowBean;

public class RichImageBean extends RichMedia2Bean {

    private String text;
    private String scale;
    private String ratio;
    private int borderRadius;
    private String[] textEditable;

    /**
     * getText and setText are overridden to use this class's own text field, so a value set here
     * is read back from this field.
     */
    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * borderRadius is an int, so it reads 0 until set, while the String fields read null.
     */
    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public String[] getTextEditable() {
        return textEditable;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getTextEditable.
     */
    public void setTextEditable(String[] textEditable) {
        this.textEditable = textEditable;
    }
}
