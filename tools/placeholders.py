#!/usr/bin/env python3
# Draws the placeholder drawables in src/main/res/drawable-nodpi: one solid shape each, with its word.
# Needs Pillow. Run from the repository root: python3 tools/placeholders.py
import colorsys, os
from PIL import Image, ImageDraw, ImageFont

OUT = 'src/main/res/drawable-nodpi'
G, DG, R, B, P, O, Y, GR, PK, TL = '#3cb44b', '#1f5e28', '#d03030', '#3070c0', '#8040b0', '#f08c28', '#f0d030', '#808890', '#e070a0', '#30a0a0'
BTN = (128, 44, 'r')
# name: (width, height, shape r=rounded rectangle / b=box / c=circle, fill, word)
ITEMS = {
	'cyreren_mainstartbtn': BTN + (G, 'Start'), 'cyreren_mainmorebtn': BTN + (P, 'More'),
	'cyreren_mainratebtn': BTN + (PK, 'Rate'), 'cyreren_mainopitionbtn': BTN + (B, 'Options'),
	'cyreren_mainquitbtn': BTN + (R, 'Exit'), 'cyreren_mainfreebtn': BTN + (Y, 'Free Gold'),
	'cyreren_backbtn': BTN + (GR, 'Back'), 'cyreren_praparemorebtn': BTN + (Y, 'Shop'),
	'cyreren_gamestartbtn': BTN + (G, 'Battle'), 'packagebuttonup': (80, 56, 'r', '#404858', 'Slot'),
	'weaponlistitem': (280, 56, 'b', '#2a3440', ''), 'weaponlistitem1': (280, 56, 'b', '#90b8e0', ''),
	'armsbuyup': (96, 40, 'r', Y, 'Buy'), 'armbuydown': (96, 40, 'r', '#806810', 'Buy'),
	'armequipup': (96, 40, 'r', '#80d0f0', 'Equip'), 'armequipdown': (96, 40, 'r', '#205878', 'Equip'),
	'armequiped': (96, 40, 'r', DG, 'Equipped'),
	'bashbright': (40, 40, 'c', O, 'Bash'), 'bashdark': (40, 40, 'c', '#503018', 'Bash'),
	'frozenbright': (40, 40, 'c', '#a0e8ff', 'Ice'), 'frozendark': (40, 40, 'c', '#183048', 'Ice'),
	'seckillbright': (40, 40, 'c', '#ff5050', 'Kill'), 'seckilldark': (40, 40, 'c', '#481818', 'Kill'),
	'cyreren_pauseresumebtn': BTN + (G, 'Resume'), 'cyreren_pausemainbtn': BTN + (GR, 'Menu'),
	'cyreren_retrybtn': BTN + (O, 'Retry'), 'cyreren_winmorebtn': BTN + (P, 'More'),
	'cyreren_winratebtn': BTN + (PK, 'Rate'), 'cyreren_nextbtn': BTN + (G, 'Next'),
	'winmarkc': (96, 96, 'c', GR, 'C'), 'winmarkb': (96, 96, 'c', '#b07040', 'B'),
	'winmarka': (96, 96, 'c', '#c0d0e0', 'A'), 'winmarks': (96, 96, 'c', '#ffd700', 'S'),
	'winmarkss': (96, 96, 'c', '#ff40ff', 'SS'), 'cyreren_levelsbtn': BTN + (B, 'Levels'),
	'cyreren_dialogclosebtn': BTN + (R, 'Close'),
	'switchon': (160, 44, 'r', G, 'ON'), 'switchoff': (160, 44, 'r', '#404040', 'OFF'),
	'cyreren_quitquitbtn': BTN + (R, 'Quit'), 'cyreren_quitmorebtn': BTN + (P, 'More'),
	'cyreren_quitratebtn': BTN + (PK, 'Rate'), 'cyreren_passmainmenubtn': BTN + (B, 'Main Menu'),
	'cyreren_passmorebtn': BTN + (P, 'More'), 'cyreren_textbtn': BTN + ('#c8d4e0', ''),
}
for i, (n, g) in enumerate(((10, 20000), (20, 36000), (50, 80000), (100, 150000))):
	ITEMS['cyreren_diamand%d' % (i + 1)] = (160, 44, 'r', TL, '%d for %d' % (n, g))
for i in range(10):
	c = '#%02x%02x%02x' % tuple(int(v * 255) for v in colorsys.hsv_to_rgb(i / 10, .6, .9))
	ITEMS['gun%d' % (i + 1)] = (64, 32, 'b', c, 'Gun %d' % (i + 1))
	ITEMS['gun%dbig' % (i + 1)] = (200, 100, 'b', c, 'Gun %d' % (i + 1))

os.makedirs(OUT, exist_ok=True)
for name, (w, h, shape, fill, word) in ITEMS.items():
	im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	box = (0, 0, w - 1, h - 1)
	if shape == 'c':
		d.ellipse(box, fill=fill)
	elif shape == 'r':
		d.rounded_rectangle(box, radius=h // 4, fill=fill)
	else:
		d.rectangle(box, fill=fill)
	r, g, b = Image.new('RGB', (1, 1), fill).getpixel((0, 0))
	ink = 'black' if r * .3 + g * .59 + b * .11 > 128 else 'white'
	font = ImageFont.load_default(max(10, min(h // 2, 2 * w // max(3, len(word) + 2))))
	# a switch's word sits in its right part; the button's own text names it on the left
	x = w * 4 // 5 if name.startswith('switch') else w // 2
	if word:
		d.text((x, h // 2), word, fill=ink, font=font, anchor='mm')
	im.save(os.path.join(OUT, name + '.png'), optimize=True)
