/*
 * Wires a search text box to its clear button. The button is hidden whenever the text is empty and
 * shown otherwise. Clicking it empties the box, which fires the text watcher. Subclasses supply
 * clearSearchList, which runs each time the text becomes empty, including after a clear click.
 */
package com.drarano.noticeking.controler.base;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** 
 * 搜索栏的业务交互接口. 
 */ 
public  abstract class BaseSearchBussinessController { 
    Activity mActivity; 
    /** 
     * 构造方法. 
     * 
     * @param mActivity the m activity 
     */ 
    
    public BaseSearchBussinessController(Activity mActivity) { 
        this.mActivity = mActivity; 
    } 
  
    
    /**
	 * 清除button的方法. 清除后 清空搜索list
	 * @param etSearchContent the et search content
	 * @param ivClear the iv clear
	 */
	public void bindClearButton(final EditText etSearchContent, final View ivClear){ 
        // The button starts hidden and only changes after the first text change, so if the box
        // already holds text when bound, the button stays hidden until the text is edited.
        ivClear.setVisibility(View.GONE); 
        ivClear.setOnClickListener(new View.OnClickListener() { 

            @Override
			public void onClick(View arg0) { 
                etSearchContent.setText(""); 
            } 
        }); 
        etSearchContent.addTextChangedListener(new TextWatcher() { 

            @Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			} 

            @Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
            } 

            @Override
			public void afterTextChanged(Editable s) { 
                if (TextUtils.isEmpty(s.toString())) { 
                    ivClear.setVisibility(View.GONE); 
                    // Runs on every change that leaves the box empty, so deleting the last
                    // character by hand also clears the list, not only a clear-button click.
                    clearSearchList(); 
                } else { 
                    ivClear.setVisibility(View.VISIBLE); 
                } 
            } 
        }); 
    } 
    
    /**
	 * 抽象清空搜索list的方法.
	 */
	protected abstract void clearSearchList();

}
