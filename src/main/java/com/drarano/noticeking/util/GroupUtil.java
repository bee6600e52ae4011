/*
 * Reads cached groups of one visibility type from the local SqlGroup table and turns each row into
 * a Group bean.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.bean.SqlGroup;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的群组（SqlGroup 表）
 */
public class GroupUtil {

    /**
     * 取出某一类群组
     *
     * @param visible 群组类型："1" 公开，"2" 私有
     */
    public static List<Group> getGroup(String visible) {
        // The visibility value is matched as a string, so a value with no rows gives an empty list
        // rather than null.
        List<SqlGroup> sqlGroups = DataSupport.where("visible = ?", visible).find(SqlGroup.class);
        List<Group> groups = new ArrayList<>();
        for (SqlGroup sqlGroup : sqlGroups) {
            Group group = new Group(sqlGroup.getGroupid(), sqlGroup.getGname(), sqlGroup.getCreater(),
                    sqlGroup.getMaxsize(), sqlGroup.getGroupcount(), sqlGroup.getVisible());
            // The constructor does not take the URL and share flag, so they are copied with
            // setters.
            group.setGroupurl(sqlGroup.getGroupurl());
            group.setShareflag(sqlGroup.getShareflag());
            groups.add(group);
        }
        return groups;
    }
}
