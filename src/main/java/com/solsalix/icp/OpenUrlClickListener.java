package com.solsalix.icp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solsalix.icpbean.IcpBeiAnInfo;

final class OpenUrlClickListener implements View.OnClickListener{
    private IcpBeiAnInfo info;
    private IcpDetailActivity detailActivity;
    OpenUrlClickListener(IcpDetailActivity activity,IcpBeiAnInfo model){
        detailActivity = activity;
	    this.info = model;
    }
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();    
        intent.setAction(Intent.ACTION_VIEW);
	    // The value comes from getServiceType even though it is treated as the domain to open.
	    String domainName = info.getServiceType();
        if(!domainName.startsWith("http://")){
            StringBuilder sb = new StringBuilder();
            sb.append("http://").append(domainName);
            domainName = sb.toString();
        }
        Uri uri = Uri.parse(domainName); 
        intent.setData(uri);         
        // NEW_TASK starts the viewer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailActivity.startActivity(intent);
    }
}
