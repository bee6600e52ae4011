/*
 * Sender-side home row model; adds nothing to the setters inherited from BaseHomeModel.
 */
package com.drarano.noticeking.ui.adapter.sendAndRecieve.model.homeModel;

import android.app.Activity;

public class SendTypeHomeModel extends BaseHomeModel {
    public SendTypeHomeModel(Activity context) {
        super(context);
    }


}
