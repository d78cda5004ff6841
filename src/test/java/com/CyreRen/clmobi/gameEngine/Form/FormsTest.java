/*
 * Drives the level-choose, prepare-arms, upgrade and shop forms through real clicks and touches,
 * then checks static game state and the forms' money views. Several cases call start() partway
 * through, which begins a new process and boots again, so a value still present afterwards was
 * saved and read back. The helpers press a view directly, read a stage's animation action and
 * click a weapon row's button.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CyreRen.changle.systemui.CyreRen_MoneyImageView;
import com.CyreRen.changle.systemui.CyreRen_UpgradeSkillsLevelImageView;
import com.CyreRen.changle.systemui.CyreRen_UpgradeSkillsMarkImageView;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameTest;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;

/** Level choose, prepare arms, upgrade and the shop, reached from the main menu; what they buy outlives a restart. */
public class FormsTest extends GameTest {

	/** A finger down and up on the view itself. */
	void press(View v) {
		// The event goes straight to the view at (5, 5) in its own coordinates, so no window
		// hit-test picks the receiver.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		frames(1);
	}

	int look(int stage) {
		return CyreRen_LevelChooseForm.sublevel[stage].Cobj_aniPlayer.animator.actionId;
	}

	/** The buy/equip button of the weapon list's row. */
	void gunButton(int row) {
		ListView list = (ListView) a.findViewById(R.id.weaponList);
		// getChildAt counts only rows on screen, so the index is shifted by the first visible
		// position; the row must be visible.
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.gun_btn).performClick();
		frames(1);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	int num(int id) {
		return ((CyreRen_MoneyImageView) view(id)).num;
	}

	@Test
	public void levelChooseKeepsAStageShutTillTheOneBeforeHasStars() {
		toLevels();
		click(R.id.LevelBack);
		assertEquals(11, CyreRen_CGame.currentScene);
		tap(160, 150);
		View second = a.findViewById(R.id.L1E2);
		press(second);
		assertEquals(3, look(1));
		assertEquals(0, CyreRen_CGame.mapState);
		CyreRen_CGame.stageStars[0] = 2;
		press(second);
		assertEquals(2, look(1));
		press(second);
		assertEquals(1, CyreRen_CGame.mapState);
		assertEquals(6, look(0));
		press(second);
		assertTrue(a.findViewById(R.id.ArmsStartbtn).isShown());
		// back on level choose the first stage shows selected and is the one chosen: a tap enters it
		click(R.id.PrepareArmsExitbtn);
		assertEquals(7, look(0));
		assertEquals(0, CyreRen_CGame.mapState);
		press(a.findViewById(R.id.L1E1));
		assertTrue(a.findViewById(R.id.ArmsStartbtn).isShown());
	}

	@Test
	public void armsBuysAGunWithGoldRefusesOneTooDearAndKeepsItAfterARestart() throws Exception {
		BattleScene.money = 1000;
		toArms();
		gunButton(1);
		gunButton(1);
		assertTrue(BattleScene.weaponUnlocked[1]);
		assertEquals(200, num(R.id.armsmoney));
		gunButton(2);
		gunButton(2);
		assertFalse(BattleScene.weaponUnlocked[2]);
		assertEquals(200, BattleScene.money);
		assertTrue(CyreRen_PrepareArmsForm.money.isBlinking > 0);
		click(R.id.PrepareArmsExitbtn);
		assertTrue(a.findViewById(R.id.LevelNext).isShown());
		start();
		toArms();
		assertTrue(BattleScene.weaponUnlocked[1]);
		assertEquals(200, num(R.id.armsmoney));
	}

	@Test
	public void armsEquipDropsTheOldestWhenFullAndASlotEmptiedStaysEmpty() throws Exception {
		BattleScene.weaponUnlocked[1] = BattleScene.weaponUnlocked[2] = BattleScene.weaponUnlocked[3] = true;
		toArms();
		for (int gun = 1; gun <= 3; gun++) {
			gunButton(gun);
			gunButton(gun);
		}
		assertArrayEquals(new int[] { 1, 2, 3 }, BattleScene.equippedSlots);
		click(R.id.package2);
		click(R.id.ArmsStartbtn);
		assertEquals(4, CyreRen_CGame.currentScene);
		assertEquals(1, BattleScene.weaponIndex);
		start();
		toArms();
		assertArrayEquals(new int[] { 1, -1, 3 }, BattleScene.equippedSlots);
	}

