package com.ixlarel.CyreRen.en;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.badlogic.gdx.InputProcessor;

/**
 * Each callback scales screen pixels to the fixed game resolution, stores the result in the shared
 * touchX and touchY fields, and forwards it with action code 0, 1 or 2.
 */
public final class TouchInputHandler implements InputProcessor
{
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// 将屏幕坐标转换成游戏坐标，手机的分辨率可能和我们设定的分辨率不一致。
		CyreRen_CGame.touchX = Screen.width * screenX / CyreRen_EngineActivity.screenWidth;
		// This is integer math with the multiply before the divide. For a game height of 480 on an
		// 800-pixel screen, y=400 gives 480*400/800 = 240.
		CyreRen_CGame.touchY = Screen.height * screenY / CyreRen_EngineActivity.screenHeight;
		
		if(CyreRen_CGame.currentScene == 4 )
		{
			CyreRen_CGame.handleTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 0);
		}
		else if(CyreRen_CGame.currentScene == 11) // 城市地图上
		{
			CyreRen_CGame.handleMapTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 0);
		}
		// This returns true even when no scene takes the event; only touchDragged returns false for other
		// scenes.
		return true;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		CyreRen_CGame.touchX = Screen.width * screenX / CyreRen_EngineActivity.screenWidth;
		CyreRen_CGame.touchY = Screen.height * screenY / CyreRen_EngineActivity.screenHeight;
		
		// 处理界面对象
		if(CyreRen_CGame.currentScene == 4 )
		{
			CyreRen_CGame.handleTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 1);
		}
		else if(CyreRen_CGame.currentScene == 11) // 城市地图上
		{
			CyreRen_CGame.handleMapTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 1);
		}
		return true;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer)
	{
		boolean flag = true;
		CyreRen_CGame.touchX = Screen.width * screenX / CyreRen_EngineActivity.screenWidth;
		CyreRen_CGame.touchY = Screen.height * screenY / CyreRen_EngineActivity.screenHeight;

		if(CyreRen_CGame.currentScene == 4 )
		{
			CyreRen_CGame.handleTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 2);
		}
		else if(CyreRen_CGame.currentScene == 11) // 城市地图上
		{
			CyreRen_CGame.handleMapTouch(CyreRen_CGame.touchX, CyreRen_CGame.touchY, 2);
		}
		else
		{
			flag = false;
		}
		return flag;
	}
}
