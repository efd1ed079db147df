/*
 * Runs one level of a cannon game in which ships floating in a scrolling sea are shot down one at
 * a time with a limited number of shots. a(int) builds all level state from a grid layout and tile
 * data. a(Graphics) paints the stacked parallax layers and the screen-fixed sprites. b(int) turns
 * key presses into flags, and a() is the per-tick update that consumes them: it scrolls the view,
 * aims, fires, flies the shot, plays the splash, removes hit ships and handles the end of the
 * level. a() does nothing until a(int) has run with a positive id and set loaded.
 */
package Main;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.ah;
import com.jarbull.efw.manager.u;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.GameProgress;
import unnamed.ImageCache;
import unnamed.LevelMaps;
import unnamed.LevelSelector;
import unnamed.MenuFactory;
import unnamed.RandomUtil;
import unnamed.Screen;
import unnamed.ScreenHolder;
import unnamed.ScrollLayer;
import unnamed.Settings;
import unnamed.SettingEntry;
import unnamed.Sprite;
import unnamed.SpriteList;
import unnamed.SpriteLoader;
import unnamed.SubScreen;
import unnamed.TileData;
import unnamed.TileMap;

/**
 * The per-tick logic is a chain of flags. firing runs the muzzle flash and recoil, shotInFlight
 * moves the core, and shotAnimating plays the splash, which sets hitCheckRequested. inputLocked
 * stays set from the fire key until the core lands, so aiming, scrolling and further shots are
 * blocked during the flight.
 */
public final class BattleScreen extends u {
    private LevelSelector levelSelector;
    private SubScreen subScreen;
    /**
     * Holds the Ship objects created from the level grid. Each one is also appended to
     * effectLayer, and a hit removes it from both.
     */
    private Vector ships;
    private Ship currentShip;
    /**
     * The sky, land and water layers are scrolled by their own offsets for parallax. effectLayer
     * holds the ships, the splash and the wreck, and it scrolls with the water offset.
     */
    private ScrollLayer skyLayer;
    private ScrollLayer landLayer;
    private ScrollLayer waterLayer;
    private ScrollLayer effectLayer;
    /**
     * Sprites drawn at fixed screen positions: the two digit counters, the two bars, the cannon,
     * its loader and the towers. The core and muzzle-flash frames are added and removed here
     * during a shot.
     */
    private SpriteList spriteList;
    /**
     * Each counter is a 2-by-1 tile map, so it shows two digits.
     */
    private TileMap leftNumbers;
    private TileMap rightNumbers;
    private TileMap skyMap;
    private TileMap landMap;
    private TileMap waterMap;
    private Sprite cannon;
    private Sprite aimMarker;
    private Sprite towerRight;
    private Sprite towerLeft;
    private Sprite loader;
    private Sprite core;
    private Sprite shotFrame1;
    private Sprite shotFrame2;
    private Sprite shotFrame3;
    private Sprite wreck;
    private Sprite waterSplash;
    private Sprite barLeft;
    private Sprite barRight;
    /**
     * A private copy of this level's layout, in which a cell value of 1 places a ship.
     */
    private int[][] levelGrid;
    private int[] leftDigits;
    private int[] rightDigits;
    /**
     * animStep advances once every 5 ticks in which the view actually scrolled, which drives the
     * tower frames. lastMoveTicks detects whether moveTicks changed this tick.
     */
    private int animStep;
    private int moveTicks;
    private int lastMoveTicks;
    private int tileSize;
    private int levelNumber;
    private int screenWidth;
    private int screenHeight;
    private int skyOffset;
    private int landOffset;
    private int waterOffset;
    private int skyHeight;
    private int landHeight;
    private int waterHeight;
    private int mapWidth;
    private int gunX;
    private int gunY;
    private int halfTile;
    /**
     * Stays within 0 to maxCannonLevel - 1 and is also the cannon sprite frame. It starts at 5 and
     * sets the row being aimed at.
     */
    private int cannonLevel;
    private int maxCannonLevel;
    /**
     * shipCount is decremented on each hit and ends the level at 0. totalShips keeps the starting
     * count for scoring.
     */
    private int shipCount;
    private int ammo;
    /**
     * Counts ticks after levelEnded is set. The outcome is only handled once it exceeds 25.
     */
    private int endTimer;
    /**
     * shotStep times the muzzle-flash frames, splashStep times the splash and wreck frames, and
     * recoilTimer times the cannon kick.
     */
    private int shotStep;
    private int splashStep;
    private int shotVelocity;
    private int shotAcceleration;
    /**
     * 1 while the core rises and 2 after it turns to fall. In both states shotAcceleration is
     * added to shotVelocity every tick.
     */
    private int shotState;
    private int cannonX;
    private int cannonY;
    private int loaderX;
    private int loaderY;
    private int recoilTimer;
    /**
     * The screen y where the muzzle flash and core start. It depends on the cannon level because
     * the barrel sprite's tip sits higher or lower in different frames.
     */
    private int gunBaseY;
    /**
     * Both are set to 1 in a(int). Then 17 / skyOwned is 17 for tower placement, and
     * releaseResources keeps the sky and land maps because it only drops them at value 2.
     */
    private int skyOwned;
    private int landOwned;
    private int score;
    private int totalShips;
    /**
     * The last level number. Winning it leads to the final screen instead of a next-level screen,
     * and totalScore sums scores for levels 1 to this.
     */
    private byte maxLevel = 15;
    private boolean shotInFlight;
    private boolean shotFalling;
    private boolean levelActive;
    private boolean inputLocked;
    private boolean cannonDown;
    private boolean cannonUp;
    private boolean hitCheckRequested;
    private boolean firing;
    private boolean shotAnimating;
    private boolean shipHit;
    private boolean loseHandled;
    private boolean winHandled;
    private boolean levelEnded;
    private boolean loaded;
    /**
     * Guards the full rebuild in a(int). It is cleared once the level is built and set again only
     * after a level is won.
     */
    private boolean needsInit = true;

