#!/usr/bin/env python3
"""Writes the game's data files into src/main/assets in the byte layouts its readers expect
(java.io.DataInputStream, big-endian). Run from the repo root: python3 tools/make_assets.py
Needs Pillow for the PNG placeholders."""
import os, struct, wave, math
from PIL import Image, ImageDraw, ImageFont

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')


class W(bytearray):
	def b(self, *v): self.extend(struct.pack('>%db' % len(v), *v)); return self
	def h(self, *v): self.extend(struct.pack('>%dh' % len(v), *v)); return self
	def i(self, *v): self.extend(struct.pack('>%di' % len(v), *v)); return self
	def q(self, *v): self.extend(struct.pack('>%dq' % len(v), *v)); return self


def put(path, data):
	p = os.path.join(OUT, path)
	os.makedirs(os.path.dirname(p), exist_ok=True)
	with open(p, 'wb') as f:
		f.write(data)


def offsets(blocks):  # count+1 cumulative byte offsets
	o = [0]
	for x in blocks:
		o.append(o[-1] + len(x))
	return o


# ---- writers, one per format ----

def sprite_frame(name, rects):  # render.sprite.SpriteFrame.read: rects = [(w, h, x, y)]
	w = W().b(0).h(len(rects))
	for r in rects: w.h(r[0], r[1])
	for r in rects: w.h(r[2], r[3])
	return w.h(0, 0) + name.encode('ascii') + b'\0'


def animation(frames=(), modules=(), fdefs=([],), actions=([(0, 1, 0)],), box=(0, 0, 0, 0)):
	"""AnimationData.readFrames. modules: (frameId, rect); fdefs: [(module, x, y, transform)];
	actions: [(fdef, duration, hit)] keyframes; box = point box and line box of every frame-def."""
	w = W().h(len(frames), *frames).h(*[0] * len(frames)).b(*[0] * len(frames))
	w.h(len(modules)).i(*[f << 16 | r for f, r in modules])
	w.h(len(fdefs)).b(*[0] * 2 * len(fdefs)).b(*[len(d) for d in fdefs]).h(*offsets(fdefs))
	layers = [l for d in fdefs for l in d]
	w.h(len(layers)).q(*[t << 56 | m << 36 | (x & 0x3FFFF) << 18 | (y & 0x3FFFF) for m, x, y, t in layers])
	w.h(len(actions)).b(*[0] * len(actions)).b(*[len(a) for a in actions]).h(*[2 * o for o in offsets(actions)])
	keys = [k for a in actions for k in a]
	w.h(len(keys))
	for fd, dur, hit in keys: w.h(dur << 10 | fd, hit)
	return w.h(1, 1).h(*box).h(*box).h(0)


def anim_file(anims, frames):
	w = W().h(len(anims), len(frames)).i(*offsets(anims))
	for a in anims: w += a
	w.i(*offsets(frames))
	for f in frames: w += f
	return w


def config(resources, classes, anim_count, module_count, frame_count, scenes):
	w = W().b(len(resources)).i(*offsets(scenes)).h(0, 0, 0, 0, anim_count, module_count, frame_count)
	for r in resources: w.h(len(r), *r)
	w.b(len(classes))
	for anim, param, dur, abil, flags in classes: w.h(anim, param).b(dur, abil, flags)
	return w


def scene(actors, map_id=0, key_array=-1, attributes=0, option=0):  # GameConfig.loadScene
	w = W().h(map_id, key_array).i(attributes).h(option, len(actors)).i(*[2 * o for o in offsets(actors)])
	for a in actors: w.h(*a)
	return w.b(0)  # no entries


def map_file(w_, h_, tile_px, layer_a, layer_b, layer_c, modules):
	"""TileMap.load: one map block, one tile set (tile 0 -> module 0 rect 0), an empty sprite set."""
	blk = W().h(w_, h_).b(tile_px, tile_px, 0, 0).b(*layer_a).b(*layer_b).b(*layer_c)
	ts = W().b(1).h(0).h(0).b(1, 0, 0).b(1, 0, 0)
	ss = W().b(0, 0, 0)
	w = W().b(0).i(0).b(1).i(0, len(blk)) + blk
	w = W(w).b(1).i(0, len(ts)) + ts
	w = W(w).b(1).i(0, len(ss)) + ss
	w = W(w).i(*offsets(modules))
	for m in modules: w += m
	return w


