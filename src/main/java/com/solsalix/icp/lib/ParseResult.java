/*
 * Carries the outcome of one query as a result code and the list of registration entries.
 * doParseJson sets the code from the server's result field, or to -1 when no response arrived, and
 * sets the list only for code 0.
 */
package com.solsalix.icp.lib;

import com.solsalix.icpbean.IcpBeiAnInfo;

import java.util.ArrayList;

public class ParseResult {
	
	public final static int RESULT_OK=0;//查询成功
	/**
	 * Also the value used when no response body was received or when parsing failed in IcpQuery.
	 */
	public final static int RESULT_ErrorUnknown=-1;//未知错误
	public final static int RESULT_ErrorException=101; // 异常
	public final static int RESULT_ErrorFmt=102; // 格式错误
	public final static int RESULT_ErrorDirection=104; // 方向错误
	public final static int RESULT_ErrorParameter=105; // 参数错误
	public final static int RESULT_ErrorEmpty=106; // 返回空
	public final static int RESULT_ErrorExternal=107; //外部错误
	public final static int RESULT_ErrorNotAllowed=108; //不允许
	public final static int RESULT_ErrorDBOp=1003; //数据库操作错误
	
	/**
	 * Package-private, so classes in com.solsalix.icp.lib can read it directly as well as through
	 * the getter.
	 */
	int resultCode;
	ArrayList<IcpBeiAnInfo> icpList;
    
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public ArrayList<IcpBeiAnInfo> getIcpList() {
		return icpList;
	}
	public void setIcpList(ArrayList<IcpBeiAnInfo> icpList) {
		this.icpList = icpList;
	}
}
