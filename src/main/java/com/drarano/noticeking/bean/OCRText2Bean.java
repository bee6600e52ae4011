/*
 * Maps an OCR reply that includes per-character positions. direction is the reported orientation
 * and words_result lists the recognized lines, each an OCRText2BeanWords with its text, characters
 * and outline points. The sample holds one line whose twelve characters each carry their own box
 * inside the line's box.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class OCRText2Bean extends OCRBaseBean {


    /**
     * direction : 0
     * log_id : 2631741499455703030
     * words_result : [{"chars":[{"chars":"信","location":{"top":38,"left":253,"width":28,"height":30}},{"chars":"息","location":{"top":38,"left":281,"width":28,"height":30}},{"chars":"通","location":{"top":37,"left":310,"width":28,"height":31}},{"chars":"知","location":{"top":38,"left":338,"width":28,"height":30}},{"chars":"明","location":{"top":37,"left":366,"width":28,"height":31}},{"chars":"细","location":{"top":37,"left":395,"width":28,"height":31}},{"chars":"已","location":{"top":38,"left":436,"width":28,"height":30}},{"chars":"读","location":{"top":38,"left":464,"width":29,"height":30}},{"chars":"5","location":{"top":41,"left":487,"width":25,"height":25}},{"chars":"0","location":{"top":42,"left":507,"width":22,"height":23}},{"chars":"人","location":{"top":38,"left":537,"width":28,"height":30}},{"chars":"未","location":{"top":38,"left":564,"width":0,"height":33}}],"finegrained_vertexes_location":[{"x":253,"y":37},{"x":281,"y":37},{"x":309,"y":37},{"x":337,"y":37},{"x":366,"y":37},{"x":394,"y":37},{"x":436,"y":37},{"x":464,"y":37},{"x":492,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":492,"y":67},{"x":464,"y":67},{"x":436,"y":67},{"x":394,"y":67},{"x":366,"y":67},{"x":337,"y":67},{"x":309,"y":67},{"x":281,"y":67},{"x":253,"y":67}],"min_finegrained_vertexes_location":[{"x":253,"y":37},{"x":394,"y":37},{"x":436,"y":37},{"x":492,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":492,"y":67},{"x":436,"y":67},{"x":394,"y":67},{"x":253,"y":67}],"location":{"top":37,"left":253,"width":284,"height":31},"vertexes_location":[{"x":253,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":253,"y":67}],"words":"信息通知明细已读50人未"}]
     * words_result_num : 1
     */

    private String direction;
    /**
     * Null when the reply has no such key. The entries keep the order they arrive in. In the
     * sample's one line, the character boxes advance left to right (left 253, 281, 310 ...), each
     * about 28 pixels wide.
     */
    private List<OCRText2BeanWords> words_result;


    /**
     * Kept as the text received, for example "0" in the sample, so compare it as a string rather
     * than a number.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }


    public List<OCRText2BeanWords> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<OCRText2BeanWords> words_result) {
        this.words_result = words_result;
    }
}
