package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.icp.net.IcpBaseRequest;

/**
 * The device fields every old request sends; the same object as the ICP requests use.
 */
public class BaseRequest extends IcpBaseRequest {

	public BaseRequest(Context context) {
		super(context);
	}
}
