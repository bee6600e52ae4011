/*
 * Shows the enterprise signatures passed in through the intent and lets the user switch which one
 * is the default, view one, or follow status changes. A tap sends a select request through
 * MineApi. The SignSelectResponse delivered over EventBus then moves the "2" default flag from the
 * row at oldPosition to the row at position and asks for the list again. A detail event starts a
 * fetch whose response opens one of two apply screens, chosen by dvlptype. Status and default
 * events edit matching rows in the shared signList in place and redraw the adapter.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignInfo;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.SignSelectResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.SignDefaultEvent;
import com.drarano.noticeking.event.SignDetailEvent;
import com.drarano.noticeking.event.SignStatuEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SignListAdapter;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignListActivity extends BaseActivity {

    private final String TAG = "SignListActivity";
    private RecyclerView recyclerView;
    private SignListAdapter adapter;
    private ArrayList<SignInfo> signList;

    /**
     * Overwritten in initData by the intent extra, which may be null; only "3" picks the Hongkong
     * apply screen, so null or anything else leads to ApplyForSignatureActivity.
     */
    private String dvlptype="1";

    /**
     * Row of the select request currently in flight, stored on tap so the reply handler knows
     * which row to mark.
     */
    private int position = 0;
    /**
     * Row currently flagged as default, seeded from the "selectPositon" extra; it must be a valid
     * index into signList when a select reply arrives.
     */
    private int oldPosition= 0;
    @Override
    protected int bindLayout() {
        return R.layout.activity_sign_list;
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.enterprise_signature));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = getView(R.id.activity_sign_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        dvlptype = getIntent().getStringExtra("dvlptype");
        // An absent extra leaves null, replaced below by an empty list so the adapter and the
        // event handlers never iterate null.
        signList = (ArrayList<SignInfo>) getIntent().getSerializableExtra("signList");
        oldPosition = getIntent().getIntExtra("selectPositon",0);

        MontLog.e(TAG, "position = " + position);
        if (signList == null)
            signList = new ArrayList<>();
        adapter = new SignListAdapter(SignListActivity.this, signList);
        adapter.setOnItemClickListener(new SignListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Signatures under review ("1") or in state "2" cannot be selected
                if ("1".equals(signList.get(pos).getAuditstate()) || "2".equals(signList.get(pos).getAuditstate())){
                    ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.sign_donnt_use));
                    return;
                }

                // Set only after the audit-state check passes, so a blocked tap leaves the pending
                // position unchanged.
                position = pos;
                SignInfo signInfo = signList.get(position);
                MineApi mineApi = new MineApi(null);
                mineApi.selectSign(signInfo.getSignid());

            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(SignSelectResponse selectResponse) {
        if (selectResponse == null) return;
        if ("0".equals(selectResponse.getRet())){
            // Example: oldPosition 0 and a tap on row 3 set row 0 to "1" and row 3 to "2", then
            // oldPosition becomes 3 for the next switch.
            signList.get(oldPosition).setDefaultPersonalSign("1");
            signList.get(position).setDefaultPersonalSign("2");
            adapter.notifyDataSetChanged();
            MineApi mineApi = new MineApi(null);
            mineApi.getSignList();
            oldPosition =  position;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(SignDetailEvent codeEvent) {
        // The dialog is hidden in getEnterpriseSignInfo, ahead of its null check, so a null
        // response still closes it.
        showProgressDialog();
        new MineApi(null).getEnterpriseSignInfo(codeEvent.getSignId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEnterpriseSignInfo(EnterpriseSignInfoResponse response) {
        hideProgressDialog();
        if (response == null) return;
        if ("0".equals(response.getRet())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("signinfo", response);
            if ("3".equals(dvlptype)){
                forward(ApplyForHongkongSigntureActivity.class, bundle);
            }else
                forward(ApplyForSignatureActivity.class, bundle);

        } else {
            ToolToast.showToast(mContext, response.getDesc());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(SignStatuEvent codeEvent) {
        // Stops at the first row with the event's id; an empty id matches no row, and then no
        // redraw happens.
        for (SignInfo signInfo : signList) {
            if (!TextUtils.isEmpty(codeEvent.getSignId()) && codeEvent.getSignId().equals(signInfo.getSignid())) {
                signInfo.setAuditstate("1");
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(SignDefaultEvent codeEvent) {
        // Example: rows A "2" and B "1" with an event for B carrying "2" end as A "1" and B "2".
        // With an empty id no row changes, but the adapter is still refreshed.
        for (SignInfo signInfo : signList) {
            if (!TextUtils.isEmpty(codeEvent.getSignId())){
                if (codeEvent.getSignId().equals(signInfo.getSignid())){
                    signInfo.setDefaultCorpSign(codeEvent.getIsDefault());
                    continue;
                }
                // Only one signature can stay the default one
                if ("2".equals(signInfo.getDefaultCorpSign()) ){
                    signInfo.setDefaultCorpSign("1");
                }

            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Nothing to release here.
     */
    @Override
    protected void destroy() {

    }

}
