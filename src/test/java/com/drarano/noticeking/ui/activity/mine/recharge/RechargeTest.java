/*
 * Tests the recharge centre, paying for an order, giving balance to another account, and the
 * recharge records under Robolectric. Each order test follows one path: choose a tile in
 * RechargeCenterActivity, read the intent it starts, then build RechargeCenterRealRechargeActivity
 * from that intent. The server refuses online payment, so the test expects a result dialog, found
 * by payResult, or a toast. Gifts and records seed the server account and the "rchgrec" table
 * directly, then compare what the screens show with the store.
 */
package com.drarano.noticeking.ui.activity.mine.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.LoginFlow;
import com.drarano.noticeking.server.MineSession;
import com.drarano.noticeking.ui.activity.notice.CopyPhoneNumActivity;

import com.drarano.noticeking.server.Parcelled;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge: the unpaid balance, the refused payment order, UnionPay, the records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** The text of the payment result dialog that the screen shows, or null. */
    private static String payResult(FragmentActivity screen) {
        // Finds the dialog by its "DIALOG_TAG" tag. It may be absent, or added but not yet showing
        // a view, so both cases give null.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
        return dialog == null || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.pay_result_dialog_tv)).getText().toString();
    }

    @Test
    public void theCentreShowsTheUnpaidBalanceAndTheServerRefusesThePaymentOrder() throws Exception {
        MineSession.signIn("secret1");
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        TextView sms = centre.findViewById(R.id.recharge_center_layout_text_msgnum);
        TextView live = centre.findViewById(R.id.recharge_center_layout_text_livelength);
        // Both balances of a new account are zero; the SMS line is awaited because it comes from
        // the server.
        MineSession.await(() -> ("0" + centre.getString(R.string.tiao)).equals(sms.getText().toString()));
        assertEquals("0" + centre.getString(R.string.fenzhong), live.getText().toString());

        // Chooses the first tile before ordering, so the order screen gets a tier.
        centre.findViewById(R.id.recharge_center_layout_include_1).performClick();
        centre.findViewById(R.id.btn_recharge_immediately).performClick();
        Intent order = Parcelled.copy(shadowOf(centre).getNextStartedActivity());
        assertEquals(RechargeCenterRealRechargeActivity.class.getName(), order.getComponent().getClassName());

        RechargeCenterRealRechargeActivity pay = Robolectric.buildActivity(RechargeCenterRealRechargeActivity.class, order).setup().get();
        pay.findViewById(R.id.layout_union_pay).performClick();
        pay.findViewById(R.id.text_view_immediately_recharge).performClick();
        // The payment request is answered by the server, so the test waits until the dialog has a
        // view.
        MineSession.await(() -> payResult(pay) != null);
        assertEquals("在线支付不可用", payResult(pay));
        // With the order refused, no payment screen is started.
        assertNull(Parcelled.copy(shadowOf(pay).getNextStartedActivity()));
    }

    @Test
    public void theThirdTileOfEachKindOrdersItsTierInItsUnit() throws Exception {
        MineSession.signIn("secret1");
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        View third = centre.findViewById(R.id.recharge_center_layout_include_3);
        TextView count = third.findViewById(R.id.recharge_center_layout_text_num);
        TextView price = third.findViewById(R.id.recharge_center_layout_text_price);
        // 等服务器的价目答来：答前显示的默认档位第三格也是 1000 条（70 元）
        MineSession.await(() -> ("1000" + centre.getString(R.string.tiao)).equals(count.getText().toString())
                && ("80" + centre.getString(R.string.yuan)).equals(price.getText().toString()));
        // Ordering the third tile passes its count and its server price; the price arrives as the
        // string "80.0", not "80".
        third.performClick();
        centre.findViewById(R.id.btn_recharge_immediately).performClick();
        Intent notices = Parcelled.copy(shadowOf(centre).getNextStartedActivity());
        assertEquals("1000", notices.getStringExtra(RechargeCenterActivity.RECH_NUM));
        assertEquals("80.0", notices.getStringExtra(RechargeCenterActivity.RECH_MONEY));

        // 直播时长：六档以分钟计
        centre.findViewById(R.id.text_view_live).performClick();
        assertEquals("1000" + centre.getString(R.string.fenzhong), count.getText().toString());
        assertEquals("10000" + centre.getString(R.string.fenzhong), ((TextView) centre.findViewById(R.id.recharge_center_layout_include_6)
                .findViewById(R.id.recharge_center_layout_text_num)).getText().toString());
        third.performClick();
        centre.findViewById(R.id.btn_recharge_immediately).performClick();
        Intent minutes = Parcelled.copy(shadowOf(centre).getNextStartedActivity());
        // The same third tile now costs 45.0 and the order carries type "2".
        assertEquals("45.0", minutes.getStringExtra(RechargeCenterActivity.RECH_MONEY));
        assertEquals("2", minutes.getStringExtra(RechargeCenterActivity.TYPE));
    }

    @Test
    public void aGiftFromTheCentreMovesTheCountFromTheGiverToTheReceiver() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        // Registers a second phone to receive the gift.
        String friend = LoginFlow.newPhone();
        LoginFlow.register(friend, "pw");
        // Sets the giver's balance to 30 before the centre opens, so the give screen starts from
        // 30.
        MineSession.account(me.getAcc()).addProperty("noticePackNum", "30");
        RechargeCenterActivity centre = Robolectric.buildActivity(RechargeCenterActivity.class).setup().get();
        centre.findViewById(R.id.btn_recharge_give).performClick();
        RechargeGiveActivity give = Robolectric.buildActivity(RechargeGiveActivity.class, LoginFlow.nextScreen(centre)).setup().get();
        TextView balance = give.findViewById(R.id.activity_recharge_give_tv_sms);
        MineSession.await(() -> "30".equals(balance.getText().toString()));
        // 接收对象：粘贴号码
        give.findViewById(R.id.create_notice_receiver2_layout_tv).performClick();
        // The paste screen is opened for a result, and its result intent is handed back to the
        // give screen by hand.
        Intent paste = Parcelled.copy(shadowOf(give).getNextStartedActivityForResult().intent);
        CopyPhoneNumActivity phones = Robolectric.buildActivity(CopyPhoneNumActivity.class, paste).setup().get();
        ((EditText) phones.findViewById(R.id.et_copy_input)).setText(friend);
        phones.findViewById(R.id.tv_add).performClick();
        shadowOf(give).receiveResult(paste, Activity.RESULT_OK, Parcelled.copy(shadowOf(phones).getResultIntent()));
        // 每人 10 条
        give.findViewById(R.id.activity_recharge_give_send).performClick();
        // One receiver at 10 each takes 10 from the giver, so 30 - 10 = 20 here, and the friend's
        // noticePackNum becomes 10.
        MineSession.await(() -> "20".equals(balance.getText().toString()));
        assertEquals("20", MineSession.account(me.getAcc()).get("noticePackNum").getAsString());
        assertEquals("10", MineSession.account(friend).get("noticePackNum").getAsString());
    }

    @Test
    public void weChatPaymentWithoutWeChatInstalledIsNotOrdered() {
        // This intent carries the same extras the centre would send for an order, so the test
        // needs no server.
        Intent order = new Intent().putExtra("rech_money", "50.0").putExtra("rech_num", "1000").putExtra("type", "1");
        RechargeCenterRealRechargeActivity pay = Robolectric.buildActivity(RechargeCenterRealRechargeActivity.class, order).setup().get();
        // The price "50.0" is shown as "50" plus the yuan string, without the decimal part.
        assertEquals("50" + pay.getString(R.string.yuan), ((TextView) pay.findViewById(R.id.activity_real_recharge_text_price)).getText().toString());
        pay.findViewById(R.id.layout_weixin_recharge).performClick();
        pay.findViewById(R.id.text_view_immediately_recharge).performClick();
        assertEquals(pay.getString(R.string.recharge_install_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unionPayPageShowsTheOrderAndAnswersCancelled() {
        Intent open = new Intent().putExtra("html", "<p>订单 <b>M1001</b></p>");
        UnionpayActivity unionpay = Robolectric.buildActivity(UnionpayActivity.class, open).setup().get();
        // The html extra is shown as plain text: "<p>订单 <b>M1001</b></p>" becomes "订单 M1001".
        assertEquals("订单 M1001", ((TextView) unionpay.findViewById(R.id.activity_unionpay_tv_order)).getText().toString());
        unionpay.findViewById(R.id.activity_unionpay_tv_close).performClick();
        assertTrue(unionpay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unionpay).getResultCode());
        // Closing the page ends with RESULT_CANCELED, and its result intent names PAY_CANCEL under
        // PAY_RESULT.
        assertEquals(UnionpayActivity.PAY_CANCEL, Parcelled.copy(shadowOf(unionpay).getResultIntent()).getStringExtra(UnionpayActivity.PAY_RESULT));
    }

    @Test
    public void recordsListTheUnpaidOrderWhoseRepaymentIsRefusedAndRefundsAreEmpty() throws Exception {
        LoginResponse me = MineSession.signIn("secret1");
        com.google.gson.JsonObject record = new com.google.gson.JsonObject();
        // Builds an unpaid record (paystate "0") for this account's ufid with 1000 in inrchgnum;
        // these are the fields the row reads.
        for (String[] kv : new String[][]{{"mworderid", "M2001"}, {"payufid", me.getUfid()}, {"rchgunit", "2"}, {"paytype", "1"},
                {"paystate", "0"}, {"rchgmoney", "50.00"}, {"inrchgnum", "1000"}, {"accname", "me"}, {"createtime", "2024-01-01 10:00:00"}, {"gifttype", ""}}) {
            record.addProperty(kv[0], kv[1]);
        }
        MineSession.server().store().table("rchgrec").add(record);
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.activity_recharge_record_list);
        MineSession.await(() -> list.getAdapter().getItemCount() == 1);
        // Measures and lays out the list so its first row exists as a child view before it is
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(0);
        // The row shows inrchgnum followed by the unit string, and the empty text stays hidden
        // while the list has rows.
        assertEquals("1000" + records.getString(R.string.tiao), ((TextView) row.findViewById(R.id.rechrecord_item_layout_text_num)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.activity_recharge_record_tv_empty).getVisibility());
        // 继续支付：服务器拒绝下单，提示其原因
        row.findViewById(R.id.rechrecord_item_layout_text_rech_pay).performClick();
        MineSession.await(() -> "在线支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Parcelled.copy(shadowOf(records).getNextStartedActivity()));

        // The refund tab lists no records, so the test waits for zero rows and the empty text
        // together.
        records.findViewById(R.id.activity_recharge_record_tv_refund).performClick();
        MineSession.await(() -> list.getAdapter().getItemCount() == 0
                && records.findViewById(R.id.activity_recharge_record_tv_empty).getVisibility() == View.VISIBLE);
    }
}
