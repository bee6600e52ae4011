/*
 * Sends text messages through the default SmsManager, to one number or to each number in a list.
 * Both methods attach a broadcast PendingIntent with action SMS_SEND_ACTION, so a receiver
 * registered for that action can learn the send result.
 */
package com.drarano.noticeking.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.drarano.noticeking.App;

import java.util.ArrayList;
import java.util.List;

public class SendSMSUtil {

    public final static String SMS_SEND_ACTION = "SMS_SEND_ACTION";

    //发送短信方法
    public static void sendSMS(String phone, String content){//参数一：用户输入的手机号，参数二：用户输入的短信内容

        // 取得默认的SmsManager对象
        SmsManager smsManager = SmsManager.getDefault();

        Intent intent = new Intent(SMS_SEND_ACTION);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent mSendPI = PendingIntent.getBroadcast( App.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT );

        // Text longer than 70 characters is split with divideMessage into parts and sent as a
        // multipart message.
        if(content.length() > 70) {
            //拆分短信内容（手机短信长度限制）
            List<String> divideContents = smsManager.divideMessage(content);
            ArrayList<PendingIntent> sentIntentList = new ArrayList<>();
            // The list holds a single sent intent, even when there are several parts.
            sentIntentList.add(mSendPI);
            smsManager.sendMultipartTextMessage(phone, null, (ArrayList<String>) divideContents, sentIntentList, null);
        }

        else{
            smsManager.sendTextMessage(phone, null, content, mSendPI, null);
        }

    }

    //发送短信方法(列表方式)
    public static void sendSMSList(List<String> phones, String content){

        // 取得默认的SmsManager对象
        SmsManager smsManager = SmsManager.getDefault();
        Intent intent = new Intent(SMS_SEND_ACTION);
        // Flags are 0 here, and the same PendingIntent is reused for every number in the loop.
        PendingIntent mSendPI = PendingIntent.getBroadcast( App.getContext(), 0, intent, 0 );

        for(String phone : phones){
            // The 70-character split is decided again for each number, even though the content is
            // the same every time.
            if(content.length() > 70) {
                //拆分短信内容（手机短信长度限制）
                List<String> divideContents = smsManager.divideMessage(content);
                ArrayList<PendingIntent> sentIntentList = new ArrayList<>();
                sentIntentList.add(mSendPI);
                smsManager.sendMultipartTextMessage(phone, null, (ArrayList<String>) divideContents, sentIntentList, null);
            }

            else{
                smsManager.sendTextMessage(phone, null, content, mSendPI, null);
            }
        }

    }

}
