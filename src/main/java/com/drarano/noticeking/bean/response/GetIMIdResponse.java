/*
 * Reply that carries imid and isreg as Strings. Both are given to the constructor after the three
 * base values and can be replaced through setters.
 */
package com.drarano.noticeking.bean.response;

public class GetIMIdResponse extends BaseResponse {

    /**
     * 即时消息id
     */
    private String imid;

    private String isreg;

    public GetIMIdResponse(String seqid, String ret, String desc, String imid, String isreg) {
        super(seqid, ret, desc);
        this.imid = imid;
        this.isreg = isreg;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg(String isreg) {
        this.isreg = isreg;
    }
}
