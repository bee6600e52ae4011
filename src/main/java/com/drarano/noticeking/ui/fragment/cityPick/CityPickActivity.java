/*
 * Shows a searchable, section-indexed city list in a RecyclerView and hands the tapped city back
 * through EventBus before closing. initView builds the views and the adapter. initData loads
 * cities from DBManager, puts placeholder located and hot rows in front, and starts a location
 * request whose result updates the adapter's located row. Typing in the search box swaps the list
 * held by both the adapter and the section decoration, and the side index bar scrolls the list to
 * a section. A CityLanguageType code stored as an intent extra picks which event type is posted.
 */
package com.drarano.noticeking.ui.fragment.cityPick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.CityListAdapter;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.InnerListener;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration.DividerItemDecoration;
import com.drarano.noticeking.ui.fragment.cityPick.adapter.decoration.SectionItemDecoration;
import com.drarano.noticeking.ui.fragment.cityPick.db.DBManager;
import com.drarano.noticeking.ui.fragment.cityPick.model.City;
import com.drarano.noticeking.ui.fragment.cityPick.model.HotCity;
import com.drarano.noticeking.ui.fragment.cityPick.model.LocatedCity;
import com.drarano.noticeking.ui.fragment.cityPick.view.SideIndexBar;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateEvent;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateLocalCache;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.ui.fragment.locateFuntion.SearchAddressLocateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基于Recyclerview的城市选择器
 *
 */

