/*
 * Builds JSON request bodies from device and query fields, posts them over HTTP, and turns the
 * replies into ParseResult objects. A caller first makes a body string with one of the do…Json
 * methods, then passes it to a parse…Json method. That method hashes the body together with
 * SettingUtil's key and password, asks SettingUtil.getUrl for the address, sends the body through
 * postFeeJson and reads the reply's integer "result" before filling any payload. Every method is
 * static and no state is kept between calls.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.SettingUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析数据
public class ParseData {

    public static String doFeeJson(String contactinfo, String content,
            String imei, String version, String channel, String phoneModel) {
        JSONObject object = new JSONObject();
        try {

            // Both branches store the same string, so an empty contact becomes "contactInfo":"". A
            // null contactinfo throws NullPointerException here, which the JSONException handler
            // below does not catch.
            if (contactinfo.equals("")) {
                object.put("contactInfo", "");
            } else {
                object.put("contactInfo", contactinfo);
            }
            // org.json removes a key when put is given null, so a null content, imei or other
            // argument is left out of the string instead of being written as null.
            object.put("content", content);
            object.put("imei", imei);
            object.put("version", version);
            object.put("channel", channel);
            object.put("phoneModel", phoneModel);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("create----------------->feedback===="
                        + object.toString());
            }
            return object.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();

            // On a JSON error the empty string is returned, so callers get a blank body rather
            // than an exception.
            return "";
        }

    }

    /**
     * Body for the list call keyed by a sort name, with the same four device fields as the other
     * builders.
     */
    public static String doAppJson(String sortname, String imei,
            String version, String channel, String phoneModel) {
        JSONObject object = new JSONObject();
        try {
            object.put("sortname", sortname);
            object.put("imei", imei);
            object.put("version", version);
            object.put("channel", channel);
            object.put("phoneModel", phoneModel);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("create----------------->appjson===="
                        + object.toString());
            }
            return object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Paged variant: the ints are stored as JSON numbers, e.g. tabid 3, pagenum 1 and pagesize 20
     * give "tabid":3,"pagenum":1,"pagesize":20 alongside the device fields.
     */
    public static String doAppJson(int tabid, int pagenum, int pagesize,
            String imei, String version, String channel, String phoneModel) {
        JSONObject object = new JSONObject();
        try {
            object.put("tabid", tabid);
            object.put("pagenum", pagenum);
            object.put("pagesize", pagesize);
            object.put("imei", imei);
            object.put("version", version);
            object.put("channel", channel);
            object.put("phoneModel", phoneModel);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("create----------------->tabid===="
                        + object.toString());
            }
            return object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Body for a single-app request; id is sent as a JSON string, not a number.
     */
    public static String doDetailJson(String id, String imei, String version,
            String channel, String phoneModel) {

        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("imei", imei);
            object.put("version", version);
            object.put("channel", channel);
            object.put("phoneModel", phoneModel);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("create----------------->detailjson===="
                        + object.toString());
            }
            return object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Body for the version check: only the four device fields, with no query value.
     */
    public static String doVersionJson(String imei, String version,
            String channel, String phoneModel) {

        JSONObject object = new JSONObject();
        try {
            object.put("imei", imei);
            object.put("version", version);
            object.put("channel", channel);
            object.put("phoneModel", phoneModel);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("create----------------->versionupdate===="
                        + object.toString());
            }
            return object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 发送json数据 (POST)
     * <h1>获取服务器数据</h1>
     * 
     * @param url
     *            地址
     * @param jsonstr
     *            json格式封装值
     * @return String 服务器返回json格式数据, 失败时为null
     */
    public static String postFeeJson(String url, String jsonstr) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        // Stays null unless the server answers 200, so null stands both for a failed connection
        // and for any other status.
        String feedresultJson = null;
        String charset = "UTF-8";// 设置编码
        try {
            // Length is taken from the UTF-8 bytes, not the character count, so Content-Length
            // matches what is written; e.g. one Chinese character plus 10 ASCII characters is 13
            // bytes.
            byte[] data = jsonstr.getBytes(charset);

            URL path = new URL(url);
            conn = (HttpURLConnection) path.openConnection();
            // 必须要设置请求方法

            conn.setRequestMethod("POST");// 这个必须是大写的
            // Needed before getOutputStream, otherwise the connection throws instead of giving a
            // body stream.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 设置请求头信息(content-type/content-length)
            conn.setRequestProperty("Content-Type",
                    "application/x-javascript; charset=" + charset);
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            // Applies to establishing the connection only: 15 000 ms.
            conn.setConnectTimeout(15 * 1000);// 联网超时设置

            out = conn.getOutputStream();
            out.write(data);
            out.flush();
            // The body was flushed above, so it is fully sent before the status is read here.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream stream = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                int i = 0;
                byte[] buffer = new byte[1024];
                // Copies the reply in 1024-byte chunks until read returns -1 at end of stream.
                while ((i = stream.read(buffer, 0, 1024)) != -1) {
                    outstream.write(buffer, 0, i);
                }
                // Decoding once over the whole byte array keeps a multi-byte UTF-8 character that
                // was split across two chunks intact.
                feedresultJson = new String(outstream.toByteArray(), charset);
                if (AmSuiteLog.DEBUG) {
                    AmSuiteLog.dubo("versionresultJson-------------------->"
                            + feedresultJson + "=============" + url);
                }
            }

        } catch (Exception e) {
            // Any failure, including a malformed URL or an I/O error, is only logged, and the
            // method then returns null.
            e.printStackTrace();
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("=============exception:" + e.getMessage());
            }
        } finally {
            // Cleanup runs on every path; out is still null if the failure came before the stream
            // was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

        }
        return feedresultJson;
    }

    /*
     * 数据解析
     * <p>获取服务器的json解析并组成类方便直接使用</p>
     * <h1>json解析</h1>
     * 
     * @param postjson 请求的json格式字符串
     * 
     * @return ParseResult 解析结果, 无响应时为null
     */
    // appjson解析
    public static ParseResult parseAppJson(String postjson) {
        if (AmSuiteLog.DEBUG) {
            AmSuiteLog.dubo("postjson----------------------------->" + postjson);
        }

        // resultcode starts at RESULT_ErrorUnknown (-1), so a reply that is not JSON or lacks an
        // integer "result" yields a ParseResult with -1 and a null list.
        ParseResult dResult = null;
        int resultcode = ParseResult.RESULT_ErrorUnknown;
        ArrayList<AppListBean> applist = null;
        String guid = SettingUtil.getKey();
        // Concatenates body, key and password in that order and hashes the result with
        // SettingUtil.getMd5; the hash and the key go into the URL, and the same body string is
        // the one posted.
        String priMd5 = postjson + guid + SettingUtil.getPwd();
        String md5 = SettingUtil.getMd5(priMd5);

        // Built here only for the debug log; the call below calls getUrl again with the same
        // arguments.
        String url = SettingUtil.getUrl(md5, guid, 0);
        if (AmSuiteLog.DEBUG) {
            AmSuiteLog.dubo("url--------------------------->" + url);
        }
        String json = postFeeJson(SettingUtil.getUrl(md5, guid, 0), postjson);
        if (AmSuiteLog.DEBUG) {
            AmSuiteLog.dubo("json--------------------------->" + json);
        }
        // A null reply means no HTTP 200 or a transport failure; it is reported as a null
        // ParseResult rather than an error code, so callers must check for null.
        if (json == null) {
            return null;
        }
        try {
            JSONObject jObject = new JSONObject(json);
            resultcode = jObject.getInt("result");
            if (resultcode == ParseResult.RESULT_OK) {
                // The list is read only when result equals RESULT_OK; for any other code it stays
                // null.
                JSONArray jsonArray = jObject.getJSONArray("list");
                applist = new ArrayList<AppListBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // AppDetailBean objects go into the AppListBean list, which compiles only
                    // because AppDetailBean is assignable to AppListBean.
                    AppDetailBean appdetailList = new AppDetailBean();
                    // jObject is reused for the current element; the root is no longer needed
                    // since the array was already taken from it.
                    jObject = jsonArray.getJSONObject(i);
                    // Every key is required: getString throws on a missing one, the loop stops,
                    // and entries already added are kept with result 0. For example, a list of
                    // three whose second item lacks "date" gives a list of one.
                    String name = jObject.getString("name");
                    appdetailList.setAppName(name);

                    String id = jObject.getString("id");
                    appdetailList.setAppId(id);

                    String size = jObject.getString("size");
                    appdetailList.setAppSize(size);

                    String score = jObject.getString("score");
                    appdetailList.setAppScore(score);

                    String descr = jObject.getString("descr");
                    appdetailList.setAppDescr(descr);

                    String icon = jObject.getString("icon");
                    appdetailList.setAppIcon(icon);

                    String usercount = jObject.getString("usercount");
                    appdetailList.setAppUserCount(usercount);

                    String userpercent = jObject.getString("userpercent");
                    appdetailList.setAppUserPercent(userpercent);

                    String date = jObject.getString("date");
                    appdetailList.setAppDate(date);

                    applist.add(appdetailList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dResult = new ParseResult();
        dResult.setResultCode(resultcode);
        dResult.setAppList(applist);
        return dResult;
    }

    // detailjson解析
    public static ParseResult parseDetailJson(String postjson) {
        String guid = SettingUtil.getKey();
        String priMd5 = postjson + guid + SettingUtil.getPwd();
        String md5 = SettingUtil.getMd5(priMd5);
        // Same signing as the list call, with 1 as the last getUrl argument.
        String json = postFeeJson(SettingUtil.getUrl(md5, guid, 1), postjson);

        ParseResult dResult = null;
        AppDetailBean appdetail = null;
        int resultcode = ParseResult.RESULT_ErrorUnknown;
        if (json == null) {
            return null;
        }
        try {
            JSONObject jObject = new JSONObject(json);
            resultcode = jObject.getInt("result");
            // The detail fields sit at the top level of the reply, beside "result", not in a
            // nested object.
            if (resultcode == ParseResult.RESULT_OK) {
                appdetail = new AppDetailBean();
                String name = jObject.getString("name");
                appdetail.setAppName(name);

                String id = jObject.getString("id");
                appdetail.setAppId(id);

                String size = jObject.getString("size");
                appdetail.setAppSize(size);

                String score = jObject.getString("score");
                appdetail.setAppScore(score);

                String descr = jObject.getString("descr");
                appdetail.setAppDescr(descr);
                if (AmSuiteLog.DEBUG) {
                    AmSuiteLog
                            .dubo("descr----------------------------------------------------->"
                                    + appdetail.getAppDescr());
                }

                String icon = jObject.getString("icon");
                appdetail.setAppIcon(icon);

                String usercount = jObject.getString("usercount");
                appdetail.setAppUserCount(usercount);

                String userpercent = jObject.getString("userpercent");
                appdetail.setAppUserPercent(userpercent);

                String date = jObject.getString("date");
                appdetail.setAppDate(date);

                String updatelog = jObject.getString("updatelog");
                appdetail.setUpdateLog(updatelog);

                String safe = jObject.getString("safe");
                appdetail.setSafe(safe);

                String fee = jObject.getString("fee");
                appdetail.setAppFee(fee);

                String adv = jObject.getString("adv");
                appdetail.setAdv(adv);

                String author = jObject.getString("author");
                appdetail.setAuthor(author);

                String versionname = jObject.getString("versionname");
                appdetail.setVersion(versionname);

                // Each screenshot entry is read as a string into a new list; a missing
                // "screenshort" key throws, and the partly filled appdetail is still returned.
                JSONArray screenshort = jObject.getJSONArray("screenshort");
                ArrayList<String> screenShort = new ArrayList<String>();
                for (int i = 0; i < screenshort.length(); i++) {
                    screenShort.add(screenshort.getString(i));
                }
                appdetail.setScreenShort(screenShort);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dResult = new ParseResult();
        dResult.setResultCode(resultcode);
        dResult.setAppdetail(appdetail);
        return dResult;

    }

    // feedbackjson解析
    public static ParseResult parseFeeJson(String postjson) {

        String guid = SettingUtil.getKey();
        String priMd5 = postjson + guid + SettingUtil.getPwd();
        String md5 = SettingUtil.getMd5(priMd5);
        // Feedback uses 2 as the last getUrl argument, and only the status code is read from the
        // reply.
        String json = postFeeJson(SettingUtil.getUrl(md5, guid, 2), postjson);

        ParseResult dResult = null;
        int resultcode = ParseResult.RESULT_ErrorUnknown;
        if (json == null) {
            return null;
        }
        try {
            JSONObject jObject = new JSONObject(json);
            resultcode = jObject.getInt("result");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        dResult = new ParseResult();
        dResult.setResultCode(resultcode);
        return dResult;
    }

    public static ParseResult parseVerJson(String postjson) {
        AppVersionBean appversion = null;
        String guid = SettingUtil.getKey();
        String priMd5 = postjson + guid + SettingUtil.getPwd();
        String md5 = SettingUtil.getMd5(priMd5);
        int resultcode = ParseResult.RESULT_ErrorUnknown;
        // The version check uses 3 as the last getUrl argument.
        String json = postFeeJson(SettingUtil.getUrl(md5, guid, 3), postjson);
        if (AmSuiteLog.DEBUG) {
            AmSuiteLog.dubo("postversionjson----------------->" + json);
        }
        // Created before the null check, but a null reply still returns null, so callers see null
        // for a failed request.
        ParseResult dResult = new ParseResult();
        if (json == null) {
            return null;
        }
        try {
            JSONObject jObject = new JSONObject(json);
            resultcode = jObject.getInt("result");
            if (resultcode == ParseResult.RESULT_OK) {

                String url = jObject.getString("url");
                // With an empty url the method returns at once: appversion is still null and
                // setResultCode is skipped, so the code keeps the int default 0, which equals
                // RESULT_OK.
                if (url.equals("") && url != null) {
                    dResult.setAppVersion(appversion);
                    return dResult;
                }
                appversion = new AppVersionBean();
                appversion.setUrl(url);

                // The reply key "newversion" fills the bean's version field.
                String version = jObject.getString("newversion");
                appversion.setVersion(version);

                String descr = jObject.getString("descr");
                appversion.setDescr(descr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSON error the code is whatever was read before it (or -1), and appversion may
        // be null or partly filled.
        dResult.setResultCode(resultcode);
        dResult.setAppVersion(appversion);
        return dResult;
    }
}
