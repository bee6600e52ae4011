/*
 * Holds one ranking row as four Strings. Because rank and num are text, sorting them as Strings
 * puts "10" before "9", so they must be parsed to get numeric order.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;

/**
 * 邀请排行榜的一行：名次、名字、头像、邀请人数
 */
public class RankBean implements Serializable {

    private String rank;
    private String name;
    private String icon;
    private String num;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