    private String numbersImagePath;

    /**
     * Id 0 sets up the level selector. A positive id rebuilds the whole level, but only while
     * needsInit is set; any other call just clears subScreen. The level played comes from
     * GameProgress, not from levelId.
     */
    public final void a(int levelId) {
        this.subScreen = null;
        if (levelId == 0) {
            this.levelSelector = new LevelSelector("level_select");
            this.levelSelector.init();
        }
        else if (levelId > 0 && this.needsInit) {
            this.levelSelector = null;
            this.needsInit = false;
            this.loaded = false;
            // From here on, every flag a() relies on is reset so that nothing from a previous
            // level carries over.
            this.levelNumber = GameProgress.getInstance().getCurrentLevel();
            this.ships = new Vector();
            this.spriteList = new SpriteList();
            this.levelActive = true;
            this.hitCheckRequested = false;
            this.firing = false;
            this.cannonDown = false;
            this.cannonUp = false;
            this.shotAnimating = false;
            this.shotInFlight = false;
            this.shotFalling = false;
            this.inputLocked = false;
            this.loseHandled = false;
            this.winHandled = false;
            this.levelEnded = false;
            this.shipHit = false;
            // Settings is given the level first, and only then is the shot count read for it.
            Settings.selectLevel(this.levelNumber);
            this.ammo = Settings.getShots();
            this.tileSize = 24;
            this.maxCannonLevel = 10;
            // 10 / 2 = 5, which puts the cannon at the middle of its 10 frames.
            this.cannonLevel = this.maxCannonLevel / 2;
            // Placeholder values. Firing sets velocity to -35 and state to 1 anyway.
            this.shotVelocity = -8;
            this.shotAcceleration = 1;
            this.shotState = 1;
            this.skyOwned = 1;
            this.landOwned = 1;
            this.waterMap = new TileMap(TileData.water[0].length, TileData.water.length, "/img/fon_water.png", this.tileSize, this.tileSize);
            // Layouts are indexed from 0, so level 1 reads index 0. Every row of the copy is sized
            // from the layout's first row.
            this.levelGrid = new int[LevelMaps.layouts[this.levelNumber - 1].length][LevelMaps.layouts[this.levelNumber - 1][0].length];
            copyGrid(this.levelGrid, LevelMaps.layouts[this.levelNumber - 1]);
            this.screenWidth = Screen.getInstance().getWidth();
            this.screenHeight = Screen.getInstance().getHeight();
            this.numbersImagePath = "/img/numbers.png";
            this.aimMarker = SpriteLoader.load("/img_gun/zell.png", 1);
            this.cannon = SpriteLoader.load("/img_gun/all_cannon.png", this.maxCannonLevel);
            // The cannon is centred horizontally on the bottom edge. For example, a 240 px screen
            // and a 40 px cannon give x = 100.
            this.cannonX = this.screenWidth / 2 - this.cannon.getWidth() / 2;
            this.cannonY = this.screenHeight - this.cannon.getHeight();
            this.cannon.setPosition(this.cannonX, this.cannonY);
            this.cannon.setFrame(this.cannonLevel);
            this.towerRight = SpriteLoader.load("/img_gun/tower.png", 3);
            this.towerRight.setTransform(Sprite.TRANS_MIRROR);
            // The mirrored tower sits 17 px right of centre, and the left tower's right edge sits
            // 17 px left of centre.
            this.towerRight.setPosition(this.screenWidth / 2 + 17 / this.skyOwned, this.screenHeight - this.towerRight.getHeight());
            this.towerLeft = SpriteLoader.load("/img_gun/tower.png", 3);
            this.towerLeft.setPosition(this.screenWidth / 2 - this.towerLeft.getWidth() - 17 / this.skyOwned, this.screenHeight - this.towerLeft.getHeight());
            this.loader = SpriteLoader.load("/img_gun/for_gun.png", 1);
            this.loaderX = this.screenWidth / 2 - this.loader.getWidth() / 2;
            this.loaderY = this.screenHeight - this.loader.getHeight();
            this.loader.setPosition(this.loaderX, this.loaderY);
            this.barLeft = SpriteLoader.load("/img/bar_1.png", 1);
            this.barLeft.setPosition(0, this.screenHeight - this.barLeft.getHeight());
            this.barRight = SpriteLoader.load("/img/bar_2.png", 1);
            this.barRight.setPosition(this.screenWidth - this.barRight.getWidth(), this.screenHeight - this.barRight.getHeight());
            this.core = SpriteLoader.load("/img_shot/core.png", 2);
            this.shotFrame1 = SpriteLoader.load("/img_shot/c_1.png", 1);
            this.shotFrame2 = SpriteLoader.load("/img_shot/c_2.png", 1);
            this.shotFrame3 = SpriteLoader.load("/img_shot/c_3.png", 1);
            this.wreck = SpriteLoader.load("/img_shot/wreck.png", 3);
            this.wreck.setFrame(0);
            this.wreck.setVisible(false);
            this.waterSplash = SpriteLoader.load("/img_shot/anim_water.png", 3);
            this.waterSplash.setFrame(0);
            this.waterSplash.setVisible(false);
            // Both counters use 8x10 tiles from the same numbers image.
            this.leftNumbers = new TileMap(2, 1, this.numbersImagePath, 8, 10);
            this.rightNumbers = new TileMap(2, 1, this.numbersImagePath, 8, 10);
            this.landMap = new TileMap(TileData.land[0].length, TileData.land.length, "/img/fon_land.png", this.tileSize, this.tileSize);
            for (int row = 0; row < TileData.land.length; ++row) {
                for (int col = 0; col < TileData.land[row].length; ++col) {
                    this.landMap.setCell(col, row, TileData.land[row][col]);
                }
            }
            // Each layer's pixel height is its tile rows times 24. These heights set where
            // a(Graphics) stacks the next layer down.
            this.landHeight = TileData.land.length * this.tileSize;
            for (int row = 0; row < TileData.water.length; ++row) {
                for (int col = 0; col < TileData.water[row].length; ++col) {
                    this.waterMap.setCell(col, row, TileData.water[row][col]);
                }
            }
            this.waterHeight = TileData.water.length * this.tileSize;
            // Both operands use the right bar's width, so x is two thirds of it. A 60 px bar gives
            // x = 40.
            this.leftNumbers.setPosition(this.barRight.getWidth() / 3 + this.barRight.getWidth() / 3, this.screenHeight - this.barRight.getHeight() / 2);
            this.rightNumbers.setPosition(this.screenWidth - this.barRight.getWidth() + ImageCache.getInstance().getImage(this.numbersImagePath).getWidth() / 20, this.screenHeight - this.barRight.getHeight() / 2);
            // The sky data's column count fixes the scrollable width of all four layers.
            this.mapWidth = TileData.sky[0].length * this.tileSize;
            this.skyHeight = TileData.sky.length * this.tileSize;
            this.skyMap = new TileMap(TileData.sky[0].length, TileData.sky.length, "/img/fon_sky.png", this.tileSize, this.tileSize);
            for (int row = 0; row < TileData.sky.length; ++row) {
                for (int col = 0; col < TileData.sky[row].length; ++col) {
                    this.skyMap.setCell(col, row, TileData.sky[row][col]);
                }
            }
            this.skyLayer = new ScrollLayer(this.screenWidth, this.screenHeight, this.mapWidth, this.skyHeight);
            this.skyLayer.append(this.skyMap);
            this.landLayer = new ScrollLayer(this.screenWidth, this.screenHeight, this.mapWidth, this.landHeight);
            this.landLayer.append(this.landMap);
            this.waterLayer = new ScrollLayer(this.screenWidth, this.screenHeight, this.mapWidth, this.waterHeight);
            // The effect layer has a fixed height of 100 px.
            this.effectLayer = new ScrollLayer(this.screenWidth, this.screenHeight, this.mapWidth, 100);
            this.halfTile = this.tileSize / 2;
            // Splash and wreck are added before any ship. The splash is later re-inserted by y at
            // each landing.
            this.effectLayer.append(this.waterSplash);
            this.effectLayer.append(this.wreck);
            // Place a randomly chosen ship on every grid cell marked with 1
            for (int row = this.levelGrid.length - 1; row >= 0; --row) {
                for (int col = this.levelGrid[row].length - 1; col >= 0; --col) {
                    if (this.levelGrid[row][col] == 1) {
                        // Picks ship1 or ship2 at random.
                        final int shipKind = RandomUtil.random(0, 1);
                        String shipPath = null;
                        final int shipX = col * (this.tileSize * 2);
                        final int shipY = row * this.halfTile;
                        ++this.shipCount;
                        switch (shipKind) {
                            case 0: {
                                shipPath = "/img/ship1.png";
                                break;
                            }
                            case 1: {
                                shipPath = "/img/ship2.png";
                                break;
                            }
                            default: {
                                continue;
                            }
                        }
                        this.currentShip = new Ship(shipPath, shipX, shipY);
                        this.ships.addElement(this.currentShip);
                        this.effectLayer.append(this.currentShip);
                    }
                }
            }
            // Snapshot of the starting ship count for the score formulas.
            this.totalShips = this.shipCount;
            // All three offsets start at half the map width, which places the view mid-map.
            this.skyOffset = this.mapWidth / 2;
            this.landOffset = this.mapWidth / 2;
            this.waterOffset = this.mapWidth / 2;
            this.spriteList.append(this.leftNumbers);
            this.spriteList.append(this.rightNumbers);
            this.spriteList.append(this.barLeft);
            this.spriteList.append(this.barRight);
            this.spriteList.append(this.cannon);
            this.spriteList.append(this.loader);
            this.spriteList.append(this.towerLeft);
            this.spriteList.append(this.towerRight);
            this.waterLayer.append(this.waterMap);
            // Set last, so a() stays idle until every field above exists.
            this.loaded = true;
        }
    }