def wav(path, hz, secs):  # 8-bit mono PCM, 8 kHz
	n = int(8000 * secs)
	p = os.path.join(OUT, path)
	os.makedirs(os.path.dirname(p), exist_ok=True)
	with wave.open(p, 'wb') as f:
		f.setnchannels(1); f.setsampwidth(1); f.setframerate(8000)
		f.writeframes(bytes(128 + int(60 * math.sin(2 * math.pi * hz * k / 8000)) for k in range(n)))


def font(size):
	return ImageFont.load_default(size)


def png(name, w, h, colour, shape='rect', text=None, tcol=(0, 0, 0, 255), img=None, at=(0, 0), save=True, size=0):
	"""bin/<name>_cyreren.png: one solid shape, optional centred text."""
	im = img if img is not None else Image.new('RGBA', (w, h), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	x, y = at
	box = (x, y, x + w - 1, y + h - 1)
	if shape == 'rect': d.rectangle(box, fill=colour)
	elif shape == 'ellipse': d.ellipse(box, fill=colour)
	elif shape == 'frame': d.rectangle(box, outline=colour, width=3)
	elif shape == 'corner': d.polygon([(x, y), (x + w - 1, y), (x, y + h - 1)], fill=colour)
	elif shape == 'barrel': d.rectangle((x + w // 2 - 10, y, x + w // 2 + 10, y + h // 2 + 20), fill=colour)
	elif shape == 'shot': d.ellipse((x, y, x + w - 1, y + h // 2 - 1), fill=colour)
	if text:
		f = font(size or max(8, min(h - 4, 22, w // 2)))
		d.text((x + w / 2, y + h / 2 if shape != 'shot' else y + h / 4), text, fill=tcol, font=f, anchor='mm')
	if save:
		p = os.path.join(OUT, 'bin', name + '_cyreren.png')
		os.makedirs(os.path.dirname(p), exist_ok=True)
		im.save(p, optimize=True)
	return im


def strip(name, cells, w, h, colour, tcol=(0, 0, 0, 255)):
	"""Cells of w x h side by side, each a solid shape with its text (digit strips: '0'..'9')."""
	im = Image.new('RGBA', (w * len(cells), h), (0, 0, 0, 0))
	for k, t in enumerate(cells):
		c = colour[k] if isinstance(colour, list) else colour
		png(None, w, h, c, 'rect' if c[3] else None, t, tcol, im, (k * w, 0), False, min(h - 2, w + 2))
	im.save(os.path.join(OUT, 'bin', name + '_cyreren.png'), optimize=True)


def main():
	os.makedirs(os.path.join(OUT, 'bin'), exist_ok=True)
	digits = [str(k) for k in range(10)]

	# ---- PNGs the UI forms load through GameUtils.loadBitmap (fixed names in the forms) ----
	for n, c in (('moneybackground', (90, 70, 30, 255)), ('moneybackground1', (200, 160, 40, 255)),
			('moneybackground2', (200, 40, 40, 255)), ('upgradeskillslevelback', (60, 60, 90, 255))):
		png(n, 220, 40, c)
	png('money', 32, 32, (250, 200, 0, 255), 'ellipse', '$')
	png('diamand', 32, 32, (80, 200, 250, 255), 'ellipse', 'D')
	for n in ('damagebar', 'fireratebar', 'damagebarchinese', 'fireratebarchinese'):
		png(n, 200, 24, (255, 255, 255, 255), 'frame')
	png('windatabar', 215, 34, (255, 255, 255, 255), 'frame')
	for k in range(1, 23):  # skill i: skills{2i+1} not bought (grey), skills{2i+2} bought (colour)
		png('skills%d' % k, 64, 64, (120, 120, 120, 255) if k % 2 else (60, 160, 230, 255), 'rect', str((k + 1) // 2))
	png('skillselect', 64, 64, (255, 255, 0, 255), 'frame')
	png('upgradebuybutton', 120, 48, (40, 150, 40, 255), 'rect', 'BUY')
	png('upgradebuybuttondown', 120, 48, (20, 90, 20, 255), 'rect', 'BUY')
	png('upgradebuybuttonchinese', 120, 48, (40, 150, 40, 255), 'rect', 'BUY')
	png('upgradebuybuttondownchinese', 120, 48, (20, 90, 20, 255), 'rect', 'BUY')

	# ---- digit strips: glyph d at x = d * glyph width (glyph width = strip width / 10) ----
	# moneyBig, diamandBig: 160 px of digits (drawNumber(..., 160, ...)); moneynumsmall,
	# diamandnumsmall: whole width; upgradeskillslevelnum: 140 px of digits, "Lv" at x 140 (26 px),
	# "MAX" at x 168 (47 px); damagedigits1/2: CyreRen_CGame.damageDigits[0]/[1];
	# numbers: CyreRen_CGame.drawNumber(x, y, value) in the battle (kill rewards).
	clear = (0, 0, 0, 0)
	strip('moneyBig', digits, 16, 20, clear, (250, 200, 0, 255))
	strip('diamandBig', digits, 16, 20, clear, (80, 200, 250, 255))
	strip('moneynumsmall', digits, 12, 16, clear, (250, 200, 0, 255))
	strip('diamandnumsmall', digits, 12, 16, clear, (80, 200, 250, 255))
	strip('numbers', digits, 16, 20, clear, (255, 230, 0, 255))
	strip('damagedigits1', digits, 20, 24, clear, (255, 60, 60, 255))
	strip('damagedigits2', digits, 20, 24, clear, (255, 255, 255, 255))
	im = Image.new('RGBA', (215, 24), clear)
	for k in range(10): png(None, 14, 24, clear, None, str(k), (255, 255, 255, 255), im, (14 * k, 0), False, 18)
	png(None, 26, 24, clear, None, 'Lv', (255, 255, 255, 255), im, (140, 0), False, 16)
	png(None, 47, 24, clear, None, 'MAX', (255, 200, 0, 255), im, (168, 0), False)
	im.save(os.path.join(OUT, 'bin', 'upgradeskillslevelnum_cyreren.png'), optimize=True)

	# ---- PNGs for CyreRen_CGame (names chosen here) ----
	# gun1..gun10: smallGunBitmaps[0..9]; turret1..turret10: BattleScene.turretImages[0..9]
	# (64 x 256, drawn centred on the bottom edge, barrel in the top half);
	# turretfire<w>_1/_2: turretFireImages[w-1][0/1]; shot<w>_1/_2: Projectile.frames[w-1][0/1]
	# (only the top half is drawn); warning: warningImage (right edge, mirrored to the left);
	# freeze: freezeImage (top-left corner, mirrored to the others); splash: scene 0;
	# citymap + area1..area6: the city map of scene 11 (areaIndex 0..5); btnstrike, btntimed,
	# btnfreeze, btnpause: battle HUD buttons (air strike, timed strike, freeze, pause), btnoff: a
	# spent or cooling skill.
	for k in range(1, 11):
		c = (40 + 20 * k, 200 - 15 * k, 60 + 18 * k, 255)
		png('gun%d' % k, 64, 32, c, 'rect', str(k), (255, 255, 255, 255))
		png('turret%d' % k, 64, 256, c, 'barrel')
		for f in (1, 2):
			im = png(None, 64, 256, c, 'barrel', save=False)
			ImageDraw.Draw(im).ellipse((16 - 4 * f, 0, 48 + 4 * f, 24 + 6 * f), fill=(255, 230, 0, 255))
			im.save(os.path.join(OUT, 'bin', 'turretfire%d_%d_cyreren.png' % (k, f)), optimize=True)
			png('shot%d_%d' % (k, f), 8 + k, 32 + 2 * k, (255, 255 - 20 * k, 40 * f, 255), 'shot')
	png('warning', 60, 480, (255, 0, 0, 110))
	png('freeze', 200, 120, (150, 220, 255, 170), 'corner')
	png('splash', 800, 480, (20, 30, 60, 255), 'rect', 'LOADING', (255, 255, 255, 255))
	png('citymap', 800, 480, (60, 110, 60, 255), 'rect')
	for k in range(1, 7):
		png('area%d' % k, 120, 80, (200, 120 + 20 * k, 40 * k, 255), 'rect', 'AREA %d' % k)
	for n, c, t in (('btnstrike', (200, 80, 0, 255), 'AIR'), ('btntimed', (150, 0, 200, 255), 'BOMB'),
			('btnfreeze', (100, 200, 255, 255), 'ICE'), ('btnpause', (200, 200, 200, 255), 'II'),
			('btnoff', (90, 90, 90, 255), 'OFF')):
		png(n, 64, 64, c, 'rect', t)

	# ---- animation file bin/ani_cyreren.bin: 50 animations, frames below ----
	# Frame records (global ids; each names bin/<name>_cyreren.png, rects side by side):
	F = {}
	frames = []

	def frame(name, size, n=1, colour=(255, 255, 255, 255), shape='rect', texts=None):
		F[name] = len(frames)
		frames.append(sprite_frame(name, [(size[0], size[1], k * size[0], 0) for k in range(n)]))
		im = Image.new('RGBA', (size[0] * n, size[1]), (0, 0, 0, 0))
		for k in range(n):
			c = colour[k] if isinstance(colour, list) else colour
			png(None, size[0], size[1], c, shape, texts[k] if texts else None, (0, 0, 0, 255), im, (k * size[0], 0), False)
		im.save(os.path.join(OUT, 'bin', name + '_cyreren.png'), optimize=True)

	def still(name, x, y, w, h, acts=1, dur=6):  # one frame, one frame-def, acts one-keyframe actions
		return animation([F[name]], [(F[name], 0)], [[(0, x, y, 0)]], [[(0, dur, 0)]] * acts, (x, y, x + w, y + h))

	frame('plyr', (120, 40), colour=(90, 90, 110, 255), shape='ellipse')
	lv = ['open', 'open', 'open', 'locked', '1 star', '1 star', '2 stars', '2 stars', '3 stars', '3 stars']
	lvc = [(60, 170, 60, 255), (140, 240, 140, 255), (60, 170, 60, 255), (110, 110, 110, 255),
		(180, 110, 50, 255), (240, 170, 100, 255), (170, 170, 190, 255), (230, 230, 250, 255),
		(220, 180, 0, 255), (255, 240, 120, 255)]
	frame('lvbt', (100, 100), 10, lvc, 'rect', lv)
	frame('bomb', (20, 40), colour=(40, 40, 40, 255), shape='ellipse')
	frame('bomx', (120, 120), colour=(255, 140, 0, 200), shape='ellipse')
	frame('tstk', (240, 240), colour=(200, 0, 255, 160), shape='ellipse')
	for n, c in (('dth0', (255, 80, 0, 255)), ('dth1', (255, 160, 0, 255)), ('dth2', (160, 0, 0, 255)),
			('hit0', (255, 255, 255, 255)), ('expl', (255, 200, 60, 255)), ('heal', (0, 255, 100, 255)),
			('stat', (170, 0, 255, 255)), ('clr0', (255, 255, 0, 255))):
		frame(n, (48, 48), colour=c, shape='ellipse')
	frame('cmbo', (60, 24), 3, (255, 220, 0, 255), 'rect', ['+50', '+70', '+100'])
	mon = [(200, 40, 40), (40, 120, 200), (140, 60, 160), (200, 120, 0), (0, 140, 100), (120, 80, 40)]
	for k, c in enumerate(mon):  # rects: 0 normal, 1 attack, 2 hurt, 3 frozen
		big = k >= 3
		frame('mon%d' % k, (64, 100) if big else (32, 56), 4,
			[c + (255,), (255, 200, 0, 255), (255, 255, 255, 255), (170, 230, 255, 255)], 'ellipse',
			['M%d' % k] * 4)
	for n, c in (('imp1', (255, 255, 255, 255)), ('imp2', (255, 200, 0, 255)), ('imp3', (120, 255, 255, 255))):
		frame(n, (32, 32), colour=c, shape='ellipse')

	anims = [animation()] * 50  # blank: no frames, one empty frame-def, one action
	# 0 player (BattleScene: class 0's animation), 20 actions, all the base at the bottom centre
	anims[0] = still('plyr', -60, -40, 120, 40, 20, 4)
	# 1 level-choose stage button (CyreRen_CGame.skillActors[0..5].animator), actions:
	# 0 open, 1 open selected, 2 open (just unlocked), 3 locked, 4/5 one star (/selected),
	# 6/7 two stars, 8/9 three stars. Drawn at the view's top-left, 100 x 100.
	b = F['lvbt']
	anims[1] = animation([b], [(b, k) for k in range(10)], [[(k, 0, 0, 0)] for k in range(10)],
		[[(k, 4, 0)] for k in range(10)], (0, 0, 100, 100))
	# 3 air strike (GameConfig.spriteData[3]): action 0 falling bomb, 1 explosion 60 px below it
	anims[3] = animation([F['bomb'], F['bomx']], [(F['bomb'], 0), (F['bomx'], 0)],
		[[(0, -10, -40, 0)], [(1, -60, 0, 0)]], [[(0, 2, 0)], [(1, 10, 0)]], (-60, -40, 60, 120))
	# 5 timed strike (spriteData[5]): action 0, one burst
	anims[5] = still('tstk', -120, -120, 240, 240, 1, 16)
	# 6, 8, 9 death effects; 7 hit; 10 explosion; 11 heal; 12 status; 14 clear: action 0 each
	for k, n in ((6, 'dth0'), (7, 'hit0'), (8, 'dth1'), (9, 'dth2'), (10, 'expl'), (11, 'heal'), (12, 'stat'),
			(14, 'clr0')):
		anims[k] = still(n, -24, -40, 48, 48)
	# 15 combo bonus: action 0 +50, 1 +70, 2 +100
	c = F['cmbo']
	anims[15] = animation([c], [(c, k) for k in range(3)], [[(k, -30, -12, 0)] for k in range(3)],
		[[(k, 8, 0)] for k in range(3)], (-30, -12, 30, 12))
	# 16..21 monster looks (CyreRen_CGame.graphicsIndexes[type] = 16 + type % 6; looks 19..21 are
	# the big ones, for types 3, 4, 5), actions: 0/1 walk, 2/3 attack (second keyframe is the hit
	# frame: 100 damage), 4/5 frozen, 6/7 hurt, 8 wait/jump
	for k in range(6):
		m = F['mon%d' % k]
		w, h = (64, 100) if k >= 3 else (32, 56)
		x, y = -w // 2, 10 - h
		anims[16 + k] = animation([m], [(m, r) for r in range(4)], [[(r, x, y, 0)] for r in range(4)],
			[[(0, 4, 0)], [(0, 4, 0)], [(0, 10, 0), (1, 1, 1)], [(0, 10, 0), (1, 1, 1)], [(3, 4, 0)],
			[(3, 4, 0)], [(2, 6, 0)], [(2, 6, 0)], [(0, 4, 0)]], (x, y, x + w, y + h))
	# 47, 48, 49 projectile impacts (weapon column 14 = 3, 2, 1): action 0
	for k, n in ((47, 'imp3'), (48, 'imp2'), (49, 'imp1')):
		anims[k] = still(n, -16, -16, 32, 32)
	put('bin/ani_cyreren.bin', anim_file(anims, frames))

	# ---- scenes bin/scenes_cyreren.bin: scene s = stage s (0..35), scene 36 = menus ----
	# Script actor record (readSlot index & 0xff): [0] class id, [2] state flags, [3] action,
	# [5] group (-1), [8] x, [9] y in pixels, [15..] class params (readSlot(16399 + k) = [15 + k]).
	# Class ids: 0 player (BattleScene, made by CyreRen_CGame, not in scenes), 1 Spawner,
	# 2 TargetTracker. Actor ids (findActor) are record positions: 0..3 spawn trackers at the top
	# (x 160/320/480/640, y 8), 4..7 their goal trackers (y 360, no links: monsters stop and attack),
	# 8.. one Spawner per wave (waveId = wave number = CyreRen_CGame.currentPhase).
	# sceneOption = number of waves; sceneMapId = 0 (map block 0); keyArrayIndex = -1 (none).
	def actor(cls, x=0, y=0, params=()):
		return [cls, 0, 0, 0, 0, -1, 0, 0, x, y, 0, 0, 0, 0, 0] + list(params)

	scenes = []
	for s in range(36):
		acts = [actor(2, 160 * (k + 1), 8, [4 + k] + [-1] * 7) for k in range(4)]
		acts += [actor(2, 160 * (k + 1), 360, [-1] * 8) for k in range(4)]
		waves = 2 + s // 6
		for wv in range(waves):
			counts = [0] * 27
			counts[(s + wv) % 27] += 3 + s // 4 + wv
			counts[(s + wv + 7) % 27] += 1 + wv
			# Spawner params: enabled, waveId, 4 spawn trackers + -1, burst 0, unitLimit 0,
			# spawnInterval (ticks before the first unit), 27 unit counts by type
			acts.append(actor(1, params=[1, wv, 0, 1, 2, 3, -1, 0, 0, 30] + counts))
		scenes.append(scene(acts, option=waves))
	scenes.append(scene([]))
	put('bin/scenes_cyreren.bin', b''.join(scenes))

	# ---- config bin/config_cyreren.bin ----
	# sceneResources: stages use animations 0, 3, 5..12, 14..21, 47..49 (load with
	# AnimationData.getUsedIndices(stage)); scene 36 uses animation 1 (the stage buttons: load
	# it with useImage = false, the Android views draw Bitmaps).
	# Classes (triggerIds = animation, params, frame duration, ability bits, flags):
	# 0 player -> animation 0; 1 Spawner, 2 TargetTracker -> no animation (-1).
	battle = [0, 3, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 47, 48, 49]
	classes = [(0, 0, 0, 0, 0), (-1, 0, 0, 0, 0), (-1, 0, 0, 0, 0)]
	put('bin/config_cyreren.bin', config([battle] * 36 + [[1]], classes, 50, 1, len(frames), scenes))
	# FlyerData.load: five empty sections
	put('bin/flyer_cyreren.bin', W().h(0, 0, 0, 0, 0))
	# GameConfig.loadKeyArrays / loadChoices / loadCss: one empty key-array set, no choices, no css
	put('bin/keyArray_cyreren.bin', W().h(1).i(0, 2).h(0))
	put('bin/choice_cyreren.bin', W().h(0).i(0))
	put('bin/css_cyreren.bin', W().h(0))

	# ---- map bin/map0_cyreren.bin: TileMap.load(0, ...) for every stage ----
	# 51 x 31 tiles of 16 px (816 x 496 px: layer C is the 16-px grid Projectile reads, layer B
	# covers the 50 x 30 cells MapRenderer.render walks, and Camera keeps the origin at 0, 0).
	# Layer A: tile 0 everywhere (drawTiles paints the ground module on its 64-px grid);
	# layer B: -1 (no spawn points, no sprite groups); layer C: 0 (nothing blocks shots).
	# Module 0 = 'grnd' (64 x 64); config moduleCount = 1.
	n = 51 * 31
	put('bin/map0_cyreren.bin', map_file(51, 31, 16, [0] * n, [-1] * n, [0] * n,
		[sprite_frame('grnd', [(64, 64, 0, 0)])]))
	png('grnd', 64, 64, (70, 100, 50, 255))

	# ---- tables bin/tables_cyreren.xml (XmlLoader.getIntArrays: one row per element) ----
	# weapons[10][15]: 0 id, 1 damage (bar of 2500), 2 shot speed, 3 cooldown ticks (bar 60 - it),
	# 4 freeze icon, 5 one-hit icon, 6 bash icon, 7 gold price (0: priced in diamonds), 8 piercing,
	# 9 splash, 10 slowing, 11 shots per burst, 12 diamond price, 13 ticks between burst shots,
	# 14 impact animation (0 none, 1/2/3 -> animation 49/48/47).
	# units[27][8]: 0 id, 1 hp, 2 speed in tenths of a px per tick, 3 sight range, 4 kill reward,
	# 5 ranged (> 0), 6 third death effect (> 0), 7 unused. skills[11][2]: base, increment per level.
	weapons = [[k, 300 + 200 * k, 12 + k, 16 - k, int(k in (3, 7)), int(k == 9), int(k in (5, 8)),
		800 * k if k < 7 else 0, int(k in (4, 8)), int(k in (5, 9)), int(k in (3, 7)), 1 + k % 3,
		0 if k < 7 else 5 * (k - 6), 3, k % 4] for k in range(10)]
	units = [[t, 200 + 60 * t, 10 + t % 5 * 4, 100, 10 + 2 * t, 0, int(t % 9 == 8), 0] for t in range(27)]
	skills = [[100, 10 * (k + 1)] for k in range(11)]
	rows = lambda tag, t: '<%s>\n%s</%s>\n' % (tag, ''.join('<r>%s</r>\n' % ','.join(map(str, r)) for r in t), tag)
	put('bin/tables_cyreren.xml', ('<?xml version="1.0" encoding="utf-8"?>\n<tables>\n' + rows('weapons', weapons)
		+ rows('units', units) + rows('skills', skills) + '</tables>\n').encode())

	# ---- sounds: sound/effect0..25.wav (SoundPlayer.loadEffects ids 0..25: 0..9 weapon shots,
	# 10 shot hits, 11 impact, 13 air strike, 15 timed strike, 20 lost, 21 upgrade, 22 blink,
	# 23 select, 24 click, 25 pass-through hit), sound/music0..4.wav (0 menu and map, 4 prepare).
	# Stored as plain assets, so AssetManager.openFd opens them; under Robolectric a MediaPlayer
	# only prepares once ShadowMediaPlayer.setMediaInfoProvider has been given (host side).
	for k in range(26): wav('sound/effect%d.wav' % k, 300 + 40 * k, 0.15)
	for k in range(5): wav('sound/music%d.wav' % k, 150 + 50 * k, 0.5)


if __name__ == '__main__':
	main()
