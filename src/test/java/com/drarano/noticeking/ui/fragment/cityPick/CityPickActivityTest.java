/*
 * Tests CityPickActivity's keyword search and how a pick is delivered over the default EventBus.
 * The search helper starts the picker for a given caller kind, types a keyword, runs pending work
 * and lays out the result list so that rows exist to click. The event a pick posts depends on the
 * caller kind in the intent: the address search gets a SearchAddressLocateEvent and the new-notice
 * caller a LocateEvent, both seen by one registered listener.
 */
package com.drarano.noticeking.ui.fragment.cityPick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateEvent;
import com.drarano.noticeking.ui.fragment.locateFuntion.SearchAddressLocateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The city picker: search, pick, and the picked city posted to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class CityPickActivityTest {

    /**
     * Records every event of either type in arrival order, so the test can check both which type
     * was posted and how many.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(SearchAddressLocateEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(LocateEvent e) {
            got.add(e);
        }
    }

    /**
     * The from value chooses which event a pick will post; text is set straight on the search box,
     * and the looper is idled so work posted by the text change runs before the list is read.
     */
    private static CityPickActivity search(int from, String keyword) {
        Intent intent = CityPickActivity.newIntent(RuntimeEnvironment.getApplication(), from);
        CityPickActivity activity = Robolectric.buildActivity(CityPickActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.cp_search_box)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.cp_city_recyclerview);
        // Exact measure and layout create the row views that getChildAt returns; without them the
        // list has no children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void searchedCityPickedForTheAddressSearchIsPostedToItAndClosesThePicker() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            CityPickActivity activity = search(CityLanguageType.SEARCH_ADDRESS_ACTIVITY, "杭州");
            RecyclerView list = activity.findViewById(R.id.cp_city_recyclerview);
            // A single result row makes getChildAt(0) below that city.
            assertEquals(1, list.getAdapter().getItemCount());
            list.getChildAt(0).performClick();
            // Exactly one event: a pick posts once, not both event types.
            assertEquals(1, listener.got.size());
            assertEquals("杭州", ((SearchAddressLocateEvent) listener.got.get(0)).getCity().getName());
            // The pick also finishes the picker, so the caller sees only the event.
            assertTrue(activity.isFinishing());

            // 新建通知页（默认）收到的是 LocateEvent
            CityPickActivity other = search(CityLanguageType.NEW_NOTICE_FRAGMENT, "杭州");
            ((RecyclerView) other.findViewById(R.id.cp_city_recyclerview)).getChildAt(0).performClick();
            // Index 1, because the shared listener still holds the event from the first pick.
            assertTrue(listener.got.get(1) instanceof LocateEvent);
        } finally {
            // Unregistering in finally removes the listener from the process-wide default bus even
            // when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void unknownKeywordShowsTheEmptyViewAndClearingRestoresTheWholeList() {
        CityPickActivity activity = search(CityLanguageType.SEARCH_ADDRESS_ACTIVITY, "不存在的城市");
        // No city matches, so the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cp_empty_view).getVisibility());
        activity.findViewById(R.id.cp_clear_all).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cp_empty_view).getVisibility());
        // More than 30 rows means the full list is back, not a filtered one.
        assertTrue(((RecyclerView) activity.findViewById(R.id.cp_city_recyclerview)).getAdapter().getItemCount() > 30);
    }
}
