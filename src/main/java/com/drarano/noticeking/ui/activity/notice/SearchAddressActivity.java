/*
 * Lets the user pick an address. The current city comes from a one-shot location fix or from a
 * SearchAddressLocateEvent, and every change in the input box sends an input-tips query limited to
 * that city. Tips that have coordinates fill a list through a SimpleAdapter that shares
 * searchList, and tapping one returns the address, name and swapped coordinates to the caller
 * through setResult before finishing. When the fix fails, coarse location permission is requested
 * again, at most three times; PermissionGen routes the outcome to the annotated handlers, and a
 * grant restarts location.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.fragment.cityPick.CityPickActivity;
import com.drarano.noticeking.ui.fragment.locateFuntion.LocateManager;
import com.drarano.noticeking.ui.fragment.locateFuntion.SearchAddressLocateEvent;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索地图地址
 */
public class SearchAddressActivity  extends BaseActivity implements View.OnClickListener, Inputtips.InputtipsListener, AdapterView.OnItemClickListener {
    private EditText et_text;
    private TextView tv_city;
    private TextView tv_ok;
    private ListView search_list;

    /**
     * Stays "" until a city arrives through a successful location fix or through
     * SearchAddressLocateEvent.
     */
    private String city = "";
    /**
     * Backing list shared with aAdapter; each map holds name, citydetail and latlng, and only the
     * first two are displayed.
     */
    private List<HashMap<String, String>> searchList;
    private SimpleAdapter aAdapter;
    /**
     * Counts permission re-requests after failed fixes; nothing resets it, so a fourth failure
     * only shows the error label.
     */
    private int loctionCount=0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void initView() {
        tv_city = (TextView) findViewById(R.id.activity_search_address_search_city);
        tv_ok = (TextView) findViewById(R.id.activity_search_address_search_cancel);
        search_list = (ListView) findViewById(R.id.activity_search_address_listview);

        tv_city.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        search_list.setOnItemClickListener(this);

        et_text = (EditText) findViewById(R.id.activity_search_address_et_search);
        et_text.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                // Empty input calls getCache and returns, so no query with empty text is sent.
                if (TextUtils.isEmpty(newText)) {
                    getCache();
                    return;
                }
                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                // Tips are restricted to the city held when the query is built, so a later city
                // change affects only later keystrokes.
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(SearchAddressActivity.this, inputquery);
                inputTips.setInputtipsListener(SearchAddressActivity.this);
                inputTips.requestInputtipsAsyn();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // Any exception while prefilling from the address extra is swallowed, so location and
            // the list are still set up below.
            et_text.setText(getIntent().getStringExtra("address"));
            et_text.setSelection(et_text.getText().length()); // 光标移在最后面
        } catch (Exception e) {
        }
        initLocation();
        searchList = new ArrayList<>();
        // The adapter keeps a reference to searchList, which is why onGetInputtips clears and
        // refills that same list instead of replacing it; the latlng key has no view and is only
        // read back on tap.
        aAdapter = new SimpleAdapter(getApplicationContext(), searchList, R.layout.item_search_address,
                new String[]{"name", "citydetail"},
                new int[]{R.id.item_search_address_name, R.id.item_search_address_address});
        search_list.setAdapter(aAdapter);

        getCache();
    }
    @Override
    public void destroy() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_address_search_cancel: // 取消
                // With an empty box the caller gets RESULT_OK and an empty address; otherwise no
                // result is set, so the caller sees the default RESULT_CANCELED.
                if (TextUtils.isEmpty(et_text.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("address", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            case R.id.activity_search_address_search_city://当前城市
                // No result is read back from the picker here; a new city is applied in
                // onSearchAddressLocateEvent.
                startActivity(CityPickActivity.newIntent(this,2));
                break;
        }
    }



    private void initLocation() {
        LocateManager.getInstance().startLocate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null == location) {
                    return;
                }
                // The label defaults to an error text and is replaced only by a successful fix,
                // which also updates city for later queries.
                String cityName=getString(R.string.location_error);
                if (0 == location.getErrorCode()) {
                    cityName=location.getCity();
                    city = cityName;
                    if (et_text.getText().toString().isEmpty()) {
                    }
                } else if(loctionCount<3){
                    //定位出错时重新申请定位权限，最多三次
                    PermissionGen.with(getActivity())
                            .addRequestCode(105)
                            .permissions(
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .request();
                    // Incremented per request, so with the check above at most three requests are
                    // made: counts 0, 1 and 2 pass, and 3 does not.
                    loctionCount++;
                }
                tv_city.setText(cityName);
                // Location is torn down after every non-null callback, so each startLocate yields
                // one update; a retry comes only through initLocation again after a permission
                // grant.
                LocateManager.getInstance().destryLocate();

            }
        });
    }

    /**
     * Delivered on the main thread because it writes tv_city; replaces the city used by following
     * tip queries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchAddressLocateEvent(SearchAddressLocateEvent event) {
        city = event.getCity().getName();
        tv_city.setText(city);
    }
    @Override
    public void onGetInputtips(List<Tip> list, int rcode) {
        // Only result code 1000 updates the list; any other code leaves the previous entries on
        // screen.
        if (rcode == 1000) {
            searchList.clear();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", list.get(i).getName());
                map.put("citydetail", list.get(i).getDistrict());
                // Tips without a point are skipped, so list positions count only the kept tips and
                // every entry carries latlng.
                if(list.get(i).getPoint()!=null) {
                    map.put("latlng", list.get(i).getPoint().toString());
                    searchList.add(map);
                }
            }
            aAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = searchList.get(position);
        String citydetail = map.get("citydetail");
        String shortname = map.get("name");
        Intent intent = new Intent();
        intent.putExtra("address", citydetail);
        intent.putExtra("detail", shortname);
        String str_latlng = map.get("latlng");
        // Fallback pair used when the stored point is missing or has no comma.
        String[] str_latlngs = new String[] {
                String.valueOf(39.908692), String.valueOf(116.397477)
        };
        if (!TextUtils.isEmpty(str_latlng)) {
            if (str_latlng.contains(",")) {
                str_latlngs = str_latlng.split(",");
            }
        }
        // The pair is written in reverse order of the stored string: a stored "30.5,114.3" becomes
        // "114.3,30.5" in the latlng extra.
        intent.putExtra("latlng", str_latlngs[1] + "," + str_latlngs[0]);
        setResult(RESULT_OK, intent);
        saveCache(map.get("latlng"), map.get("citydetail") + "," + map.get("name"));
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // NOTE: delegate the permission handling to PermissionGen
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * The permission is checked again before restarting location; if it is still missing, only a
     * toast is shown.
     */
    @PermissionSuccess(requestCode = 105)
    public void doSomethingLocation() {
        List<String> list=new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (ActivityUtil.hasPermission(getActivity(),list)){
            initLocation();
        }else {
            ToolToast.showToast(getActivity(),getString(R.string.permission_location_1)+getString(R.string.permission_refuse));
        }

    }

    @PermissionFail(requestCode = 105)
    public void doFailSomethingLocation() {
        // On denial the app details screen is opened with the location permission message.
        ActivityUtil.openAppDetails(getActivity(),getString(R.string.permission_location));
    }

    private void getCache(){

    }
    private void saveCache(String latlng,String address){

    }
}
