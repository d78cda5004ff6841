package com.CyreRen.game.entity;

import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.display.Screen;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.PauseFlags;

/**
 * Enemy unit run by a state machine: 0 idle, 1 walk, 2 attack, 3 wait for effect, 4 damaged, 5
 * hit, 6 dying, 7 dead, 8 jump. Instances are reused. spawn() builds every sprite, and state 7
 * sets them back to null.
 */
public final class BattleUnit {

    // ==== Fields ====
    public boolean active;                // Is this unit currently in play?
    public int type;                      // Unit type, index into unitStats
    public float x;                       // Current X position
    public float y;                       // Current Y position
    public int startX;                    // Initial spawn X
    public int startY;                    // Initial spawn Y
    public int targetId;                  // ID of target actor
    public int targetX;                   // Target X position
    public int targetY;                   // Target Y position
    public int pathIndex;
    public float speed;                   // Movement speed
    public int state;                     // Current behavior state
    public int stateTimer;                // Timer for current state
    public PositionedSprite animation;    // Main sprite animation
    public PositionedSprite[] explosionEffects; // Death effects, selected by deathEffect
    public PositionedSprite hitAnimation; // Shown in state 5
    public PositionedSprite explosion;    // Explosion effect
    public PositionedSprite clearEffect;
    public PositionedSprite comboEffect;  // Shown while combo > 0
    public PositionedSprite healEffect;   // Shown while timer > 0
    public PositionedSprite statusEffect; // Shown while statusTimer > 0
    public int hp;                        // Current health points
    public int maxHp;                     // Maximum health points
    public int[] hitBox;                  // X1, Y1, X2, Y2 hit rectangle
    public int facing;                    // 0 = mostly vertical, 1 = target to the left, 2 = target to the right
    public int timer;                     // Display timer for healEffect
    public int statusTimer;               // Display timer for statusEffect
    public boolean moving;
    public boolean arrived;               // Has reached target?
    public int prevState;                 // Previous state for restoring after transitions
    public boolean isRanged;              // Ranged attacker flag
    public int hitTimer;                  // Timer for state 5
    public boolean stopped;               // Position did not change during the last walk step
    public int deathEffect;               // Index into explosionEffects
    public int attackCounter;
    public int[][] waypoints;

    public int reward;                    // Reward shown and granted on death
    public int gold;                      // Coin reward spawned on death
    public int sightRange;
    public int combo;                     // Bonus reward on death (50, 70 or 100)
    public int hpBarTimer;                // Display HP bar while timer > 0
    public int upgrade;
    public boolean active2;               // Second active flag
    public int index, base;               // Slot in monsters and the spawner's unit limit, set at spawn
    public boolean retreating;            // Sent back by a TargetTracker with no links

    /**
     * Columns as read here: [1] hp, [2] speed in tenths, [3] sightRange, [4] reward (paid on a
     * kill), [5] ranged if > 0, [6] third death effect if > 0.
     */
    public static int[][] unitStats = new int[27][8];  // [type][stats] configuration table
    public static int[] unitCost = new int[27];

    // ==== Initialization ====
    public BattleUnit() {
        // Three slots, because deathEffect only ever picks 0, 1 or 2.
        explosionEffects = new PositionedSprite[3];
        waypoints = new int[4][10];
        pathIndex = 0;
        hitBox = new int[4];
        sightRange = 100;
        hitTimer = 0;
        deathEffect = 0;
        reward = 100;
        active = false;
    }

    // ==== Start an animation by index ====
    public final void setAnimation(int newIndex) {
        animation.start(newIndex);
    }

