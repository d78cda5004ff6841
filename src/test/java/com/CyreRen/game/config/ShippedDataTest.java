package com.CyreRen.game.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.CyreRen.animation.AnimationData;
import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.render.sprite.SpriteFrame;
import com.CyreRen.tilemap.TileMap;
import com.CyreRen.xml.XmlLoader;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped bin files read back through the game's own readers, which swallow their errors: a
 * layout slip shows as a missing or garbled last field.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedDataTest {

	@Test
	public void configScenesAndTablesReadWhole() {
		CyreRen_CGame.context = RuntimeEnvironment.getApplication();
		GameConfig.loadConfig();
		assertEquals(37, GameConfig.sceneCount);
		assertEquals(50, GameConfig.animations.length);
		assertEquals(3, GameConfig.triggerCount);
		assertEquals(1, GameConfig.sceneResources[36][0]);
		GameConfig.loadScene(35);
		// 8 trackers, then one Spawner per wave; the last one plays wave 6
		assertEquals(7, GameConfig.sceneOption);
		assertEquals(15, GameConfig.actorCount);
		int last = GameConfig.actorScriptOffsets[14];
		assertEquals(1, GameConfig.actorScriptData[last]);
		assertEquals(6, GameConfig.actorScriptData[last + 16]);
		assertEquals(GameConfig.actorScriptOffsets[15], GameConfig.actorScriptData.length);
		assertEquals(0, GameConfig.entryCount);
		XmlLoader tables = new XmlLoader();
		assertTrue(tables.load(CyreRen_CGame.context, "bin/tables_cyreren.xml"));
		assertEquals(15, tables.getIntArrays("weapons")[9].length);
		assertEquals(27, tables.getIntArrays("units").length);
		assertEquals(11, tables.getIntArrays("skills").length);
	}

	@Test
	public void animationsAndMapReadWhole() {
		// the activity sets up what the animation reader asks of it (memory figures)
		CyreRen_CGame.context = Robolectric.buildActivity(CyreRen_EngineActivity.class).create().get();
		GameConfig.loadConfig();
		int[] used = AnimationData.getUsedIndices(0);
		AnimationData.loadAnimations("bin/ani_cyreren.bin", used, GameConfig.animations, GameConfig.spriteFrames, true);
		AnimationData.setFrames(GameConfig.spriteFrames);
		for (int i : used) {
			assertNotNull("animation " + i, GameConfig.animations[i]);
		}
		// the last frame record names its PNG, and the PNG loads
		int n = GameConfig.spriteFrames.length - 1;
		assertEquals("imp3", GameConfig.spriteFrames[n].imageName);
		assertEquals(32, GameConfig.spriteFrames[n].pngSprite.getWidth());
		// a monster's attack (action 2) deals its hit on the second keyframe
		PositionedSprite monster = new PositionedSprite(GameConfig.animations[16]);
		monster.start(2);
		assertTrue(monster.isFlagSet(2, 1) && !monster.isFlagSet(2, 0));

		TileMap map = TileMap.getInstance();
		map.load(0, "bin/map0_cyreren.bin");
		assertEquals(816, map.pixelWidth);
		assertEquals(51 * 31, map.layerC.length);
		assertEquals("grnd", TileMap.modules[0].imageName);
	}

	@Test
	public void eachMapLoadReleasesTheModulesOfTheLoadBefore() {
		CyreRen_CGame.context = Robolectric.buildActivity(CyreRen_EngineActivity.class).create().get();
		GameConfig.loadConfig();
		SpriteFrame[] loaded = new SpriteFrame[3];
		for (int i = 0; i < 3; i++) {
			TileMap.getInstance().load(0, "bin/map0_cyreren.bin");
			loaded[i] = TileMap.modules[0];
		}
		assertNull(loaded[0].pngSprite);
		assertNull(loaded[1].pngSprite);
		assertNotNull(loaded[2].pngSprite);
	}
}
