/*
 * Turns sync result codes into the global AppState sync state and into listener callbacks. Code
 * 4096 sets SYNCED and calls onDataReady; every other code sets FAILED and calls onDataFailed. The
 * listener list is the one SyncManager creates and adds to, so listeners added after this handler
 * was built are still reached.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.AppState;

import java.util.Iterator;
import java.util.List;

final class StateHandler extends Handler {
	private List listeners;

	public StateHandler(List listeners) {
		this.listeners = listeners;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Success is reported through onDataReady, not onDataFailed.
		case 4096: {
            // set global sync state
            AppState.syncState = AppState.SYNCED;

            if (listeners != null) {
                Iterator iterator = listeners.iterator();
                spinnerloop:
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    Object next = iterator.next();

                    // Null entries are passed over, because addListener does not reject null.
                    if (next == null) {
                        continue spinnerloop;
                    }

                    StateListener listener = (StateListener) next;

                    listener.onDataReady();
                }
            }
            break;
        }

		// error
		case 4097:
		case 4098:
		case 4099:
		case 4100: {
            // set global sync state
            AppState.syncState = AppState.FAILED;

            if (listeners != null) {
                Iterator listenerIterator = listeners.iterator();
                spinnerloop:
                while (true) {
                    if (!listenerIterator.hasNext()) {
                        break;
                    }

                    Object next = listenerIterator.next();

                    if (next == null) {
                        continue spinnerloop;
                    }

                    StateListener listener = (StateListener) next;

                    listener.onDataFailed();
                }
            }
            break;
        }

		// Unknown codes also count as failure and notify onDataFailed before the base Handler handles
		// them.
		default: {
            // set global sync state
            AppState.syncState = AppState.FAILED;

            if (listeners != null) {
                Iterator listenerIterator = listeners.iterator();
                spinnerloop:
                while (true) {
                    if (!listenerIterator.hasNext()) {
                        break;
                    }

                    Object next = listenerIterator.next();

                    if (next == null) {
                        continue spinnerloop;
                    }

                    StateListener listener = (StateListener) next;

                    listener.onDataFailed();
                }
            }

            // The base Handler gets the message only after every listener has been told, by which
            // point the sync state is already FAILED.
            super.handleMessage(msg);
            break;
        }
		}
	}
}