    // ==== Spawn unit at (spawnX, spawnY) targeting another actor ====
    public final void spawn(int aType, int spawnX, int spawnY, int targetRef) {
        Actor targetUnit;
        this.active = true;
        this.type = aType;
        this.startX = spawnX;
        this.x = (float) this.startX;
        this.startY = spawnY;
        this.y = (float) this.startY;
        this.targetId = targetRef;
        // Lookup target actor position
        targetUnit = Actor.findActor(this.targetId);
        // The shift drops the low 8 bits of the actor position, e.g. 2560 >> 8 = 10.
        this.targetX = targetUnit.posX >> 8;
        this.targetY = targetUnit.posY >> 8;
        this.state = 1; // Default walking state
        this.moving = false;
        this.arrived = false;
        this.animation = new PositionedSprite(GameConfig.animations[CyreRen_CGame.graphicsIndexes[aType]]);
        this.active2 = true;
        // Initialize animation for horizontal movement
        if (Math.abs(this.targetX - this.startX) < 10) {
            setAnimation(0);
        }
        // Initialize animation for vertical movement
        if (Math.abs(this.targetY - this.startY) < 10) {
            setAnimation(1);
        }
        // Load effect animations
        this.explosionEffects[0] = new PositionedSprite(GameConfig.animations[6]);
        this.explosionEffects[1] = new PositionedSprite(GameConfig.animations[8]);
        this.explosionEffects[2] = new PositionedSprite(GameConfig.animations[9]);
        this.hitAnimation = new PositionedSprite(GameConfig.animations[7]);
        this.explosion = new PositionedSprite(GameConfig.animations[10]);
        this.clearEffect = new PositionedSprite(GameConfig.animations[14]);
        this.comboEffect = new PositionedSprite(GameConfig.animations[15]);
        this.healEffect = new PositionedSprite(GameConfig.animations[11]);
        this.statusEffect = new PositionedSprite(GameConfig.animations[12]);
        this.timer = 0;
        this.deathEffect = 0;
        // Units with stat 6 set use the third death effect
        if (unitStats[this.type][6] > 0) {
            this.deathEffect = 2;
        }
        // This must come after the animation is created, because faceTarget calls
        // animation.setDirection.
        faceTarget(this.targetX, this.targetY, spawnX, spawnY);
        this.hpBarTimer = 0;
        this.hp = unitStats[aType][1];
        this.maxHp = this.hp;
        this.sightRange = unitStats[aType][3];
        // The stat is stored in tenths, e.g. 25 gives 2.5 px per update.
        this.speed = unitStats[aType][2] / 10.0f;
        this.reward = unitStats[aType][4];
        if (unitStats[aType][5] <= 0) {
            this.isRanged = false;
        } else {
            this.isRanged = true;
        }
    }

    // ==== Draw unit + effects ====
    public final void draw(CanvasHelper canvas) {
        // Draw main animation
        if (this.state != 0) {
            if (this.state == 6) {
                // Dying: render the selected death effect
                this.explosionEffects[this.deathEffect].setPosition((int) this.x, (int) this.y);
                this.explosionEffects[this.deathEffect].drawRelative(canvas);
            } else if (this.state == 7) {
                // Dead: show explosion + effect + reward number
                this.explosion.setPosition((int) this.x, (int) this.y);
                this.explosion.drawRelative(canvas);
                this.clearEffect.setPosition((int) this.x, (int) this.y);
                this.clearEffect.drawRelative(canvas);
                CyreRen_CGame.drawNumber((int) this.x + 236, (int) this.y + 5, this.reward);
                if (this.combo > 0) {
                    this.comboEffect.setPosition((int) this.x, (int) this.y - 40);
                    this.comboEffect.drawRelative(canvas);
                }
            } else {
                // Regular unit animation
                this.animation.setPosition((int) this.x, (int) this.y);
                this.animation.drawRelative(canvas);
            }
            // Draw hit effect in state 5
            if (5 == this.state) {
                this.hitAnimation.setPosition((int) this.x, (int) this.y - 40);
                this.hitAnimation.drawRelative(canvas);
            }
            // Heal effect
            if (this.timer > 0) {
                this.timer--;
                this.healEffect.setPosition((int) this.x, (int) this.y - 40);
                this.healEffect.drawRelative(canvas);
            }
            // Status effect
            if (this.statusTimer > 0) {
                this.statusTimer--;
                this.statusEffect.setPosition((int) this.x, (int) this.y - 40);
                this.statusEffect.drawRelative(canvas);
            }
        }
        // Draw HP bar if still alive but timer > 0
        if (this.hp > 0 && this.hpBarTimer > 0) {
            this.hpBarTimer--;
            int offsetY = 60;
            if (this.type == 3 || this.type == 4 || this.type == 5) {
                offsetY = 120; // Larger units get a higher bar
            }
            PauseFlags.instance.begin();
            CyreRen_CGame.graphics.setColor(0);
            CyreRen_CGame.graphics.drawBarFrame((int) this.x - 20, (int) this.y - offsetY);
            // 16711680 is 0xFF0000, pure red.
            CyreRen_CGame.graphics.setColor(16711680);
            // Integer division, e.g. hp 50 and maxHp 120 give 1900 /
            // 120 = 15 px of 38. maxHp must be nonzero.
            int width = (this.hp * 38) / this.maxHp;
            CyreRen_CGame.graphics.fillRect((int) (this.x - 20.0f + 1.0f), (int) (this.y - offsetY + 1.0f), width, 2);
            PauseFlags.instance.end();
        }
    }

