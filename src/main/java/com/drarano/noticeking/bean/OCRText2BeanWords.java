/*
 * Holds one recognized text line: words is its text, chars the per-character boxes, location the
 * box around the line and the vertex lists its outline. In the sample the line box has left 253
 * and width 284, so its right edge is 537, matching the corner points. Its top 37 plus height 31
 * gives 68, while the bottom corners sit at y 67, one pixel above. Every field is public and also
 * has accessors; both routes reach the same storage.
 */
package com.drarano.noticeking.bean;

import java.util.List;

public class OCRText2BeanWords {

    /**
     * chars : [{"chars":"信","location":{"top":38,"left":253,"width":28,"height":30}},{"chars":"息","location":{"top":38,"left":281,"width":28,"height":30}},{"chars":"通","location":{"top":37,"left":310,"width":28,"height":31}},{"chars":"知","location":{"top":38,"left":338,"width":28,"height":30}},{"chars":"明","location":{"top":37,"left":366,"width":28,"height":31}},{"chars":"细","location":{"top":37,"left":395,"width":28,"height":31}},{"chars":"已","location":{"top":38,"left":436,"width":28,"height":30}},{"chars":"读","location":{"top":38,"left":464,"width":29,"height":30}},{"chars":"5","location":{"top":41,"left":487,"width":25,"height":25}},{"chars":"0","location":{"top":42,"left":507,"width":22,"height":23}},{"chars":"人","location":{"top":38,"left":537,"width":28,"height":30}},{"chars":"未","location":{"top":38,"left":564,"width":0,"height":33}}]
     * finegrained_vertexes_location : [{"x":253,"y":37},{"x":281,"y":37},{"x":309,"y":37},{"x":337,"y":37},{"x":366,"y":37},{"x":394,"y":37},{"x":436,"y":37},{"x":464,"y":37},{"x":492,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":492,"y":67},{"x":464,"y":67},{"x":436,"y":67},{"x":394,"y":67},{"x":366,"y":67},{"x":337,"y":67},{"x":309,"y":67},{"x":281,"y":67},{"x":253,"y":67}]
     * min_finegrained_vertexes_location : [{"x":253,"y":37},{"x":394,"y":37},{"x":436,"y":37},{"x":492,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":492,"y":67},{"x":436,"y":67},{"x":394,"y":67},{"x":253,"y":67}]
     * location : {"top":37,"left":253,"width":284,"height":31}
     * vertexes_location : [{"x":253,"y":37},{"x":537,"y":37},{"x":537,"y":67},{"x":253,"y":67}]
     * words : 信息通知明细已读50人未
     */

    public List<OCRChars> chars;
    /**
     * Dense outline: points run along the top edge from left to right, then back along the bottom
     * edge. The sample has 20 points, 10 per edge.
     */
    public List<OCRPoint> finegrained_vertexes_location;
    /**
     * Thinner outline in the same order; the sample keeps 10 of the 20 points, 5 per edge.
     */
    public List<OCRPoint> min_finegrained_vertexes_location;
    /**
     * Axis-aligned box of the whole line, the same rectangle the four vertexes_location corners
     * describe.
     */
    public OCRLocation location;
    /**
     * Four corners in clockwise order starting top-left, as in the sample: (253,37), (537,37),
     * (537,67), (253,67).
     */
    public List<OCRPoint> vertexes_location;
    /**
     * The concatenated text of the line. In the sample it equals the chars entries joined in
     * order.
     */
    public String words;
    public List<OCRPoint> getVertexes_location() {
        return vertexes_location;
    }

    public void setVertexes_location(List<OCRPoint> vertexes_location) {
        this.vertexes_location = vertexes_location;
    }

    public List<OCRChars> getChars() {
        return chars;
    }

    public void setChars(List<OCRChars> chars) {
        this.chars = chars;
    }

    public List<OCRPoint> getMin_finegrained_vertexes_location() {
        return min_finegrained_vertexes_location;
    }

    public void setMin_finegrained_vertexes_location(List<OCRPoint> min_finegrained_vertexes_location) {
        this.min_finegrained_vertexes_location = min_finegrained_vertexes_location;
    }

    public List<OCRPoint> getFinegrained_vertexes_location() {
        return finegrained_vertexes_location;
    }

    public void setFinegrained_vertexes_location(List<OCRPoint> finegrained_vertexes_location) {
        this.finegrained_vertexes_location = finegrained_vertexes_location;
    }

    public OCRLocation getLocation() {
        return location;
    }

    public void setLocation(OCRLocation location) {
        this.location = location;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
