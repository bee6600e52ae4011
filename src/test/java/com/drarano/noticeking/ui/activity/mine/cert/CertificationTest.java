/*
 * Tests the certification status screens and what an approved company unlocks. Each test signs in,
 * and most save the profile with MineSession.keepProfile before building AuthStatuActivity, since
 * the status rows are drawn from that saved profile. Personal certification goes through
 * submission, a pending state, and approval by MineSession.approveCertification. Company records
 * are either created through approvedCompany or put straight into the store's "cert" table.
 * approvedCompany is public and static so SignListTest can start from the same approved company.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.request.CreateOrganizationRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.contact.ContactUsers;
import com.drarano.noticeking.ui.activity.contact.CreateOrgDeptActivity;
import com.drarano.noticeking.ui.activity.contact.OrganizationManageActivityNew;
import com.drarano.noticeking.util.ConfigIP;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.MineSession;

import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Store;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Certification status: an uncertified account is sent to certify, and no signature is applied for. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Reads the lower-left text of a status row; that is where each row shows its certification
     * state.
     */
    private static String cell(AuthStatuActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_view_left_down)).getText().toString();
    }

    private static String next(AuthStatuActivity screen) {
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // screen started by the latest click.
        return Parcelled.copy(shadowOf(screen).getNextStartedActivity()).getComponent().getClassName();
    }

    @Test
    public void anUncertifiedAccountIsSentToCertifyAndCannotApplyForASignature() throws Exception {
        MineSession.keepProfile(MineSession.signIn("secret1"));
        AuthStatuActivity status = Robolectric.buildActivity(AuthStatuActivity.class).setup().get();
        // Both rows show the personal_none_auth string, including the company row.
        assertEquals(status.getString(R.string.personal_none_auth), cell(status, R.id.layout_personal_auth));
        assertEquals(status.getString(R.string.personal_none_auth), cell(status, R.id.layout_corporate_auth));
        status.findViewById(R.id.layout_personal_auth).performClick();
        assertEquals(SubmitPersonAuthActivity.class.getName(), next(status));
        status.findViewById(R.id.layout_corporate_auth).performClick();
        assertEquals(SelectCorporateAuthActivity.class.getName(), next(status));
        // 申请签名：未做企业认证，先去认证
        status.findViewById(R.id.acitivty_auth_statu_btn_sign).performClick();
        assertEquals(SelectCorporateAuthActivity.class.getName(), next(status));
    }

    @Test
    public void aSubmittedPersonalCertificationIsPendingUntilTheOperatorApprovesIt() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        MineSession.keepProfile(me);
        AuthStatuActivity status = Robolectric.buildActivity(AuthStatuActivity.class).setup().get();
        status.findViewById(R.id.layout_personal_auth).performClick();
        SubmitPersonAuthActivity submit = Robolectric.buildActivity(SubmitPersonAuthActivity.class, Parcelled.copy(shadowOf(status).getNextStartedActivity())).setup().get();
        ((EditText) submit.findViewById(R.id.layout_name).findViewById(R.id.item_layout_editview_right)).setText("王小明");
        ((EditText) submit.findViewById(R.id.item_layout_editview_number)).setText("11010519491231002X");
        // 证件照：选图页交回的图片，上传完再提交
        File photo = File.createTempFile("card", ".png");
        // Writes a small 20 by 10 PNG to a temp file, so the path handed back as the chosen
        // picture points at a real image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        submit.findViewById(R.id.activity_submit_person_auth_iv).performClick();
        Intent pick = Parcelled.copy(shadowOf(submit).getNextStartedActivityForResult().intent);
        // Hands the picture back as if the picker had returned it under "picpath"; this starts the
        // upload.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, Parcelled.copy(new Intent().putExtra("picpath", photo.getPath())));
        // Waits for the progress dialog to close, which marks the end of the upload; sending
        // before that would submit with no photo.
        MineSession.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        submit.findViewById(R.id.activity_submit_person_auth_tv_send).performClick();
        MineSession.await(submit::isFinishing);
        // After submission the store's cert row for this account has pacertstate "3", the state
        // that the status screen below also waits for.
        assertEquals("3", MineSession.server().store().find("cert", "ufid", me.getUfid()).get("pacertstate").getAsString());

        // 状态页：审核中，个人认证一行打开审核状态页
        MineSession.await(() -> "3".equals(((App) App.getContext()).getInfoResponse().getPacert()));
        status.findViewById(R.id.layout_personal_auth).performClick();
        Intent pending = Parcelled.copy(shadowOf(status).getNextStartedActivity());
        // While pending, the personal row opens the review page instead of the submit page.
        assertEquals(AuthPersonActivity.class.getName(), pending.getComponent().getClassName());
        AuthPersonActivity person = Robolectric.buildActivity(AuthPersonActivity.class, pending).setup().get();
        MineSession.await(() -> person.findViewById(R.id.activity_auth_person_tv_statu).getVisibility() == View.VISIBLE);

        // 运营方审核通过：再取资料（如首页）后显示已认证
        MineSession.approveCertification(me.getUfid(), "pa");
        // Approval only changes the store, so the profile is saved again before a new status
        // screen can show the approved string.
        MineSession.keepProfile(me);
        AuthStatuActivity again = Robolectric.buildActivity(AuthStatuActivity.class).setup().get();
        assertEquals(again.getString(R.string.personal_ok_auth), cell(again, R.id.layout_personal_auth));
    }

    /** 香港企业认证被驳回，记录未带有效期：再提交页显示驳回原因 */
    @Test
    public void aRejectedHongKongCompanyRecordWithoutDatesShowsItsReason() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        JsonObject cert = new JsonObject();
        cert.addProperty("ufid", me.getUfid());
        cert.addProperty("cocertstate", "4");
        cert.addProperty("coname", "示例有限公司");
        cert.addProperty("codesc", "资料不清");
        Store store = MineSession.server().store();
        // Adds the record while holding the store's monitor, so it does not interleave with other
        // code that synchronizes on the same store.
        synchronized (store) {
            // The record has no validity dates, which this screen must tolerate while still
            // showing the rejection.
            store.table("cert").add(cert);
        }
        SubmitHongkongCorporateAuthActivity submit = Robolectric.buildActivity(SubmitHongkongCorporateAuthActivity.class).setup().get();
        TextView tip = submit.findViewById(R.id.hongkong_corporate_tv_faile_tip);
        MineSession.await(() -> tip.getVisibility() == View.VISIBLE);
        // The tip is the reason label, two spaces, then the codesc text; for this record that is
        // the label plus "  资料不清".
        assertEquals(submit.getString(R.string.creden_hongkong_faile_reason) + "  资料不清", tip.getText().toString());
    }

    /** 张三 signed in, with an organisation of the given name whose company certification the operator approved. */
    public static LoginResponse approvedCompany(String name) throws Exception {
        LoginResponse me = ContactUsers.signIn("张三");
        // Creates the organisation through the contact service with the signed-in account's ufid
        // and phone and the given name.
        CreateOrganizationRequest create = new CreateOrganizationRequest(AppClient.seqid(), AppClient.tm(), me.getUfid(), me.getPhone(), name, "1", "10", "", "", "");
        // The creation must answer ret "0" before certification is approved; otherwise the helper
        // stops here.
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10030001", create).get("ret").getAsString());
        MineSession.approveCertification(me.getUfid(), "co");
        return me;
    }

    @Test
    public void anApprovedCompanyGetsTheSignatureRowsAndCreatesOrganisations() throws Exception {
        approvedCompany("测试公司");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // 我的：企业签名与申请签名两行
        main.findViewById(R.id.layout_mine).performClick();
        MineSession.await(() -> main.findViewById(R.id.layout_sign_ll).getVisibility() == View.VISIBLE);
        // An approved company shows the signature block and the apply-for-signature row on the
        // mine tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_company_sign_shenqing).getVisibility());

        // 通讯录 → 机构 → 创建机构
        main.findViewById(R.id.layout_address_list).performClick();
        RecyclerView teams = main.findViewById(R.id.listView_teams);
        // Waits until the team list has an adapter with at least one row, since the organisations
        // arrive from the server.
        MineSession.await(() -> teams.getAdapter() != null && teams.getAdapter().getItemCount() > 0);
        // Measures and lays out the list at 480 by 800, so it creates view holders; without this,
        // findViewHolderForAdapterPosition returns nothing.
        teams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        teams.layout(0, 0, 480, 800);
        // Clears the screens started earlier, so that nextScreen below returns the one opened by
        // the team row.
        while (LoginFlow.nextScreenNow(main) != null) {
            // 首页启动时打开的页面不算
        }
        teams.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrganizationManageActivityNew org = Robolectric.buildActivity(OrganizationManageActivityNew.class, LoginFlow.nextScreen(main)).setup().get();
        // The create button is visible only for an approved company.
        assertEquals(View.VISIBLE, org.findViewById(R.id.linear_right2).getVisibility());
        org.findViewById(R.id.linear_right2).performClick();
        assertEquals(CreateOrgDeptActivity.class.getName(), LoginFlow.nextScreen(org).getComponent().getClassName());
    }

    @Test
    public void personalCertificationIsRefusedWithoutNameNumberAndPhoto() throws Exception {
        MineSession.keepProfile(MineSession.signIn("secret1"));
        SubmitPersonAuthActivity submit = Robolectric.buildActivity(SubmitPersonAuthActivity.class).setup().get();
        submit.findViewById(R.id.activity_submit_person_auth_tv_send).performClick();
        // With every field empty, the real-name prompt is the first thing refused, and no screen
        // is started.
        assertEquals(submit.getString(R.string.credentials_real_name_hit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Parcelled.copy(shadowOf(submit).getNextStartedActivity()));
    }
}
