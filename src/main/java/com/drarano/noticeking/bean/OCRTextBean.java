/*
 * Maps an OCR reply that has no per-character data. direction holds the orientation and
 * words_result lists the recognized pieces, each an OCRTextBeanWords with a location box and words
 * text. In the sample, ten pieces arrive together with a count of 10.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class OCRTextBean extends OCRBaseBean {


    /**
     * direction : 0
     * words_result : [{"location":{"top":149,"left":374,"width":255,"height":36},"words":"三亚·中国"},{"location":{"top":226,"left":56,"width":50,"height":41},"words":"dd"},{"location":{"top":228,"left":208,"width":52,"height":31},"words":"wallet"},{"location":{"top":225,"left":447,"width":78,"height":29},"words":"163邮箱"},{"location":{"top":366,"left":61,"width":129,"height":51},"words":"天天理财"},{"location":{"top":375,"left":270,"width":111,"height":29},"words":"C-team"},{"location":{"top":466,"left":88,"width":34,"height":31},"words":"迅雷"},{"location":{"top":698,"left":0,"width":2,"height":0},"words":"2"},{"location":{"top":885,"left":178,"width":213,"height":33},"words":"微令公众号文章"},{"location":{"top":891,"left":417,"width":28,"height":22},"words":"(工天"}]
     * words_result_num : 10
     */

    private String direction;
    /**
     * Entries keep the order of the reply, which is not strictly by position. In the sample, a
     * piece at top 228 comes before one at top 225, so sort by location when reading order
     * matters.
     */
    private List<OCRTextBeanWords> words_result;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<OCRTextBeanWords> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<OCRTextBeanWords> words_result) {
        this.words_result = words_result;
    }
}