    /**
     * Level 0 shows the selector. Otherwise the whole screen is cleared to black and then either
     * the level or the sub-screen is drawn.
     */
    public final void a(final Graphics g) {
        if (GameProgress.getInstance().getCurrentLevel() == 0) {
            this.levelSelector.paint(g);
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, Screen.getInstance().getFullWidth(), Screen.getInstance().getFullHeight());
        if (this.levelActive) {
            // Layers stack downward: sky at y 0, land at skyHeight, and water at skyHeight +
            // landHeight. After each paint, the view window is set again to the current view
            // origin with the full screen size.
            this.skyLayer.scrollTo(this.skyOffset, 0);
            this.skyLayer.paint(g, 0, 0);
            this.skyLayer.setViewWindow(this.skyLayer.getViewX(), this.skyLayer.getViewY(), Screen.getInstance().getFullWidth(), Screen.getInstance().getFullHeight());
            this.landLayer.scrollTo(this.landOffset, 0);
            this.landLayer.paint(g, 0, this.skyHeight);
            this.landLayer.setViewWindow(this.landLayer.getViewX(), this.landLayer.getViewY(), Screen.getInstance().getFullWidth(), Screen.getInstance().getFullHeight());
            this.waterLayer.scrollTo(this.waterOffset, 0);
            this.waterLayer.paint(g, 0, this.skyHeight + this.landHeight);
            this.waterLayer.setViewWindow(this.waterLayer.getViewX(), this.waterLayer.getViewY(), Screen.getInstance().getFullWidth(), Screen.getInstance().getFullHeight());
            // The effect layer scrolls with the water and is drawn 12 px above the water's top.
            // The shot's landing test in a() uses this same skyHeight + landHeight - 12 offset.
            this.effectLayer.scrollTo(this.waterOffset, 0);
            this.effectLayer.paint(g, 0, this.skyHeight + this.landHeight - 12);
            this.effectLayer.setViewWindow(this.effectLayer.getViewX(), this.effectLayer.getViewY(), Screen.getInstance().getFullWidth(), Screen.getInstance().getFullHeight());
            // Drawn last with no scroll offset, so the HUD, cannon and towers stay fixed on
            // screen.
            this.spriteList.paint(g, 0, 0);
        }
        else {
            this.subScreen.paint(g);
        }
    }

