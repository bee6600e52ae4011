/*
 * Declares one type() overload per item class, so each item calling typeFactory.type(this) is
 * matched at compile time to the overload for its own class and gets back an int view type.
 * createViewHolder takes that same int with an inflated row view and returns the holder that binds
 * it, so both halves of an implementation must agree on the values.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Type;

import android.view.View;

import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.BaseViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.AreaCodeData;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactFriend;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactHeader;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactOrg;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactTitleTag;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Count;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NoData;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NullData;

public interface TypeFactory {
    int type(NoData noData);

    int type(Letter letter);


    int type(Count count);

    int type(ContactHeader contactHeader);

    int type(ContactTitleTag contactHeader);

    int type(ContactFriend contactFriend);

    int type(ContactOrg contactOrg);

    int type(AreaCodeData areaCodeData);

    int type(NullData nullData);

    BaseViewHolder createViewHolder(int itemType, View view);
}
