/*
 * Binds an index letter row by showing the letter model's text in one TextView. The row has no
 * click handling.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Adapter.MultiTypeAdapter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;

public class LetterViewHolder extends BaseViewHolder<Letter> {
    public LetterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(Context context, final Letter letter, int position, MultiTypeAdapter adapter) {
        TextView tvLetter= (TextView) getView(R.id.layout_item_letter_tv);

        tvLetter.setText(letter.getText());

    }
}
