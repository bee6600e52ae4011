/*
 * Fills a contact row view with name text, phone text, group tag and head icon, each looked up by
 * id, from contact data. The three overloads differ in the icon source, a URL loaded through Glide
 * or an in-memory Bitmap, and in how the group tag is set. All three share setContactNameAndPhone
 * for the name and phone rules. A ContactApi is created for the activity at construction, and
 * unRegistEventBus removes this object from the default EventBus.
 */
package com.drarano.noticeking.controler.contact;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;

import org.greenrobot.eventbus.EventBus;

/** 
 * 联系人 UI的控制类 
 */ 
public class ContactUiControler { 

    private static final String TAG = "ContactUiControler";
    private ContactApi contactApi; 
    BaseActivity mBaseActivity; 
  
    
    /**
	 * Instantiates a new contact ui controler.
	 *
	 * @param mBaseActivity the m base activity
	 */
	public ContactUiControler(BaseActivity mBaseActivity) { 
        this.mBaseActivity = mBaseActivity; 
        contactApi = new ContactApi(mBaseActivity); 
    } 
  
    /**
     * Uses the default person drawable both when the URL is null or empty and when Glide reports a
     * load error; the group tag is always hidden. An exception thrown while starting the load is
     * logged and not rethrown.
     */
    public void bindHeandiconAndNameLayout(View view, String headurl, String name, String phone, boolean addSeceret) { 
        TextView tv_address_name = (TextView) view.findViewById(R.id.child_name); 
        final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone); 
        TextView tv_group_tag = (TextView) view.findViewById(R.id.group_tag); 
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon); 
        setContactNameAndPhone(name, phone, tv_address_name, tv_phone,addSeceret); 
        tv_group_tag.setVisibility(View.GONE); 
        if(headurl!=null &&!"".equals(headurl)){
                    try
                    { 
                        Glide.with(App.getInstance()).load(headurl).error(R.drawable.geren_icon).into(iv_icon); 
                    } catch (Exception e) { 
                        MontLog.e(TAG, e.fillInStackTrace().toString());
                        e.printStackTrace(); 
                    } 
        }else{ 
            // Clearing first cancels any pending Glide request on this ImageView, so a reused row
            // does not later receive an earlier contact's picture over the default.
            Glide.clear(iv_icon);
            iv_icon.setImageResource(R.drawable.geren_icon); 
        } 
    } 
    
    /**
     * Always masks protected phones by passing true. The group tag shows only when the group
     * exists, its visible flag is "1" and user_acc equals the group's creator; user_acc must be
     * non-null once the first two checks pass.
     */
    public void bindHeandiconAndNameLayout(View view, String headurl, String name, String phone, Group group, String user_acc) { 
        TextView tv_address_name = (TextView) view.findViewById(R.id.child_name); 
        final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone); 
        TextView tv_group_tag = (TextView) view.findViewById(R.id.group_tag); 
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon); 
        setContactNameAndPhone(name, phone, tv_address_name, tv_phone, true);        
        if(group!=null && "1".equals(group.getVisible()) && user_acc.equals(group.getCreater())){ 
            tv_group_tag.setText(App.getInstance().getString(R.string.group1)); 
            tv_group_tag.setVisibility(View.VISIBLE); 
        }else{ 
            tv_group_tag.setVisibility(View.GONE); 
        } 
        if(headurl!=null&& !"".equals(headurl)){ 
            Glide.with(App.getInstance()).load(headurl).error(R.drawable.geren_icon).into(iv_icon); 
        }else{ 
            Glide.clear(iv_icon);
            iv_icon.setImageResource(R.drawable.geren_icon); 
        } 
    } 
    
    
    public void bindHeandiconAndNameLayout(View view, Bitmap head, String name, String phone, boolean addSecrit) { 
        TextView tv_address_name = (TextView) view.findViewById(R.id.child_name); 
         TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone); 
        TextView tv_group_tag = (TextView) view.findViewById(R.id.group_tag); 
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon); 
        setContactNameAndPhone(name, phone, tv_address_name, tv_phone,addSecrit); 
        tv_group_tag.setVisibility(View.GONE); 
         // Only a null bitmap leads to the default drawable.
         if(head!=null&& !"".equals(head)){ 
            iv_icon.setImageBitmap(head); 
        }else{ 
            iv_icon.setImageResource(R.drawable.geren_icon); 
        } 
    } 
    

    /**
     * When the name is empty or equals the phone, the phone goes into the name field and the phone
     * field is hidden. Otherwise the name goes into the name field and the phone is shown below
     * it. With addSecrit set, a phone that OrgnazitionUtil.isProtect accepts is shown through
     * statPhone instead of as given.
     */
    private void setContactNameAndPhone(String name, String phone, TextView tv_address_name, final TextView tv_phone, boolean addSecrit) {

        // A null name stops at TextUtils.isEmpty, so equals is only called on a non-null name.
        if(TextUtils.isEmpty(name)||name.equals(phone)){
           if(addSecrit){ 
               if(OrgnazitionUtil.isProtect(phone)){
                   tv_address_name.setText(OrgnazitionUtil.statPhone(phone)); 
               }else{
                   tv_address_name.setText(phone); 
               }
           }else{ 
               tv_address_name.setText(phone); 
           } 
           tv_phone.setVisibility(View.GONE); 
        } else{ 
            // Always true here, since the outer branch already took every empty name and every
            // name equal to the phone.
            if(!TextUtils.isEmpty(name) && !name.equals(phone)){ 
                tv_phone.setVisibility(View.VISIBLE); 
                tv_address_name.setText(name); 
                if(addSecrit){ 
                    if(OrgnazitionUtil.isProtect(phone)){
                        tv_phone.setText(OrgnazitionUtil.statPhone(phone)); 
                    }else{
                        tv_phone.setText(phone); 
                    }
                }else{ 
                    tv_phone.setText(phone); 
                } 
            } 
        } 
    } 
    
  
    
    /**
     * Can be called whether or not this object is registered; it only unregisters when EventBus
     * reports a registration.
     */
    public void unRegistEventBus(){ 
        if(EventBus.getDefault().isRegistered(this)){ 
            EventBus.getDefault().unregister(this); 
        } 
    } 
  
}
