/*
 * Toggles a list between a view capped at MAX_SHOW_NUM items and an unlimited one.
 * checkShowShowMoreLayout shows the toggle view only when the data has more items than the cap.
 * setOnShowMoreClickMission must run before clicks or setShowMore do anything, since it creates
 * the listener that holds the expanded state. Each click passes the cap or Integer.MAX_VALUE to
 * the adapter, updates the optional arrow image and label bound through bindArrow and
 * bindTextView, refreshes the adapter and flips the state.
 */
package com.drarano.noticeking.controler.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** 
 * 是否显示的 控制. 
 */ 
public class ShowMoreController { 
  
    private int MAX_SHOW_NUM ; 
    View showMoreLayout ; 
      
      private ShowMoreClickListener showMoreClickListener; 
      
      private ImageView image; 
      private TextView textView; 
      private int imageResIdOnHide; 
      private int imageResIdOnShow; 
      private String stringOnHide; 
      private String stringOnShow; 
      
    public ShowMoreController(View showMoreLayout ,int maxshow){ 
        this.showMoreLayout = showMoreLayout; 
        this.MAX_SHOW_NUM = maxshow; 
    } 
    
    
    public void checkShowShowMoreLayout(List<?> datalist){ 
        if(showMoreLayout==null){ 
            return ; 
        } 
        // A count equal to the cap counts as fitting: with a cap of 5, a list of 5 hides the
        // toggle and a list of 6 shows it.
        if (datalist.size() <= MAX_SHOW_NUM) { 
            showMoreLayout.setVisibility(View.GONE); 
        } else { 
            showMoreLayout.setVisibility(View.VISIBLE); 
        } 
    } 
    
    /**
     * Forces the stored state without touching the adapter, image or label, so the next click acts
     * from this state.
     */
    public void setShowMore(boolean isShowmore){ 
        if(showMoreClickListener!=null){ 
            showMoreClickListener.setShowMore(isShowmore); 
        } 
    } 
    
    /**
     * Runs the same path as a user tap, so it also flips the state.
     */
    public void callOnClick(){ 
        if(showMoreClickListener!=null){ 
            showMoreClickListener.onClick(showMoreLayout); 
        } 
    } 
    
      
     
    
    public void setOnShowMoreClickMission(ClickShowMoreAdapter adapter){ 
        showMoreClickListener = new ShowMoreClickListener(adapter); 
        showMoreLayout.setOnClickListener(showMoreClickListener); 
    } 
    
    
    public void bindArrow(ImageView image ,int imageResIdOnHide,int imageResIdOnShow){ 
        this.image = image; 
        this.imageResIdOnHide = imageResIdOnHide; 
        this.imageResIdOnShow = imageResIdOnShow; 
    } 
    
    public void bindTextView(TextView textView,String stringOnHide, 
            String stringOnShow){ 
        this.textView = textView; 
        this.stringOnHide = stringOnHide; 
        this.stringOnShow = stringOnShow; 
    } 
  
  public class ShowMoreClickListener implements View.OnClickListener { 
      ClickShowMoreAdapter adapter ; 
      boolean isShowMore = false; 
      public ShowMoreClickListener(ClickShowMoreAdapter adapter){ 
          this.adapter = adapter; 
      } 
      @Override 
      public void onClick(View v) { 
          // isShowMore true means the list is currently expanded, so this click collapses it back
          // to the cap.
          if (isShowMore) { 
              adapter.setMaxShowCount(MAX_SHOW_NUM); 
              // The label and image are optional; if bindTextView or bindArrow was never called,
              // that view is skipped.
              if(textView!=null){ 
                  textView.setText(stringOnHide); 
              } 
              if(image!=null){ 
                  image.setImageResource(imageResIdOnHide); 
              } 
          } else { 
              adapter.setMaxShowCount(Integer.MAX_VALUE); 
              if(textView!=null){ 
                  textView.setText(stringOnShow); 
              } 
              if(image!=null){ 
                  image.setImageResource(imageResIdOnShow); 
              } 
          } 
          adapter.notifyDataSetChanged(); 
          // Flipped after the update so the next click goes the other way.
          isShowMore = !isShowMore; 
     } 
      
      public void setShowMore(boolean isShowMore){ 
          this.isShowMore = isShowMore; 
      } 
  } 
  
  public interface ClickShowMoreAdapter{ 
      public void setMaxShowCount(int maxShow); 
      public void notifyDataSetChanged(); 
  }  
}
