/*
 * Feeds a RecyclerView whose one list mixes three kinds of rows, chosen per position by the
 * runtime class of the City stored there. The kinds are a location row, a row holding a nested
 * three-column grid of hot cities, and plain city rows. The location state and the located city
 * live here and change through updateLocateState, which redraws row 0 at once only when it is
 * visible and otherwise leaves a flag for refreshLocationItem. Section scrolling and that
 * visibility check both use the LinearLayoutManager given through setLayoutManager.
 */
package com.drarano.noticeking.ui.fragment.cityPick.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration.GridItemDecoration;
import com.drarano.noticeking.ui.fragment.cityPick.model.City;
import com.drarano.noticeking.ui.fragment.cityPick.model.HotCity;
import com.drarano.noticeking.ui.fragment.cityPick.model.LocateState;
import com.drarano.noticeking.ui.fragment.cityPick.model.LocatedCity;
import com.drarano.noticeking.util.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：LocatedCity 一项显示定位城市（定位中 / 失败可重新定位 / 成功可选），
 * HotCity 一项显示热门城市网格，其余每项一个城市；点城市经 InnerListener.dismiss 传回
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;
    private static final int VIEW_TYPE_DEFAULT = 12;
    /**
     * Column count of the hot grid; GridItemDecoration receives the same count to compute its
     * spacing.
     */
    private static final int HOT_SPAN_COUNT = 3;

    private final Context mContext;
    private List<City> mData = new ArrayList<>();
    private List<HotCity> mHotData = new ArrayList<>();
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts at LOCATING, so the location row reads as locating until a result is delivered.
     */
    private int locateState = LocateState.LOCATING;
    private LocatedCity mLocatedCity = new LocatedCity();
    /**
     * 定位结果到了，但定位项还没刷新（列表滚动中不刷新，停下后 refreshLocationItem 再刷）
     */
    private boolean stateChanged;

    public CityListAdapter(Context context) {
        this.mContext = context;
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    /**
     * refreshLocationItem and scrollToSection do nothing until this is set.
     */
    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    /**
     * setLocateState, setHotData and setData only store values and do not notify, so they suit
     * setup before the list is shown. updateData and updateLocateState redraw.
     */
    public void setLocateState(@LocateState.State int state) {
        this.locateState = state;
    }

    public void setHotData(List<HotCity> hotData) {
        this.mHotData = hotData;
    }

    public void setData(List<City> data) {
        this.mData = data;
    }

    public void updateData(List<City> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 定位结果：更新定位项；定位项在屏幕上时马上刷新，否则等列表停下时刷新
     */
    public void updateLocateState(LocatedCity city, @LocateState.State int state) {
        this.mLocatedCity = city;
        this.locateState = state;
        // The flag is cleared only when row 0 is actually redrawn.
        stateChanged = true;
        refreshLocationItem();
    }

    /**
     * 定位项（第 0 项）在屏幕上且有新的定位结果时刷新它
     */
    public void refreshLocationItem() {
        // Checking that item 0 is a LocatedCity ensures row 0 really is the location row. For
        // example, if the result arrives while the list shows cities under B, nothing is redrawn
        // and the flag stays set; once the list is back at the top and this runs again, row 0 is
        // refreshed.
        if (stateChanged && mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0
                && !mData.isEmpty() && mData.get(0) instanceof LocatedCity) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    /**
     * 滚到第一个属于 section 的城市；section 是索引条上的字（定、热/熱、A-Z、#）
     */
    public void scrollToSection(String section) {
        if (TextUtils.isEmpty(section) || mData == null) {
            return;
        }
        // Scans from the top, so the first row whose section starts with the text wins. A search
        // with no match leaves the scroll position unchanged.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getSection().startsWith(section)) {
                if (mLayoutManager != null) {
                    // Offset 0 puts the matching row at the very top of the list.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                return;
            }
        }
    }

    /**
     * 按当前语言取城市名（繁体时用繁体名）
     */
    private static String displayName(City city) {
        // Falls back to the simplified name when no traditional name is stored.
        if (App.LANGUAGE_TYPE == MultiLanguageUtil.LANGUAGE_CHINESE_TRADITIONAL && !TextUtils.isEmpty(city.getComplexFontName())) {
            return city.getComplexFontName();
        }
        return city.getName();
    }

    @Override
    public int getItemViewType(int position) {
        // LocatedCity is checked before HotCity; any other City becomes a plain row.
        City city = mData.get(position);
        if (city instanceof LocatedCity) {
            return VIEW_TYPE_LOCATION;
        } else if (city instanceof HotCity) {
            return VIEW_TYPE_HOT;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_LOCATION) {
            return new LocationViewHolder(inflater.inflate(R.layout.cp_list_item_location_layout, parent, false));
        } else if (viewType == VIEW_TYPE_HOT) {
            return new HotViewHolder(inflater.inflate(R.layout.cp_list_item_hot_layout, parent, false));
        }
        return new DefaultViewHolder(inflater.inflate(R.layout.cp_list_item_default_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The hot row receives the whole hot list on every bind, which redraws the nested grid.
        if (holder instanceof LocationViewHolder) {
            bindLocation((LocationViewHolder) holder);
        } else if (holder instanceof HotViewHolder) {
            ((HotViewHolder) holder).mGridAdapter.setData(mHotData);
        } else {
            final City city = mData.get(position);
            ((DefaultViewHolder) holder).name.setText(displayName(city));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        // The position is read at tap time, so it reflects inserts or removals
                        // made since binding.
                        mInnerListener.dismiss(holder.getAdapterPosition(), city);
                    }
                }
            });
        }
    }

    private void bindLocation(LocationViewHolder holder) {
        // Any state other than SUCCESS or FAILURE is shown as locating.
        switch (locateState) {
            case LocateState.SUCCESS:
                holder.current.setText(displayName(mLocatedCity));
                break;
            case LocateState.FAILURE:
                holder.current.setText(R.string.location_error);
                break;
            default:
                holder.current.setText(R.string.locationing);
                break;
        }
        holder.current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while locating are ignored, so repeated taps do not start several location
                // requests.
                if (locateState == LocateState.SUCCESS) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(0, mLocatedCity);
                    }
                } else if (locateState == LocateState.FAILURE) {
                    // 定位失败时点击重新定位
                    locateState = LocateState.LOCATING;
                    // Row 0 is redrawn before locate is called, so it already reads as locating
                    // when the request starts.
                    notifyItemChanged(0);
                    if (mInnerListener != null) {
                        mInnerListener.locate();
                    }
                }
            }
        });
    }

    /**
     * The hot grid uses this holder too, so cp_grid_item_layout must also contain a
     * cp_list_item_name view.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView current;

        LocationViewHolder(View itemView) {
            super(itemView);
            current = (TextView) itemView.findViewById(R.id.cp_list_item_location);
        }
    }

    /**
     * Not static, so it can reach mContext. Builds the nested grid once per holder. The 12dp
     * spacing is converted to pixels, so density 3.0 gives 36 px.
     */
    class HotViewHolder extends RecyclerView.ViewHolder {
        GridListAdapter mGridAdapter;

        HotViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.cp_hot_list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, HOT_SPAN_COUNT));
            int space = (int) (mContext.getResources().getDisplayMetrics().density * 12);
            recyclerView.addItemDecoration(new GridItemDecoration(HOT_SPAN_COUNT, space));
            mGridAdapter = new GridListAdapter();
            recyclerView.setAdapter(mGridAdapter);
        }
    }

    /**
     * 热门城市网格
     */
    class GridListAdapter extends RecyclerView.Adapter<DefaultViewHolder> {

        private List<HotCity> mHotCities = new ArrayList<>();

        /**
         * Replaces the list and redraws the whole grid.
         */
        void setData(List<HotCity> hotCities) {
            this.mHotCities = hotCities;
            notifyDataSetChanged();
        }

        @Override
        public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_grid_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final DefaultViewHolder holder, int position) {
            final HotCity city = mHotCities.get(position);
            holder.name.setText(displayName(city));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the index within the grid, not within the outer list.
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(holder.getAdapterPosition(), city);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHotCities == null ? 0 : mHotCities.size();
        }
    }
}
