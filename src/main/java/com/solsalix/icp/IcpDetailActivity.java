/*
 * Detail screen for one filing record: it reads the IcpBeiAnInfo parcelable under the aninfo
 * extra, which ResultItemClickListener puts there, and copies nine of its fields into nine text
 * views. The back view is made visible with FinishClickListener2, and the service-type view gets
 * OpenUrlClickListener with the same bean.
 */
package com.solsalix.icp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsalix.icpbean.IcpBeiAnInfo;

public class IcpDetailActivity extends Activity {
	private TextView detailView1;

	private TextView detailView2;

	private TextView detailView3;

	private TextView detailView4;

	private TextView detailView5;

	private TextView detailView6;

	private TextView detailView7;

	private TextView detailView8;

	private TextView detailView9;

	private TextView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icp_layout_detailactivity);
		TextView comTitle = (TextView) this
				.findViewById(R.id.icp_web_title_search);
		comTitle.setText(R.string.icp_beianinfo_list);
		backView = (TextView) findViewById(R.id.icp_lay_back);
		Intent intent = getIntent();
		// The getters below are called on this bean without a null check, so the intent must carry
		// the aninfo extra.
		IcpBeiAnInfo bean = intent.getParcelableExtra("aninfo");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new FinishClickListener2(this));
		detailView1 = (TextView) findViewById(R.id.text51);
		detailView2 = (TextView) findViewById(R.id.text61);
		detailView3 = (TextView) findViewById(R.id.text71);
		detailView4 = (TextView) findViewById(R.id.text81);
		detailView5 = (TextView) findViewById(R.id.text91);
		detailView6 = (TextView) findViewById(R.id.text101);
		detailView7 = (TextView) findViewById(R.id.text111);
		detailView8 = (TextView) findViewById(R.id.text121);
		detailView9 = (TextView) findViewById(R.id.text131);
		// Views text51 to text131 are filled in order, from the owner name first to the remark
		// last.
		detailView1.setText(bean.getOwnerName());
		detailView2.setText(bean.getOwnerType());
		detailView3.setText(bean.getIcpNumber());
		detailView4.setText(bean.getSiteName());
		detailView5.setText(bean.getHomepage());
		detailView6.setText(bean.getAuditTime());
		detailView7.setText(bean.getServiceType());
		detailView8.setText(bean.getStatus());
		detailView9.setText(bean.getRemark());
		// Only the service-type view is clickable, and its listener receives the whole bean.
		detailView7.setOnClickListener(new OpenUrlClickListener(this, bean));
	}
}