	@Test
	public void armsStartWithNoGunSaysSo() {
		toArms();
		click(R.id.package1);
		click(R.id.ArmsStartbtn);
		assertEquals(a.getString(R.string.selectgun), text(R.id.dialogtext));
		assertEquals(30, CyreRen_CGame.currentScene);
	}

	@Test
	public void upgradeBuysLevelsOpensTheNextSkillAtFourAndStopsAtTen() throws Exception {
		BattleScene.money = 5000;
		BattleScene.pendingGold = 45;
		BattleScene.skillCounts[0] = 3;
		toArms();
		click(R.id.toUpgrade);
		click(R.id.moneybuy);
		assertEquals(904, num(R.id.upgrademoney));
		assertEquals(4, ((CyreRen_UpgradeSkillsLevelImageView) view(R.id.skilllevel01)).level);
		assertEquals(1, BattleScene.skillCounts[1]);
		assertTrue(((CyreRen_UpgradeSkillsMarkImageView) view(R.id.skill02)).isActiviated);
		click(R.id.moneybuy);
		assertEquals(4, BattleScene.skillCounts[0]);
		for (int i = 0; i < 6; i++) {
			click(R.id.diamandbuy);
		}
		assertEquals(10, BattleScene.skillCounts[0]);
		assertEquals(0, num(R.id.upgradediamand));
		assertEquals(View.INVISIBLE, view(R.id.moneybuy).getVisibility());
		assertEquals(text(R.id.skilldesccurrent).replaceAll(".*: ", ""), text(R.id.skilldescnext).replaceAll(".*: ", ""));
		press(view(R.id.skill02));
		assertEquals(a.getString(R.string.skillsDesc1), text(R.id.skilldesc));
		click(R.id.PrepareUpgradeExitbtn);
		start();
		toArms();
		click(R.id.toUpgrade);
		assertEquals(10, ((CyreRen_UpgradeSkillsLevelImageView) view(R.id.skilllevel01)).level);
		assertEquals(904, num(R.id.upgrademoney));
	}

	@Test
	public void upgradeFormLoadsAgainAfterItsRelease() {
		// A release followed by a second load still gives a form that shows skillsDesc0.
		toArms();
		CyreRen_PrepareUpgradeForm f = new CyreRen_PrepareUpgradeForm(a);
		f.loadForm();
		f.releaseForm();
		f.loadForm();
		assertEquals(a.getString(R.string.skillsDesc0),
				((TextView) f.getForm().findViewById(R.id.skilldesc)).getText().toString());
	}

	@Test
	public void shopChangesGoldForDiamondsRefusesShortGoldAndBuyStaysUnpaid() throws Exception {
		// From 30000 gold, the first diamond icon trades 20000 for 10 diamonds, and the second is
		// refused with the view blinking. shopBuy sets gameMode 2 but takes no gold.
		BattleScene.money = 30000;
		toArms();
		click(R.id.PrepareArmsShopbtn);
		click(R.id.diamandicon1);
		assertEquals(10, num(R.id.shopdiamand));
		assertEquals(10000, num(R.id.shopmoney));
		click(R.id.diamandicon2);
		assertEquals(10000, BattleScene.money);
		assertTrue(((CyreRen_MoneyImageView) view(R.id.shopmoney)).isBlinking > 0);
		click(R.id.shopBuy);
		assertEquals(2, CyreRen_EngineActivity.gameMode);
		assertEquals(10000, BattleScene.money);
		click(R.id.shopClose);
		assertNull(dialog());
		assertEquals(10, num(R.id.armsdiamand));
		click(R.id.PrepareArmsExitbtn);
		start();
		toArms();
		assertEquals(10, num(R.id.armsdiamand));
		assertEquals(10000, num(R.id.armsmoney));
	}
}
