/*
 * Shows a chooser with three document types and reports the tapped one to other screens as a
 * ModifyCardTypeEvent carrying a numeric tag. The "type" intent extra selects which set of three
 * labels is shown, and the same value later decides which tag each row maps to. Once a row is
 * tapped, the event is posted on the default EventBus and the screen finishes.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.event.ModifyCardTypeEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class CardTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the "type" intent extra in initView; 0 selects the first label set, and any
     * other value selects the second.
     */
    private int type = 0;

    /**
     * Holds the right-hand check image of each row, indexed 0 to 2 in row order. It is filled by
     * the helper initView and hidden again on each click.
     */
    private View[] views = new View[3];

    @Override
    protected int bindLayout() {
        return R.layout.activity_card_type;
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.credentials_type));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This must run before the helper initView calls, because they read this field through
        // this.type.
        type = getIntent().getExtras().getInt("type");
        if (type == 0){
            if (getAccountAreaCode().equals("00852")){
                //特殊处理国家码为00852 的用户类型
                initView(R.id.layout_1,getString(R.string.credentials_card_1),0);
            }else {
                initView(R.id.layout_1,getString(R.string.credentials_card),0);
            }
            initView(R.id.layout_2,getString(R.string.credentials_passport),1);
            initView(R.id.layout_3,getString(R.string.credentials_gohome),2);
        }else {
            initView(R.id.layout_1,getString(R.string.credentials_third_card),0);
            initView(R.id.layout_2,getString(R.string.credentials_fave_card),1);
            initView(R.id.layout_3,getString(R.string.credentials_non_porfit),2);
        }
    }

    /**
     * The parameter "type" shadows the field, so the field is read as this.type below.
     */
    private void initView(int id,String type,int index){
        View view = findViewById(id);
        view.setOnClickListener(this);
        TextView tv = view.findViewById(R.id.text_view_left);
        tv.setText(type);
        views[index] = view.findViewById(R.id.image_view_right);
        views[index].setVisibility(View.INVISIBLE);
        // Row visibility changes only for type 0: with area code "00852" every row is made
        // visible; otherwise the third row (index 2) is removed with GONE.
        if(this.type == 0){
            if (getAccountAreaCode().equals("00852")){
                view.setVisibility(View.VISIBLE);
            }else {
                if (index ==2){
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        // If the clicked id matches no row, tag stays 1 and that value is still posted.
        int tag = 1;
        for(View view:views){
            view.setVisibility(View.INVISIBLE);
        }
        // Tags for type 0 are rows 1→1, 2→2, 3→6; for any other type they are 1→3, 2→4, 3→5.
        switch (v.getId()){
            case R.id.layout_1:
                views[0].setVisibility(View.VISIBLE);
                if(type == 0){
                    tag = 1;
                }else {
                    tag = 3;
                }
                break;
            case R.id.layout_2:
                views[1].setVisibility(View.VISIBLE);
                if(type == 0){
                    tag = 2;
                }else {
                    tag = 4;
                }
                break;
            case R.id.layout_3:
                views[2].setVisibility(View.VISIBLE);
                if (type == 0){
                    tag = 6;
                }else {
                    tag = 5;
                }
                break;

        }
        // Posting happens before finish, so subscribers get the tag even though this screen closes
        // at once.
        ModifyCardTypeEvent event = new ModifyCardTypeEvent();
        event.setTag(tag);
        EventBus.getDefault().post(event);
        finish();
    }
}
