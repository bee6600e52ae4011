/*
 * Shows a read-only summary of a Hong Kong corporate certification on the delay screen. initView
 * builds eight label/value rows plus one apply row and keeps each value TextView in an array by
 * index. initData then fills indices 2 to 7 from the CheckAuthResponseDelay passed in the intent
 * extra "checkAuthResponse". initData writes through those arrays, so it depends on initView
 * having run first. Rows 0 and 1 keep the fixed region and document-type text set in initView.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.CheckAuthResponseDelay;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.DateUtil;

/**
 * 香港企业认证延期
 */

public class AuthHongkongCorporateDelayActivity extends BaseActivity{

    /**
     * Label views of the eight rows, indexed 0 to 7 in the order initView passes them.
     */
    private TextView[] TtextViews = new TextView[8];
    /**
     * Value views under the same indices as TtextViews; initData writes only to indices 2 to 7.
     */
    private TextView[] VtextViews = new TextView[8];
    /**
     * Single slot for the apply row's value view, filled by initValue1 at index 0 and overwritten
     * in initData.
     */
    private TextView[] VtextViewa = new TextView[1];
    private TextView tv_statu;
    private ImageView iv_cert;
    private LinearLayout lin_to_apply;

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getString(R.string.creden_hongkong_corporat_delaytitle));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //香港地区
        initTitle(R.id.layout_area, getString(R.string.creden_hongkong_addr), 0);
        //证件类型
        initTitle(R.id.layout_type, getString(R.string.credentials_type), 1);
        //企业名称
        initTitle(R.id.layout_name, getString(R.string.creden_hongkong_name), 2);
        //短信签名
        initTitle(R.id.layout_sname, getString(R.string.creden_hongkong_ddname), 3);
        //企业地址
        initTitle(R.id.layout_addr, getString(R.string.creden_hongkong_corporate_address), 4);
        //登记号码
        initTitle(R.id.layout_id, getString(R.string.creden_hongkong_registid), 5);
        //证件有效期限起始日
        initTitle(R.id.layout_start_time, getString(R.string.creden_hongkong_starttime), 6);
        //证件有效期限结束日
        initTitle(R.id.layout_end_time, getString(R.string.creden_hongkong_endtime), 7);
        //去申请
        initTitle1(R.id.layout_to_apply,getString(R.string.creden_hongkong_delaytime));


        //香港地区
        initValue(R.id.layout_area, getString(R.string.creden_hongkong), 0);
        //证件类型
        initValue(R.id.layout_type, getString(R.string.creden_hongkong_corporate_name), 1);
        //企业名称
        initValue(R.id.layout_name, "", 2);
        //短信签名
        initValue(R.id.layout_sname, "", 3);
        //企业地址
        initValue(R.id.layout_addr, "", 4);
        //登记号码
        initValue(R.id.layout_id, "", 5);
        //证件有效期限起始日
        initValue(R.id.layout_start_time, "", 6);
        //证件有效期限结束日
        initValue(R.id.layout_end_time, "", 7);
        //去申请
        initValue1(R.id.layout_to_apply, getString(R.string.creden_hongkong_toapply), 0);

        // The status text and certificate image start hidden; initData later shows the status
        // text, while the image stays hidden on this screen.
        tv_statu = (TextView) findViewById(R.id.activity_auth_corporate_tv_statu);
        tv_statu.setVisibility(View.GONE);
        iv_cert = (ImageView) findViewById(R.id.activity_auth_corporate_iv_cert);
        iv_cert.setVisibility(View.GONE);

        lin_to_apply = (LinearLayout) findViewById(R.id.lin_to_apply);
        lin_to_apply.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is missing, bean is null and the first getter call below throws
        // NullPointerException.
        CheckAuthResponseDelay bean = (CheckAuthResponseDelay) intent.getSerializableExtra("checkAuthResponse");
        VtextViews[2].setText(bean.getConame());
        VtextViews[3].setText(bean.getCoabbname());
        VtextViews[4].setText(bean.getCoaddr());
        VtextViews[5].setText(bean.getCocrdlnum());
        // The stored times are decimal strings; Long.parseLong throws NumberFormatException on
        // empty or non-numeric text, and DateUtil.getDataString turns the number into display
        // text.
        VtextViews[6].setText(DateUtil.getDataString(Long.parseLong(bean.getEffectivetime())));
        VtextViews[7].setText(DateUtil.getDataString(Long.parseLong(bean.getInvalidtime())));

        tv_statu.setVisibility(View.VISIBLE);
        // The apply container stays hidden, so the apply row's value is set but not visible.
        lin_to_apply.setVisibility(View.GONE);
        // Replaces the toapply text that initValue1 put in this view during initView.
        VtextViewa[0].setText(getString(R.string.credentials_verify));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_auth_hongkong_corporate;
    }

    @Override
    protected void destroy() {

    }
    /**
     * Sets the top-left text of the apply row; unlike initTitle, it keeps no reference to the
     * TextView.
     */
    private void initTitle1(int id, String text) {
        View view = findViewById(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView t = (TextView) view.findViewById(R.id.text_view_left_top);
        t.setText(text);
    }

    private void initValue1(int id,String content, int index) {
        View view = findViewById(id);
        TextView v = (TextView) view.findViewById(R.id.text_view_left_down);
        v.setText(content);

        VtextViewa[index] = v;
    }
    /**
     * Finds the row by id, sets its left label and stores it; index must be 0 to 7 or the array
     * store throws ArrayIndexOutOfBoundsException.
     */
    private void initTitle(int id, String text, int index) {
        View view = findViewById(id);
        TextView t = (TextView) view.findViewById(R.id.item_layout_textview_left);
        t.setText(text);

        TtextViews[index] = t;
    }

    /**
     * Sets the right-hand value text and stores the view so initData can overwrite it by index;
     * empty content leaves the row blank until data arrives.
     */
    private void initValue(int id, String content, int index) {
        View view = findViewById(id);
        TextView v = (TextView) view.findViewById(R.id.item_layout_textview_right);
        v.setText(content);

        VtextViews[index] = v;
    }
}
