/*
 * Maps each list item class to a view type that is its row layout resource id, then maps that id
 * back to the matching ViewHolder class. An adapter can call item.type(factory) to learn which
 * layout to inflate, then pass the same int to createViewHolder with the inflated view. For
 * example, an AreaCodeData yields R.layout.layout_item_areacode, which createViewHolder turns into
 * an AreaCodeViewHolder. The instance holds no state beyond these final constants.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Type;

import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.AreaCodeViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.BaseViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.ContactFriendViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.ContactHeaderViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.ContactOrgViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.ContactSearchViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.ContactTitleTagHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.CountViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.LetterViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Holder.NoDataViewHolder;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.AreaCodeData;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactFriend;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactHeader;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactOrg;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.ContactTitleTag;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Count;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.Letter;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NoData;
import com.drarano.noticeking.util.RecyclerViewMultiType.Model.NullData;

public class TypeFactoryForList implements TypeFactory {

    /**
     * Each view type is a layout resource id, so one int both names the layout to inflate and
     * selects the holder below; distinct layouts have distinct ids, so the nine types cannot
     * collide.
     */
    private final int TYPE_RESOURCE_NODATA = R.layout.layout_item_nodata;

    private final int TYPE_RESOURCE_LETTER = R.layout.layout_item_letter;

    private final int TYPE_RESOURCE_COUNT = R.layout.layout_item_count;

    private final int TYPE_RESOURCE_CONTACTHEADER = R.layout.layout_item_contactheader;

    private final int TYPE_RESOURCE_CONTACTTITLETAG = R.layout.layout_item_contacttitletag;

    private final int TYPE_RESOURCE_CONTACTFRIEND = R.layout.layout_item_contactfriend;

    private final int TYPE_RESOURCE_CONTACTORG = R.layout.layout_item_contactorg;

    /**
     * Used by NullData items, which type() below maps to the contact search layout.
     */
    private final int TYPE_RESOURCE_CONTACTSEARCH= R.layout.layout_item_contactsearch;

    private final int TYPE_RESOURCE_AREA_CODE= R.layout.layout_item_areacode;


    /**
     * Needs no arguments: every value it uses is a compile-time layout id.
     */
    public TypeFactoryForList() {
    }


    @Override
    public int type(NoData noData) {
        return TYPE_RESOURCE_NODATA;
    }

    @Override
    public int type(Letter letter) {
        return TYPE_RESOURCE_LETTER;
    }

    @Override
    public int type(Count count) {
        return TYPE_RESOURCE_COUNT;
    }

    @Override
    public int type(ContactHeader contactHeader) {

        return TYPE_RESOURCE_CONTACTHEADER;
    }

    @Override
    public int type(ContactTitleTag contactHeader) {
        return TYPE_RESOURCE_CONTACTTITLETAG;
    }

    @Override
    public int type(ContactFriend contactFriend) {
        return TYPE_RESOURCE_CONTACTFRIEND;
    }

    @Override
    public int type(ContactOrg contactOrg) {
        return TYPE_RESOURCE_CONTACTORG;
    }

    @Override
    public int type(AreaCodeData areaCodeData) {
        return TYPE_RESOURCE_AREA_CODE;
    }

    @Override
    public int type(NullData nullData) {
        // NullData has no layout named after it; it is shown with the contact search row and
        // ContactSearchViewHolder.
        return TYPE_RESOURCE_CONTACTSEARCH;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, View itemView) {
        // Compares the incoming value against each layout id in turn; a new item class needs a new
        // constant, a type() overload and a branch here, or its rows fall through to null.
        if (TYPE_RESOURCE_NODATA == type) {
            return new NoDataViewHolder(itemView);
        } else if (TYPE_RESOURCE_LETTER == type) {
            return new LetterViewHolder(itemView);
        } else if (TYPE_RESOURCE_COUNT == type) {
            return new CountViewHolder(itemView);
        } else if (TYPE_RESOURCE_CONTACTHEADER == type) {
            return new ContactHeaderViewHolder(itemView);
        } else if (TYPE_RESOURCE_CONTACTTITLETAG == type) {
            return new ContactTitleTagHolder(itemView);
        } else if (TYPE_RESOURCE_CONTACTFRIEND == type) {
            return new ContactFriendViewHolder(itemView);
        } else if (TYPE_RESOURCE_CONTACTORG == type) {
            return new ContactOrgViewHolder(itemView);
        } else if (TYPE_RESOURCE_CONTACTSEARCH == type) {
            return new ContactSearchViewHolder(itemView);
        } else if (TYPE_RESOURCE_AREA_CODE == type) {
            return new AreaCodeViewHolder(itemView);
        } else {
            // Any value not produced by this factory's type() overloads, such as a layout id from
            // another factory, yields no holder.
            return null;
        }
    }
}
