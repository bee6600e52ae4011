/*
 * Robolectric test that CommentAdapter and SearchSignPersonAdapter keep their own copy of the list
 * they are built with. After clear() and then addAll() of the caller's list, the caller's list
 * keeps its items and the adapter holds them exactly once. The test runs under a plain
 * Application, so the app's own application class is not started.
 */
package com.drarano.noticeking.ui.adapter;

import android.app.Application;

import com.drarano.noticeking.bean.Comment;
import com.drarano.noticeking.bean.SignPersonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentAdapterTest {

    /**
     * 详情页先更新自己的列表，再 adapter.clear(); adapter.addAll(自己的列表)：
     * 适配器持有自己的一份，清空它不清空调用方的列表
     */
    @Test
    public void clearAndRefillKeepsTheCallersList() {
        // The comments are added after the adapter is built; if the adapter shared this list,
        // clear() would empty it and addAll would then add nothing, leaving both counts at 0
        // instead of 2.
        ArrayList<Comment> commentList = new ArrayList<>();
        CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication(), commentList);
        commentList.add(new Comment("c", "u", "张三", "", "收到", "1", "1"));
        commentList.add(new Comment("c", "u", "张三", "", "收到", "1", "1"));

        adapter.clear();
        adapter.addAll(commentList);

        assertEquals(2, commentList.size());
        assertEquals(2, adapter.getCount());

        // The same check for the search adapter, with one entry: getAllData must hold exactly one
        // after clear and addAll.
        List<SignPersonBean> people = new ArrayList<>();
        people.add(new SignPersonBean());
        SearchSignPersonAdapter search = new SearchSignPersonAdapter(RuntimeEnvironment.getApplication(), people);
        search.clear();
        search.addAll(people);
        assertEquals(1, search.getAllData().size());
    }
}
