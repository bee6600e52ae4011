/*
 * Classifies the logged-in user from status codes on App's info response (depsignstate, pacert,
 * cocert) and from BaseActivity's static Validstate and unCertEdit fields. isAuth5 folds these
 * into one type number from 1 to 5, and isAuth combines that number with unCertEdit to decide
 * editing; the other checks each test one or two codes directly. Nothing is cached here: each call
 * reads App's current info response again.
 */
package com.drarano.noticeking.util;

import com.drarano.noticeking.App;
import com.drarano.noticeking.ui.activity.BaseActivity;

public class UserAccessUtil {
    //非广播员
    public static boolean isAuth(){
        // Returns false only when the type is 1 and unCertEdit is "1"; any other type, or any
        // other unCertEdit value, gives true.
        if (isAuth5()==1) {
            //没有编辑权限
            MontLog.e("isAuth","isAuth5 = "+isAuth5());
            if ("1".equals(BaseActivity.unCertEdit)) {
                return false;
            }
        }
        return true;
    }

    //机构审核中 、没有认证===广播员
    public static boolean isAuth2(){//认证
        // True only for depsignstate "6", which isAuth5 maps to type 5.
        if ("6".equals(((App)App.getInstance()).getInfoResponse().getDepsignstate())) {
            return true;
        }
        return false;
    }
    //官方认证 ===广播员
    public static boolean isAuth3(){
        if ("2".equals(((App)App.getInstance()).getInfoResponse().getCocert())) {
            return true;
        }
        return false;
    }
    //个人认证，非官方认证 ===广播员
    public static boolean isAuth4(){
        boolean r1 = false;
        boolean r2 = false;
        App instance = (App) App.getInstance();
        String pacert = instance.getInfoResponse().getPacert();
        String cocert = instance.getInfoResponse().getCocert();
        r1 = "2".equals(pacert);
        r2 = ("2".equals(cocert)||"5".equals(cocert));
        // True when pacert is "2" and cocert is neither "2" nor "5"; for example, pacert "2" with
        // cocert "1" gives true.
        if (r1 && !r2) {
            return true;
        }else {
            return false;
        }
    }


    //获取认证类型  1未认证  2 个人认证  3机构认证  4机构是个人 都不可编辑  5机构审核中
    public static int isAuth5(){
        boolean r1 = false;
        boolean r2 = false;
        App instance = (App) App.getInstance();
        String pacert = instance.getInfoResponse().getPacert();
        String cocert = instance.getInfoResponse().getCocert();
        // Checked first, so depsignstate "2", "3" or "7" yields 4 whatever the certificate codes
        // say.
        if ("2".equals(instance.getInfoResponse().getDepsignstate()) ||
                "3".equals(instance.getInfoResponse().getDepsignstate())
                || "7".equals(instance.getInfoResponse().getDepsignstate())) {
            return 4;
        }
        if (isAuth2()){//为机构审核中===广播员
            return 5;
        }
        r1 = "2".equals(pacert);
        r2 = ("2".equals(cocert)||"5".equals(cocert));
        // Validstate "1" cancels the cocert match, so pacert "2" with cocert "5" gives 3 normally
        // but 2 when Validstate is "1".
        if (BaseActivity.Validstate.equals("1")){
            r2 = false;
        }
        if (r1 && r2) {//机构认证
            return 3;
        }else if (r1) {//个人认证
            return 2;
        }else if (r2) {//机构个人认证
            return 3;
        }else {//未认证
            return 1;
        }
    }
    //个人认证 =非广播员
    public static boolean isAuth6(){
        if ("2".equals(((App)App.getInstance()).getInfoResponse().getPacert())) {
            return true;
        }
        return false;
    }
    //超管
    public static boolean isAuth7(){
        String depsignState = ((App)App.getInstance()).getInfoResponse().getDepsignstate();
        // Overlaps isAuth5's type 4 for "3" and "7", but also accepts "5" and not "2".
        if ("3".equals(depsignState) || "5".equals(depsignState)|| "7".equals(depsignState) ) {
            return true;
        }
        return false;
    }

}
