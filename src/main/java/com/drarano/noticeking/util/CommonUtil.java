/*
 * Collects unrelated static helpers: unit conversion, package version lookup, request signing and
 * user id encoding, cache keys and upload file names, file-type and emoji checks, notice H5 URL
 * selection, reminder labels and HTML image counting. Several helpers read the logged-in user
 * through LoginResponseUtil. Those that call methods on that response directly need a login
 * response to exist. Others read strings through App.getContext(), so the application context must
 * be available before they run.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.mine.MineApi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * 将dp转换成px的形式
     *
     * @param dp
     * @return
     */
    public static int dip2px(Context context, float dp) {
        // Scales dp by the display density and truncates; for example, 10dp at density 2.75 gives
        // 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays -1 if the package lookup throws.
        int versionCode = -1;
        try {

            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号 字符串
     *
     * @param context
     * @return
     */
    public static String getVersionVer(Context context) {
        // Stays empty if the package lookup throws.
        String versionVer = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            versionVer = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionVer;
    }

    /**
     * 通过sp获取px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating so the value rounds; for example, 10sp at scale 1.75 gives
        // 17.5 + 0.5 = 18.
        return (int) (spValue * scale + 0.5f);
    }


    /**
     * 获取加密后的用户名
     *
     * @param username
     * @return
     */
    public static String getEncryptUfid(String username) {

        // The username is encrypted by JiaJie.encrypt with the value MA.getMD5 returns for a fixed
        // key string. A null result gives an empty string, as does a failed hex conversion below.
        byte[] data = JiaJie.encrypt(username, MA.getMD5("YOUR_UFID_KEY"));
        if (data == null) {
            return "";
        }

        String ufid = "";
        try {
            ufid = ETool.getHexString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ufid;
    }

    /**
     * sign = md5(md5(ufid+logid) + "#" + urlParams)
     * @param logid  登录后返回的logid
     * @param urlParams   请求的网址加上参数
     * @return
     */
    public static String getSign(String ufid, String logid, String urlParams) {
        // ufid and logid are joined with no separator before the first hash, so swapping them
        // changes the sign.
        String md5 = MA.getMD5Str(ufid + logid);

        String needMd5 = md5 + "#" + urlParams;

        String sign = MA.getMD5Str(needMd5);
        return sign;
    }

    public static boolean isUrl(String url) {
        if (StrUtil.isEmpty(url)) {
            return false;
        }

        url = url.toLowerCase();
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /*获取时间戳*/
    public static String getTimeStmp() {
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        return time + "";
    }

    public static String getSendMeetingDetailCacheKey(String issueId) {
        // The ufid prefix keeps users apart, and the "1" and "receive" suffixes keep sender and
        // receiver entries for one issue apart. The login response must not be null.
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        return ufid + issueId + "1";     //自己是发送方
    }

    public static String getReceiveActivityCacheKey(String issueId) {
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        return ufid + issueId + "receive";     //自己是接收方
    }

    public static String getFilePath() {
        Date date = new Date();
        // hh is the 12-hour hour field, and the pattern carries no AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        return sdf.format(date);
    }

    public static int getPieces(String content) {
        int num = 1;
        int content_len = content.length();
        // Text of up to 70 characters is one piece, and longer text counts as 67-character pieces.
        // For example, 71 characters give ceil(1.06) = 2 and 140 give ceil(2.09) = 3.
        if (content_len > 70) {
            num = (int) Math.ceil(content_len / 67f);
        }
        return num;
    }

    /**
     * 上传到阿里云上面存储的文件名
     * @return
     */
    public static String getFilePath2() {
        final LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String ufid = "";
        // Without a usable login ufid, the name is still built but starts with "_".
        if (loginResonse != null && loginResonse.getUfid() != null && !"".equals(loginResonse.getUfid())) {
            ufid = loginResonse.getUfid();
        } else{
            MontLog.e("获取上传到阿里云的文件名", "用户信息有误");
        }
        String filePath = ufid + "_";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        filePath += sdf.format(date) + "_";
        // The result is ufid, a 24-hour timestamp down to milliseconds, 12 characters from
        // RandomNumberUtil and a fixed "1", joined by underscores.
        filePath += RandomNumberUtil.getRandomReqNo(12) + "_" + "1";
        return filePath;
    }

    /**
     * 根据扩展名来获取type,若没有匹配的扩展名，就4
     *
     * @param url
     * @return
     */
    @NonNull
    public static String getFileType(String url) {
        // The whole argument is compared after lowercasing, so it must be a bare extension: "PNG"
        // gives "2", but "a.png" gives "4". Video extensions map to "3", as audio does, and a null
        // argument throws.
        String suffix = url.toLowerCase();
        String type = "4";
        if ("txt".equals(suffix) || "doc".equals(suffix)
                || "hlp".equals(suffix) || "wps".equals(suffix)
                || "rtf".equals(suffix) || "html".equals(suffix)
                || "pdf".equals(suffix)) {
            return "1";
        } else if ("bmp".equals(suffix) || "gif".equals(suffix)
                || "jpg".equals(suffix) || "pic".equals(suffix)
                || "png".equals(suffix) || "tif".equals(suffix)
                || "heic".equals(suffix)) {
            return "2";
        } else if ("wav".equals(suffix) || "aif".equals(suffix)
                || "au".equals(suffix) || "mp3".equals(suffix)
                || "ram".equals(suffix) || "wma".equals(suffix)
                || "mmf".equals(suffix) || "amr".equals(suffix)
                || "aac".equals(suffix) || "flac".equals(suffix)) {
            return "3";
        } else if ("rm".equals(suffix) || "avi".equals(suffix)
                || "mp4".equals(suffix) || "mpg".equals(suffix)
                || "mov".equals(suffix) || "swf".equals(suffix)) {
            return "3";
        }
        return type;
    }

    /**
     * 是否包含有emoji表情
     * @param source
     * @return
     */
    public static  boolean containsEmoji(String source) {
        // source must not be null; the first rule that matches any char returns true.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate followed by another char is combined into a code point. For
            // example, the pair D83D DE00 gives 0x3D * 0x400 + 0x200 + 0x10000 = 0x1F600, which is
            // inside 0x1D000 to 0x1F77F and so counts.
            if (             (codePoint >= 0xD800) && (codePoint <= 0xDBFF)&&i + 1 < len) {
                int uc;
                uc = ((codePoint - 0xd800) * 0x400) + (source.charAt(i + 1) -  0xdc00) + 0x10000;
                    if ((uc>= 0x1d000) && (uc <= 0x1f77f)){
                        return true;
                 }
            }
            else if ((codePoint >= 0x2100) && (codePoint <= 0x27ff) && (codePoint  != 0x263b)){
                return true;
            }
            else if ((codePoint >= 0x2B05) && (codePoint <= 0x2b07)){
                return true;
            }
            else if ((codePoint >= 0x2934) && (codePoint <= 0x2935)){
                return true;
            }
            else if ((codePoint >= 0x3297) && (codePoint <= 0x3299)){
                return true;
            }
            else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint ==0x3030
                    || codePoint == 0x2b55 || codePoint == 0x2b1c
                    || codePoint == 0x2b1b || codePoint == 0x2b50|| codePoint == 0x231a
            ){
                return true;
            }
            else if(source.length() >1 && i< source.length()-1&&source.charAt(i+1)== 8419){
                return true;
            }
        }
        return false ;
    }

    /**
     * 获取会议的详情h5地址
     */
    public static String getMeetingDetailH5(Notice notice) {
        String url = notice.getH5tmplurl();   //模板
        // An empty template URL falls back to nh5url for meetings, while the activity helpers
        // below fall back to h5url.
        if (StrUtil.isEmpty(url)) {
            return notice.getNh5url();      //默认会议地址
        }
        return  url;
    }

    /**
     * 获取活动的详情h5地址
     */
    public static String getActivityDetailH5(Notice notice) {
        String url = notice.getH5tmplurl();   //模板
        if (StrUtil.isEmpty(url)) {
            return notice.getH5url();      //默认活动地址
        }
        return  url;
    }

    /**
     * 获取活动的后缀
     */
    public static String getActivityDetailH5WithSuffix(Notice notice) {
        String url = notice.getH5tmplurl();   //模板
        if (StrUtil.isEmpty(url)) {
            // The "&2" suffix is added to whichever URL is chosen, template or default.
            return notice.getH5url()+"&2";      //默认活动地址
        }
        return url+"&2";
    }

    /**
     * 获取提醒时间
     * @param advance
     * @return
     */
    public static String getWellFormat(int advance) {
        String format = "";
        // advance is in minutes: 5, 15 and 30 show the number with the minute string, 60 shows one
        // hour and 1440 shows one day. Any other value gives an empty string.
        switch (advance) {
            case 5:
            case 15:
            case 30:
                format = advance + App.getContext().getString(R.string.miniate);
                break;
            case 60:
                format = "1"+App.getContext().getString(R.string.hour);
                break;
            case 60 * 24:
                format = "1"+App.getContext().getString(R.string.day);
                break;
        }
        return format;
    }

    public static void queryBalance(Context mContext) {
        MineApi mineApi = new MineApi(mContext.getApplicationContext());
       // The returned LiveData is not kept here.
       mineApi.getMsgLiveData();
    }


    /**
     * 获取用户名
     * @return
     */
    public static String getName() {
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String name = loginResonse.getName();
        // Falls back from name to nkname to phone, and to an empty string if phone is null. The
        // login response itself must not be null.
        if (StrUtil.isEmpty(name)) {
            name = loginResonse.getNkname();
            if (StrUtil.isEmpty(name)) {
                name = loginResonse.getPhone();
            }
        }

        return name == null ? "" : name;
    }

    public static Serializable getSerializableFromIntent(Intent data, String key) {
        // A null intent gives null instead of throwing.
        if(data == null) {
            return null;
        }
        return data.getSerializableExtra(key);
    }


    /**
     * 有一个人的状态是拒绝接收(block)，就返回true
     * @param states
     * @return
     */
    public static boolean isYellow(Map<String, String> states) {
        Collection<String> values = states.values();
        // An empty map gives false. Otherwise any value equal to "block" gives true, and null
        // values are skipped because the comparison starts from the literal.
        if (values.size() == 0) {
            return false;
        }

        for (String status : values) {
            if ("block".equals(status)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是图片
     * @param url
     * @return
     */
    public static boolean isImage(String url) {
        if (StrUtil.isEmpty(url)) {
            return false;
        }

        // Unlike getFileType, this checks the end of a full path or URL, dot included and ignoring
        // case, so "A.PNG" is true.
        url = url.toLowerCase();
        return  url.endsWith(".bmp") || url.endsWith(".gif")
                || url.endsWith(".jpg") || url.endsWith(".pic")
                || url.endsWith(".png") || url.endsWith(".tif")
                || url.endsWith(".heic") ;
    }

    // 统计html中<img>标签里src的个数
    public static int getImgCount(String source) {
        String imgSrc = "";
        // The greedy .* lets one match run from the first <img on a line to the > after the last
        // src it can reach, so several tags may fall into one match. The inner loop then counts
        // each src= inside it, so the result is the number of src attributes found; for example,
        // <img src="a.png"> gives 1.
        String regEx_img = "(<img.*src\\s*=\\s*(.*?)[^>]*?>)";   //图片链接地址
        Pattern p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(source);
        int index = 0;
        while (m_image.find()) {  //m_image.find()匹配标签
            // 得到<img />数据
            String img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                index ++;
                if ("".equals(imgSrc)) {
                    imgSrc = m.group(1);     //取第一个位置的值，没有引号
                }else{
                    imgSrc += ","+m.group(1);
                }
            }
        }
        return index;
    }

}
