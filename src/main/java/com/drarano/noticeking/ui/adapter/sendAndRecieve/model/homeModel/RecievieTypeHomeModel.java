/*
 * Receiver-side home row model; every setter is inherited unchanged from BaseHomeModel.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel;

import android.app.Activity;

public class RecievieTypeHomeModel extends BaseHomeModel {
    public RecievieTypeHomeModel(Activity context) {
        super(context);
    }
}
