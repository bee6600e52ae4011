/*
 * Groups the app's event payloads as static nested classes, so the poster and the subscriber share
 * one type for each kind of event. Apart from ActivityInsideEvent, every class with data sets it
 * only in its constructor and has no setters. The string key in those classes tells subscribers
 * which case, or which requesting screen, the event is for. The empty classes carry nothing and
 * signal by their type alone. Several values are typed Object, so a subscriber has to cast them
 * according to the key.
 */
package com.drarano.noticeking.event;

import com.drarano.noticeking.bean.response.GetDeptListResponse;

/**
 * EventBus 事件的集合，每种事件是一个静态内部类。
 */
public class Event {

    /**
     * 组织列表结果：key 区分请求方，orgid 为所查的组织/部门
     */
    public static class GetOrganizationListEvent {
        /**
         * Lets a subscriber ignore results that were requested by another screen.
         */
        private String eventKey;
        private GetDeptListResponse response;
        private String orgid;

        public GetOrganizationListEvent(String eventKey, GetDeptListResponse response, String orgid) {
            this.eventKey = eventKey;
            this.response = response;
            this.orgid = orgid;
        }

        public String getEventKey() {
            return eventKey;
        }

        public GetDeptListResponse getResponse() {
            return response;
        }

        public String getOrgid() {
            return orgid;
        }
    }

    /**
     * 好友列表结果：value1 为 GetFriendListResponse
     */
    public static class GetFriendListEvent {
        private String key;
        /**
         * Typed Object, so a subscriber casts value1 to the friend-list response; value2 has no
         * fixed type here.
         */
        private Object value1;
        private Object value2;

        public GetFriendListEvent(String key, Object value1, Object value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        public String getKey() {
            return key;
        }

        public Object getValue1() {
            return value1;
        }

        public Object getValue2() {
            return value2;
        }
    }

    /**
     * 刷新系统（上行）消息
     */
    public static class RefreshSystemMsgEvent {
        /**
         * Message type and text, passed on so the listening screen can refresh its list.
         */
        private String msgtype;
        private String content;

        public RefreshSystemMsgEvent(String msgtype, String content) {
            this.msgtype = msgtype;
            this.content = content;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 刷新认证状态界面
     */
    public static class RefreshCertUIEvent {
    }

    /**
     * 群组变化：key "1" 建群，"2" 群成员变化，"4" 删除/退出群，"5" 修改群名片；value1 为新名称
     */
    public static class GetGroupEvent {
        /**
         * The meaning of value1 and value2 depends on key; for "5" value1 holds the new group card
         * name.
         */
        private String key;
        private String value1;
        private String value2;

        public GetGroupEvent(String key, String value1, String value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        public String getKey() {
            return key;
        }

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }
    }

    /**
     * 刷新群成员
     */
    public static class RefreshGroupMemberEvent {
    }

    /**
     * 选人/选组织完成或页面跳转：eventValue1 为组织路径（OrgTabBean 列表），eventValue2 为已选成员
     */
    public static class ChooseFinishJumpEvent {
        private String eventKey;
        /**
         * Typed Object, so a subscriber casts eventValue1 to the organization path list and
         * eventValue2 to the selected members.
         */
        private Object eventValue1;
        private Object eventValue2;
        private String type;

        public ChooseFinishJumpEvent(String eventKey, Object eventValue1, Object eventValue2, String type) {
            this.eventKey = eventKey;
            this.eventValue1 = eventValue1;
            this.eventValue2 = eventValue2;
            this.type = type;
        }

        public String getEventKey() {
            return eventKey;
        }

        public Object getEventValue1() {
            return eventValue1;
        }

        public Object getEventValue2() {
            return eventValue2;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 支付结果：eventValue 为支付 SDK 的结果，time 为发起支付时生成的请求号
     */
    public static class ChargeJumpEvent {
        private String eventKey;
        private Object eventValue;
        /**
         * Pay type as a string, kept with the result so the subscriber knows which SDK's result it
         * holds.
         */
        private String payType;
        /**
         * Lets a subscriber match a payment result to the request number it generated, and skip
         * results for other requests.
         */
        private String time;

        public ChargeJumpEvent(String eventKey, Object eventValue, String payType, String time) {
            this.eventKey = eventKey;
            this.eventValue = eventValue;
            this.payType = payType;
            this.time = time;
        }

        public String getEventKey() {
            return eventKey;
        }

        public Object getEventValue() {
            return eventValue;
        }

        public String getPayType() {
            return payType;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * 处理成功（如文件上传成功）
     */
    public static class SucDealEvent {
        /**
         * Same key and value shape as FailDealEvent, so one key vocabulary serves both outcomes.
         */
        private String key;
        private String value1;
        private String value2;

        public SucDealEvent(String key, String value1, String value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        public String getKey() {
            return key;
        }

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }
    }

    /**
     * 处理失败（如文件上传失败）
     */
    public static class FailDealEvent {
        /**
         * Failure counterpart of SucDealEvent with the same key and value shape.
         */
        private String key;
        private String value1;
        private String value2;

        public FailDealEvent(String key, String value1, String value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        public String getKey() {
            return key;
        }

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }
    }

    /**
     * 语音模板内容被删除
     */
    public static class VoiceDeleteContentEvent {
    }

    /**
     * 语音模板参数有变化
     */
    public static class VoiceDifferentParamsEvent {
    }

    /**
     * 活动报名是否仅限内部
     */
    public static class ActivityInsideEvent {
        /**
         * Filled through the setter, unlike the other events here, and held as a string flag
         * rather than a boolean.
         */
        private String isInside;

        public String getIsInside() {
            return isInside;
        }

        public void setIsInside(String isInside) {
            this.isInside = isInside;
        }
    }

    /**
     * 上行消息已读/删除
     */
    public static class RefreshMsgReadEvent {
        /**
         * Key says whether the message was read or deleted; value names the message involved.
         */
        private String key;
        private String value;

        public RefreshMsgReadEvent(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 富文本参数创建页跳转
     */
    public static class CreateRicnParamsJumpEvent {
    }

    /**
     * 刷新会话列表：key "refreshConversation" 重新取会话，"clearUnread" 清空未读
     */
    public static class RefreshMessageFragmentEvent {
        /**
         * The key picks the action, either "refreshConversation" or "clearUnread"; the two values
         * add detail for that action.
         */
        private String key;
        private String value1;
        private String value2;

        public RefreshMessageFragmentEvent(String key, String value1, String value2) {
            this.key = key;
            this.value1 = value1;
            this.value2 = value2;
        }

        public String getKey() {
            return key;
        }

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }
    }
}