    /**
     * Level 0 sends keys to the selector. During a level, keys are ignored while a shot is out.
     * Each of the three actions accepts either of two key codes.
     */
    public final void b(final int keyCode) {
        if (GameProgress.getInstance().getCurrentLevel() == 0) {
            this.levelSelector.keyPressed(keyCode);
            return;
        }
        if (!this.inputLocked) {
            switch (keyCode) {
                case 202:
                case 221: {
                    // Only sets a flag. a() applies at most one level step per tick, so several
                    // presses within a tick count once.
                    this.cannonUp = true;
                    break;
                }
                case 205:
                case 225: {
                    // With no shots left the key does nothing. Otherwise input is locked until the
                    // shot lands, one shot is spent, and the recoil and flash sequences start from
                    // 0.
                    if (this.ammo != 0) {
                        this.inputLocked = true;
                        --this.ammo;
                        this.recoilTimer = 0;
                        this.firing = true;
                    }
                    break;
                }
                case 208:
                case 222: {
                    this.cannonDown = true;
                    break;
                }
            }
            if (this.subScreen != null) {
                this.subScreen.keyPressed(keyCode);
            }
        }
    }

    /**
     * One tick runs these phases in order: scroll and aim (only while unlocked), a pending hit
     * check, muzzle flash and recoil, counters, splash, shot flight, ship updates, and
     * end-of-level handling. Because the hit check runs before the splash phase, the check
     * requested at splash step 4 takes effect on the next tick.
     */
    public final void a() {
        if (GameProgress.getInstance().getCurrentLevel() == 0 || !this.loaded) {
            return;
        }
        if (!this.levelActive) {
            return;
        }
        if (!this.inputLocked) {
            final int keyStates = ScreenHolder.getInstance().getCanvas().getKeyStates();
            // Left wins if both are held.
            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                // The guards clamp the sky offset to about 110 to 850. Sky moves 5 px, land 4 and
                // water 3 per tick, so nearer layers scroll faster. moveTicks only counts ticks in
                // which the view actually moved.
                if (this.skyOffset >= 115) {
                    this.skyOffset -= 5;
                    this.landOffset -= 4;
                    this.waterOffset -= 3;
                    ++this.moveTicks;
                }
            }
            else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0 && this.skyOffset <= 845) {
                this.skyOffset += 5;
                this.landOffset += 4;
                this.waterOffset += 3;
                ++this.moveTicks;
            }
            // Tower frames change only on ticks that scrolled. animStep 0 gives frames (0,2), 1
            // gives (2,0), 2 gives (1,1), 3 gives (0,2) again, 4 gives (1,1) and 5 gives (2,0).
            // The towers face opposite ways, so their frames mirror.
            if (this.moveTicks != this.lastMoveTicks) {
                this.lastMoveTicks = this.moveTicks;
                if (this.moveTicks % 5 == 0) {
                    ++this.animStep;
                }
                if (this.animStep % 3 == 0) {
                    this.towerLeft.setFrame(0);
                    this.towerRight.setFrame(2);
                }
                else if (this.animStep % 2 == 0) {
                    this.towerLeft.setFrame(1);
                    this.towerRight.setFrame(1);
                }
                else {
                    this.towerLeft.setFrame(2);
                    this.towerRight.setFrame(0);
                }
            }
            // Each flag is cleared when read, and the level is clamped to 0 to 9 before it becomes
            // the cannon frame.
            if (this.cannonDown) {
                this.cannonDown = false;
                if (this.cannonLevel > 0) {
                    this.cannon.setFrame(--this.cannonLevel);
                }
            }
            if (this.cannonUp) {
                this.cannonUp = false;
                if (this.cannonLevel < this.maxCannonLevel - 1) {
                    this.cannon.setFrame(++this.cannonLevel);
                }
            }
            // The cannon level sets the aim distance and where the muzzle flash appears
            this.gunX = this.waterOffset;
            if (this.cannonLevel == 0) {
                this.gunY = this.halfTile;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 10);
            }
            else if (this.cannonLevel == 1) {
                this.gunY = this.halfTile * 2;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 7);
            }
            else if (this.cannonLevel == 2) {
                this.gunY = this.halfTile * 3;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 5);
            }
            else if (this.cannonLevel == 3) {
                this.gunY = this.halfTile * 4;
                this.gunBaseY = this.screenHeight - this.cannon.getHeight();
            }
            else if (this.cannonLevel == 4) {
                this.gunY = this.halfTile * 5;
                this.gunBaseY = this.screenHeight - this.cannon.getHeight();
            }
            else if (this.cannonLevel == 5) {
                this.gunY = this.halfTile * 6;
                this.gunBaseY = this.screenHeight - this.cannon.getHeight();
            }
            else if (this.cannonLevel == 6) {
                this.gunY = this.halfTile * 7;
                this.gunBaseY = this.screenHeight - this.cannon.getHeight();
            }
            else if (this.cannonLevel == 7) {
                this.gunY = this.halfTile * 8;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 5);
            }
            else if (this.cannonLevel == 8) {
                this.gunY = this.halfTile * 9;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 7);
            }
            else if (this.cannonLevel == 9) {
                this.gunY = this.halfTile * 10;
                this.gunBaseY = this.screenHeight - (this.cannon.getHeight() - 10);
            }
            // The marker is centred on (gunX, gunY) and kept hidden. It serves only as the landing
            // point for hit tests and for splash placement.
            this.aimMarker.setPosition(this.gunX - this.aimMarker.getWidth() / 2, this.gunY - this.aimMarker.getHeight() / 2);
            this.aimMarker.setVisible(false);
        }
        // A ship is hit when its y equals the marker's y exactly and the marker's centre x lies
        // within the middle half of the ship. For a ship 48 px wide at x 96, the centre must be
        // between 108 and 132. Sinking the last ship ends the level.
        if (this.hitCheckRequested) {
            for (int k = 0; k < this.ships.size(); ++k) {
                this.currentShip = (Ship)this.ships.elementAt(k);
                if (this.currentShip.getY() == this.aimMarker.getY() && this.currentShip.getX() + this.currentShip.getWidth() / 2 - this.currentShip.getWidth() / 4 <= this.aimMarker.getX() + this.aimMarker.getWidth() / 2 && this.currentShip.getX() + this.currentShip.getWidth() / 2 + this.currentShip.getWidth() / 4 >= this.aimMarker.getX() + this.aimMarker.getWidth() / 2) {
                    --this.shipCount;
                    this.effectLayer.remove(this.currentShip);
                    this.ships.removeElement(this.currentShip);
                    if (this.shipCount == 0) {
                        this.levelEnded = true;
                    }
                }
            }
            this.hitCheckRequested = false;
        }
        // shotStep counts ticks from the fire key. Step 2 places the three flash frames and the
        // core at the muzzle, and starts the core at -35 px per tick. Steps 4, 6 and 8 swap in
        // flash frames 1 to 3, and step 10 removes the last one and ends firing.
        if (this.firing) {
            ++this.shotStep;
            if (this.shotStep == 2) {
                this.shotFrame1.setPosition(this.screenWidth / 2 - this.shotFrame1.getWidth() / 2, this.gunBaseY - this.shotFrame1.getHeight() / 2);
                this.shotFrame2.setPosition(this.screenWidth / 2 - this.shotFrame2.getWidth() / 2, this.gunBaseY - this.shotFrame2.getHeight() / 2);
                this.shotFrame3.setPosition(this.screenWidth / 2 - this.shotFrame3.getWidth() / 2, this.gunBaseY - this.shotFrame3.getHeight() / 2);
                this.core.setPosition(this.screenWidth / 2 - this.core.getWidth() / 2, this.gunBaseY + this.core.getHeight() / 2);
                this.shotInFlight = true;
                this.shotFalling = false;
                this.shotVelocity = -35;
                this.shotState = 1;
                this.spriteList.append(this.core);
                this.spriteList.insert(this.core, 0);
                this.core.setFrame(0);
            }
            else if (this.shotStep == 4) {
                this.spriteList.append(this.shotFrame1);
                this.spriteList.insert(this.shotFrame1, 0);
            }
            else if (this.shotStep == 6) {
                this.spriteList.remove(this.shotFrame1);
                this.spriteList.append(this.shotFrame2);
                this.spriteList.insert(this.shotFrame2, 0);
            }
            else if (this.shotStep == 8) {
                this.spriteList.remove(this.shotFrame2);
                this.spriteList.append(this.shotFrame3);
                this.spriteList.insert(this.shotFrame3, 0);
            }
            else if (this.shotStep == 10) {
                this.spriteList.remove(this.shotFrame3);
                this.firing = false;
                this.shotStep = 0;
            }
            // Recoil: the cannon and its base kick down and return
            if (this.recoilTimer >= 0) {
                ++this.recoilTimer;
                if (this.recoilTimer == 0) {
                    this.cannon.setPosition(this.cannonX, this.cannonY);
                    this.loader.setPosition(this.loaderX, this.loaderY);
                }
                else if (this.recoilTimer == 2) {
                    this.cannon.setPosition(this.cannonX, this.cannonY + 4);
                    this.loader.setPosition(this.loaderX, this.loaderY + 2);
                }
                else if (this.recoilTimer == 3) {
                    this.cannon.setPosition(this.cannonX, this.cannonY + 10);
                    this.loader.setPosition(this.loaderX, this.loaderY + 5);
                }
                else if (this.recoilTimer == 5) {
                    this.cannon.setPosition(this.cannonX, this.cannonY + 4);
                    this.loader.setPosition(this.loaderX, this.loaderY + 2);
                }
                else if (this.recoilTimer == 7) {
                    this.cannon.setPosition(this.cannonX, this.cannonY);
                    this.loader.setPosition(this.loaderX, this.loaderY);
                    this.recoilTimer = -2;
                }
            }
        }
        // Both counters are refreshed every tick: shots left on the left, ships left on the right.
        this.leftDigits = RandomUtil.toDigits(this.ammo);
        RandomUtil.showDigits(this.leftNumbers, this.leftDigits);
        this.rightDigits = RandomUtil.toDigits(this.shipCount);
        RandomUtil.showDigits(this.rightNumbers, this.rightDigits);
        // The splash runs for 9 ticks after the core lands. On its first tick the splash and wreck
        // are centred on the marker, shipHit is recorded with the same test as the hit check, and
        // the splash is moved in the effect layer past each layer whose y is more than 12 px below
        // it.
        if (this.shotAnimating) {
            if (this.splashStep == 0) {
                this.waterSplash.setPosition(this.aimMarker.getX() - (this.waterSplash.getWidth() / 2 - this.aimMarker.getWidth() / 2), this.aimMarker.getY() - (this.waterSplash.getHeight() / 2 - this.aimMarker.getHeight() / 2));
                this.wreck.setPosition(this.aimMarker.getX() - (this.wreck.getWidth() / 2 - this.aimMarker.getWidth() / 2), this.aimMarker.getY() - (this.wreck.getHeight() / 2 - this.aimMarker.getHeight() / 2));
                for (int l = 0; l < this.ships.size(); ++l) {
                    this.currentShip = (Ship)this.ships.elementAt(l);
                    if (this.currentShip.getY() == this.aimMarker.getY() && this.currentShip.getX() + this.currentShip.getWidth() / 2 - this.currentShip.getWidth() / 4 <= this.aimMarker.getX() + this.aimMarker.getWidth() / 2 && this.currentShip.getX() + this.currentShip.getWidth() / 2 + this.currentShip.getWidth() / 4 >= this.aimMarker.getX() + this.aimMarker.getWidth() / 2) {
                        this.shipHit = true;
                    }
                }
                this.effectLayer.insert(this.waterSplash, 0);
                for (int l = 0; l < this.effectLayer.getSize() - 1; ++l) {
                    if (this.waterSplash.getY() + 12 < this.effectLayer.getLayerAt(l).getY()) {
                        this.effectLayer.insert(this.waterSplash, l + 1);
                    }
                }
                this.waterSplash.setVisible(true);
            }
            ++this.splashStep;
            // Step 4 requests the hit check and shows the wreck only if a ship was under the
            // marker. Step 9 hides everything and resets the splash state. It ends the level when
            // no ships or no shots remain, so the last shot's result is seen first.
            if (this.splashStep == 2) {
                this.waterSplash.setFrame(1);
            }
            else if (this.splashStep == 4) {
                this.waterSplash.setFrame(2);
                this.hitCheckRequested = true;
                if (this.shipHit) {
                    this.wreck.setVisible(true);
                }
                this.wreck.setFrame(0);
            }
            else if (this.splashStep == 6) {
                this.wreck.setFrame(1);
            }
            else if (this.splashStep == 7) {
                this.waterSplash.setFrame(1);
            }
            else if (this.splashStep == 8) {
                this.wreck.setFrame(2);
            }
            else if (this.splashStep == 9) {
                this.waterSplash.setFrame(0);
                this.waterSplash.setVisible(false);
                this.wreck.setVisible(false);
                this.shipHit = false;
                this.splashStep = 0;
                this.shotAnimating = false;
                if (this.shipCount == 0 || this.ammo == 0) {
                    this.levelEnded = true;
                }
            }
        }
        // The check comes before the velocity step and the move. While rising, velocity climbs
        // from -35 by 1 each tick, so the first move is 34 px up. Once the core passes y -20, it
        // switches to its falling frame and restarts from 0 velocity.
        if (this.shotInFlight) {
            if (!this.shotFalling && this.core.getY() < -20) {
                this.core.setFrame(1);
                this.shotState = 2;
                this.shotFalling = true;
                this.shotVelocity = 0;
            }
            if (this.shotState == 1) {
                this.shotVelocity += this.shotAcceleration;
            }
            else if (this.shotState == 2) {
                this.shotVelocity += this.shotAcceleration;
                // The landing test converts the marker's effect-layer y to screen y using the same
                // offset a(Graphics) paints the effect layer with. Landing starts the splash,
                // removes the core and unlocks input.
                if (this.core.getY() >= this.aimMarker.getY() + (this.skyHeight + this.landHeight - 12)) {
                    this.shotVelocity = 0;
                    this.shotAnimating = true;
                    this.spriteList.remove(this.core);
                    this.inputLocked = false;
                    this.shotInFlight = false;
                }
            }
            this.core.move(0, this.shotVelocity);
        }
        for (int k = 0; k < this.ships.size(); ++k) {
            ((Ship)this.ships.elementAt(k)).update();
        }
        // The outcome waits 26 ticks after the end is flagged. The two branches exclude each other
        // because one needs ships left and the other needs none. levelActive is cleared before
        // releaseResources nulls the lists, so a() returns early from then on.
        if (this.levelEnded) {
            ++this.endTimer;
            if (this.endTimer > 25) {
                // Out of shots with ships left: game over
                if (!this.loseHandled && this.ammo == 0 && this.shipCount != 0) {
                    this.loseHandled = true;
                    this.levelActive = false;
                    // Here ammo is 0, so the score is 10 per level plus 66 plus 9 per starting
                    // ship. Level 3 with 8 ships gives 30 + 66 + 72 = 168.
                    this.score = this.levelNumber * 10 + (this.ammo + 66) + this.totalShips * 9;
                    this.releaseResources();
                    GameProgress.getInstance().getLevelScore(this.levelNumber).setScore(this.score);
                    GameProgress.getInstance().getLevelScore(this.levelNumber).save();
                    MidletDefender.getInstance().getSettings().a(new SettingEntry("lastlevel", Integer.toString(GameProgress.getInstance().getCurrentLevel())));
                    new com.jarbull.efw.manager.a(this, "OPENMENU", "gameoverscreen").a();
                }
                // All ships sunk: next level, or the final screen after the last level
                if (!this.winHandled && this.shipCount == 0) {
                    this.winHandled = true;
                    this.levelActive = false;
                    // Before the last level, the score is saved and needsInit is set so the next
                    // a(int) call rebuilds. On the last level, the saved score is overwritten with
                    // the sum across all levels, for this level and for GameProgress's current
                    // level.
                    if (this.levelNumber != this.maxLevel) {
                        this.saveProgress();
                        this.releaseResources();
                        this.needsInit = true;
                        this.subScreen = MenuFactory.createNextLevelScreen();
                    }
                    else {
                        this.saveProgress();
                        this.releaseResources();
                        GameProgress.getInstance().getLevelScore(this.levelNumber).setScore(this.totalScore());
                        GameProgress.getInstance().getLevelScore(this.levelNumber).save();
                        final int currentLevel = GameProgress.getInstance().getCurrentLevel();
                        GameProgress.getInstance().getLevelScore(currentLevel).setScore(this.totalScore());
                        GameProgress.getInstance().getLevelScore(currentLevel).save();
                        new com.jarbull.efw.manager.a(this, "OPENMENU", "youwinscreen").a();
                    }
                }
                // Both are reset so the next end needs a fresh levelEnded. The handled flags keep
                // either outcome from running twice.
                this.endTimer = 0;
                this.levelEnded = false;
            }
        }
    }

    /**
     * Drops the references held for the level. The layers and most sprites are kept, and the sky
     * and land maps are dropped only when their values are 2.
     */
    private void releaseResources() {
        this.leftNumbers = null;
        this.rightNumbers = null;
        if (this.skyOwned == 2) {
            this.skyMap = null;
        }
        if (this.landOwned == 2) {
            this.landMap = null;
        }
        this.waterMap = null;
        this.levelGrid = null;
        this.spriteList = null;
        this.ships = null;
    }

    /**
     * Win score: (level + 5) * 10 + (shots left + 30) * 27 + (starting ships + 18) * 66. Level 2
     * with 4 shots and 6 ships gives 70 + 918 + 1584 = 2572.
     */
    private void saveProgress() {
        this.score = (this.levelNumber + 5) * 10 + (this.ammo + 30) * 27 + (this.totalShips + 18) * 66;
        GameProgress.getInstance().getLevelScore(this.levelNumber).setScore(this.score);
        GameProgress.getInstance().getLevelScore(this.levelNumber).save();
    }

    /**
     * Sums the parsed values that settings.a returns for keys scorelevel1 to scorelevel15. Any
     * exception, including a value that fails to parse, only skips that level.
     */
    private int totalScore() {
        final ah settings = EMidlet.getInstance().getSettings();
        int total = 0;
        for (int i = 1; i <= this.maxLevel; ++i) {
            try {
                total += Integer.parseInt(settings.a("scorelevel" + i));
            }
            catch (Exception ex) {
            }
        }
        return total;
    }

    /**
     * Copies using the target's dimensions, so the source needs at least as many rows and columns.
     * A source row shorter than the target's row throws ArrayIndexOutOfBoundsException.
     */
    private static void copyGrid(final int[][] target, final int[][] source) {
        for (int i = 0; i < target.length; ++i) {
            for (int j = 0; j < target[i].length; ++j) {
                target[i][j] = source[i][j];
            }
        }
    }
}
