/*
 * Routes combo-gift messages to one of two stacked RoomContinueGiftView slots inflated from
 * gift_container. Each slot remembers the user id and gift id it last showed. A message matching a
 * slot's pair goes back to that slot, or to the other slot if that one is already dismissing. When
 * both slots are busy with other gifts, the message is queued in giftsMap, and giftKeys keeps the
 * arrival order of the keys. The end of either slot's animation drains that queue through
 * showTBSGifts, which feeds the queued messages back into showContinueGift.
 */
package com.drarano.noticeking.ui.fragment.live.roomkit.ui.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.fragment.live.roomkit.bean.TBSContinueGiftsBean;
import com.drarano.noticeking.ui.fragment.live.roomkit.listener.OnGiftAnimListener;
import com.drarano.noticeking.ui.fragment.live.roomkit.model.entity.SocMsg;

import java.util.LinkedList;
import java.util.List;

/**
 * 连击礼物布局
 */
public class ContinueGiftViewContaniner extends LinearLayout {

    private View view;
    private RoomContinueGiftView giftUpView;//上面的礼物布局
    private RoomContinueGiftView giftDownView;//下面的礼物布局

    /**
     * An empty string and -1 mean nothing shown yet. These fields must stay non-null, because
     * showContinueGift calls equals on them.
     */
    private String lastUpUserId = "";//上一次上连送礼的用户
    private long lastUpContinueGiftId = -1;//上一次上连送礼物id
    private String lastDownUserId = "";//上一次下连送礼的用户
    private long lastDownContinueGiftId = -1;//上一次下连送礼物id

    //第三种连击存储集合
    private String tempGiftKey;
    private TBSContinueGiftsBean tempTBSCGiftBean;
    /**
     * Key order for the waiting queue. giftsMap maps each key to a bean holding its message and
     * how many repeats are still unshown.
     */
    private List<String> giftKeys = new LinkedList<>();
    private ArrayMap<String, TBSContinueGiftsBean> giftsMap = new ArrayMap<>();
    private OnGiftAnimListener mOnContinueGiftAnimListener = new OnGiftAnimListener() {

        @Override
        public void onAnimStart(int giftNum) {

        }

        @Override
        public void onAnimEnd(boolean isDown) {
            // Queued gifts only get a turn when a slot finishes. The empty check matters because
            // showTBSGifts reads giftKeys.get(0) without checking.
            if(!giftsMap.isEmpty())//第三种连击开始展示
                showTBSGifts();
        }
    };//连击礼物动画回掉


    public ContinueGiftViewContaniner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        view = View.inflate(context, R.layout.gift_container,this);

        giftUpView = (RoomContinueGiftView) view.findViewById(R.id.continue_gift_up);
        giftDownView = (RoomContinueGiftView) view.findViewById(R.id.continue_gift_down);

