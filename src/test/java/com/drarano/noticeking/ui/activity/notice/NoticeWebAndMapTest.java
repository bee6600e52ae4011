/*
 * Exercises the sent-notice web page, the address search screen and the map screens under
 * Robolectric. Notice tests create a meeting through CommonSession helpers, parse the returned
 * JSON into a Notice with Gson and start CommonWebView2SendDetailActivity with it. The page's
 * script bridge is the object ShadowWebView holds under the name AndroidWebView, and js() calls
 * its methods reflectively with String arguments as the page's script would. Screens started in
 * response are read with next(), and events posted while the bridge runs are captured by Posted
 * between listen() and stop().
 */
package com.drarano.noticeking.ui.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.event.recivenotice.RefreshNoticeAlterTimeEvenet;
import com.drarano.noticeking.event.RefreshReceiveMeetingEvent;
import com.drarano.noticeking.server.CommonSession;
import com.drarano.noticeking.server.Parcelled;
import com.drarano.noticeking.server.Posted;
import com.drarano.noticeking.ui.activity.notice.map.MapActivity;
import com.drarano.noticeking.ui.activity.notice.map.MapNaviViewActivity;
import com.drarano.noticeking.ui.activity.notice.send.MeetingSummaryReadActivity;
import com.drarano.noticeking.ui.activity.notice.send.NewSendNoticeDetailSettingActivity;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewSendNoticeFragment;
import com.drarano.noticeking.util.ConfigIP;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The sent notice's web page with its JS bridge, the address search and the map screens. */
@RunWith(RobolectricTestRunner.class)
public class NoticeWebAndMapTest {

