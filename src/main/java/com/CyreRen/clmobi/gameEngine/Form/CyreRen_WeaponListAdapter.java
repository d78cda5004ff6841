/*
 * Feeds the weapon shop list with ten fixed rows and ties each row to the shared BattleScene
 * tables and to the static widgets of CyreRen_PrepareArmsForm. getView builds a row's price image,
 * highlight and button image from BattleScene state. The first tap on a row's button only selects
 * that row, which goes through setSelectedPosition to refresh the detail panel. A second tap on
 * the already selected row buys the gun, or equips it through setPutGunInPackage if it is owned.
 * Purchases change BattleScene.money or pendingGold, and equipping changes
 * BattleScene.equippedSlots, so every view built from those tables sees the change.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.CyreRen.changle.systemui.CyreRen_PriceImageView;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the weapon shop list. A row's position is also its index into
 * BattleScene.weaponTable, weaponUnlocked, equippedSlots values and smallGunBitmaps, so the row order must
 * match those tables.
 */
public class CyreRen_WeaponListAdapter extends BaseAdapter {
	private ImageView weaponDesc;
	private LayoutInflater mInflater;
	/**
	 * -1 means no row is selected, so the first tap on any button only selects that row.
	 */
	int selectedPosition = -1;
	/**
	 * Stays true between calls: setPutGunInPackage sets it false when the gun is already equipped
	 * and resets it on that same path.
	 */
	boolean noSame = true;
	protected View view;
	/**
	 * Built once when the adapter is created; its size is the row count that getView indexes the
	 * BattleScene tables with.
	 */
	public List mData = getData();