        // The boolean marks the lower slot. The shared listener's onAnimEnd ignores it and drains
        // the queue either way.
        giftUpView.setOnGiftAnimListener(false, mOnContinueGiftAnimListener);
        giftDownView.setOnGiftAnimListener(true, mOnContinueGiftAnimListener);

    }

    /**
     * 显示连击礼物动画
     * @param msg
     */
    public void showContinueGift(SocMsg msg) {
        //没有正在显示的
        if (!giftUpView.isShowing() && !giftDownView.isShowing()) {
            // With both slots idle, a gift always starts in the lower slot.
            giftDownView.showContinueGift(msg);
            lastDownUserId = msg.user_id;
            lastDownContinueGiftId = msg.data.id;
        }
        //有一个正在显示的情况
        else if (!giftUpView.isShowing() && giftDownView.isShowing()) {//下面的一直连击操作
            // The same sender with the same gift continues the lower combo. If the lower slot is
            // fading out, the combo restarts in the upper slot instead.
            if (lastDownUserId.equals(msg.user_id) && lastDownContinueGiftId == msg.data.id ) {
                if(giftDownView.isDismissing()){
                    showUpGiftView(msg);
                }else{
                    showDownGiftView(msg);
                }
            }else{//第一种使用其他人的礼物
                showUpGiftView(msg);
            }

        } else if (giftUpView.isShowing() && !giftDownView.isShowing()) {//上面的一直连击操作
            if (lastUpUserId.equals(msg.user_id) && lastUpContinueGiftId == msg.data.id ) {
                if(giftUpView.isDismissing()){
                    showDownGiftView(msg);
                }else{
                    showUpGiftView(msg);
                }
            }else{
                showDownGiftView(msg);
            }
        }
        //有两个正在显示
        else if (giftUpView.isShowing() && giftDownView.isShowing()) {
            // Example: lower shows user A gift 5 and upper shows user B gift 7. A/5 continues
            // below, B/7 continues above, and A/7 matches neither, so it is queued.
            if (lastDownUserId.equals(msg.user_id) && lastDownContinueGiftId == msg.data.id) {//第一种-正在连击显示的礼物
                if(giftDownView.isDismissing()){
                    showUpGiftView(msg);
                }else{
                    showDownGiftView(msg);
                }
            } else if (lastUpUserId.equals(msg.user_id) && lastUpContinueGiftId == msg.data.id) {//第一种-正在连击显示的礼物
                if(giftUpView.isDismissing()){
                    showDownGiftView(msg);
                }else{
                    showUpGiftView(msg);
                }

            } else {//第三种-不是最近连击使用的礼物
                onThirdKindGiftReceived(msg);
            }
        }

    }

    /**
     * 第三种连击礼物加入等待队列
     *
     * @param msg
     */
    private void onThirdKindGiftReceived(SocMsg msg) {
        // Key is gift id then user id, e.g. gift 5 from user a1 gives "5:a1", so the same gift
        // from different users queues separately.
        tempGiftKey = msg.data.id + ":" + msg.user_id;
        if (giftsMap.containsKey(tempGiftKey)) {//存在这中礼物的存储
            tempTBSCGiftBean = giftsMap.get(tempGiftKey);
            // A repeat of a queued key only raises its unshown count. giftKeys grows only for new
            // keys, so it holds no duplicate keys.
            tempTBSCGiftBean.unShownCount++;

        } else {
            tempTBSCGiftBean = new TBSContinueGiftsBean(1, msg);
            giftKeys.add(tempGiftKey);
        }
        giftsMap.put(tempGiftKey, tempTBSCGiftBean);
    }

    /**
     * 依次显示第三种送礼物的礼物队列
     */
    private void showTBSGifts() {
        int index = 0;
        TBSContinueGiftsBean bean = giftsMap.get(giftKeys.get(index));
        // The first entry may already be replaying from an earlier drain. In that case the second
        // entry is used, if there is one.
        if (bean.isShowing && giftsMap.size() > 1) { //第一个正在显示的话显示下一个
            index = 1;
            bean = giftsMap.get(giftKeys.get(index));
        }

        // Example: a bean with unShownCount 3 is passed to showContinueGift three times in a row,
        // and its count falls 2, 1, 0.
        while (bean.unShownCount > 0) {//依次显示未显示的连击
            bean.isShowing = true;
            bean.unShownCount--;
            showContinueGift(bean.gift);
            // Once the count reaches zero, the replayed key is removed from both the map and the key
            // list, which keeps them the same length.
            if (bean.unShownCount == 0) {
                giftsMap.remove(giftKeys.get(index));
                giftKeys.remove(index);
            }
        }

    }

    /**
     * Records the slot's sender and gift before showing, so later messages can be matched against
     * this slot.
     */
    private void showDownGiftView(SocMsg msg){
        lastDownUserId = msg.user_id;
        lastDownContinueGiftId = msg.data.id;
        giftDownView.showContinueGift(msg);

    }

    private void showUpGiftView(SocMsg msg){
        lastUpUserId = msg.user_id;
        lastUpContinueGiftId = msg.data.id;
        giftUpView.showContinueGift(msg);
    }

    private void destroyViews(){
        giftUpView.destroyView();
        giftDownView.destroyView();

    }

}
