package com.drarano.noticeking.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.AddFriendRequest;

import com.drarano.noticeking.bean.request.CheckBefChkRequest;
import com.drarano.noticeking.bean.request.GetBefChkRequest;
import com.drarano.noticeking.bean.request.GetCodeRequest;
import com.drarano.noticeking.bean.request.LoginRequest;
import com.drarano.noticeking.bean.request.RegisterRequest;
import com.drarano.noticeking.bean.response.GetCodeResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.server.AppClient;
import com.drarano.noticeking.server.ServerFixture;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.google.gson.JsonObject;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the contact jobs: accounts on the back-end stand-in (AppClient's server), the
 * app signed in as one of them the way LoginActivity saves the login, and a bounded wait for
 * OkHttp's asynchronous replies.
 */
public class ContactUsers {

    private static int next = (int) (System.nanoTime() % 1000000);

    public static synchronized String newPhone() {
        return String.format("138%08d", ++next);
    }

    /** Registers acc (picture code, SMS check code, check, register) and logs in with its password. */
    public static LoginResponse register(String acc, String name) throws Exception {
        GetCodeRequest code = AppClient.stamp(new GetCodeRequest(), "");
        code.setAcc(acc);
        code.setOp("1");
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010026", code, GetCodeResponse.class).getRet());
        AppClient.call(ConfigIP.AUTH_URL + "10010005", AppClient.stamp(new GetBefChkRequest("", AppClient.tm(), "", acc, "1"), ""));
        String chk = AppClient.SERVER.store().lastCheckCode(acc);
        AppClient.call(ConfigIP.AUTH_URL + "10010007", AppClient.stamp(new CheckBefChkRequest("", AppClient.tm(), "", acc, chk), ""));
        RegisterRequest reg = new RegisterRequest(AppClient.seqid(), AppClient.tm(), "", acc, acc, name, "secret1", "1.0", "model", "9", "2", chk);
        assertEquals("0", AppClient.call(ConfigIP.AUTH_URL + "10010002", reg).get("ret").getAsString());
        LoginRequest login = new LoginRequest(AppClient.seqid(), AppClient.tm(), "", acc,
                ETool.getHexString(MA.getMD5(acc + "###" + "secret1")), "model", "9", "2", "", "1.0");
        login.setLoginWay("1");
        LoginResponse response = AppClient.call(ConfigIP.AUTH_URL + "10010003", login, LoginResponse.class);
        assertEquals("0", response.getRet());
        return response;
    }

    /** A new account, saved as the app's login (as LoginActivity does after a successful login). */
    public static LoginResponse signIn(String name) throws Exception {
        LoginResponse response = register(newPhone(), name);
        DataSupport.deleteAll(LoginResponse.class);
        response.setAcc(response.getPhone());
        response.saveThrows();
        LoginResponseUtil.setLoginResponse();
        return response;
    }

    /** Adds the account with that phone as a friend of the owner (ufid, phone) at the stand-in (10020004). */
    public static void addFriend(String ufid, String ownerPhone, String phone, String nick) throws Exception {
        AddFriendRequest.Friend friend = new AddFriendRequest.Friend();
        friend.setFacc(phone);
        friend.setNick(nick);
        AddFriendRequest add = new AddFriendRequest(AppClient.seqid(), AppClient.tm(), ufid, ownerPhone, Collections.singletonList(friend), "");
        assertEquals("0", AppClient.call(ConfigIP.CONTACT_URL + "10020004", add).get("ret").getAsString());
    }

    /** A new account with that name, made a friend of me at the stand-in; answers its phone. */
    public static String newFriend(LoginResponse me, String name) throws Exception {
        String phone = newPhone();
        register(phone, name);
        addFriend(me.getUfid(), me.getPhone(), phone, name);
        return phone;
    }

    /** Whether the stand-in holds the phone as a friend of the owner. */
    public static boolean isFriend(String ufid, String phone) {
        synchronized (ServerFixture.store()) {
            for (JsonObject f : ServerFixture.store().table("friends")) {
                if (ufid.equals(ServerFixture.str(f, "owner")) && phone.equals(ServerFixture.str(f, "phone"))) return true;
            }
        }
        return false;
    }

    /** The position of the friend with that phone in a friend list, -1 if it is not shown. */
    public static int friendRow(RecyclerView friends, String phone) {
        List<?> data = ((BaseQuickAdapter<?, ?>) friends.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Member && phone.equals(((Member) data.get(i)).getPhone())) return i;
        }
        return -1;
    }

    /** The main screen, shown, with its contact tab tapped. */
    public static MainActivity contactTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.layout_address_list).performClick();
        return main;
    }

    /** The row of the friend with that phone, once the friend list shows it, the list laid out at 480x800. */
    public static View friendRowShown(RecyclerView friends, String phone) throws InterruptedException {
        await(() -> friendRow(friends, phone) >= 0);
        friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 480, 800);
        return friends.findViewHolderForAdapterPosition(friendRow(friends, phone)).itemView;
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
