/*
 * Holds the slots taken from a spoken notice command. These are the name, before and after names
 * with character indexes, time, location, topic, rightNow and holdOn values, and content.
 * TimeInfoBean parses its datetimeValue JSON into a FormateTimeBean with Gson at the moment it is
 * set. The static helpers getDate and changeTimeValueToDateString turn date-time text into a Date,
 * and then into a string formatted by DateUtil.
 */
package com.drarano.noticeking.util.XunfeiVoice.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VoiceElementBean {

    /**
     * Key strings exposed for other code; nothing in this class reads them.
     */
    public static final String INTENT_NOTICE_NAME = "intent_meeting_rightName";
    public static final String INTENT_NOTICE_TIME = "intent_meeting_time";
    public static final String INTENT_NOTICE_LOCATION = "intent_meeting_location";
    public static final String INTENT_NOTICE_TOPIC = "intent_meeting_topic";
    public static final String INTENT_NOTICE_TEXT = "intent_meeting_notice_text";

    NameBeanInfo nameInfo;
    TimeInfoBean time ;
    String   location ;
    String meetingTopic ;
    String rightNow;
    String holdOn;
    String content;
    NameBeanInfo beforeName ;
    NameBeanInfo afterName ;

    public NameBeanInfo getNameInfo() {
        return nameInfo;
    }

    public void setNameInfo(NameBeanInfo nameInfo) {
        this.nameInfo = nameInfo;
    }

    public NameBeanInfo getBeforeName() {
        return beforeName;
    }

    public void setBeforeName(NameBeanInfo beforeName) {
        this.beforeName = beforeName;
    }

    public NameBeanInfo getAfterName() {
        return afterName;
    }

    public void setAfterName(NameBeanInfo afterName) {
        this.afterName = afterName;
    }

    public TimeInfoBean getTimeBean() {
        return time;
    }

    public void setTime(TimeInfoBean time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String meetingTopic) {
        this.meetingTopic = meetingTopic;
    }

    public String getRightNow() {
        return rightNow;
    }

    public void setRightNow(String rightNow) {
        this.rightNow = rightNow;
    }

    public String getHoldOn() {
        return holdOn;
    }

    public void setHoldOn(String holdOn) {
        this.holdOn = holdOn;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * value：表达式日期时间
     * datetimeValue：JSON 格式的时间，解析为 FormateTimeBean
     */

    public static class TimeInfoBean {
        String value;
        FormateTimeBean datetimeValue;
        /**
         * Each TimeInfoBean builds its own Gson, and only setDatetimeValue uses it.
         */
        Gson mGson = new Gson() ;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public FormateTimeBean getDatetimeValue() {
            return datetimeValue;
        }

        /**
         * The JSON object's datetime and suggestDatetime keys fill the FormateTimeBean fields of
         * the same names. A null argument gives null, and malformed JSON makes Gson throw
         * JsonSyntaxException.
         */
        public void setDatetimeValue(String datetimeValue) {
            this.datetimeValue = mGson.fromJson(datetimeValue,FormateTimeBean.class);
        }

        public static class FormateTimeBean {
            private String datetime;
            private String suggestDatetime;

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getSuggestDatetime() {
                return suggestDatetime;
            }

            public void setSuggestDatetime(String suggestDatetime) {
                this.suggestDatetime = suggestDatetime;
            }
        }
    }


    /**
     * Null or empty input returns "". Text that getDate cannot parse also returns "", because the
     * null Date skips the formatting.
     */
    public static String changeTimeValueToDateString(String value){
        String dateString = "";

        if (value == null || TextUtils.isEmpty(value)) {
            return dateString;
        }
        Date date = getDate(value);
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            dateString = DateUtil.getYYYYMMDDHHmmByCalendar_(cal);
        }

        return dateString ;

    }

    /**
     * Every "T" is turned into a space, so "yyyy-MM-ddTHH:mm:ss" text fits the first pattern. Any
     * colon selects the date-time pattern; otherwise the date-only one is used. parse reads from
     * the start and ignores trailing characters, such as a zone suffix, and uses the default time
     * zone. On failure it prints the stack trace and returns null. A null argument throws
     * NullPointerException at replace.
     */
    public static Date getDate(String dateString) {
        dateString = dateString.replace("T"," ");
        SimpleDateFormat sdf = null ;
        if(dateString.contains(":")){
           sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }else{
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * The name text plus two int indexes. The indexes stay 0 until set, and nothing here checks
     * them against each other or against value.
     */
    public static class NameBeanInfo {
        String value;
        int beginIndex;
        int endIndex;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getBeginIndex() {
            return beginIndex;
        }

        public void setBeginIndex(int beginIndex) {
            this.beginIndex = beginIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }
    }
}
