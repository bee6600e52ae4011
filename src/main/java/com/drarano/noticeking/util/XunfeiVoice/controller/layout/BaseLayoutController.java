/*
 * Stores the bound view and the enable flag, leaves view and data setup to subclasses, and
 * flattens contact search results into a selectable list. bindLayout runs initView, then initData,
 * then re-applies the current enable state, so a subclass that overrides setEndabe receives it
 * after its views exist.
 */
package com.drarano.noticeking.util.XunfeiVoice.controller.layout;

import android.view.View;

import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.aiconsole.AiContactSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseLayoutController implements BaseAiOptionLayoutController {
    public boolean enableState = true;
    View bindView;

    /**
     * This flag is separate from bindView; it changes only through setBindView, and bindLayout
     * does not set it.
     */
    boolean isBindViwe = false;

    /**
     * 绑定布局
     */
    @Override
    public void bindLayout(View inflate) {
        bindView = inflate;
        initView(inflate);
        initData();

        setEndabe(enableState);
    }

    @Override
    public void setEndabe(boolean state) {
        this.enableState = state;
    }

    @Override
    public boolean isBindView() {
        return isBindViwe;
    }

    @Override
    public void setBindView(boolean bindView) {
        isBindViwe = bindView;
    }


    /**
     * 获取绑定的布局
     */
    public View getBindView() {
        return bindView;
    }


    protected abstract void initData();

    protected abstract void initView(View inflate);

    /**
     * Each search hit becomes one entry tagged with the input text it came from. For example,
     * {"zhang": [a, b], "li": [c]} yields three entries. Entry order follows HashMap key order,
     * lists that are null are skipped, and contactMap itself must be non-null.
     */
    public List<AiContactSelectBean> converMapToList(HashMap<String, List<SearchRecvObjectBean>> contactMap) {
        Iterator<String> iterator = contactMap.keySet().iterator();
        List<AiContactSelectBean> mDataList = new ArrayList<>();

        while (iterator.hasNext()) {
            String next = iterator.next();   //用户输入的文本
            List<SearchRecvObjectBean> aiSelectList = contactMap.get(next);   //搜索的联系人

            if (aiSelectList != null) {
                for (int i = 0; i < aiSelectList.size(); i++) {
                    AiContactSelectBean aiSelectBean = new AiContactSelectBean();

                    SearchRecvObjectBean aiRecvObjectBean = aiSelectList.get(i);

                    aiSelectBean.setWrongName(next);
                    aiSelectBean.setContactData(aiRecvObjectBean);

                    //判断该联系人是否是名称字段匹配 还是手机号匹配
                    aiSelectBean.setIsShowPhone(aiRecvObjectBean.getIsShowPhone());
                    mDataList.add(aiSelectBean);
                }
            }
        }
        return mDataList;
    }

}
