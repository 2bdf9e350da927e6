/*
 * Carries the outcome of one server call: an integer status code plus at most one payload, which
 * ParseData fills as an app list, an app detail or a version bean depending on the call. Of the
 * constants, ParseData's parsers use only RESULT_OK and RESULT_ErrorUnknown.
 */
package com.solsalix.amsuite;

import java.util.ArrayList;

public class ParseResult {

    public static final int RESULT_ErrorUnknown = -1;// 未知错误
    public static final int RESULT_OK = 0; // 无错误
    public static final int RESULT_ErrorException = 101; // 处理异常
    public static final int RESULT_ErrorFmt = 102; // 格式错误
    public static final int RESULT_ErrorDirection = 104; // 方向错误
    public static final int RESULT_ErrorParameter = 105; // 参数错误
    public static final int RESULT_ErrorEmpty = 106; // 为空
    public static final int RESULT_ErrorExternal = 107; // 外部调用异常
    public static final int RESULT_ErrorNotAllowed = 108; // 不允许
    public static final int RESULT_ErrorDBOp = 1003;

    /**
     * Defaults to 0, the value of RESULT_OK, when no setter call is made.
     */
    int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppList(ArrayList<AppListBean> applist) {
        this.appList = applist;
    }

    public ArrayList<AppListBean> getAppList() {
        return this.appList;
    }

    ArrayList<AppListBean> appList;

    public void setAppdetail(AppDetailBean appdetail) {
        this.appdetail = appdetail;
    }

    public AppDetailBean getAppdetail() {
        return this.appdetail;
    }

    AppDetailBean appdetail;

    public void setAppVersion(AppVersionBean verionlist) {
        this.versionList = verionlist;
    }

    public AppVersionBean getAppVersion() {
        return this.versionList;
    }

    AppVersionBean versionList;
}
