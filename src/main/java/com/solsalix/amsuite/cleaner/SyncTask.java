/*
 * Runs syncDatabase on a worker thread under the manager's lock, then reports the outcome to
 * StateHandler. It sends 4096 on success, 4098 for a ResolveException, 4099 for a ConfigException,
 * 4100 for a NetworkException and 4097 for anything else.
 */
package com.solsalix.amsuite.cleaner;

import com.solsalix.amsuite.error.ConfigException;
import com.solsalix.amsuite.error.NetworkException;
import com.solsalix.amsuite.error.ResolveException;

final class SyncTask implements Runnable {

	private SyncManager sync;

	SyncTask(SyncManager sync) {
		this.sync = sync;
	}

    @Override
    public final void run() {
        try {
            // The success message is sent while the lock is still held; the catch blocks run after
            // the lock is released.
            synchronized (sync.lock) {
                SyncManager.syncDatabase(sync);

                if (sync.stateHandler != null) {
                    sync.stateHandler.sendEmptyMessage(4096);
                }
            }
        } catch (ResolveException e) {
            e.printStackTrace();

            if (sync.stateHandler != null) {
                sync.stateHandler.sendEmptyMessage(4098);
            }

            // should re-try at this time
            sync.settings.setDbReady(false);
            sync.settings.setTabsLoaded(false);
        } catch (ConfigException e) {
            e.printStackTrace();

            if (sync.stateHandler != null) {
                sync.stateHandler.sendEmptyMessage(4099);
            }

            // should re-try at this time
            sync.settings.setDbReady(false);
            sync.settings.setTabsLoaded(false);
        } catch (NetworkException e) {
            // dbReady stays set in this branch, because tabs are requested only after the database
            // stage succeeded, so the next sync repeats only the tabs request.
            e.printStackTrace();

            if (sync.stateHandler != null) {
                sync.stateHandler.sendEmptyMessage(4100);
            }

            // should re-try at this time
            sync.settings.setTabsLoaded(false);
        } catch (Exception e) {
            e.printStackTrace();

            if (sync.stateHandler != null) {
                sync.stateHandler.sendEmptyMessage(4097);
            }

            // should re-try at this time
            sync.settings.setDbReady(false);
            sync.settings.setTabsLoaded(false);
        }
    }
}
