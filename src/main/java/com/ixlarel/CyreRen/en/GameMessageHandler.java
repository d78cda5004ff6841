/*
 * Turns integer codes posted to CyreRen_EngineActivity.messageHandler into UI actions on the
 * thread that created it, which is the main thread during onCreate. Codes 1, 10, 12 and 18 switch
 * the FormManager form, and the other listed codes open or close CyreRen_MyDialog dialogs. Unknown
 * codes are ignored.
 */
package com.ixlarel.CyreRen.en;

import android.os.Handler;
import android.os.Message;

import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.game.CyreRen_CGame;

final class  GameMessageHandler extends Handler
{
  final CyreRen_EngineActivity activity;

  GameMessageHandler(CyreRen_EngineActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1: 
    case 18: 
    	{
    		CyreRen_EngineActivity.gameEngine.switchForm(6);
    		break;
    	}
    case 5:
      {
        // Codes 5, 7 and 11 need a non-null msg.obj. Its text becomes the dialog's first argument,
        // and the second argument is a numeric code string.
        CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOWTITLEDIALOG, new String[] { msg.obj.toString(), String.valueOf(4) });
    		break;
      }
    case 7: 
    	{
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOWTITLEDIALOG, new String[] { msg.obj.toString(), String.valueOf(7) });
    		break;
    	}
    case 8: 
    	{
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOWPAUSEDIALOG, new String[] { String.valueOf(2) });
    		break;
    	}
    case 10: 
    CyreRen_EngineActivity.gameEngine.switchForm(1);
    break;
    case 11: 
    	{
    		CyreRen_CGame.menuOpen=true;
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.SHOWTITLEDIALOG, new String[] { msg.obj.toString(), String.valueOf(11) });
    		break;
    	}
    case 12:
      {
        // The scene is set to 30 before the switch to form 2.
        CyreRen_CGame.changeScene(30);
        CyreRen_EngineActivity.gameEngine.switchForm(2);
        break;
      }
    case 13: 
    	{
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.GAME_WIN_DIALOG, null);
    		break;
    	}
    case 14: 
    	{
    		CyreRen_CGame.menuOpen=true;
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.GAME_LOST_DIALOG, null);
    		break;
    	}
    case 15:
    {
      // msg.obj is passed through unchanged, and it may be null.
      CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.COMMON_DIALOG, msg.obj);
      break;
    }
    // Sent by the back key in scene 2.
    case 16: 
    	{
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.QUIT_DIALOG, null);
    		break;
    	}
    case 17: 
    	{
    		CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.PASS_DIALOG, null);
    		break;
    	}
    // Closes the pause circle that onResume opens.
    case 19: 
    	{
    		CyreRen_CGame.dialog.closeDialog(CyreRen_MyDialog.PAUSECIRCLE_DIALOG);
    		break;
    	}
    default:
      break;
    }
  }
}
