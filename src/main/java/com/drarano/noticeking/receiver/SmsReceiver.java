/*
 * Picks a six-digit code out of an incoming SMS and hands it to the Handler supplied at
 * construction. onReceive accepts the deliver broadcast when this app is the default SMS app and
 * the received broadcast otherwise. MessageBody then joins the message parts and passes the body
 * through getDynamicCode. The code is posted as message 101, as an empty string when nothing
 * matches.
 */
package com.drarano.noticeking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.drarano.noticeking.util.MontLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private String TAG = "SmsReceiver";
    private Handler handler;
    private Context context;


    public SmsReceiver(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        MontLog.e( TAG,"enter : onReceive");

        String packageName = context.getPackageName();
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        // A null default package counts as not default, so the received broadcast is used in that
        // case.
        if (defaultSmsPackage != null && defaultSmsPackage.equals(packageName)) {
            if (Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
                MessageBody(context, intent);
            }
        } else {
            if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                MessageBody(context, intent);
            }
        }


    }

    private void MessageBody(Context context, Intent intent) {
        SmsMessage msg = null;
        String messageBody = "";
        String phoneNumber = "";

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");

            // A long SMS arrives as several PDUs: the bodies are appended in order, while the
            // address keeps the last part's value.
            for (Object pdu : pdus) {
                msg = SmsMessage.createFromPdu((byte[]) pdu);
                messageBody = messageBody + msg.getDisplayMessageBody();
                phoneNumber = msg.getDisplayOriginatingAddress();
            }
            messageBody = messageBody.toString();
            phoneNumber = phoneNumber.toString();
            if (phoneNumber.contains("+86")) {
                // This drops the first three characters whenever the address contains +86
                // anywhere.
                phoneNumber = phoneNumber.substring(3);
            }
            String code = getDynamicCode(messageBody);
            // This is posted even when no match was found, so the Handler must accept an empty
            // code.
            handler.obtainMessage(101, code).sendToTarget();

        }
    }

    public static String getDynamicCode(String mMessageBody) {
        String pattern = "(\\d{6})";
        String verifyCode = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mMessageBody);
        // The last six-digit run wins: "code 123456, ref 654321" yields 654321. A longer digit run
        // such as 12345678 contributes only its first six digits.
        while (m.find()) {
            if (m.group(0).length() == 6) {
                verifyCode = m.group(0);
            }
        }
        return verifyCode;
    }


}