    // ==== State machine for unit behavior ====
    public final boolean updateState() {
        // Variables for movement calculation
        float originalX;
        float originalY;
        float moveX;
        int tile;
        TargetTracker tracker;
        switch (this.state) {
            case 1: // Walking state
                // Advance animation
                this.animation.advance();
                // Update hitbox
                this.hitBox[0] = ((int) this.x) - 10;
                this.hitBox[1] = ((int) this.y) - 40;
                this.hitBox[2] = ((int) this.x) + 10;
                this.hitBox[3] = ((int) this.y) + 10;
                if (this.type == 3 || this.type == 4 || this.type == 5) {
                    // Larger hitbox
                    this.hitBox[0] = ((int) this.x) - 40;
                    this.hitBox[1] = ((int) this.y) - 80;
                    this.hitBox[2] = ((int) this.x) + 40;
                    this.hitBox[3] = ((int) this.y) + 20;
                }
                // Store current position for rollback in case of collision
                originalX = this.x;
                originalY = this.y;
                // X share of the step along the start-to-target line: speed * |dx| / distance.
                // E.g. speed 2, dx 30, dy 40 give distance 50 and moveX 1.2. When start equals
                // target this is NaN, but then the vertical branch runs and moves nothing.
                moveX = (this.speed * Math.abs(this.targetX - this.startX)) / ((float) Math.sqrt(Math.pow(this.targetX - this.startX, 2.0d) + Math.pow(this.targetY - this.startY, 2.0d)));
                // Handle special cases: vertical/horizontal movement
                if (this.targetX == this.startX) {
                    // Vertical movement only
                    if (this.startY > this.targetY) {
                        this.y -= this.speed;
                        if (this.y <= ((float) this.targetY)) {
                            this.y = (float) this.targetY;
                        }
                    } else if (this.startY < this.targetY) {
                        this.y += this.speed;
                        if (this.y >= ((float) this.targetY)) {
                            this.y = (float) this.targetY;
                        }
                    }
                } else if (this.startY == this.targetY) {
                    // Horizontal movement only
                    if (this.targetX > this.startX) {
                        this.x += this.speed;
                        if (this.x >= ((float) this.targetX)) {
                            this.x = (float) this.targetX;
                        }
                    } else if (this.targetX < this.startX) {
                        this.x -= this.speed;
                        if (this.x <= ((float) this.targetX)) {
                            this.x = (float) this.targetX;
                        }
                    }
                } else {
                    // Diagonal movement
                    this.x += moveX * (this.targetX > this.startX ? 1 : -1);
                    if (this.targetX > this.startX) {
                        if (this.x >= ((float) this.targetX)) {
                            this.x = (float) this.targetX;
                        }
                    } else if (this.x <= ((float) this.targetX)) {
                        this.x = (float) this.targetX;
                    }
                    // Linear interpolation to compute Y
                    this.y = ((float) this.startY) + (((this.x - ((float) this.startX)) * ((float) (this.targetY - this.startY))) / ((float) (this.targetX - this.startX)));
                }
                // Collision detection with map tiles
                if ((this.x >= Screen.width || this.y >= Screen.height || this.x <= 0.0f || this.y <= 0.0f) ? false : true) {
                    tile = CyreRen_CGame.collisionGrid[((int) this.y) >> 4][((int) this.x) >> 4];
                } else {
                    tile = 0;
                }
                if (tile > 0) {
                    // Hit an obstacle -> revert to old position
                    this.x = originalX;
                    this.y = originalY;
                }
                // Remember whether the unit could move this step
                if (this.x != originalX || this.y != originalY) {
                    this.stopped = false;
                    return true;
                }
                this.stopped = true;
                return true;
            case 2: // Attack state
                this.animation.advance();
                // Damage is dealt on each animation frame that carries a flag, 100 life per such
                // frame, clamped at 0.
                if (this.animation.isFlagSet(this.animation.actionId, this.animation.sequenceIndex)) {
                    // Deal damage to the player's life
                    BattleScene.hp -= 100;
                    if (BattleScene.hp <= 0) {
                        BattleScene.hp = 0;
                    }
                    // Take counter damage while the flag is set
                    if (BattleScene.resumeRequested) {
                        this.hpBarTimer = 10;
                        this.hp -= 10;
                        if (this.hp <= 0) {
                            setState(6);
                        }
                    }
                }
                // Update hitbox
                this.hitBox[0] = ((int) this.x) - 10;
                this.hitBox[1] = ((int) this.y) - 40;
                this.hitBox[2] = ((int) this.x) + 10;
                this.hitBox[3] = ((int) this.y) + 10;
                return true;
            case 3: // Wait while the effect is active
                this.animation.advance();
                if (!BattleScene.freezeActive) {
                    // Resume to previous state
                    if (this.isRanged) {
                        setState(this.prevState);
                    } else {
                        setState(this.prevState);
                    }
                    this.animation.clearFlags(8);
                }
                return true;
            case 4: // Damage received
                this.animation.advance();
                // Flag 4 is the end-of-sequence signal waited on by states 4, 6 and 8 and by both
                // strike classes.
                if (this.animation.hasFlags(4)) {
                    if (this.hp > 0) {
                        if (BattleScene.freezeActive) {
                            setState(3);
                            return true;
                        } else if (this.hitTimer < 40 && this.hitTimer > 0) {
                            setState(5);
                            if (this.facing == 0) {
                                setAnimation(0);
                                return true;
                            } else {
                                setAnimation(1);
                                return true;
                            }
                        } else if (this.arrived) {
                            setState(2);
                            return true;
                        } else {
                            setState(1);
                            return true;
                        }
                    } else {
                        setState(6);
                        CyreRen_EngineActivity.soundPlayer.playEffect(17);
                    }
                }
                return true;
            case 5: // Hit effect
                // Lasts 41 updates: the count runs up to 41, then resets to 0. The main animation
                // does not advance meanwhile.
                this.hitAnimation.advance();
                this.hitTimer++;
                if (this.hitTimer > 40) {
                    if (this.arrived) {
                        setState(2);
                    } else {
                        setState(1);
                    }
                    this.hitTimer = 0;
                }
                return true;
            case 6: // Death effect
                this.explosionEffects[this.deathEffect].advance();
                // Total payout on death is reward + the combo bonus + the milestone bonus, e.g.
                // reward 30 and combo 70 give 100 gold. The 10th kill adds 10 more.
                if (this.explosionEffects[this.deathEffect].hasFlags(4)) {
                    // Kill count milestone bonus
                    BattleScene.killCount++;
                    if (BattleScene.killCount == 10 || BattleScene.killCount == 20 || BattleScene.killCount == 50 || BattleScene.killCount == 100 || BattleScene.killCount == 200) {
                        CyreRen_CGame.comboTimer = 40;
                        BattleScene.addMoney(BattleScene.killCount);
                    }
                    setState(7);
                    this.stateTimer = 0;
                    this.clearEffect.start(0);
                    this.clearEffect.addFlags(8);
                    if (this.combo == 50) {
                        this.comboEffect.start(0);
                        BattleScene.addMoney(50);
                    } else if (this.combo == 70) {
                        this.comboEffect.start(1);
                        BattleScene.addMoney(70);
                    } else if (this.combo == 100) {
                        this.comboEffect.start(2);
                        BattleScene.addMoney(100);
                    }
                    // Reward player
                    BattleScene.addMoney(this.reward);
                }
                return true;
            case 7: // Death + despawn
                this.explosion.advance();
                this.clearEffect.advance();
                this.stateTimer++;
                // Despawns on the 21st update of state 7.
                if (this.stateTimer > 20) {
                    this.stateTimer = 0;
                    setState(0);
                    if (this.gold > 0) {
                        // Spawn coin effect at screen center
                        EntityState physActor = BattleScene.entityState;
                        int value = this.gold;
                        physActor.position.col = physActor.velocity.col = Screen.width >> 1;
                        physActor.position.row = physActor.velocity.row = Screen.height >> 1;
                        physActor.lifeTime = value - 1;
                        physActor.ownerId = 1;
                        physActor.acceleration.col = Screen.width >> 1;
                        physActor.acceleration.row = Screen.height;
                        physActor.active = true;
                        physActor.effect.start(value - 1);
                        physActor.effect.setPosition(physActor.position.col, physActor.position.row);
                    }
                    // Reset all fields to default
                    this.x = 0.0f;
                    this.y = 0.0f;
                    this.hitBox[0] = 0;
                    this.hitBox[1] = 0;
                    this.hitBox[2] = 0;
                    this.hitBox[3] = 0;
                    this.active = false;
                    this.animation = null;
                    this.active2 = false;
                    for (int i = 0; i < 3; i++) {
                        this.explosionEffects[i] = null;
                    }
                    this.hitAnimation = null;
                    this.explosion = null;
                    this.clearEffect = null;
                    this.comboEffect = null;
                    this.healEffect = null;
                    this.statusEffect = null;
                    this.arrived = false;
                    BattleScene.extraLife++;
                    CyreRen_CGame.stageKills++;
                }
                return true;
            case 8: // Jump to the end of the target chain
                this.animation.advance();
                if (this.animation.hasFlags(4)) {
                    // Follows links[0] until an actor has linkCount 0. The chain must end, and
                    // every link must resolve to a TargetTracker or the cast throws.
                    for (tracker = (TargetTracker) Actor.findActor(this.targetId); tracker.count > 0; tracker = (TargetTracker) Actor.findActor(tracker.slots[0])) {
                    }
                    this.x = (float) (tracker.posX >> 8);
                    this.y = (float) (tracker.posY >> 8);
                    setState(2);
                }
                return true;
            default:
                break;
        }
        return true;
    }