    /** Calls a method of the page's bridge object as the page's script does. */
    private static Object js(Object bridge, String method, String... args) throws Exception {
        // Every bridge argument is a String, so the lookup asks for the overload with exactly
        // args.length String parameters.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // getMethod finds only public methods, including inherited ones.
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        // WebView exposes only methods annotated @JavascriptInterface to script, so an unannotated
        // method would not be callable from the page; the method name is the failure message.
        assertNotNull(method, m.getAnnotation(android.webkit.JavascriptInterface.class));
        // Casting to Object[] passes the strings as the argument list itself rather than as one
        // array argument.
        return m.invoke(bridge, (Object[]) args);
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    private static Intent next(Activity activity) {
        return com.drarano.noticeking.server.LoginFlow.nextScreenNow(activity);
    }

    @Test
    public void sentNoticePageLoadsTheNoticeAndItsBridgeOpensMapSummaryAndPostsChanges() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        // The sender sends a meeting to one newly made phone number; the returned id is used to
        // fetch the notice and to check every later screen and event.
        String id = CommonSession.sendMeeting(sender, "季度会", "4070912400", "4070916000", CommonSession.newPhone());
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        // 详情页“查看”所带的参数
        Intent intent = new Intent(App.getContext(), CommonWebView2SendDetailActivity.class)
                .putExtra("KEY_NOTICE_DRARANO", notice).putExtra("KEY_SYNC_TYPE_DRARANO", "1").putExtra("isSetting", true);
        CommonWebView2SendDetailActivity activity = Robolectric.buildActivity(CommonWebView2SendDetailActivity.class, intent).setup().get();
        CommonWebViewSendNoticeFragment page = (CommonWebViewSendNoticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        assertNotNull(page);
        WebView webView = page.getWebView();
        ShadowWebView web = shadowOf(webView);
        // 载入的是该会议的 H5 页（其后还有脚本调用，故读页面地址本身）
        java.lang.reflect.Field h5 = com.drarano.noticeking.ui.fragment.webview.CommonWebViewFragment.class.getDeclaredField("h5");
        h5.setAccessible(true);
        // The expected address is H5_SERVICE followed by m/, the notice id and the @2 suffix.
        assertEquals(ConfigIP.H5_SERVICE + "m/" + id + "@2", h5.get(page));
        Object bridge = web.getJavascriptInterface("AndroidWebView");
        assertNotNull(bridge);

        // getUfid takes no arguments, so js() looks it up with an empty parameter array; it must
        // return the logged-in sender's ufid.
        assertEquals(sender.getUfid(), js(bridge, "getUfid"));
        // 页面点地址：打开地图，带上经纬度与地址
        js(bridge, "android4JsMethod", "{\"method\":\"Open_Map\",\"params\":{\"lot_lat\":\"116.39,39.90\",\"address\":\"人民大会堂\"}}");
        Intent map = next(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("116.39,39.90", map.getStringExtra("latlng"));
        assertEquals("人民大会堂", map.getStringExtra("POI"));
        // 页面点会议纪要
        js(bridge, "jumpToMeetingSummary");
        Intent summary = next(activity);
        assertEquals(MeetingSummaryReadActivity.class.getName(), summary.getComponent().getClassName());
        // The summary screen receives a Notice with the same id as the page's notice.
        assertEquals(id, ((Notice) summary.getSerializableExtra("KEY_NOTICE_DRARANO")).getNoticeid());

        // 参会状态、提醒时间改变：发事件让列表刷新
        Posted posted = Posted.listen();
        // A status of 2 in Participate_in reaches the event's joinTag unchanged, together with the
        // page's notice id.
        js(bridge, "android4JsMethod", "{\"method\":\"Participate_in\",\"params\":{\"status\":\"2\"}}");
        js(bridge, "refreshNoticeAlter", "", "1", "0", "0");
        // Stopping before reading keeps later posts out of the captured events; last() returns the
        // most recent event of the given type.
        posted.stop();
        RefreshReceiveMeetingEvent joined = posted.last(RefreshReceiveMeetingEvent.class);
        assertEquals("2", joined.joinTag);
        assertEquals(id, joined.noticeId);
        RefreshNoticeAlterTimeEvenet alter = posted.last(RefreshNoticeAlterTimeEvenet.class);
        assertEquals(id, alter.getNoticeId());
        assertEquals("0", alter.getAlterBean().getAlmtm());

        // 设置入口
        activity.findViewById(R.id.linear_right).performClick();
        assertEquals(NewSendNoticeDetailSettingActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void bridgeIgnoresWhatItCannotReadAndAPageWithoutANoticeCloses() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "例会", "4070912400", "4070916000", CommonSession.newPhone());
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        Intent intent = new Intent(App.getContext(), CommonWebView2SendDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        CommonWebView2SendDetailActivity activity = Robolectric.buildActivity(CommonWebView2SendDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_right).getVisibility());
        CommonWebViewSendNoticeFragment page = (CommonWebViewSendNoticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.webview_fragment);
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("AndroidWebView");
        // Text that is not JSON, a method without params and an empty string must each be absorbed
        // by the bridge: an exception inside it would come out of invoke and fail the test, and
        // none of the three starts a screen.
        js(bridge, "android4JsMethod", "not json");
        js(bridge, "android4JsMethod", "{\"method\":\"Open_Map\"}");
        js(bridge, "android4JsMethod", "");
        assertNull(next(activity));

        Intent none = new Intent(App.getContext(), CommonWebView2SendDetailActivity.class);
        // Without a notice extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(CommonWebView2SendDetailActivity.class, none).setup().get().isFinishing());
    }

    @Test
    public void aPictureThatFailsToLoadLeavesTheNoticePageShown() throws Exception {
        LoginResponse sender = CommonSession.loginAs(CommonSession.newPhone());
        String id = CommonSession.sendMeeting(sender, "周会", "4070912400", "4070916000", CommonSession.newPhone());
        Notice notice = new Gson().fromJson(CommonSession.sent(sender, id), Notice.class);
        Intent intent = new Intent(App.getContext(), CommonWebView2SendDetailActivity.class).putExtra("KEY_NOTICE_DRARANO", notice);
        CommonWebView2SendDetailActivity activity = Robolectric.buildActivity(CommonWebView2SendDetailActivity.class, intent).setup().get();
        WebView web = ((CommonWebViewSendNoticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.webview_fragment)).getWebView();
        // 页面里的一张图片超时：不是主框架的请求
        WebResourceRequest picture = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? Boolean.FALSE : null);
        // An error with the timeout code and a short description, as WebView would report a
        // resource that did not arrive.
        WebResourceError timeout = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_TIMEOUT; }
            @Override public CharSequence getDescription() { return "timeout"; }
        };
        // The client is called directly as WebView would call it; a failed subresource must not
        // hide the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, timeout);
        // Runs any work the client posted before visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    private static Tip tip(String name, String district, double lat, double lng) {
        Tip t = new Tip();
        t.setName(name);
        t.setDistrict(district);
        // LatLonPoint takes latitude first; setPostion is the library's own method name.
        t.setPostion(new LatLonPoint(lat, lng));
        return t;
    }

    @Test
    public void addressSearchListsTheTipsAndReturnsThePickedOneLongitudeFirst() {
        CommonSession.server();
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_search_address_listview);
        // 输入提示由高德服务答复（要联网）：这里把它的答复交给界面
        List<Tip> tips = new ArrayList<>();
        tips.add(tip("国家大剧院", "北京市西城区", 39.903, 116.389));
        Tip busLine = new Tip();
        busLine.setName("1路公交");
        tips.add(busLine);                     // 没有坐标的提示（如公交线路）不列出
        // With code 1000 the list shows only tips that have a position, so the bus line without
        // coordinates leaves a count of 1.
        activity.onGetInputtips(tips, 1000);
        assertEquals(1, list.getAdapter().getCount());
        // With code 1802 and an empty list the earlier entry stays.
        activity.onGetInputtips(new ArrayList<>(), 1802);   // 出错：列表不变
        assertEquals(1, list.getAdapter().getCount());

        // Picking the row finishes the screen with RESULT_OK and the tip's fields.
        shadowOf(list).performItemClick(0);
        assertTrue(activity.isFinishing());
        Intent result = Parcelled.copy(shadowOf(activity).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // address carries the tip's district and detail carries its name.
        assertEquals("北京市西城区", result.getStringExtra("address"));
        assertEquals("国家大剧院", result.getStringExtra("detail"));
        // latlng is built longitude first: LatLonPoint(39.903, 116.389) comes back as
        // 116.389,39.903.
        assertEquals("116.389,39.903", result.getStringExtra("latlng"));
    }

    @Test
    public void addressSearchCancelledWithNothingTypedReturnsAnEmptyAddress() {
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        activity.findViewById(R.id.activity_search_address_search_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancelling with nothing typed still sets address, to an empty string rather than leaving
        // it out.
        assertEquals("", Parcelled.copy(shadowOf(activity).getResultIntent()).getStringExtra("address"));
    }

    @Test
    public void mapOfAPlaceSwitchesTheRouteModeAndOpensNavigationWithIt() {
        // 网页“Open_Map”所开的地图（高德 MapView 在 Robolectric 下可以创建；路线计算要联网，不等它的结果）
        Intent intent = new Intent(App.getContext(), MapActivity.class).putExtra("latlng", "116.39,39.90").putExtra("POI", "人民大会堂");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // main is the label of the current route mode; slot is the label of the first alternative.
        TextView main = map.findViewById(R.id.map_activity_tv_type), slot = map.findViewById(R.id.map_activity_tv_type_1);
        // After tapping the first alternative, the main label reads walk and the tapped slot reads
        // car.
        map.findViewById(R.id.map_activity_ll_type_1).performClick();
        assertEquals(map.getString(R.string.walk), main.getText().toString());
        assertEquals(map.getString(R.string.car), slot.getText().toString());

        // The right-hand entry opens navigation and carries latlng and POI over from the map's
        // intent.
        map.findViewById(R.id.linear_right).performClick();
        Intent navi = next(map);
        assertEquals(MapNaviViewActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("116.39,39.90", navi.getStringExtra("latlng"));
        assertEquals("人民大会堂", navi.getStringExtra("POI"));
        // With walking chosen, navigation receives calculateroutetype 2.
        assertEquals("2", navi.getStringExtra("calculateroutetype"));
    }

    @Test
    public void mapWithoutAPlaceRefusesRoutesAndNavigation() {
        // No latlng or POI extras are given, so the map has no place.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(App.getContext(), MapActivity.class)).setup().get();
        map.findViewById(R.id.linear_right).performClick();
        assertEquals(map.getString(R.string.noaddress), ShadowToast.getTextOfLatestToast());
        // Tapping the second alternative leaves the main label at car: without a place the mode
        // does not change.
        map.findViewById(R.id.map_activity_ll_type_2).performClick();
        assertEquals(map.getString(R.string.car), ((TextView) map.findViewById(R.id.map_activity_tv_type)).getText().toString());
        // Neither the refused navigation nor the mode tap started a screen.
        assertNull(next(map));
    }

    @Test
    public void showLocationOpensTheAddressSearchAndCancelCloses() {
        Intent intent = new Intent(App.getContext(), ShowLocationActivity.class).putExtra(ShowLocationActivity.INTENT_START_LAT_AND_LNG, "116.39,39.90");
        ShowLocationActivity show = Robolectric.buildActivity(ShowLocationActivity.class, intent).setup().get();
        View search = show.findViewById(R.id.activity_search_address_et_search);
        // A down and an up at the same time and point form a tap on the search field, sent as
        // touch events rather than performClick.
        long t = android.os.SystemClock.uptimeMillis();
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        // The address search is started for result with request code 256.
        assertEquals(256, started.requestCode);
        show.findViewById(R.id.activity_search_address_search_cancel).performClick();
        assertTrue(show.isFinishing());
    }
}