	CyreRen_WeaponListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.cyreren_prepare_arms,
				null);
	}
	

	/**
	 * Row i uses drawable gun(i+1), and setSelectedPosition maps row i to gun(i+1)big, so a row
	 * added here needs matching entries in both places and in the BattleScene tables.
	 */
	private List getData() {
		List list = new ArrayList();
		Map map = new HashMap();
		map.put("title", "鲁尼");
		map.put("gunImage", R.drawable.gun1);
		list.add(map);

		map = new HashMap();
		map.put("title", "卡里克");
		map.put("gunImage", R.drawable.gun2);
		list.add(map);

		map = new HashMap();
		map.put("title", "斯科尔斯");
		map.put("gunImage", R.drawable.gun3);
		list.add(map);

		map = new HashMap();
		map.put("title", "克莱维利");
		map.put("gunImage", R.drawable.gun4);
		list.add(map);

		map = new HashMap();
		map.put("title", "范佩西");
		map.put("gunImage", R.drawable.gun5);
		list.add(map);

		map = new HashMap();
		map.put("title", "德赫亚");
		map.put("gunImage", R.drawable.gun6);
		list.add(map);

		map = new HashMap();
		map.put("title", "菲尔琼斯");
		map.put("gunImage", R.drawable.gun7);
		list.add(map);
		map = new HashMap();
		map.put("title", "吉格斯");
		map.put("gunImage", R.drawable.gun8);
		list.add(map);
		map = new HashMap();
		map.put("title", "弗莱彻");
		map.put("gunImage", R.drawable.gun9);
		list.add(map);

		map = new HashMap();
		map.put("title", "埃文斯");
		map.put("gunImage", R.drawable.gun10);
		list.add(map);

		return list;
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * getView reads row data straight from mData, so nothing here needs to return an item.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row reflects
		// the current BattleScene state.
		CyreRen_WeaponItemHolder holder = new CyreRen_WeaponItemHolder();
		convertView = mInflater.inflate(
				R.layout.cyreren_weaponlist_item, null);
		holder.gunImage = (ImageView) convertView
				.findViewById(R.id.gunImage);
		holder.gunPrice = (CyreRen_PriceImageView) convertView
				.findViewById(R.id.gunPrice);
		holder.gunBtn = (Button) convertView.findViewById(R.id.gun_btn);

		// Column 7 greater than zero means the gun is priced in money (flag true); otherwise its
		// price is column 12 in pendingGold (flag false). The buy branch in onClick uses the same
		// test.
		if (BattleScene.weaponTable[position][7] > 0) {
			holder.gunPrice.setImage(null, true,
					BattleScene.weaponTable[position][7], 0, 0);
		} else {
			holder.gunPrice.setImage(null, false,
					BattleScene.weaponTable[position][12], 0, 0);
		}
		convertView.setTag(holder);
		if (selectedPosition == position) {
			convertView
					.setBackgroundResource(R.drawable.weaponlistitem1);
		} else {
			convertView
					.setBackgroundResource(R.drawable.weaponlistitem);
		}

		holder.gunImage.setBackgroundResource((Integer) ((Map) mData
				.get(position)).get("gunImage"));
		// Owned guns show the equip image and unowned guns the buy image. Being in any of the
		// three equippedSlots slots overrides both with the equipped image.
		if (BattleScene.weaponUnlocked[position]) {
			
			holder.gunBtn.setBackgroundResource(R.drawable.armequipup);
		} else {
			
			holder.gunBtn.setBackgroundResource(R.drawable.armsbuyup);
		}
		if (BattleScene.equippedSlots[0] == position
				|| BattleScene.equippedSlots[1] == position
				|| BattleScene.equippedSlots[2] == position) {

			holder.gunBtn.setBackgroundResource(R.drawable.armequiped);
		}
		holder.gunBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View btn) {
				// position is the final parameter captured by this listener, so each button acts
				// on its own row.
				if (selectedPosition == position) {
					if (BattleScene.weaponUnlocked[position])
						btn.setBackgroundResource(R.drawable.armequipdown);
					else
						btn.setBackgroundResource(R.drawable.armbuydown);
					if (BattleScene.equippedSlots[0] == position
							|| BattleScene.equippedSlots[1] == position
							|| BattleScene.equippedSlots[2] == position) {
						btn.setBackgroundResource(R.drawable.armequiped);
						btn.setEnabled(false);
					}
					if (BattleScene.weaponUnlocked[position])
						setPutGunInPackage(position);
					else {
						// Example: weaponTable[2][7] = 300 with money 500 leaves money 200 and
						// unlocks row 2; with money 200 nothing is bought and the money counter
						// blinks.
						if (BattleScene.weaponTable[position][7] > 0) {
							if (BattleScene.money >= BattleScene.weaponTable[position][7]) {
								BattleScene.money -= BattleScene.weaponTable[position][7];
								BattleScene.weaponUnlocked[position] = true;
							} else {
								CyreRen_PrepareArmsForm.money
										.setBlinking(50);
							}

						} else {
							if (BattleScene.pendingGold >= BattleScene.weaponTable[position][12]) {
								BattleScene.pendingGold -= BattleScene.weaponTable[position][12];
								BattleScene.weaponUnlocked[position] = true;
							} else {
								CyreRen_PrepareArmsForm.diamand
										.setBlinking(50);
							}
						}

					}
					// weaponUnlocked is read again so a purchase shows the equip image at once. Both
					// counters refresh even when nothing changed.
					if (BattleScene.weaponUnlocked[position])
						btn.setBackgroundResource(R.drawable.armequipup);
					else
						btn.setBackgroundResource(R.drawable.armsbuyup);
					CyreRen_PrepareArmsForm.money
							.setNumber(BattleScene.money);
					CyreRen_PrepareArmsForm.diamand
							.setNumber(BattleScene.pendingGold);
					// Rebuilds every row so the price images, highlight and equipped state match
					// the new tables.
					notifyDataSetChanged();

				} else {
					// The first tap only selects the row; a purchase or equip needs a second tap
					// on the same row.
					setSelectedPosition(position);
				}

			}
		});

		return convertView;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Puts the gun of this row into a free equip slot, or into the newest slot once all three are
	 * full.
	 */
	public void setPutGunInPackage(int position) {
		// Scans all three slots for this gun, because a gun already equipped must not take a
		// second slot.
		for (int j = 0; j < 3; j++) {
			if (BattleScene.equippedSlots[j] == position) {
				noSame = false;
				break;
			}
		}

		if (noSame) {
			if (BattleScene.equippedSlots[0] == -1
					|| BattleScene.equippedSlots[1] == -1
					|| BattleScene.equippedSlots[2] == -1) {

				// Fills the lowest-numbered empty slot. Example: slots {4, -1, -1} with row 7
				// become {4, 7, -1}.
				for (int i = 0; i < 3; i++)
					if (BattleScene.equippedSlots[i] == -1) {
						BattleScene.equippedSlots[i] = position;
						break;
					}

			} else {
				// With all slots full, the oldest gun drops out and the rest move down. Example:
				// {4, 7, 1} with row 9 becomes {7, 1, 9}.
				BattleScene.equippedSlots[0] = BattleScene.equippedSlots[1];
				BattleScene.equippedSlots[1] = BattleScene.equippedSlots[2];
				BattleScene.equippedSlots[2] = position;
			}
			// Redraws the package button of each filled slot with the small bitmap of its gun;
			// slots still at -1 are skipped because -1 is not a valid bitmap index.
			for (int i = 0; i < 3; i++) {
				if (BattleScene.equippedSlots[i] >= 0)
					CyreRen_PrepareArmsForm.packages[i].initButton(
							CyreRen_CGame.smallGunBitmaps[BattleScene.equippedSlots[i]],
							0, 0);
			}
			notifyDataSetChanged();
		} else {
			noSame = true;
		}
	}

	/**
	 * Plays sound effect 23, then shows this row's big picture, its damage and fire-rate bars and its
	 * three ability icons.
	 */
	public void setSelectedPosition(int position) {
		CyreRen_EngineActivity.soundPlayer
				.playEffect(23);
		selectedPosition = position;
		notifyDataSetChanged();

		// Rows 0 to 9 each have a big picture; any other position leaves the picture unchanged.
		switch (selectedPosition) {
		case 0:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun1big);
			break;
		case 1:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun2big);
			break;
		case 2:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun3big);
			break;
		case 3:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun4big);
			break;
		case 4:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun5big);
			break;
		case 5:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun6big);
			break;
		case 6:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun7big);
			break;
		case 7:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun8big);
			break;
		case 8:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun9big);
			break;
		case 9:
			CyreRen_PrepareArmsForm.gunBigPicture
					.setBackgroundResource(R.drawable.gun10big);
			break;
		}

		// Damage comes from column 1 and is drawn against a maximum of 2500.
		CyreRen_PrepareArmsForm.damagebar.initDataBar(
				CyreRen_PrepareArmsForm.damagebarbackground, true, 85, 2,
				97, 14, BattleScene.weaponTable[selectedPosition][1], 2500, 0xff00ff00);
		// Fire rate is drawn as 60 minus column 3 out of 60, so a smaller column 3 gives a longer
		// bar. Example: column 3 = 15 fills 45 of 60.
		CyreRen_PrepareArmsForm.fireratebar.initDataBar(
				CyreRen_PrepareArmsForm.fireratebarbackground, true, 85, 2,
				97, 14, 60 - BattleScene.weaponTable[selectedPosition][3], 60,
				0xff00ff00);
		// Column 6 lights the bash icon, column 4 the frozen icon and column 5 the seckill icon;
		// each is bright only when its value is positive.
		if (BattleScene.weaponTable[selectedPosition][6] > 0) {
			CyreRen_PrepareArmsForm.bashIcon
					.setBackgroundResource(R.drawable.bashbright);
		} else {
			CyreRen_PrepareArmsForm.bashIcon
					.setBackgroundResource(R.drawable.bashdark);
		}
		if (BattleScene.weaponTable[selectedPosition][4] > 0) {
			CyreRen_PrepareArmsForm.frozenIcon
					.setBackgroundResource(R.drawable.frozenbright);
		} else {
			CyreRen_PrepareArmsForm.frozenIcon
					.setBackgroundResource(R.drawable.frozendark);
		}
		if (BattleScene.weaponTable[selectedPosition][5] > 0) {
			CyreRen_PrepareArmsForm.seckillIcon
					.setBackgroundResource(R.drawable.seckillbright);
		} else {
			CyreRen_PrepareArmsForm.seckillIcon
					.setBackgroundResource(R.drawable.seckilldark);
		}

	}
};
