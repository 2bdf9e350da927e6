/*
 * Caches the views of one settings row; SettingActivity's adapter stores it as the row's tag.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderGV {
	TextView tv_optionName;
	TextView tv_optionInfo; //附加信息
	
	ImageView iv_optionIconRight;
	
	ImageView iv_optionIcon;
	ImageView iv_optionIconCenter;
}
