package com.solsalix.amsuite.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.AppListBean;
import com.solsalix.localserver.LocalServers;

import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-store requests against the local app-store server (stubs/com/solsalix/localserver). */
@RunWith(RobolectricTestRunner.class)
public class StoreServerRequestsTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		LocalServers.start();
		context = RuntimeEnvironment.getApplication();
	}

	private static JSONObject lastBody(String path) throws Exception {
		List<String> bodies = LocalServers.appStore().received(path);
		return new JSONObject(bodies.get(bodies.size() - 1));
	}

	/** The apps tab (5 apps) in pages of 2: page 1 holds the 3rd and 4th app, page 2 the last. */
	@Test
	public void tabListPaging() throws Exception {
		TabAppListRequest request = new TabAppListRequest(context);
		List<AppListBean> page = request.getTabAppList(5, 1, 2).getAppList();
		JSONObject body = lastBody("app/tab");
		assertEquals(5, body.getInt("tabid"));
		assertEquals(1, body.getInt("pagenum"));
		assertEquals(2, page.size());
		assertEquals("com.example.ledger", page.get(0).getPackageName());
		assertEquals(1, request.getTabAppList(5, 2, 2).getAppList().size());
	}

	/** A detail carries version and screenshots; an unknown id gets "empty" (106) and no detail. */
	@Test
	public void appDetail() throws Exception {
		AppDetailRequest request = new AppDetailRequest(context);
		AppDetailBean detail = request.getAppDetail("1001").getAppDetail();
		assertEquals("1001", lastBody("app/detail").getString("id"));
		assertEquals("1.3", detail.getVersionName());
		assertEquals(2, detail.getScreenshots().size());
		AppListResult unknown = request.getAppDetail("9999");
		assertEquals(106, unknown.getResultCode());
		assertNull(unknown.getAppDetail());
	}

	/** A keyword finds the apps tagged with it; the typed text is completed from names and tags. */
	@Test
	public void search() {
		AppSearchApi api = new AppSearchApi(context);
		List<AppListBean> apps = api.searchApps("0", "10", "办公").getAppList();
		assertEquals(3, apps.size());
		assertTrue(api.searchByTag("象").contains("象棋"));
	}
}
