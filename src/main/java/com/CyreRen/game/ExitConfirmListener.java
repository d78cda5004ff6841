/*
 * Exit-confirm button handler. If the activity's killOnExit flag is false, the process stays
 * alive: it locks the map and shows the "gameexit" ad instead. Otherwise it kills its own process.
 */
package com.CyreRen.game;

import android.content.DialogInterface;
import android.os.Process;

import com.CyreRen.ads.BannerAdManager;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int buttonId) {
        // The early return keeps the process alive whenever killOnExit is false.
        if (!CyreRen_EngineActivity.instance.killOnExit) {
            CyreRen_CGame.mapLocked = true;
            BannerAdManager.getInstance(CyreRen_EngineActivity.instance).showAd("gameexit");
            return;
        }
        Process.killProcess(Process.myPid());
        CyreRen_CGame.canDraw = false;
    }
}
