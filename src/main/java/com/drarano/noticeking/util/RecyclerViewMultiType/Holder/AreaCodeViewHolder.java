/*
 * Binds one row of an area code list: it shows the name, the code and an optional flag image.
 * Tapping the row posts the row's area code object on the default EventBus and then finishes the
 * hosting screen.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.AreaCodeData;

import org.greenrobot.eventbus.EventBus;

public class AreaCodeViewHolder extends BaseViewHolder<AreaCodeData> {

    public AreaCodeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Context context, final AreaCodeData model, int position, MultiTypeAdapter adapter) {
        LinearLayout layoutItem= (LinearLayout) getView(R.id.area_code_data_item);
        TextView tvName= (TextView) getView(R.id.area_code_data_item_name);
        TextView tvCode= (TextView) getView(R.id.area_code_data_item_code);
        ImageView imageViewIv= (ImageView) getView(R.id.area_code_data_item_iv);

        tvName.setText(model.getAreaCode().name);
        tvCode.setText(model.getAreaCode().code);
        // A flag of 0 means there is no image. The image is cleared in that case because holders
        // are reused, and otherwise an earlier row's flag would remain.
        if(model.getAreaCode().flag!=0){
            imageViewIv.setImageResource(model.getAreaCode().flag);
        }else{
            imageViewIv.setImageDrawable(null);
        }

        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posted before finish so that subscribers receive the chosen code. The cast
                // requires the adapter's context to be an Activity.
                EventBus.getDefault().post(model.getAreaCode());
                ((Activity)context).finish();
            }
        });
    }

}
