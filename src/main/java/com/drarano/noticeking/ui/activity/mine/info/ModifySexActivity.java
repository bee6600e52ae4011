/*
 * Lets the user pick male or female and reports the choice as a ModifyPersonalInfoEvent on
 * EventBus before closing. initView builds each row through the overloaded initView helper. The
 * helper sets the row's label, registers this activity as the row's click listener, and stores the
 * row's right-hand image, hidden, in views at the given index. A click hides both images and shows
 * the one for the chosen row. It then posts an event tagged 21 for male or 22 for female and
 * finishes.
 */
package com.drarano.noticeking.ui.activity.mine.info;

import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.event.ModifyPersonalInfoEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ModifySexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Right-hand images of the two rows, with slot 0 for male and slot 1 for female; onClick needs
     * both slots filled by initView first.
     */
    private View[] views = new View[2];

    @Override
    protected void initView() {
        ((TextView) getView(R.id.tv_title)).setText(getString(R.string.personal_sex));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView(R.id.layout_male, getString(R.string.men), 0);
        initView(R.id.layout_female, getString(R.string.women), 1);
    }

    @Override
    protected void initData() {

    }

    /**
     * The index must be 0 or 1 because views has two slots; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initView(int itemId, String text, int index) {
        View view = findViewById(itemId);
        view.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_view_left)).setText(text);
        views[index] = view.findViewById(R.id.image_view_right);
        views[index].setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Hiding every image first leaves at most one visible after the click.
        for (View position : views) {
            position.setVisibility(View.INVISIBLE);
        }
        switch (view.getId()) {
            case R.id.layout_female: {
                views[1].setVisibility(View.VISIBLE);
                ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent();
                // Tag 22 marks a female choice, matched by tag 21 in the male branch below.
                event.setTag(22);
                EventBus.getDefault().post(event);
                finish();
            }
            break;
            case R.id.layout_male: {
                views[0].setVisibility(View.VISIBLE);
                ModifyPersonalInfoEvent event = new ModifyPersonalInfoEvent();
                event.setTag(21);
                EventBus.getDefault().post(event);
                finish();
            }
            break;
        }
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_modify_sex;
    }

    @Override
    protected void destroy() {

    }
}
