package com.ixlarel.CyreRen.en;

import android.os.Handler;
import android.os.Message;

import com.CyreRen.game.CyreRen_CGame;

final class  GameMessageHandler extends Handler
{
  final CyreRen_EngineActivity activity;

  GameMessageHandler(CyreRen_EngineActivity paramEvilHunterEngineActivity)
  {
    this.activity = paramEvilHunterEngineActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    Object localObject = paramMessage.obj;
    
    switch (i)
    {
    case 1: 
    case 18: 
    	{
    		CyreRen_EngineActivity.gameEngine.switchForm(6);
    		break;
    	}
    case 5:
      {
        CyreRen_CGame.dialog.showDialog(0, new String[] { localObject.toString(), String.valueOf(4) });
    		break;
      }
    case 7: 
    	{
    		CyreRen_CGame.dialog.showDialog(0, new String[] { localObject.toString(), String.valueOf(7) });
    		break;
    	}
    case 8: 
    	{
    		CyreRen_CGame.dialog.showDialog(1, new String[] { String.valueOf(2) });
    		break;
    	}
    case 10: 
    CyreRen_EngineActivity.gameEngine.switchForm(1);
    break;
    case 11: 
    	{
    		CyreRen_CGame.menuOpen=true;
    		CyreRen_CGame.dialog.showDialog(0, new String[] { localObject.toString(), String.valueOf(11) });
    		break;
    	}
    case 12:
      {
        CyreRen_CGame.changeScene(30);
        CyreRen_EngineActivity.gameEngine.switchForm(2);
        break;
      }
    case 13: 
    	{
    		CyreRen_CGame.dialog.showDialog(2, null);
    		break;
    	}
    case 14: 
    	{
    		CyreRen_CGame.menuOpen=true;
    		CyreRen_CGame.dialog.showDialog(3, null);
    		break;
    	}
    case 15:
    {
      CyreRen_CGame.dialog.showDialog(6, localObject);
      break;
    }
    case 16: 
    	{
    		CyreRen_CGame.dialog.showDialog(7, null);
    		break;
    	}
    case 17: 
    	{
    		CyreRen_CGame.dialog.showDialog(8, null);
    		break;
    	}
    case 19: 
    	{
    		CyreRen_CGame.dialog.closeDialog(9);
    		break;
    	}
    default:
      break;
    }
  }
}