    // ==== Determine the facing direction towards a target ====
    public final void faceTarget(int aimEnemyX, int aimEnemyY, int aimStartX, int aimStartY) {
        if (Math.abs(aimEnemyY - aimStartY) < Math.abs(aimEnemyX - aimStartX)) {
            if (aimEnemyX > aimStartX) {
                this.facing = 2; // target to the right
            } else {
                this.facing = 1; // target to the left
            }
        } else {
            this.facing = 0; // mostly vertical
        }
        if (this.facing == 1) {
            this.animation.setDirection(-1); // Mirrored
        } else {
            this.animation.setDirection(1); // Not mirrored
        }
    }

    // ==== Change unit state and update animation ====
    public final boolean setState(int newState) {
        this.prevState = this.state;
        this.state = newState;
        this.stateTimer = 0;
        if (this.state == 1) {
            // Walking
            if (this.facing == 0) {
                setAnimation(0);
            } else {
                setAnimation(1);
            }
        } else if (this.state == 3) {
            // Waiting for the effect to end
            if (this.isRanged) {
                setAnimation(8);
            } else if (this.facing == 0) {
                setAnimation(4);
            } else {
                setAnimation(5);
            }
            this.animation.addFlags(8);
        } else if (this.state == 4) {
            // Damaged
            if (this.facing == 0) {
                setAnimation(6);
            } else {
                setAnimation(7);
            }
        } else if (this.state == 2) {
            // Attacking
            if (this.facing == 0) {
                setAnimation(2);
            } else {
                setAnimation(3);
            }
        } else if (8 == this.state) {
            // Jump to target
            setAnimation(8);
            this.arrived = true;
        }
        return true;
    }

