package com.solsalix.icp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.icp.data.HomePushData;
import com.solsalix.icp.data.IcpAddUserAction;
import com.solsalix.icp.data.IcpDBHelper;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.icpservice.IcpBgoService;
import com.solsalix.icpservice.IcpDService;
import com.solsalix.icpservice.IcpDownloadNotifyService;
import com.solsalix.icpservice.IcpInstalledService;
import com.solsalix.icpservice.IcpObtionNotifyService;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The ICP update and push jobs, each from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class IcpUpdateJobsTest {

	@Before
	public void newProcess() throws Exception {
		LocalServers.start();
		// the preferences and the ICP database live as long as the process; each test is a new one
		for (Field f : new Field[] { IcpPreferences.class.getDeclaredField("instance"),
				IcpDBHelper.class.getDeclaredField("mDbHelper") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		// the manager tab's endless animations: frames run only when the clock is advanced
		ShadowChoreographer.setPaused(true);
	}

	private IcpMainActivity main(int pindex) {
		IcpMainActivity main = Robolectric.buildActivity(IcpMainActivity.class,
				new Intent().putExtra("pindex", pindex)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** lets UpdateReceiver run and CheckUpdateTask ask the server; returns the dialog shown */
	private Dialog awaitCheck(IcpMainActivity main) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 200 && !main.checkListener.hasMessages(0); i++) {
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return ShadowDialog.getLatestDialog();
	}

	/** Manager tab, "check version": the server offers 1.2.0 and its description is shown. */
	@Test
	public void checkVersionShowsNewVersion() throws Exception {
		IcpMainActivity main = main(3);
		ListView options = (ListView) main.findViewById(R.id.function_list);
		options.performItemClick(null, 7, 7);
		Dialog dialog = awaitCheck(main);
		assertEquals("1. 备案查询更快\n2. 修正已知问题", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
	}

	/** Download from the prompt: IcpDService stores the APK, opens the installer; the next start offers install with the description. */
	@Test
	public void downloadThenNextStartOffersInstall() throws Exception {
		IcpMainActivity main = main(-1);
		main.sendBroadcast(new Intent("com.solsalix.icp_checkclient"));
		Dialog dialog = awaitCheck(main);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(main.findViewById(R.id.btn_icpmy).isEnabled());
		Robolectric.buildIntentService(IcpDService.class, started(IcpDService.class)).create().handleIntent();
		assertEquals("1.2.0", IcpPreferences.getInstance(main).getNewVersion());
		Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals("file://" + IcpPreferences.getInstance(main).getUpdatePath(), installer.getDataString());

		main(-1);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.suite_install), ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
		assertEquals("1. 备案查询更快\n2. 修正已知问题", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
	}

	/** the next service intent of that class the program started (background tasks may start it late) */
	private Intent started(Class<?> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (intent == null) {
				Thread.sleep(10);
			} else if (intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** Query tab starts IcpBgoService, which runs IcpObtionNotifyService: update broadcast, news push, home push. */
	@Test
	public void backgroundServiceNotifiesAndStoresHomePush() throws Exception {
		IcpMainActivity main = main(-1);
		Robolectric.buildService(IcpBgoService.class, started(IcpBgoService.class)).create();
		shadowOf(Looper.getMainLooper()).idle();
		Intent check = started(IcpObtionNotifyService.class);
		for (int run = 0; run < 2; run++) {
			Robolectric.buildIntentService(IcpObtionNotifyService.class, check).create().handleIntent();
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		// the update broadcast came twice, its dialog once
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("1. 备案查询更快\n2. 修正已知问题",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent news = shadowOf(shadowOf(nm).getNotification(21).contentIntent).getSavedIntent();
		Robolectric.buildIntentService(IcpDownloadNotifyService.class, news).create().handleIntent();
		assertTrue(shadowOf(main.getApplication()).getNextStartedActivity().getDataString().endsWith("/2.apk"));
		assertEquals("便签本", new HomePushData().getHomePush(main).getTitle());
	}

	/** Query tab tip bar: shows the push, its dialog titled with it downloads (path kept on the row), then offers install; close hides it. */
	@Test
	public void homePushTipBarDownloadsThenInstalls() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		IcpMsgPushBean push = new IcpMsgPushBean();
		push.setNewsid("1");
		push.setTitle("记账宝");
		push.setUrl(LocalServers.icp().getBaseUrl() + "files/ledger-1.0.5.apk");
		new HomePushData().addHomePush(context, push);
		IcpMainActivity main = tipShown();
		main.findViewById(R.id.tipbar).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("记账宝", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.btn_cancel).performClick();
		Robolectric.buildIntentService(IcpDownloadNotifyService.class, started(IcpDownloadNotifyService.class)).create().handleIntent();
		String path = new HomePushData().getHomePush(context).getPath();
		assertEquals("file://" + path, shadowOf(main.getApplication()).getNextStartedActivity().getDataString());

		main = tipShown();
		main.findViewById(R.id.tipbar).performClick();
		assertEquals(main.getString(R.string.btn_install),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel)).getText().toString());
		main.findViewById(R.id.tip_cancel).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.tipbar).getVisibility());
		assertEquals(1, new HomePushData().getHomePush(context).getHidden());
	}

	/** The main screen's IcpInstalledService reports once a day, with no actions recorded too; recorded actions are sent and cleared. */
	@Test
	public void dailyReportSendsUserActionsOncePerDay() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int before = LocalServers.icp().received("Behavior").size();
		main(-1);
		Intent daily = started(IcpInstalledService.class);
		for (int run = 0; run < 2; run++) {
			Robolectric.buildIntentService(IcpInstalledService.class, daily).create().handleIntent();
		}
		List<String> sent = LocalServers.icp().received("Behavior");
		assertEquals(before + 1, sent.size());
		assertTrue(sent.get(before).contains("\"items\":[]"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), IcpPreferences.getInstance(context).getIlt());

		new IcpAddUserAction(context).addUserAction(IcpAddUserAction.TAP, "jc13-target", "p");
		IcpPreferences.getInstance(context).setIlt("2000-01-01");
		Robolectric.buildIntentService(IcpInstalledService.class, daily).create().handleIntent();
		sent = LocalServers.icp().received("Behavior");
		assertTrue(sent.get(sent.size() - 1).contains("jc13-target"));
		assertNull(new IcpAddUserAction(context).getUserAction(context));
	}

	/** a main screen on the query tab, once HomePushLoadTask has shown the tip bar */
	private IcpMainActivity tipShown() throws Exception {
		IcpMainActivity main = main(-1);
		for (int i = 0; i < 300 && main.findViewById(R.id.tipbar).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
		}
		return main;
	}
}
