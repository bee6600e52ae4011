package com.drarano.noticeking.ui.activity.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.server.MineSession;

import com.drarano.noticeking.server.Parcelled;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Certification status: an uncertified account is sent to certify, and no signature is applied for. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private static String cell(AuthStatuActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.text_view_left_down)).getText().toString();
    }

    private static String next(AuthStatuActivity screen) {
        return Parcelled.copy(shadowOf(screen).getNextStartedActivity()).getComponent().getClassName();
    }

    @Test
    public void anUncertifiedAccountIsSentToCertifyAndCannotApplyForASignature() throws Exception {
        MineSession.keepProfile(MineSession.signIn("secret1"));
        AuthStatuActivity status = Robolectric.buildActivity(AuthStatuActivity.class).setup().get();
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
    public void personalCertificationIsRefusedWithoutNameNumberAndPhoto() throws Exception {
        MineSession.keepProfile(MineSession.signIn("secret1"));
        SubmitPersonAuthActivity submit = Robolectric.buildActivity(SubmitPersonAuthActivity.class).setup().get();
        submit.findViewById(R.id.activity_submit_person_auth_tv_send).performClick();
        assertEquals(submit.getString(R.string.credentials_real_name_hit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Parcelled.copy(shadowOf(submit).getNextStartedActivity()));
    }
}
