/*
 * Screen that lets the user pick one of three definition levels and report the choice back. A
 * caller builds the launch intent with the current level. initData reads it and marks that row's
 * icon, and each row tap moves the mark and updates mDefinitionType. Confirming posts a
 * DefinitionEvent with that level on the default EventBus and closes. Going back closes without
 * posting, so listeners only hear about confirmed choices.
 */
package com.drarano.noticeking.ui.activity.notice.live.definition;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 清晰度选择界面
 */
public class LiveDefinitionSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key shared by newIntent and parseArguments; both must use it for the level to arrive.
     */
    private static final String EXTRA_DEFINITION_TYPE = "EXTRA_DEFINITION_TYPE";

    ImageView mIvStandar;
    ImageView mIvHigh;
    ImageView mIvSuper;

    private int mDefinitionType;

    /**
     * Icon that currently shows the selected mark, so a new tap can clear it without touching the
     * other two.
     */
    ImageView mIvCurrSelected;

    public LiveDefinitionSelectActivity()
    {

    }

    public static Intent newIntent(Context context, int definitionType)
    {
        Intent intent = new Intent(context, LiveDefinitionSelectActivity.class);
        intent.putExtra(EXTRA_DEFINITION_TYPE, definitionType);
        return intent;
    }

    private void parseArguments()
    {
        // A missing extra falls back to standard definition.
        mDefinitionType = getIntent().getIntExtra(EXTRA_DEFINITION_TYPE, DefinitionType.TYPE_STANDARD);
    }

    @Override
    protected int bindLayout()
    {
        return R.layout.articulation_activity;
    }

    @Override
    protected void initView()
    {
        getView(R.id.linear_back).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.definition));

        TextView tvRight = (TextView) getView(R.id.tv_right);
        tvRight.setText(getString(R.string.confirm));
        tvRight.setOnClickListener(this);

        getView(R.id.layout_normal_articulation).setOnClickListener(this);
        getView(R.id.layout_height_articulation).setOnClickListener(this);
        getView(R.id.layout_super_articulation).setOnClickListener(this);

        mIvStandar = (ImageView) getView(R.id.image_view_normal_articulation);
        mIvHigh = (ImageView) getView(R.id.image_view_height_articulation);
        mIvSuper = (ImageView) getView(R.id.image_view_super_articulation);
    }

    /**
     * Uses the image views found in initView, so initView must run first. For a code other than
     * the three constants, no icon is marked and mIvCurrSelected stays unset.
     */
    @Override
    protected void initData()
    {
        parseArguments();

        switch (mDefinitionType)
        {
            case DefinitionType.TYPE_STANDARD:
                mIvStandar.setImageResource(R.drawable.remind_before_selected);
                mIvCurrSelected = mIvStandar;
                break;

            case DefinitionType.TYPE_HIGH:
                mIvHigh.setImageResource(R.drawable.remind_before_selected);
                mIvCurrSelected = mIvHigh;
                break;

            case DefinitionType.TYPE_SUPER:
                mIvSuper.setImageResource(R.drawable.remind_before_selected);
                mIvCurrSelected = mIvSuper;
                break;

            default:
        }
    }

    @Override
    protected void destroy()
    {

    }

    private void reset()
    {
        mIvStandar.setImageResource(R.drawable.remind_before_cancel);
        mIvHigh.setImageResource(R.drawable.remind_before_cancel);
        mIvSuper.setImageResource(R.drawable.remind_before_cancel);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_normal_articulation:
                selectedDefinition(mIvStandar, DefinitionType.TYPE_STANDARD);
                break;
            case R.id.layout_height_articulation:
                selectedDefinition(mIvHigh, DefinitionType.TYPE_HIGH);
                break;

            case R.id.layout_super_articulation:
                selectedDefinition(mIvSuper, DefinitionType.TYPE_SUPER);
                break;

            case R.id.linear_back:
                finish();
                break;

            case R.id.tv_right:

                // Sends the level set by the last row tap, or the launch level if no row was
                // tapped.
                DefinitionEvent event = new DefinitionEvent(mDefinitionType);
                EventBus.getDefault().post(event);

                finish();

                break;

            default:
        }
    }

    /**
     * Expects mIvCurrSelected to have been set by initData. It clears that mark before marking the
     * tapped icon, so only one row shows as selected. For example, launching at 100 and tapping
     * the high row unmarks standard, marks high and sets mDefinitionType to 200.
     */
    private void selectedDefinition(ImageView imageView, int definitionType)
    {
        mIvCurrSelected.setImageResource(R.drawable.remind_before_cancel);
        imageView.setImageResource(R.drawable.remind_before_selected);
        mIvCurrSelected = imageView;
        mDefinitionType = definitionType;
    }
}
