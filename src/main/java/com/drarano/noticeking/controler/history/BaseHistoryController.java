/*
 * Shared base for history lists: a subclass supplies a save helper, an adapter helper and a window
 * helper through factory methods, and the constructor builds each of them once. The save helper
 * keeps a bounded stack of entries in shared preferences under a key set by the subclass. The
 * adapter helper decides how many rows a history popup shows and which row carries the hint view.
 * The click handlers tie these together: toggling switches the list between collapsed and full,
 * and deleting empties the stored stack, the adapter data and the popup.
 */
package com.drarano.noticeking.controler.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.ui.adapter.popupWindow.BaseHistoryWindowAdapter;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.ToolSharedPreference;

import java.util.ArrayList;

public abstract class BaseHistoryController {

    private final AdapterController mAdapterController;
    private final WindowController mWindowController;
    private final SaveController saveController;

    public abstract class WindowController {
    }

    public class AdapterController {
        public String SHOW_STATE_SHOW = "show_state_show";
        public String SHOW_STATE_HIDE = "show_state_hide";
        String showState = SHOW_STATE_HIDE;
        int lastPosition = 0;
        public int max_count_in_hide = 2;

        /**
         * The count is capped only when isNeedMore is true and the state is hidden, and
         * lastPosition is always set to count minus one. For example, stackSize 5 with
         * max_count_in_hide 2 gives a count of 2 and lastPosition 1. With stackSize 0 the count is
         * 0 and lastPosition is -1, so setShowView matches no row.
         */
        public int getItemCount(int stackSize, boolean isNeedMore) {
            int count = 0;
            if (isNeedMore) {
                if (showState.equals(SHOW_STATE_HIDE)) {
                    if (stackSize < max_count_in_hide) {
                        lastPosition = stackSize - 1;
                        count = stackSize;
                    } else {
                        lastPosition = max_count_in_hide - 1;
                        count = max_count_in_hide;
                    }
                } else {
                    lastPosition = stackSize - 1;
                    count = stackSize;
                }
                return count;
            } else {
                lastPosition = stackSize - 1;
                count = stackSize;
                return count;
            }
        }

        /**
         * This depends on getItemCount having already run for the current data, because that is
         * where lastPosition is set.
         */
        public void setShowView(int position, View historyNoticeHint) {
            if (lastPosition == position) {
                historyNoticeHint.setVisibility(View.VISIBLE);
            } else {
                historyNoticeHint.setVisibility(View.GONE);
            }
        }

        public boolean isShow() {
            if (showState.equals(SHOW_STATE_HIDE)) {
                return false;
            } else {
                return true;
            }
        }

        public void changeShowState() {
            if (showState.equals(SHOW_STATE_HIDE)) {
                showState = SHOW_STATE_SHOW;
            } else {
                showState = SHOW_STATE_HIDE;
            }
        }
    }

    public abstract class SaveController<T> {
        /**
         * Each subclass constructor assigns this key, and it may also overwrite the default depth
         * before any read.
         */
        String SAVE_KEY;
        int MAX_DEEP = 10;

        protected abstract LimitDeepStack<T> fliterSameLocation(T historyBean, LimitDeepStack<T> locationHistoryBeanLimitDeepStack);

        /**
         * Loads the stored stack and lets the subclass drop entries that match historyBean and
         * push the new one, then writes the result back under SAVE_KEY.
         */
        public void saveToSp(T historyBean) {
            LimitDeepStack<T> locationHistoryBeanLimitDeepStack = fliterSameLocation(historyBean, getHistoryList());
            ToolSharedPreference.getInstance(App.getInstance()).set(App.getContext(), SAVE_KEY, locationHistoryBeanLimitDeepStack);
        }

        public LimitDeepStack<T> getHistoryList() {
            LimitDeepStack<T> locationHistoryBeanLimitDeepStack = (LimitDeepStack<T>) ToolSharedPreference.getInstance(App.getInstance()).get(App.getContext(), SAVE_KEY);
            // When nothing is stored, this yields an empty stack of depth MAX_DEEP, so the method
            // never returns null.
            if (locationHistoryBeanLimitDeepStack == null) {
                locationHistoryBeanLimitDeepStack = new LimitDeepStack<T>(MAX_DEEP);
            } else {
                // A stored stack larger than MAX_DEEP keeps only elements 0 to MAX_DEEP-1, pushed
                // back from the highest index down. With 12 stored and MAX_DEEP 10, elements 10
                // and 11 are dropped. The trimmed stack is not written back here.
                if (MAX_DEEP < locationHistoryBeanLimitDeepStack.size()) {
                    ArrayList<T> arrayList = new ArrayList<>();
                    arrayList.addAll(locationHistoryBeanLimitDeepStack);
                    locationHistoryBeanLimitDeepStack.setDeep(MAX_DEEP);
                    locationHistoryBeanLimitDeepStack.clear();
                    for (int i = MAX_DEEP - 1; i >= 0; i--) {
                        locationHistoryBeanLimitDeepStack.push(arrayList.get(i));
                    }
                }
            }
            return locationHistoryBeanLimitDeepStack;
        }

        /**
         * Stores an empty stack instead of removing the key, so later reads see no entries.
         */
        public void deleteHistory() {
            LimitDeepStack<T> locationHistoryBeanLimitDeepStack = new LimitDeepStack<T>(MAX_DEEP);
            ToolSharedPreference.getInstance(App.getInstance()).set(App.getContext(), SAVE_KEY, locationHistoryBeanLimitDeepStack);
        }
    }


    protected abstract SaveController createSaveContrller();

    protected abstract AdapterController createAdapterController();

    protected abstract WindowController createWindowController();

    public abstract SaveController getSaveController();

    /**
     * The factory methods run before subclass field initializers. A subclass that keeps a created
     * helper in its own field must therefore leave that field without an initializer, or the
     * stored helper is lost.
     */
    public BaseHistoryController() {
        mAdapterController = createAdapterController();
        mWindowController = createWindowController();
        saveController = createSaveContrller();
    }

    public AdapterController getAdapterController() {
        return mAdapterController;
    }

    public WindowController getWindowController() {
        return mWindowController;
    }

    /**
     * Toggling the state before notifyDataSetChanged lets the adapter's next getItemCount pass
     * switch between the capped list and the full list.
     */
    public void clickShowMoreMission(Activity activity, final BaseHistoryWindowAdapter historyWindowAdapter) {
        getAdapterController().changeShowState();
        historyWindowAdapter.notifyDataSetChanged();
        KeyboardUtils.hideSoftInput(activity);
    }

    public void deleteOnClick(final Activity activity, final BaseHistoryWindowAdapter historyWindowAdapter
            , final PopupWindow historyWindow) {
        // Only the positive button clears the stored history, the adapter's data and the popup;
        // cancel just closes the dialog.
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle(R.string.sure_to_clear_all_histroy)
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getSaveController().deleteHistory();
                        historyWindowAdapter.getData().clear();
                        historyWindowAdapter.notifyDataSetChanged();
                        historyWindow.dismiss();
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create();

        dialog.show();
    }
}
