package android.support.v4.b;

import android.graphics.drawable.Drawable;

/**
 * 已安装的用户应用：a 包名，b 名称，c apk 路径，d 图标
 */
public final class a {
	public String a;
	public String b;
	public String c;
	public Drawable d;
}