    // ==== Apply damage to this unit ====
    public final void takeDamage(int damage) {
        if (!this.active) {
            return;
        }
        // A ranged unit that has not arrived takes no damage; it only starts the jump in state 8.
        // It is immune while in state 8.
        if (this.isRanged) {
            int chance = (int) (Math.random() * 100.0d);
            if (8 == this.state) {
                return;
            }
            if (!this.arrived) {
                setState(8);
                return;
            }
            if (chance > BattleScene.weaponDamage + BattleScene.weaponEffect + BattleScene.weaponArea) {
                this.hp -= damage;
                setState(4);
                this.hpBarTimer = 20;
                return;
            } else if (chance > BattleScene.weaponDamage + BattleScene.weaponEffect) {
                this.hp = 0;
                this.statusTimer = 10;
                setState(6);
                return;
            } else if (chance > BattleScene.weaponDamage) {
                // A second stun during state 5 turns into state 4 instead.
                if (5 == this.state) {
                    setState(4);
                    return;
                } else {
                    setState(5);
                    return;
                }
            } else {
                this.hp -= damage * 2;
                setState(4);
                this.hpBarTimer = 20;
                return;
            }
        }
        // Melee unit
        int chance = (int) (Math.random() * 100.0d);
        if (chance > BattleScene.weaponDamage + BattleScene.weaponEffect + BattleScene.weaponArea) {
            // hp may go negative. State 4 turns that into death once its animation ends.
            this.hp -= damage;
            setState(4);
            this.hpBarTimer = 40;
        } else if (chance > BattleScene.weaponDamage + BattleScene.weaponEffect) {
            this.hp = 0;
            this.statusTimer = 20;
            setState(6);
        } else if (chance > BattleScene.weaponDamage && !BattleScene.pauseRequested) {
            if (5 == this.state) {
                setState(4);
            } else {
                setState(5);
            }
        } else {
            this.hp -= damage * 2;
            setState(4);
            this.hpBarTimer = 40;
        }
    }
}
