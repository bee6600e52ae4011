/*
 * Static helpers that open screens: the member picker, a confirm-then-call dialog, this app's
 * settings page, the default-SMS prompt, the OCR camera and a contact page. They also check
 * runtime permissions and app-ops. downLaunchAdvert picks the listed launch image whose size best
 * fits the screen and downloads it, with one retry on a backup URL. It records the file path,
 * click link, update time and page id under four shared-preference keys, and clears all four when
 * there is nothing usable.
 */
package com.drarano.noticeking.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.GroupMember;
import com.drarano.noticeking.bean.LaunchPicSize;
import com.drarano.noticeking.bean.ScreenWH;
import com.drarano.noticeking.bean.response.LaunchUrlResponse;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.activity.common.SelectNoticeTypeActivity;
import com.drarano.noticeking.ui.activity.contact.AddContactNewActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ActivityUtil {
    //查看群成员

    public static void goParticipant(Activity activity, List<GroupMember> contacts, String title, String showName) {
        // Same as the overload below, without a choose type.
        AddContactNewActivity.startActivityForAddContact(activity, contacts, title, showName);
    }

    /**
     * 查看群成员
     *
     * @param activity
     * @param contacts 成员
     * @param title    title
     * @param showName 提交的显示名字样式
     * @param chooseType 选择类型
     */
    public static void goParticipant(Activity activity, List<GroupMember> contacts, String title, String showName,String chooseType) {
        AddContactNewActivity.startActivityForAddContactChooseType(activity, contacts, title, showName,chooseType);
    }

    /**
     * A null result intent, or one with no "totalnum" extra, counts as 0 receivers.
     */
    public static int getReceiverCount(Intent data) {
        if (data == null) {
            return 0;
        }
        return data.getIntExtra("totalnum", 0);
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param tel     电话号码
     */
    public static void callPhone(final Context context, String tel) {
        // A null or empty number only shows the no-phone toast.
        if (tel != null && !"".equals(tel)) {
            try {
                String tel_tmp = "";
                // The scheme is added only when missing, e.g. "12345" becomes "tel:12345", while
                // "tel:12345" is used as is.
                if (tel.contains("tel:")) {
                    tel_tmp = tel;
                } else {
                    tel_tmp = "tel:" + tel;
                }
                // The call intent is built now, but it is started only when the user taps the call
                // button in the dialog, whose title is the raw number.
                final Intent my_callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(tel_tmp));
                //把拨打电话写在里面
                new CustomDialog.Builder(context).setTitle(tel).setCancelable(true)
                        .setPositiveButton(context.getString(R.string.call),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                        context.startActivity(my_callIntent);
                                    }
                                }).setNegativeButton(context.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                }).create().show();
            } catch (SecurityException e) {

            }
        } else {
            // Reached for a null or empty number.
            ToolToast.showToast(context, context.getResources().getString(R.string.nophone));
        }
    }

    /**
     * Shows the given text followed by the permission string; the positive button opens the system
     * app-details page for this package, and the negative button just closes the dialog.
     */
    public static void openAppDetails(final Context context, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content + context.getString(R.string.permission));
        builder.setPositiveButton(context.getString(R.string.permission_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets the context be a non-Activity; NO_HISTORY and EXCLUDE_FROM_RECENTS
                // keep the settings page off the back stack and out of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        // Below API 23 permissions are granted at install time, so every list passes; an empty
        // list also returns true on any level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            int state = ContextCompat.checkSelfPermission(context, permission);
            // Fails on the first denied permission, without checking the rest.
            if (state == PackageManager.PERMISSION_DENIED) {
                return false;
            }

            // A granted permission can still be blocked by its app-op; permissions with no
            // matching op skip this second check.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (TextUtils.isEmpty(op)) {
                continue;
            }

            int grantedState = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
            // Any mode but MODE_ALLOWED, such as ignored or errored, counts as not granted.
            if (grantedState != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when this app is already the default SMS app or no default is reported.
     * Otherwise it opens the system prompt to make this app the default and returns false at once,
     * without waiting for the user's choice.
     */
    public static boolean isDefaultSmsPackage(Context context) {
        String callingPackage = context.getPackageName();
        String defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultSms!=null && ! defaultSms.equals(callingPackage)) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 拍照识别
     */
  public static void goOCR(Context activity,boolean isShowTip) {
        // Opens the camera screen with fixed extras. The result comes back to the caller's
        // onActivityResult with request code 106, so the context must be an Activity or the cast
        // throws ClassCastException.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("contentType", "general");
        intent.putExtra("contentTypeFlag", 1);
        intent.putExtra("isShowCapture", false);
        intent.putExtra("fragmentindex", 2);
        intent.putExtra("isShowTip", isShowTip);
        ((Activity) activity).startActivityForResult(intent, 106);
    }
    /**
     * 判断自身app是否处于栈顶
     * @param activityClass activity名称
     */
    public static boolean isTopActivity(String activityClass) {
        // Reads only the first running task, so at least one must be returned. The match is a
        // substring test on the full class name: e.g. "Main" is true for a top activity
        // "com.example.MainActivity".
        boolean isTop = false;

        Context mContext = App.getContext();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ComponentName cn = list.get(0).topActivity;
        Log.e("isTopActivity", "isTopActivity = " + cn.getClassName());
        isTop = cn.getClassName().contains(activityClass);
        Log.e("isTopActivity", "isTop = " + isTop);
        return isTop;
    }

    /**
     * 跳入个人信息页
     */
    public static void goContactActivity(Context context, String usercode, String name, boolean isFrom) {
        // && evaluates left to right, so the context is cast to BaseActivity only when isFrom is
        // true. A protected user code opened from that path by an unauthorized activity only shows
        // a toast.
        if (isFrom && !((BaseActivity) context).isAuth() && OrgnazitionUtil.isProtect(usercode)) {
            ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.protect_tip));
        } else {
            // An empty user code opens nothing.
            if (TextUtils.isEmpty(usercode))
                return;
            Intent intent = new Intent(context, SelectNoticeTypeActivity.class);
            Bundle bundle = new Bundle();

            // The target screen reads these three keys: "tel", "name" and "isFromProtect".
            bundle.putString("tel", usercode);
            bundle.putString("name", name);
            bundle.putBoolean("isFromProtect", isFrom);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // Applies the fade-out transition, so the context must be an Activity.
            AnimUtil.anim_fade_out((Activity) context);
        }
    }

    /**
     * Reuses a saved image when possible. Otherwise it parses every listed size, picks the best
     * fit for the screen, builds the primary and backup URLs from it, and downloads the image.
     * Preferences are written only after a successful download, and all four keys are cleared when
     * the list is empty or no size is chosen.
     */
    public static void downLaunchAdvert(LaunchUrlResponse mLaunch) {
        List<LaunchPicSize> urlList = mLaunch.getElementList();

        ToolSharedPreference sharedPreference = new ToolSharedPreference(App.getContext());
        // With no images listed, the four keys are blanked so a stale advert is not shown.
        if (urlList == null || urlList.size() <= 0) {
            // 如果图片为空，之前保存的图片路径也清空
            sharedPreference.saveStringData("LAUNCHPATH", "");
            sharedPreference.saveStringData("LAUNCHCHICK", "");
            sharedPreference.saveStringData("LAUNCHTIME", "");
            sharedPreference.saveStringData("LAUNCHID", "");
            return;
        }

        String launchPath = sharedPreference.getStringData("LAUNCHPATH", "");

        // 如果之前已经保存了开屏广告，就不需要再下载了
        if (!TextUtils.isEmpty(launchPath) && FileUtil.fileIsExists(launchPath)) {
            if ("1".equals(mLaunch.getLoadState())) {
                MontLog.e("downLau", "\u4e0d\u9700\u8981");
                return;
            }
        }

        int screenWidth = SystemEnv.getScreenWidth(App.getContext());
        int screenHeight = SystemEnv.getScreenHeight(App.getContext());

        String suffix = "";
        List<ScreenWH> wh = new ArrayList<>();
        // Each size reads as "<width>x<height><suffix>", e.g. "720x1280.jpg" gives suffix ".jpg",
        // height "1280" and width "720". The suffix kept is the last entry's, and it is used for
        // every URL. A size without a dot leaves pic empty, so parseInt throws
        // NumberFormatException.
        for (LaunchPicSize mTemp : urlList) {
            String pic = "";
            String picSize = mTemp.getPicSize();
            if (picSize.contains(".")) {
                suffix = picSize.substring(picSize.lastIndexOf("."));
                pic = picSize.substring(0, picSize.length() - suffix.length());
            }
            // Height is the text after the last 'x'; width is what comes before it, minus that
            // 'x'.
            String height = pic.substring(pic.lastIndexOf("x") + 1);
            String width = pic.substring(0, pic.length() - (height.length() + 1));
            ScreenWH tmp = new ScreenWH();
            tmp.setWidth(Integer.parseInt(width));
            tmp.setHeight(Integer.parseInt(height));
            wh.add(tmp);
        }

        // Collects sizes whose width matches the screen exactly; their count chooses among the
        // three branches below.
        List<ScreenWH> whEqu = new ArrayList<>();
        for (int i = 0; i < wh.size(); i++) {
            if (screenWidth == wh.get(i).getWidth()) {
                whEqu.add(wh.get(i));
            }
        }

        final ScreenWH result = new ScreenWH();
        // 没有等于屏幕宽的，则取宽最接近的
        if (whEqu.size() <= 0) {
            // Sorts by width, ascending, so the scan below meets narrower sizes first.
            Collections.sort(wh, new Comparator<ScreenWH>() {
                @Override
                public int compare(ScreenWH p1, ScreenWH p2) {
                    int i = p1.getWidth();
                    int j = p2.getWidth();
                    // 升序排列
                    if (j < i) {
                        return 1;
                    } else if (j == i) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // temp1 and temp2 hold the widest size seen so far that is still narrower than the
            // screen.
            int temp1 = 0;
            int temp2 = 0;
            for (int i = 0; i < wh.size(); i++) {
                int width = wh.get(i).getWidth();
                int height = wh.get(i).getHeight();
                // 若屏幕宽大于当前宽，则取最近的数据
                if (screenWidth > width) {
                    temp1 = width;
                    temp2 = height;
                    result.setWidth(width);
                    result.setHeight(height);
                } else {
                    // The narrowest size is already wider than the screen, so the loop breaks and
                    // result is never set.
                    if (temp1 == 0) {
                        break;
                    }

                    // Compares the last narrower width with the first wider one. E.g. a 720 screen
                    // with widths 600 and 800 gives 120 against 80, so 800 wins; with widths 640
                    // and 800 it gives 80 against 80, a tie settled by height.
                    int intervalWidth1 = screenWidth - temp1;
                    int intervalWidth2 = width - screenWidth;

                    // 取宽最近的一个
                    if (intervalWidth1 > intervalWidth2) {
                        result.setWidth(width);
                        result.setHeight(height);
                        break;
                    }

                    if (intervalWidth1 < intervalWidth2) {
                        result.setWidth(temp1);
                        result.setHeight(temp2);
                        break;
                    }

                    // 若宽距离一样时
                    int intervalHeight1 = screenHeight - temp2;
                    int intervalHeight2 = height - screenHeight;
                    if (intervalHeight1 > intervalHeight2) {
                        result.setWidth(width);
                        result.setHeight(height);
                        break;
                    }
                    if (intervalHeight1 < intervalHeight2) {
                        result.setWidth(temp1);
                        result.setHeight(temp2);
                        break;
                    }

                    result.setWidth(temp1);
                    result.setHeight(temp2);
                    break;
                }
            }
        } else if (whEqu.size() == 1) {
            result.setWidth(whEqu.get(0).getWidth());
            result.setHeight(whEqu.get(0).getHeight());
        } else {
            // With several exact width matches, sorts them by height, ascending.
            Collections.sort(whEqu, new Comparator<ScreenWH>() {
                @Override
                public int compare(ScreenWH p1, ScreenWH p2) {
                    int i = p1.getHeight();
                    int j = p2.getHeight();
                    // 升序排列
                    if (j < i) {
                        return 1;
                    } else if (j == i) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            // 若有多个等于屏幕宽的
            int temp2 = 0;
            // Keeps the last shorter height and stops at an exact height. At the first taller one
            // it picks the closer of the two, e.g. screen height 1280 with heights 1184 and 1344
            // gives 96 against 64, so 1344 wins.
            for (int i = 0; i < whEqu.size(); i++) {
                int height = whEqu.get(i).getHeight();
                if (screenHeight > height) {
                    temp2 = height;
                    result.setWidth(whEqu.get(i).getWidth());
                    result.setHeight(whEqu.get(i).getHeight());
                } else if (screenHeight == height) {
                    result.setWidth(whEqu.get(i).getWidth());
                    result.setHeight(whEqu.get(i).getHeight());
                    break;
                } else {
                    int intervalHeight1 = screenHeight - temp2;
                    int intervalHeight2 = height - screenHeight;
                    //取最近的一个
                    if (intervalHeight1 > intervalHeight2) {
                        result.setWidth(whEqu.get(i).getWidth());
                        result.setHeight(whEqu.get(i).getHeight());
                        break;
                    } else if (intervalHeight1 < intervalHeight2 && i > 0) {
                        result.setWidth(whEqu.get(i - 1).getWidth());
                        result.setHeight(whEqu.get(i - 1).getHeight());
                        break;
                    } else {
                        result.setWidth(whEqu.get(i).getWidth());
                        result.setHeight(whEqu.get(i).getHeight());
                        break;
                    }
                }
            }
        }

        // Downloads only with a positive chosen size; otherwise the four keys are cleared.
        if (result.getWidth() > 0 && result.getHeight() > 0) {
            final String finalSuffix = suffix;
            // Both URLs end in the chosen size and suffix, e.g. the base plus "720x1280.jpg".
            final String url = mLaunch.getPicUrl() + result.getWidth() + "x" + result.getHeight() + finalSuffix;
            final String urlbak = mLaunch.getPicUrlBak() + result.getWidth() + "x" + result.getHeight() + finalSuffix;
            final String chickUrl = mLaunch.getOnlineLink();
            final String time = mLaunch.getUpdateTime();
            final String pageId = mLaunch.getInitPageId();

            // The local file name matches the size, so an older file with that name is deleted
            // before the download writes it again.
            final String fileName = result.getWidth() + "x" + result.getHeight() + finalSuffix;

            if (FileUtil.fileIsExists(GlobalConstant.Config.FilePath + fileName)) {
                new File(GlobalConstant.Config.FilePath + fileName).delete();
            }

            // Carries the target path to downloadFile under the DOWNLOAD_FILE_NAME key; the same
            // map is reused for the backup attempt.
            final HashMap param = new HashMap<>();
            param.put("DOWNLOAD_FILE_NAME", GlobalConstant.Config.FilePath + fileName);

            App app = (App) App.getContext().getApplicationContext();
            app.getOkHttpManager().downloadFile(url, param, new ICommonCallBack() {
                @Override
                public void onSuccess(Call response, String success) {
                    // 下载成功
                    MontLog.e("downLaunch", success);
                    // Keys are written only on success, so the stored path is set only after the
                    // download callback reports success.
                    ToolSharedPreference sharedPreference = new ToolSharedPreference(App.getContext());
                    sharedPreference.saveStringData("LAUNCHPATH", GlobalConstant.Config.FilePath + fileName);
                    sharedPreference.saveStringData("LAUNCHCHICK", chickUrl);
                    sharedPreference.saveStringData("LAUNCHTIME", time);
                    sharedPreference.saveStringData("LAUNCHID", pageId);
                }

                @Override
                public void onFailure(Call call, Object error) {
                    MontLog.e("downLaunch", "fail");
                    App app = (App) App.getContext().getApplicationContext();
                    // A failed primary download is retried once from the backup URL to the same
                    // path; if that also fails, the preferences are not touched.
                    app.getOkHttpManager().downloadFile(urlbak, param, new ICommonCallBack() {
                        @Override
                        public void onSuccess(Call response, String success) {
                            MontLog.e("downLaunch", "bak " + success);
                            // Uses the instance created at the top of the method, captured by the
                            // callback.
                            sharedPreference.saveStringData("LAUNCHPATH", GlobalConstant.Config.FilePath + fileName);
                            sharedPreference.saveStringData("LAUNCHCHICK", chickUrl);
                            sharedPreference.saveStringData("LAUNCHTIME", time);
                            sharedPreference.saveStringData("LAUNCHID", pageId);
                        }

                        @Override
                        public void onFailure(Call call, Object error) {
                            MontLog.e("downLaunch", "urlbak fail");
                        }
                    });
                }
            });
        } else {
            // No usable size was chosen, so any earlier advert is cleared.
            sharedPreference.saveStringData("LAUNCHPATH", "");
            sharedPreference.saveStringData("LAUNCHCHICK", "");
            sharedPreference.saveStringData("LAUNCHTIME", "");
            sharedPreference.saveStringData("LAUNCHID", "");
        }
    }
}
