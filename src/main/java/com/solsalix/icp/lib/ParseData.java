/*
 * Builds the JSON query body, posts it to the URL from SystemUtil.getUrl and turns the reply into
 * a ParseResult. createJson puts the search field, keyword, IMEI, version and channel into one
 * object. doParseJson sends that string through doPostJson and, when the server's result is 0,
 * maps each entry of its list array into an IcpBeiAnInfo.
 */
package com.solsalix.icp.lib;

import com.solsalix.icp.newlib.SystemUtil;
import com.solsalix.icpbean.IcpBeiAnInfo;
import com.solsalix.icputil.IcpPrintLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseData {

     /**
      * Returns null if building the JSON throws, since the exception is only printed.
      */
     public String createJson(String field, String keyword, String version, String imei, String channel) {
	   String parm=null;
	   try {
		    JSONObject json = new JSONObject();
			json.put("field", field);
			json.put("keyword", keyword);
			json.put("imei", imei);
			json.put("version", version);
			json.put("channel", channel);
			if(IcpPrintLog.DEBUG){
				IcpPrintLog.IcpLog(json.toString());
			}
			parm=json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parm;
   }
   
   /**
    * Returns the UTF-8 decoded response body only for HTTP 200; any other status, or any exception
    * inside the try, gives null. Only an IOException from closing the output stream in finally can
    * escape.
    */
   private String doPostJson(String strUrl, String json) throws IOException {
		String str = null;
		OutputStream out = null;
		HttpURLConnection connection = null;
		try {
			byte[] entitydata = json.getBytes("UTF-8");// 得到实体的二进制数据
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-javascript; charset=" + "UTF-8");
			// Content-Length is the UTF-8 byte count, not the character count, so a keyword with
			// multi-byte characters is sized correctly.
			connection.setRequestProperty("Content-Length", String.valueOf(entitydata.length));
			// The three seconds cover connecting only; no read timeout is set here.
			connection.setConnectTimeout(3000); // 超时时间设为三秒钟
			out = connection.getOutputStream();
			out.write(entitydata);
			out.flush();
			if (connection.getResponseCode() == 200) {
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Reads in 1024-byte chunks until end of stream and collects everything in memory
				// before decoding, so a multi-byte character split across chunks still decodes
				// intact.
				while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
					baos.write(buffer, 0, len);
				}
				inputStream.close();
				str = new String(baos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return str;
	}
   
   public ParseResult doParseJson(String param) throws Exception {
	   String post = doPostJson(SystemUtil.getUrl(), param);
	   ArrayList<IcpBeiAnInfo> beanlist = null;
		// -1 matches ParseResult.RESULT_ErrorUnknown and is kept when doPostJson returns null.
		int result = -1;
		if (post != null) {
			JSONObject jObject = new JSONObject(post);
			// getInt here and the getString calls below throw when a key is missing, which aborts
			// the whole parse rather than skipping that entry.
			result = jObject.getInt("result");
			if(IcpPrintLog.DEBUG){
				IcpPrintLog.IcpLog(String.valueOf(result));
			}
			
			// Any nonzero result leaves beanlist null, so only a successful query carries a list.
			if (result == 0) {
				JSONArray jsonArray = jObject.getJSONArray("list");
				beanlist = new ArrayList<IcpBeiAnInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					IcpBeiAnInfo bean = new IcpBeiAnInfo();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String name = jsonObject.getString("sitename");
					if(IcpPrintLog.DEBUG){
						IcpPrintLog.IcpLog("name================="+name+"=====================");
					}
					bean.setSitename(name);
					String domain = jsonObject.getString("domain");
					bean.setDomain(domain);
					String sitecharge = jsonObject.getString("sitecharge");
					bean.setSitecharge(sitecharge);
					String homepage = jsonObject.getString("homepage");
					bean.setHomepage(homepage);
					String mainlicenseno = jsonObject.getString("mainlicenseno");
					bean.setMainlicenseno(mainlicenseno);
					String organizer = jsonObject.getString("organizer");
					bean.setOrganizer(organizer);
					String auditeddate = jsonObject.getString("auditeddate");
					// Keeps the text before the first "T", so "abcTdef" becomes "abc". A value
					// with no "T" gives indexOf -1, and substring then throws.
					auditeddate = auditeddate.substring(0, auditeddate.indexOf("T"));
					bean.setAuditeddate(auditeddate);
					String sitelicenseno = jsonObject.getString("sitelicenseno");
					bean.setSitelicenseno(sitelicenseno);
					String organizersnature = jsonObject.getString("organizersnature");
					bean.setOrganizersnature(organizersnature);
					
					beanlist.add(bean);
				}
			}
		}
		ParseResult dResult = new ParseResult();
		dResult.setResultCode(result);
		dResult.setIcpList(beanlist);
		return dResult;
	}
}
