/*
 * Builds a titled grid of poster templates, but only through the four-argument constructor; the
 * XML constructors leave it empty. The type string picks the layout: "3" gives two columns with no
 * title, "5" gives three columns with no title and an "add" placeholder as the first item, and any
 * other value keeps three columns and the title. Item taps from GirdRecyclerViewAdapter go to the
 * listener set with setOnItemClickListener. Preview taps open PrewRichDialog with a card URL built
 * from the template and the logged-in user's name and icon.
 */
package com.drarano.noticeking.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Posters;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.adapter.GirdRecyclerViewAdapter;
import com.drarano.noticeking.ui.view.dialog.PrewRichDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class PhotoModelLinearLayout extends LinearLayout implements GirdRecyclerViewAdapter.OnItemClickListener,GirdRecyclerViewAdapter.OnPreClickListener{


    private static final String TAG = "PhotoModelLinearLayout";
    /**
     * Set only by the four-argument constructor; the XML constructors leave it null.
     */
    private Context context;

    private TextView tvTitle;
    private RecyclerView recyclerView;

    private GirdRecyclerViewAdapter adapter;
    private List<Posters> urlList;

    /**
     * Also passed to the adapter, so it must not be null when initView runs.
     */
    public String type;

    public interface OnItemClickListener {
        public void onItemClick(Posters posters);
    }
    /**
     * Must be set before any item can be tapped, because onitemClick calls it without a null
     * check.
     */
    public OnItemClickListener mOnItemClickListener = null;
    /**
     * Default column count. initView changes it only for types "3" and "5".
     */
    private int row=3; //列数
    public PhotoModelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoModelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoModelLinearLayout(Context context,String title,List<Posters> posters,String type) {
        super(context);
        this.context = context;
        this.type=type;
        initView(title,posters);
    }

    private void initView(String title,List<Posters> urlPhoneModel){
        // Inflated without a parent. It is added to this layout only when the title is non-empty
        // and the list is non-null.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_model_linearlayout, null);
        tvTitle = (TextView) view.findViewById(R.id.photo_model_linearlayout_tv_title);

        if(type.equals("3")){
            row=2;
            tvTitle.setVisibility(GONE);
        }else if(type.equals("5")){
            row=3;
            tvTitle.setVisibility(GONE);
            // The placeholder's poster URL is the drawable's toString() text, and its post type is
            // "-1".
            Posters bean=new Posters();
            bean.setPosterurl(context.getDrawable(R.drawable.notice_default_photomodel_add)+"");
            bean.setPostertype("-1");
            if(urlPhoneModel!=null){
                // Inserts into the caller's own list, so the list must be modifiable and the
                // caller sees the extra first item.
                urlPhoneModel.add(0,bean);
            }

        }

        recyclerView = (RecyclerView) view.findViewById(R.id.photo_model_linearlayout_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), row);
        recyclerView.setLayoutManager(manager);
        // The title must not be null. If it is empty, or the list is null, nothing is added and
        // the layout stays blank.
        if(!title.isEmpty() && urlPhoneModel!=null){
            // This one title is shown under a different label.
            if ("动态贺卡".equals(title)){
                title = "日常祝福";
            }
            tvTitle.setText(title);
            urlList=urlPhoneModel;


            // The adapter gets the same list reference, so changes to the caller's list show up in
            // it.
            adapter = new GirdRecyclerViewAdapter(context, this.urlList,row,type);
            adapter.setOnItemClickListener(this);
            adapter.setPreClickListener(this);
            recyclerView.setAdapter(adapter);

            addView(view);
        }

    }
   public void setOnItemClickListener(OnItemClickListener listener){

        this.mOnItemClickListener=listener;
   }

    @Override
    public void onitemClick(Posters posters) {
        mOnItemClickListener.onItemClick(posters);
    }


    /**
     * The name falls back to the phone number when it is empty. A null or empty icon becomes "".
     * Both are Uri-encoded into the CARDURL format, along with the template URL, and the other
     * slots are filled with empty strings.
     */
    @Override
    public void PreClick(Posters posters) {
        //模板跳转预览
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String operatorName = "";
        String headUrl = "";
        if(loginResonse != null){
            operatorName = loginResonse.getName();
            if(StrUtil.isEmpty(operatorName))
            {
                operatorName = loginResonse.getPhone();
            }
            headUrl=loginResonse.getIcon();

        }
        if (TextUtils.isEmpty(headUrl)){
            headUrl="";
        }
        String redirectUrl= String.format(GlobalConstant.WEBVIEWURL.CARDURL,posters.getH5tmplurl(),"",Uri.encode(operatorName),"","",Uri.encode(headUrl));

        //从模板预览跳转进来的,直接跳转预览页面
        Intent intent = new Intent(context, PrewRichDialog.class);
        intent.putExtra("url",redirectUrl);
        context.startActivity(intent);
        // The context must be an Activity, or this cast throws ClassCastException.
        AnimUtil.fromCloseNUll((Activity)context);


    }

}
