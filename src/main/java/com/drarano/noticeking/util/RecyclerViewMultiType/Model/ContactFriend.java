/*
 * Contact-list row wrapping one Member. type() calls typeFactory.type(this), so overload
 * resolution on the static type picks the view type for this model without any instanceof checks.
 */
package com.drarano.noticeking.util.RecyclerViewMultiType.Model;

import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.util.RecyclerViewMultiType.Type.TypeFactory;

/**
 * 联系人列表中的一位好友
 */
public class ContactFriend implements Visitable {

    private Member member;

    public ContactFriend(Member member) {
        this.member = member;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
