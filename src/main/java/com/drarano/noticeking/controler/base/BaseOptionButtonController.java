package com.drarano.noticeking.controler.base;

import android.app.Activity;
import android.view.View;

/** 
 * 操作按钮相关的业务逻辑类.设置按钮，移入和移除按钮 
 */ 
public class BaseOptionButtonController { 
  
    protected Activity mActivity; 
    protected View showOptionLayout; 
    protected View optionLayout; 
  
    /** 
     * 构造方法. 
     * 
     * @param mActivity the m activity 
     */ 
  
    
    public BaseOptionButtonController(Activity mActivity) { 
        this.mActivity = mActivity; 
    } 
  
    
    /**
	 * bind option button.
	 *
	 * @param showOptionLayout the show option layout
	 * @param optionLayout the option layout
	 */
	public void bindOptionButton(View showOptionLayout, View optionLayout) { 
        // Both views must be bound here before setOptionLayoutVisible runs or a close button is
        // clicked, because those dereference the fields without null checks.
        this.showOptionLayout = showOptionLayout; 
        this.optionLayout = optionLayout; 
        // Starting state: only the trigger view is visible and the option layout is hidden.
        this.showOptionLayout.setVisibility(View.VISIBLE); 
        this.optionLayout.setVisibility(View.GONE); 
        this.showOptionLayout.setOnClickListener(new View.OnClickListener() { 
  
            @Override
			public void onClick(View arg0) { 
                setOptionLayoutVisible(true); 
            } 
        }); 
    } 
  
    
    /**
	 * Sets the option layout visible.
	 *
	 * @param visible the new option layout visible
	 */
	public void setOptionLayoutVisible(boolean visible) { 
        // The two views are always set opposite each other, so exactly one is visible after any
        // call.
        if(visible){ 
            optionLayout.setVisibility(View.VISIBLE); 
            showOptionLayout.setVisibility(View.GONE); 
        }else{ 
            optionLayout.setVisibility(View.GONE); 
            showOptionLayout.setVisibility(View.VISIBLE); 
        } 
    } 
  
    
    /**
	 * bind close button.
	 *
	 * @param closeView the close view
	 */
	public void bindCloseButton(View closeView) { 
        closeView.setOnClickListener(new View.OnClickListener() { 
  
            @Override
			public void onClick(View arg0) { 
                setOptionLayoutVisible(false); 
            } 
        }); 
    } 
  
}
