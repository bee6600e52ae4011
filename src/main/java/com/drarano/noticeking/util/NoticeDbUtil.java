/*
 * Stores Notice rows through LitePal, each tagged with a fromWhere source number. It reads,
 * deletes and marks them read, filtered by source and notice type. saveNoticesWithThread replaces
 * every notice of one source and type on a background executor. It does this by deleting and then
 * saving inside one database transaction while holding the DataSupport class lock. The save
 * helpers log exceptions instead of passing them on.
 */
package com.drarano.noticeking.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.common.BackgroundExecutor;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class NoticeDbUtil {
    private static String TAG = "NoticeDbUtil";

    public static void saveNotice(Notice notice) {
        try {
            // saveThrows reports failure by throwing. The exception is logged here, so the caller
            // is never told about the failure.
            notice.saveThrows();
        } catch (Exception e) {
            MontLog.e(TAG, "notice 保存数据库失败。");
            e.printStackTrace();
        }
    }

    public static void saveAllNotices(List<Notice> notices) {
        try {
            // The whole list is saved in a single saveAll call.
            DataSupport.saveAll(notices);
        } catch (Exception e) {
            MontLog.e(TAG, "notice 保存数据库失败。");
            e.printStackTrace();
        }
    }

    /**
     * 保存
     *
     * @param notices 需要保存的notices
     */
    public static void saveNotices(List<Notice> notices, int fromWhere) {
        // The log line calls notices.size(), so notices must be non-null here.
        MontLog.i(TAG, "saveNotices() called with: notices = [" + notices.size() + "], fromWhere = [" + fromWhere + "]");

        for (Notice notice : notices) {
            // Each notice is stamped with its source before saving, so that getNotices,
            // findByParam and the delete methods can select it by fromWhere.
            notice.setFromWhere(fromWhere);
        }

        saveAllNotices(notices);

    }

    public static String TASK_ID = "DbUtil";

    /**
     * 保存所有对应类型的notice
     *
     * @param notices 将要保存到数据库的notices
     * @param fromWhere 保存的notice的来源的类型
     * @param noticeType 删除的通知的类型
     */
    public static void saveNoticesWithThread(final List<Notice> notices, final int fromWhere, final String noticeType) {

        // Runs asynchronously: the method returns before anything is deleted or saved. TASK_ID and
        // the zero delay are passed to BackgroundExecutor.Task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(TASK_ID, 0, "") {
            @Override
            public void execute() {
                // A noticeType of "0" makes the task do nothing: nothing is deleted and nothing is
                // saved.
                if (noticeType.equals("0")) {
                    return;
                }

                //先将该来源下该类型的通知删除，再进行保存
                // 同一事务：保存失败时删除一并回滚。先锁DataSupport.class，与saveAll的加锁顺序一致，避免死锁
                synchronized (DataSupport.class) {
                    // delete and saveNotices share one transaction. endTransaction commits only if
                    // setTransactionSuccessful was reached, so an exception thrown from delete
                    // rolls the transaction back.
                    SQLiteDatabase db = LitePal.getDatabase();
                    db.beginTransaction();
                    try {
                        delete(fromWhere, noticeType);
                        saveNotices(notices, fromWhere);
                        db.setTransactionSuccessful();
                    } finally {
                        // Running endTransaction in finally ends the transaction even when a step
                        // throws, so the database is not left inside an open transaction.
                        db.endTransaction();
                    }
                }

            }
        });

    }

    /**
     * 根据来源读取所有的notice
     *
     * @param fromWhere 保存的notice的来源的类型
     * @return 所有读取类型的通知的list
     */
    public static List<Notice> getNotices(int fromWhere) {
        // fromWhere is put into the where clause as a number. Rows come back newest first by
        // createtm.
        List<Notice> notices = DataSupport.where("fromWhere = " + fromWhere)
                .order("createtm desc")
                .find(Notice.class);
        MontLog.i(TAG, "getNotices() called with: fromWhere = [" + fromWhere + "] notices.size : " + notices.size());

        return notices;
    }

    /**
     * 根据来源读取notice，最多读取limit条
     *
     * @param fromWhere 保存的notice的来源的类型
     * @param limit 读取的最大条数
     * @return 所有读取类型的通知的list
     */
    public static List<Notice> getNotices(int fromWhere, int limit) {
        // Same ordering as above, and limit caps the row count; for example, limit 20 returns the
        // 20 newest rows of that source.
        List<Notice> notices = DataSupport.where("fromWhere = " + fromWhere)
                .order("createtm desc")
                .limit(limit)
                .find(Notice.class);

        return notices;
    }

    /**
     * 根据条件删除notice，来源的类型, 通知的id
     *
     * @param fromWhere 保存的notice的来源的类型
     */
    public static void deleteById(int fromWhere, String id) {
        // fromWhere is passed as a string argument. The number of deleted rows is only logged, not
        // returned.
        int delete = DataSupport.deleteAll(Notice.class, "fromWhere = ? and noticeid = ? ", fromWhere + "", id);
        MontLog.i(TAG, "delete : " + delete);
    }

    /**
     * 根据条件删除notice，来源的类型, 通知的类型
     *
     * @param fromWhere  保存的notice的来源的类型
     * @param noticeType 删除的通知的类型
     */
    public static void delete(int fromWhere, String noticeType) {
        // Removes only rows that match both the source and the type. saveNoticesWithThread relies
        // on this to replace one type's rows.
        int delete = DataSupport.deleteAll(Notice.class, "fromWhere = ? and noticetype = ? ", fromWhere + "", noticeType);
        MontLog.i(TAG, "delete : " + delete);
    }

    /**
     * 根据条件删除notice，来源的类型
     *
     * @param fromWhere 保存的notice的来源的类型
     */
    public static void delete(int fromWhere) {
        // Removes every type for the given source.
        int delete = DataSupport.deleteAll(Notice.class, "fromWhere = ? ", fromWhere + "");

        MontLog.i(TAG, "delete : " + delete);
    }

    /**
     * 按条件找
     *
     * @param fromWhere  保存的notice的来源的类型
     * @param noticeType 通知类型
     */
    public static List<Notice> findByParam(int fromWhere, String noticeType) {
        // Unlike getNotices, no order is applied to these rows.
        List<Notice> notices = DataSupport.where("fromWhere = ? and noticetype = ? ", fromWhere + "", noticeType)
                .find(Notice.class);
        MontLog.i(TAG, "notices.size() : " + notices.size());
        return notices;
    }


    /**
     * 设置该类型的通知为已读（2）
     *
     * @param noticeType 通知的类型，当为0的时候，将所有通知设为已读
     */
    public static void setAlreadyRead(String noticeType) {
        ContentValues values = new ContentValues();
        // The value "2" marks a notice as read.
        values.put("isreaded", "2");

        int result;

        // Both branches touch only rows with fromWhere 0; "0" selects every notice type within
        // that source.
        if ("0".equals(noticeType)) {
            //所有通知修改为已读
            result = DataSupport.updateAll(Notice.class, values, "fromWhere = 0 ");

        } else {
            result = DataSupport.updateAll(Notice.class, values, "fromWhere = 0 and noticetype = ? ", noticeType);
        }

        MontLog.i(TAG, "setAlreadyRead.result : " + result);
    }
}