public class CityPickActivity extends BaseActivity
        implements InnerListener
        , SideIndexBar.OnIndexTouchedChangedListener
        , View.OnClickListener
        , TextWatcher {

    /**
     * Intent extra key holding a CityLanguageType code; dismiss reads it with NEW_NOTICE_FRAGMENT
     * as the default.
     */
    private final static String EXTRA_FROM_WHICH_ACITIVITY = "extra_from_which_acitivity" ;

    private TextView mOverlayTextView;
    private SideIndexBar mIndexBar;
    private EditText mSearchBox;
    private ImageView mClearAllBtn;
    private RecyclerView mRecyclerView;
    private CityListAdapter mAdapter;
    private DBManager dbManager;
    /**
     * Full database list with the placeholder located and hot rows at indices 0 and 1; it is
     * restored whenever the search box becomes empty.
     */
    private List<City> mAllCities;
    /**
     * List currently handed to the adapter and the section decoration; it is the same list object
     * as mAllCities until a search replaces it.
     */
    private List<City> mResults;
    private View mEmptyView ;

    /**
     * Kept as a field so its data can be swapped along with the adapter's on every search.
     */
    private SectionItemDecoration mSectionItemDecoration ;

    public static Intent newIntent( Context context)
    {
        // Passes 1, which equals CityLanguageType.NEW_NOTICE_FRAGMENT, so a pick made from this
        // intent is posted as a LocateEvent.
        return newIntent(context,1);
    }

    public static Intent newIntent( Context context , int  from )
    {
        Intent intent = new Intent( context , CityPickActivity.class) ;
        intent.putExtra(EXTRA_FROM_WHICH_ACITIVITY,from) ;
        return intent ;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the views and the adapter; initData uses mAdapter, mRecyclerView and mEmptyView, so
     * it must run after this.
     */
    @Override
    protected void initView( ) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.select_city);
        getView(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);
        //RecyclerView的LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CityListAdapter(this);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(manager);
        // 123: 定位中
        mAdapter.setLocateState( 123);

        // Asks the adapter to refresh the location row each time scrolling comes to rest.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    mAdapter.refreshLocationItem();
                }
            }
        });
        mEmptyView = findViewById(R.id.cp_empty_view);

        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar) ;
        // The bar shows the touched index letter in the overlay view and reports each change to
        // onIndexChanged.
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);


        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        // The activity is its own TextWatcher; only afterTextChanged does any work.
        mSearchBox.addTextChangedListener(this);

        mClearAllBtn = (ImageView) findViewById(R.id.cp_clear_all);
        mClearAllBtn.setOnClickListener(this);
    }

    @Override
    protected void initData( ){

        // The nine hot cities are fixed here rather than read from the database, and setHotData
        // passes them to the adapter apart from the main list.
        List<HotCity> hotCities = new ArrayList<>() ;
        hotCities.add(new HotCity("北京", "北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "廣州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "深圳", "广东", "101280601"));
        hotCities.add(new HotCity("天津", "天津", "天津", "101030100"));
        hotCities.add(new HotCity("杭州", "杭州", "浙江", "101210101"));
        hotCities.add(new HotCity("南京", "南京", "江苏", "101190101"));
        hotCities.add(new HotCity("成都", "成都", "四川", "101270101"));
        hotCities.add(new HotCity("武汉", "武漢", "湖北", "101200101"));

        mAdapter.setHotData( hotCities);


        dbManager = new DBManager(this);
        mAllCities = dbManager.getAllCities( ) ;
        LocatedCity mLocatedCity = new LocatedCity() ;
        // Empty LocatedCity and HotCity objects are inserted at positions 0 and 1, so the first
        // two items of the list are placeholder rows for the location and hot sections.
        mAllCities.add(0, mLocatedCity)  ;
        HotCity mHotCity = new HotCity() ;
        mAllCities.add(1, mHotCity)  ;
        mResults = mAllCities;

        mSectionItemDecoration = new SectionItemDecoration( this,mAllCities);
        // Index 0 places the section header decoration ahead of the divider decoration, which is
        // added at index 1.
        mRecyclerView.addItemDecoration(mSectionItemDecoration, 0);
        mRecyclerView.addItemDecoration( new DividerItemDecoration(this), 1);

        mAdapter.setData( mResults);
        mRecyclerView.setAdapter( mAdapter);

        //初始化定位
        initLocate();
    }


    /**
     * Starts a location request and ignores null callbacks. On success the city name is saved to
     * LocateLocalCache and a filled LocatedCity goes to the adapter; on any other error code an
     * empty LocatedCity is sent instead. Both outcomes then call destryLocate, while a null
     * location leaves the request as it is.
     */
    private void initLocate() {
        LocateManager.getInstance().startLocate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation){
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                        String city = aMapLocation.getCity() ;
                        LocateLocalCache.getInstance().save( city);
                        // The city name fills both of the first two constructor fields.
                        LocatedCity successedCity = new LocatedCity(aMapLocation.getCity(),
                                aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode());
                        // 132: 定位成功
                        mAdapter.updateLocateState(successedCity, 132);
                    }else {
                        LocatedCity failedCity = new LocatedCity();
                        // 321: 定位失败
                        mAdapter.updateLocateState(failedCity, 321);
                    }

                    LocateManager.getInstance().destryLocate();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }



    /**
     * Runs after every edit, including the clear button's setText(""). For example, typing a
     * keyword replaces mResults with the searchCity results, to which no located or hot rows are
     * added; deleting back to empty restores mAllCities with both rows.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        if (TextUtils.isEmpty( keyword)) {
            mClearAllBtn.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mResults = mAllCities;
            mSectionItemDecoration.setData( mResults);
            mAdapter.updateData( mResults);
        } else {
            mClearAllBtn.setVisibility(View.VISIBLE);
            mResults = dbManager.searchCity(keyword);
            mSectionItemDecoration.setData( mResults);
            // When the result is null or empty, the empty view is shown and the adapter keeps its
            // previous list, even though the section decoration already holds the new result.
            if (mResults == null || mResults.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.updateData(mResults);
            }
        }
        // Every edit scrolls back to the top of the list, whether or not the search matched
        // anything.
        mRecyclerView.scrollToPosition( 0);

    }

    /**
     * Adapter callback to retry locating; it reruns the same request made at startup.
     */
    @Override
    public void locate() {
        initLocate();
    }

    @Override
    public void dismiss(int position, City data) {

        // A missing extra falls back to NEW_NOTICE_FRAGMENT, and any code other than
        // SEARCH_ADDRESS_ACTIVITY posts a LocateEvent.
        int form = getIntent().getIntExtra(EXTRA_FROM_WHICH_ACITIVITY,CityLanguageType.NEW_NOTICE_FRAGMENT) ;

        if(form == CityLanguageType.SEARCH_ADDRESS_ACTIVITY)
        {
            SearchAddressLocateEvent locateEvent = new SearchAddressLocateEvent(data) ;
            EventBus.getDefault().post(locateEvent) ;
        }else{
            LocateEvent locateEvent = new LocateEvent(data) ;
            EventBus.getDefault().post(locateEvent) ;
        }

        // Closes the picker right after posting, so subscribers receive the city through EventBus
        // rather than through a result intent.
        finish() ;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cp_clear_all:
                // Emptying the text fires afterTextChanged, which hides this button and restores
                // the full list.
                mSearchBox.setText("");
                break;
        }
    }

    /**
     * The position reported by the bar is unused; the adapter scrolls by section name.
     */
    @Override
    public void onIndexChanged(String section, int position) {
        mAdapter.scrollToSection( section);
    }

    @Override
    protected int bindLayout() {
        return R.layout.cp_dialog_city_picker;
    }


    /**
     * Also releases the locator when the activity closes before any location callback has called
     * destryLocate.
     */
    @Override
    protected void destroy() {
        // 释放定位
        LocateManager.getInstance().destryLocate();
    }
}
