/*
 * Reply that carries the invite ranking as a list of RankBean entries after the shared status
 * fields.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.RankBean;
import java.util.List;

/**
 * 邀请排行榜
 */
public class QueryInviteChartsResponse extends BaseResponse {

    private List<RankBean> ranks;

    public QueryInviteChartsResponse() {
    }

    public List<RankBean> getRanks() {
        return ranks;
    }

    public void setRanks(List<RankBean> ranks) {
        this.ranks = ranks;
    }
}
