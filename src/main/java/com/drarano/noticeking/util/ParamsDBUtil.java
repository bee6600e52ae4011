/*
 * Stores and reloads recipient templates per intentType as two LitePal tables: ParsmsInfo rows,
 * and Parsms rows that point to their parent through parsmsInfoId. These ids are list positions,
 * not database ids, so save and load must use the same intentType to pair rows correctly.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.bean.Parsms;
import com.drarano.noticeking.bean.ParsmsInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ParamsDBUtil {


    /**
     * 保存收件人模板
     *
     * @param tableList
     * @param intentType
     */
    public static void saveTablePeople(final ArrayList<ParsmsInfo> tableList,
                                       final String intentType) {
        // 先删除原有信息，防止多次存储
        DataSupport.deleteAll(ParsmsInfo.class, "intentType = ? ", intentType);
        DataSupport.deleteAll(Parsms.class, "intentType = ? ", intentType);

        // Because the delete runs first, saving a null or empty list clears the stored template
        // for this intentType.
        if (tableList == null || tableList.size() <= 0) {
            return;
        }
        for (int i = 0; i < tableList.size(); i++) {
            ParsmsInfo info = tableList.get(i);
            info.intentType = intentType;

            // Parents are numbered 1, 2, 3 by position and each child copies that number; every
            // info.list must be non-null here.
            info.setParsmsId(i + 1);

            List<Parsms> list = info.list;
            for (int j = 0; j < list.size(); j++) {
                Parsms parsms = list.get(j);

                parsms.setParsmsInfoId(info.getParsmsId());
                parsms.setIntentType(intentType);
                // Resetting the id to 0 makes save() insert a new row instead of updating one, so
                // objects that were already saved can be stored again after the delete.
                parsms.assignBaseObjId(0);
                parsms.save();

            }
            info.assignBaseObjId(0);
            info.save();

        }
    }

    /**
     * 查询收件人模板
     *
     * @param tableList
     * @param intentType
     */
    public static void getTablePeople(ArrayList<ParsmsInfo> tableList, String intentType) {
        // Appends to the caller's list without clearing it, and replaces each loaded parent's list
        // with the children whose parsmsInfoId and intentType match.
        List<ParsmsInfo> infoList = DataSupport.
                where("intentType = ? ", intentType).find(ParsmsInfo.class);

        if (infoList == null || infoList.size() <= 0) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            ParsmsInfo parsmsInfo = infoList.get(i);

            List<Parsms> parsmsList = DataSupport
                    .where("parsmsInfoId = ? and intentType = ? ",
                            "" + parsmsInfo.getParsmsId(), intentType).find(Parsms.class);

            parsmsInfo.list = new ArrayList<Parsms>();

            parsmsInfo.list.addAll(parsmsList);
            tableList.add(parsmsInfo);
        }
    }


    /**
     * 删除标签数据
     * @param intentType
     */
    public static void deleteTablePeople(String intentType){
        DataSupport.deleteAll(ParsmsInfo.class,"intentType = ? ",intentType);
        DataSupport.deleteAll(Parsms.class,"intentType = ? ",intentType);
    }
}
