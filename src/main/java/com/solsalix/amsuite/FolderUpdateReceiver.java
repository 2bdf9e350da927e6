/*
 * Listens for the folder UI update action, stores the new-app count it carries in the folder's
 * data holder, and asks the folder list to redraw.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FolderUpdateReceiver extends BroadcastReceiver {
    private FolderActivity folder;
    
    public FolderUpdateReceiver(FolderActivity act) {
        folder = act;
    }
    
    @Override
    public final void onReceive(Context cxt, Intent intent) {
        String action = intent.getAction(); // get action flag.
        
        if (action.equals("com.solsalix.amsuite.action.update.folder.ui")) {
            // Defaulting to the current count leaves it unchanged when the extra is absent.
            int count = intent.getIntExtra("newapp_count",
                    folder.dataHolder.newAppCount);
            folder.dataHolder.newAppCount = count;
            
            if (folder.folderAdapter != null) {
                folder.folderAdapter.notifyDataSetChanged();
            }
        }
    }
    
}
