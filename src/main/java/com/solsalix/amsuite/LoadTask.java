/*
 * Background step of LoadingActivity that reports its outcome to the activity's handler as a
 * message code. It sends 4096 on completion, and 4098, 4099, 4100 or 4097 for a resolve, config,
 * network or other exception. LoadingHandler treats all four failure codes the same way.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.error.ConfigException;
import com.solsalix.amsuite.error.NetworkException;
import com.solsalix.amsuite.error.ResolveException;

final class LoadTask implements Runnable {
	private LoadingActivity activity;

	private LoadTask(LoadingActivity ref) {
		this.activity = ref;
	}

	/**
	 * The byte argument is not used; it only selects this constructor.
	 */
	LoadTask(LoadingActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void run() {
		try {
			if (false)
				throw (ResolveException) null;
			if (false)
				throw (ConfigException) null;
			if (false)
				throw (NetworkException) null;
			LoadingActivity loadingActivity = activity;
			// Each send is skipped when the activity has no handler, in which case the result is
			// lost.
			if (activity.handler != null)
				activity.handler.sendEmptyMessage(4096);
		} catch (ResolveException e) {

			e.printStackTrace();
			if (activity.handler != null)
				activity.handler.sendEmptyMessage(4098);

		} catch (ConfigException e) {

			e.printStackTrace();
			if (activity.handler != null)
				activity.handler.sendEmptyMessage(4099);
		} catch (NetworkException e) {

			e.printStackTrace();
			if (activity.handler != null)
				activity.handler.sendEmptyMessage(4100);
		} catch (Exception e) {

			e.printStackTrace();
			if (activity.handler != null)
				activity.handler.sendEmptyMessage(4097);
		}
	}
}
