/*
 * Runs a vertically scrolling shooter and all of its screens (menu, briefing, help, about,
 * highscores, pause, game over, victory) on one MIDP Canvas, switching between them through the
 * byte field state. A worker thread started by start loops in run: it calls update, advances the
 * pause-aware gameTime clock, requests a repaint and waits until paint calls notify, so simulation
 * and drawing alternate. In play, update spawns waves from the level schedule as the map scrolls,
 * moves the player, shots and objects, and resolves hits. Meanwhile paint draws into a back buffer
 * and records object bounds and beam hazard rectangles, which the next update's collision tests
 * read. Shots, objects and explosions live in flat int arrays with fixed strides and a sentinel
 * type marking free slots, and positions carry 6 fraction bits. A Renderer must be assigned to
 * loader before init, init must run before start, and keyPressed turns key codes into movement
 * flags and state changes.
 */
package lorlario;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Holds all game data in its own fields and arrays, so one instance acts as model, view and input
 * handler; init publishes it through the static instance field.
 */
public class GameScreen extends Canvas
    implements Runnable, CommandListener {

    /**
     * Read by the highscore and help screens: the values 40 and 55 switch them to smallFont after
     * bigFont has been set.
     */
    static int fontMode = 40;
    /**
     * Added to the y of every drawString call, so text sits this many pixels below the nominal
     * line position.
     */
    int textOffsetY = 2;
    /**
     * Every paint draws into this image and then copies it to the screen in one drawImage call, so
     * a half-drawn frame is never shown; pixels not redrawn keep last frame's content.
     */
    Image backBuffer;
    Graphics bufferGraphics;
    /**
     * Changes within a frame: paint resets it to fullWidth, the play state narrows it to playWidth
     * so map, paths and shot culling use the playfield, and drawHud widens it while painting the
     * side panel.
     */
    public int screenWidth = 132;
    public int screenHeight = 176;
    public static int fullWidth = 132;
    /**
     * Width in pixels of the playfield; the HUD panel is painted from this x to the right edge,
     * and the player's fixed-point x is clamped to playWidth << 6.
     */
    public static int playWidth = 101;
    boolean spareFlag = false;
    final int textFrameCount;
    final int ingameFrameCount;
    final int extraFrameCount;
    /**
     * Frames cut from /text.png by loader.fillFrames in init; drawMenu indexes it with the current
     * option byte, so option values double as frame indices.
     */
    Rect textFrames[];
    /**
     * Frames cut from /ingame.png: frame 0 is the player ship, frames 70 to 79 are the glyphs
     * drawn for ASCII '0' to '9', and the other indices are picked by object, shot and explosion
     * type.
     */
    Rect ingameFrames[];
    /**
     * Loaded by loadLevel and set to null by freeResources, so in-game drawing relies on a level
     * having been loaded since the last free.
     */
    Image ingameImage;
    /**
     * First visible line of the help text, also used as the first line of the about text;
     * keyPressed changes and clamps it only on the help screen.
     */
    int helpScroll;
    /**
     * Entries alternate: a String name followed by its Integer score, read in pairs by
     * drawHighscores.
     */
    Vector scoreList;
    // Fixed-point cos/sin pairs per degree, scaled by 4096
    public int sinCosTable[];
    /**
     * Static handle to the canvas, assigned in init.
     */
    public static GameScreen instance;
    public volatile Thread gameThread;
    /**
     * run keeps looping while this is true; start sets it before launching the thread.
     */
    public boolean running;
    /**
     * Milliseconds of unpaused play since start; run advances it only while paused is false, and
     * every timer, animation and spawn time in the game is measured against it.
     */
    public static long gameTime = 0L;
    /**
     * Wall-clock time at start; run subtracts it to get elapsed wall time and compares that with
     * lastGameTime.
     */
    public static long startTime;
    /**
     * Current screen as paint dispatches it: 0 play, 1 game over, 2 main menu, 3 and 4 about, 5
     * leaving the menu, 6 loading, 7 and 10 help, 8 and 9 highscores, 13 pause, 15 briefing, 16
     * victory, 17 debriefing, 18 black flash; keyPressed also reacts to 14.
     */
    private byte state;
    /**
     * Target parked by setState while the menu passes through state 5; drawMenu applies it on the
     * next paint, and it is -1 when nothing is pending.
     */
    private byte pendingState;
    /**
     * gameTime at the last setState call; key handlers ignore input until enough time has passed
     * since a change, and the fading screens derive their brightness from it.
     */
    private long stateTime;
    private final byte STATE_0;
    private final byte STATE_1;
    private final byte STATE_2;
    private final byte STATE_3;
    private final byte STATE_4;
    private final byte STATE_5;
    private final byte STATE_6;
    private final byte STATE_7;
    private final byte STATE_8;
    private final byte STATE_9;
    private final byte STATE_10;
    private final byte STATE_13;
    private final byte STATE_14;
    private final byte STATE_15;
    private final byte STATE_17;
    private final byte STATE_16;
    private final byte STATE_18;
    private final byte OPT_0;
    private final byte OPT_1;
    private final byte OPT_2;
    private final byte OPT_3;
    private final byte OPT_4;
    private final int kind0;
    private final int kind1;
    private final int kind7;
    private final int kind8;
    private final int kind9;
    private final int kind10;
    private final int kind2;
    private final int kind3;
    private final int kind4;
    private final int kind5;
    private final int kind6;
    public static final byte BYTE_0 = 0;
    public static final byte BYTE_1 = 1;
    public static final byte BYTE_2 = 2;
    public static final byte BYTE_3 = 3;
    public static final byte BYTE_4 = 4;
    public static final byte BYTE_5 = 5;
    public static final byte BYTE_6 = 6;
    public static final byte BYTE_7 = 7;
    public static final byte BYTE_M1 = -1;
    public static final byte BYTE_7B = 7;
    public static final byte BYTE_8 = 8;
    public static final byte BYTE_9 = 9;
    public static final byte BYTE_10 = 10;
    public static final byte BYTE_11 = 11;
    public static final byte BYTE_12 = 12;
    public static final byte BYTE_13 = 13;
    public static final byte BYTE_14 = 14;
    public static final byte BYTE_15 = 15;
    public static final byte BYTE_16 = 16;
    public static final int TYPE_100 = 100;
    public static final int TYPE_1 = 1;
    public static final int TYPE_30 = 30;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_23 = 23;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;
    public static final int TYPE_27 = 27;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_26 = 26;
    public static final int TYPE_40 = 40;
    public static final int TYPE_41 = 41;
    public static final int FX_0 = 0;
    public static final int FX_1 = 1;
    public static final int FX_2 = 2;
    public static final int PATH_0 = 0;
    public static final int PATH_1 = 1;
    public static final int PATH_2 = 2;
    public static final int PATH_4 = 4;
    public static final int PATH_5 = 5;
    public static final int PATH_6 = 6;
    public static final int PATH_7 = 7;
    public static final int PATH_8 = 8;
    public static final int PATH_9 = 9;
    public static final int PATH_10 = 10;
    public static final int PATH_11 = 11;
    public static final int PATH_12 = 12;
    public static final int PATH_13 = 13;
    public static final int PATH_14 = 14;
    public static final int PATH_15 = 15;
    public static final int PATH_16 = 16;
    public static final int PATH_17 = 17;
    public static final int PATH_18 = 18;
    public static final int PATH_19 = 19;
    public static final int PATH_20 = 20;
    public static final int PATH_21 = 21;
    public static final int PATH_22 = 22;
    public static final int PATH_23 = 23;
    public static final int FIRE_1 = 1;
    public static final int FIRE_2 = 2;
    public static final int FIRE_3 = 3;
    public static final int FIRE_4 = 4;
    public static final int FIRE_5 = 5;
    public static final int FIRE_6 = 6;
    public static final int FIRE_7 = 7;
    public static final int FIRE_8 = 8;
    public static final int WAVE_NONE = -1;
    public static final int WAVE_1 = 1;
    public static final int WAVE_2 = 2;
    public static final int WAVE_3 = 3;
    public static final int WAVE_4 = 4;
    public static final int WAVE_5 = 5;
    public static final int WAVE_6 = 6;
    public static final int WAVE_7 = 7;
    public static final int WAVE_8 = 8;
    public static final int WAVE_9 = 9;
    public static final int WAVE_10 = 10;
    public static final int WAVE_11 = 11;
    public static final int WAVE_12 = 12;
    public static final int WAVE_13 = 13;
    public static final int WAVE_14 = 14;
    public static final int WAVE_15 = 15;
    public static final int WAVE_16 = 16;
    public static final int WAVE_17 = 17;
    public static final int WAVE_18 = 18;
    public static final int WAVE_19 = 19;
    public static final int WAVE_20 = 20;
    public static final int WAVE_40 = 40;
    public static final int WAVE_41 = 41;
    public static final int WAVE_42 = 42;
    public static final int WAVE_21 = 21;
    public static final int WAVE_22 = 22;
    public static final int WAVE_23 = 23;
    public static final int WAVE_43 = 43;
    public static final int WAVE_44 = 44;
    public static final int WAVE_24 = 24;
    /**
     * drawMenu centres the current option label inside a strip starting at menuX and menuWidth
     * wide, drawn at y menuY plus menuYOffset.
     */
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuYOffset;
    private int menuPad;
    private int menuPadLeft;
    private int menuCenter;
    /**
     * Text origin and line pitch for the help and about pages.
     */
    private int textX;
    private int textY;
    private int lineHeight;
    /**
     * Highscore list layout: row i sits scoreStep * i below scoreY, with its value drawn
     * scoreValueOffset pixels right of the name.
     */
    private int scoreX;
    private int scoreY;
    private int scoreStep;
    private int scoreValueOffset;
    private int highTitleX;
    private int highTitleY;
    /**
     * Pause box geometry; the second option and the cursor box sit pauseLineHeight below the
     * first.
     */
    private int pauseX;
    private int pauseY;
    private int pauseWidth;
    private int pauseHeight;
    private int pauseLineHeight;
    private int tuneA;
    private int tuneB;
    private int tuneC;
    private final byte optionA;
    private final byte optionB;
    private final byte optionC;
    private final byte optionD;
    private final byte optionE;
    private final byte optionF;
    /**
     * Lines shown per help or about page; it also bounds helpScroll in keyPressed.
     */
    private int visibleLines;
    /**
     * Energy bar geometry in the side panel; the bar reaches barWidth pixels at full energy of 50.
     */
    private int barX;
    private int barY;
    private int barWidth;
    private int barHeight;
    private int panelInsetX;
    private int panelInsetY;
    /**
     * Where drawHud prints the four-digit score.
     */
    private int hudScoreX;
    private int hudScoreY;
    private int panelOriginX;
    private int panelOriginY;
    private int panelGap;
    /**
     * Where drawHud shows the level label; drawObjects shows the warning text 10 pixels further
     * left at the same height.
     */
    private int levelLabelX;
    private int levelLabelY;
    private int labelWidth;
    private int labelOffset;
    private int labelPadX;
    private int labelPadY;
    /**
     * Left margin for the victory and game over text and their highlight boxes.
     */
    private int textMargin;
    private int creditsY;
    /**
     * Victory text lines shown per page; keyPressed scrolls only when the text is longer than
     * this.
     */
    private int linesPerPage;
    /**
     * Top of the game over text block; the option rows and the highlight box are placed by
     * lineSpacing steps from here.
     */
    private int textBlockY;
    private int lineSpacing;
    private int dialogX;
    private int dialogY;
    private int dialogLeft;
    private int dialogLine;
    /**
     * Briefing list origin and row pitch; visibleRows lines are drawn at a time.
     */
    private int listX;
    private int listY;
    private int listRowHeight;
    private int visibleRows;
    /**
     * Bar at the bottom of the briefing screen that holds the continue prompt.
     */
    private int briefX;
    private int briefY;
    private int briefW;
    private int briefH;
    /**
     * Added to the player's fixed-point position to get the point from which each volley starts.
     */
    private int shipOffsetX;
    private int shipOffsetY;
    private int gunSpacing;
    private int gunOffsetX;
    private int gunOffsetY;
    /**
     * Fixed-point reach of the beam hazards: 4652 units is about 72 pixels, since positions carry
     * 6 fraction bits.
     */
    private int radiusScale;
    /**
     * Top-left of the first bomb icon in the side panel; further icons step right by the icon
     * width plus 4.
     */
    private int bombIconX;
    private int bombIconY;
    /**
     * Boss waypoints as x, y pairs in 176x208 design coordinates, converted to play-area pixels
     * once by scalePath in init.
     */
    private int bossPath[];
    /**
     * Broad-phase distance in pixels: any pair further apart than this on either axis skips the
     * Rect test.
     */
    private int hitRangeX;
    private int hitRangeY;
    /**
     * Player speed in fixed-point units per millisecond; 2 units per ms is 2/64 pixel per ms,
     * about 31 pixels a second.
     */
    private int scrollSpeedX;
    private int scrollSpeedY;
    /**
     * Base from which moveShots derives each shot type's divisor; a larger value gives a slower
     * shot.
     */
    private int shotSpeed;
    private int enemyShotSpeed;
    private int heavyShotSpeed;
    private int spareSpeed;
    private final int fadeTimeA;
    private final int fadeTimeB;
    /**
     * Lifetime in ms of shot types 4, 5 and 6, which moveShots neither moves nor culls by
     * position.
     */
    private int offscreenTimeout;
    /**
     * Milliseconds the boss spends on each segment between two waypoints.
     */
    private int bossStepMs;
    /**
     * Milliseconds per full turn of the rotating beams; other beam animations run at fractions of
     * it.
     */
    private int orbitPeriod;
    /**
     * Stars per layer of the menu backdrop; each layer drifts at its own speed in drawStars.
     */
    private int starCount1;
    private int starCount2;
    private int starCount3;
    /**
     * Blink cycle in ms for the respawn and shield flicker: the sprite is hidden during the first
     * 150 ms of each cycle.
     */
    private int blinkPeriod;
    /**
     * Shield lifetime in ms after a shield pickup; the last 1500 ms blink.
     */
    private long shieldDuration;
    /**
     * Length in ms of the red flash drawn after a bomb, during which the bomb's damage is applied
     * once.
     */
    private long bombFlashDuration;
    /**
     * Milliseconds the map takes to scroll from its bottom to its top row; after that the view
     * stays at the top.
     */
    private int timeBudget;
    /**
     * gameTime of the last bomb; it sets both the 2 s reuse delay and the flash window in drawHud.
     */
    private long lastBombTime;
    /**
     * False from the bomb key until drawHud has applied the bomb's damage, so each bomb hits only
     * once.
     */
    private boolean bombApplied;
    /**
     * Bombs left, shown as icons; a pickup raises it only while it is below 3.
     */
    private int bombs;
    /**
     * gameTime of the last shield pickup; the shield is active while less than shieldDuration has
     * passed.
     */
    private long shieldTime;
    /**
     * Loading and drawing helper; init gives it a reference back to this canvas before the first
     * loader call.
     */
    public Renderer loader;
    /**
     * Set by anything that changes the side panel (score, lives, energy, bombs, weapon); drawHud
     * repaints the panel only when it is set, then clears it.
     */
    private boolean needRedraw;
    /**
     * gameTime when enemy firing was last evaluated; updateObjects runs the firing checks at most
     * once per second.
     */
    private long lastFireTick;
    /**
     * Timing probes: durations in ms of the last update, player shot hit test and player hit test.
     */
    private long updateTime;
    private long collisionTime;
    private long hitTestTime;
    /**
     * gameTime of the last player volley; firePlayer enforces a 250 ms gap from it.
     */
    private long lastShotTime;
    /**
     * Star positions as x, y pairs in fixed point inside fieldWidth by fieldHeight, one array per
     * drift speed.
     */
    private int starsA[];
    private int starsB[];
    private int starsC[];
    /**
     * gameTime when the stars last moved; drawStars advances them by the time since.
     */
    int starTime;
    /**
     * gameTime when a pickup callout started; drawHud shows calloutText floating away from
     * calloutX, calloutY for 600 ms.
     */
    private long lastCalloutTime;
    private int calloutX;
    private int calloutY;
    private String calloutText;
    /**
     * First visible victory line.
     */
    private int textScroll;
    /**
     * Game over selection: 0 restart, 1 exit to the menu.
     */
    private int menuCursor;
    /**
     * Timer and pixel position of the explosion burst shown where the player died.
     */
    private long lastBurstTime;
    private int burstX;
    private int burstY;
    /**
     * gameTime of the last death; it drives the burst, the hidden and blinking ship, the 4 s
     * collision immunity and the game over delay.
     */
    private long respawnTime;
    /**
     * int gameTime of the boss kill, or 0 when no boss death sequence is running.
     */
    private int bossDeathTime;
    /**
     * True between 4 and 6 s after a boss kill; updatePlayer then forces the ship upward without
     * clamping its y.
     */
    private boolean endingFlag;
    private int bossDeathX;
    private int bossDeathY;
    /**
     * First visible line of the briefing or debriefing.
     */
    private int briefScroll;
    /**
     * Pixel rectangles as x, y, width, height quads for the beams and columns drawn this frame;
     * paint resets every x to -1000, which marks the end of the list.
     */
    private int hazardRects[];
    /**
     * Capacity of hazardRects in rectangles.
     */
    private int maxHazards;
    private int hazardCount;
    /**
     * gameTime when the level started; scroll position and the level label timing derive from it.
     */
    private long levelStartTime;
    /**
     * Scroll position at which spawnScheduled last processed the schedule.
     */
    private long lastScrollPos;
    /**
     * Player weapon tier from 0 to 7; pickups raise it, hits lower it, and a death sets it to 1.
     */
    private int weaponLevel;
    /**
     * gameTime of the previous updatePlayer, so movement scales with the real time between
     * updates.
     */
    private long lastMoveTime;
    /**
     * Movement direction: 0 none, 1 left, 2 right, 3 up, 4 down.
     */
    private byte moveDir;
    /**
     * Player centre in fixed point (pixels << 6).
     */
    private int playerX;
    private int playerY;
    /**
     * Player sprite top-left in pixels, recomputed by each drawPlayer and used by the hit tests
     * and pickup callouts.
     */
    private int playerScreenX;
    private int playerScreenY;
    private MapChunk mapChunk;
    /**
     * Map row shown at the top of the view; it falls from mapHeight - screenHeight at level start
     * to 0 when the time budget runs out.
     */
    private int scrollPos;
    /**
     * Map height in pixel rows, used with screenHeight to bound the scroll.
     */
    private int mapHeight;
    public Font bigFont;
    public Font smallFont;
    /**
     * Wall-clock milliseconds since start at the previous run iteration.
     */
    public static long lastGameTime;
    /**
     * When true, run stops advancing gameTime, which freezes every game timer.
     */
    private boolean paused;
    /**
     * Images by resource path, filled lazily by getImage and pruned by freeResources.
     */
    public Hashtable imageCache;
    /**
     * Fixed seed, so the star layout and the sequence of random rolls start the same on every
     * launch.
     */
    public Random random;
    private int score;
    private int lives;
    /**
     * Energy up to 50; below 0 the player loses a life.
     */
    private int energy;
    /**
     * Pool sizes and per-slot strides; the arrays below hold slots * stride ints.
     */
    private final int explosionSlots;
    private final int shotSlots;
    private final int objectSlots;
    private final int explosionStride;
    // Explosions: 8 slots of 8 ints (type, start time, x, y); type 2 marks a free slot
    private int explosions[];
    private final int shotStride;
    // Shots: 15 slots of 15 ints; type 0 marks a free slot
    private int playerShots[];
    /**
     * Same layout as playerShots, filled by fireEnemyPattern.
     */
    private int enemyShots[];
    private final int objectStride;
    // Objects: 19 slots of 19 ints; type 100 marks a free slot
    private int objects[];
    /**
     * Option bytes in main menu order; each value selects both the label frame and the action in
     * keyPressed.
     */
    private byte menuOptions[];
    /**
     * Position in menuOptions, wrapping at both ends.
     */
    private int menuIndex;
    /**
     * Pause selection: 0 resume, 1 quit.
     */
    int pauseCursor;
    /**
     * Star field size in fixed point: 8192 >> 6 is 128 pixels wide and 10240 >> 6 is 160 pixels
     * high.
     */
    public static int fieldWidth = 8192;
    public static int fieldHeight = 10240;
    public int viewHeight;
    public int viewWidth;
    private static final int SPARE_COUNT = 6;
    /**
     * Zero-based level; it picks the schedule, map, briefing, enemy toughness and boss fire rate.
     */
    int levelIndex;
    /**
     * Frame indices for explosion type 0, stepped through over 600 ms.
     */
    private int explosionFramesA[];
    /**
     * Frame indices for explosion type 1, the small hit spark.
     */
    private int explosionFramesB[];
    /**
     * Animation frames for enemy shot types 2 and 3, cycled every 300 ms.
     */
    private int enemyShotFrames[];
    /**
     * Wave tables of 8-int rows: schedule offset, object type, count, path, x, y, fire pattern,
     * fire mode; x and y start in design coordinates until scaleTables converts them.
     */
    public int spawnTable1[];
    public int spawnTable2[];
    public int spawnTable3[];
    public int spawnTable4[];
    public int spawnTable5[];
    public int spawnTable6[];
    public int spawnTable7[];
    public int spawnTable8[];
    public int spawnTable9[];
    public int spawnTable10[];
    public int spawnTable11[];
    public int spawnTable12[];
    public int spawnTable13[];
    public int spawnTable14[];
    public int spawnTable15[];
    public int spawnTable16[];
    public int spawnTable17[];
    public int spawnTable18[];
    public int spawnTable19[];
    public int spawnTable20[];
    public int spawnTable21[];
    public int spawnTable22[];
    public int spawnTable23[];
    public int spawnTable24[];
    public int spawnTable25[];
    public int spawnTable26[];
    public int spawnTable27[];
    public int spawnTable28[];
    public int spawnTable29[];
    // Level schedules: pairs of (scroll position, wave id)
    public static int schedule1[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 21, 1000, 2,
            950, 21, 850, 44, 900, 5, 800, 2, 720, 22, 700, 5, 600, 21, 600, 6, 500, 23, 440, 21, 450, 1, 380, 3, 360,
            22, 340, 3, 300, 3, 360, 21, 200, 24, 260, 21, 190, 22, 150, 22, 110, 21, 90, 22, 60, 21};
    public static int schedule2[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 21, 1000, 4,
            900, 5, 800, 4, 720, 22, 700, 5, 600, 21, 600, 6, 450, 1, 380, 3, 360, 22, 340, 3, 320, 3, 300, 3, 200, 24,
            260, 21, 190, 22, 160, 21, 150, 22, 90, 22};
    public static int schedule3[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 21, 1000, 2,
            955, 22, 900, 5, 800, 4, 720, 22, 700, 10, 600, 21, 600, 6, 550, 21, 450, 7, 360, 22, 340, 3, 320, 3, 300,
            3, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule4[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 11, 955, 22,
            950, 21, 900, 5, 800, 41, 750, 21, 720, 22, 700, 10, 600, 21, 600, 40, 450, 8, 360, 22, 340, 3, 320, 3, 310,
            21, 300, 3, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule5[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 12, 955, 22,
            950, 21, 900, 5, 850, 21, 800, 6, 750, 21, 720, 22, 700, 10, 600, 21, 600, 15, 500, 23, 450, 7, 440, 21,
            360, 22, 340, 3, 320, 3, 310, 21, 300, 3, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60,
            21};
    public static int schedule6[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 12, 955, 22,
            950, 21, 900, 13, 850, 21, 800, 6, 750, 21, 720, 22, 700, 18, 600, 21, 600, 11, 450, 9, 440, 21, 360, 22,
            340, 18, 310, 21, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule7[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 14, 955, 22,
            950, 21, 900, 17, 850, 19, 850, 21, 800, 20, 750, 21, 720, 22, 700, 18, 600, 21, 600, 16, 450, 9, 440, 21,
            360, 22, 340, 16, 310, 21, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule8[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 10, 955, 22,
            950, 21, 900, 42, 850, 21, 800, 20, 750, 21, 720, 22, 700, 11, 600, 21, 600, 16, 500, 23, 450, 7, 440, 21,
            360, 22, 340, 14, 310, 21, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule9[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 40, 955, 22,
            950, 21, 900, 42, 850, 21, 800, 18, 750, 21, 720, 22, 700, 11, 600, 21, 600, 13, 450, 1, 440, 21, 360, 22,
            340, 17, 290, 20, 310, 21, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    public static int schedule10[] = {900, 43, 700, 43, 500, 43, 300, 43, 800, 44, 600, 44, 400, 44, 200, 44, 1000, 12, 955, 22,
            950, 21, 850, 21, 900, 2, 800, 20, 750, 21, 720, 22, 700, 14, 600, 21, 600, 16, 500, 23, 450, 9, 440, 21,
            360, 22, 340, 6, 310, 21, 360, 21, 200, 24, 260, 21, 190, 22, 160, 21, 150, 22, 90, 22, 60, 21};
    /**
     * Texts for pickup callouts, pause and game over options and screen titles, assigned by
     * initStrings.
     */
    private String energyText;
    private String lifeText;
    private String weaponText;
    private String shieldText;
    private String bombText;
    private String resumeText;
    private String quitText;
    private String enterNameText;
    private String highscoreTitle;
    private String levelText;
    private String dangerText;
    private String missionFailedText1;
    private String missionFailedText2;
    private String restartText;
    private String exitToMenuText;
    /**
     * Victory screen text, one array element per drawn line.
     */
    private String victoryLines[];
    private String continueText;
    private String blankText;
    private String aboutLines[];
    private String helpLines[];
    /**
     * One array of lines per level; the level count taken from it decides when the victory screen
     * follows a boss kill.
     */
    private static String briefings[][];
    private static String debriefings[][];
    /**
     * Ints per schedule entry and per spawn table row.
     */
    int scheduleStride;
    int spawnStride;
    /**
     * Schedule chosen for the current level by startLevel.
     */
    int currentSchedule[];
    public Hashtable spriteTables;
    /**
     * The single OK command on the name entry box; commandAction matches it by reference.
     */
    private static final Command enterCommand = new Command("Enter", Command.OK, 0);

    /**
     * Sets the final constants, layout numbers and unscaled spawn data; nothing here touches the
     * display or the loader, so init must follow before any drawing.
     */
    public GameScreen() {
        textFrameCount = 22;
        ingameFrameCount = 86;
        extraFrameCount = 26;
        sinCosTable = new int[]{4096, 0, 4095, 71, 4093, 142, 4090, 214, 4086, 285, 4080, 356, 4073, 428, 4065, 499, 4056, 570,
                4045, 640, 4033, 711, 4020, 781, 4006, 851, 3991, 921, 3974, 990, 3956, 1060, 3937, 1129, 3917, 1197,
                3895, 1265, 3872, 1333, 3848, 1400, 3823, 1467, 3797, 1534, 3770, 1600, 3741, 1665, 3712, 1731, 3681,
                1795, 3649, 1859, 3616, 1922, 3582, 1985, 3547, 2047, 3510, 2109, 3473, 2170, 3435, 2230, 3395, 2290,
                3355, 2349, 3313, 2407, 3271, 2465, 3227, 2521, 3183, 2577, 3137, 2632, 3091, 2687, 3043, 2740, 2995,
                2793, 2946, 2845, 2896, 2896, 2845, 2946, 2793, 2995, 2740, 3043, 2687, 3091, 2632, 3137, 2577, 3183,
                2521, 3227, 2465, 3271, 2407, 3313, 2349, 3355, 2290, 3395, 2230, 3435, 2170, 3473, 2109, 3510, 2048,
                3547, 1985, 3582, 1922, 3616, 1859, 3649, 1795, 3681, 1731, 3712, 1665, 3741, 1600, 3770, 1534, 3797,
                1467, 3823, 1400, 3848, 1333, 3872, 1265, 3895, 1197, 3917, 1129, 3937, 1060, 3956, 990, 3974, 921,
                3991, 851, 4006, 781, 4020, 711, 4033, 640, 4045, 570, 4056, 499, 4065, 428, 4073, 356, 4080, 285, 4086,
                214, 4090, 142, 4093, 71, 4095, 0, 4095, -71, 4095, -142, 4093, -214, 4090, -285, 4086, -356, 4080,
                -428, 4073, -499, 4065, -570, 4056, -640, 4045, -711, 4033, -781, 4020, -851, 4006, -921, 3991, -990,
                3974, -1060, 3956, -1129, 3937, -1197, 3917, -1265, 3895, -1333, 3872, -1400, 3848, -1467, 3823, -1534,
                3797, -1600, 3770, -1665, 3741, -1731, 3712, -1795, 3681, -1859, 3649, -1922, 3616, -1985, 3582, -2047,
                3547, -2109, 3510, -2170, 3473, -2230, 3435, -2290, 3395, -2349, 3355, -2407, 3313, -2465, 3271, -2521,
                3227, -2577, 3183, -2632, 3137, -2687, 3091, -2740, 3043, -2793, 2995, -2845, 2946, -2896, 2896, -2946,
                2845, -2995, 2793, -3043, 2740, -3091, 2687, -3137, 2632, -3183, 2577, -3227, 2521, -3271, 2465, -3313,
                2407, -3355, 2349, -3395, 2290, -3435, 2230, -3473, 2170, -3510, 2109, -3547, 2048, -3582, 1985, -3616,
                1922, -3649, 1859, -3681, 1795, -3712, 1731, -3741, 1666, -3770, 1600, -3797, 1534, -3823, 1467, -3848,
                1400, -3872, 1333, -3895, 1265, -3917, 1197, -3937, 1129, -3956, 1060, -3974, 990, -3991, 921, -4006,
                851, -4020, 781, -4033, 711, -4045, 640, -4056, 570, -4065, 499, -4073, 428, -4080, 356, -4086, 285,
                -4090, 214, -4093, 142, -4095, 71, -4095, 0, -4095, -71, -4093, -142, -4090, -214, -4086, -285, -4080,
                -356, -4073, -428, -4065, -499, -4056, -570, -4045, -640, -4033, -711, -4020, -781, -4006, -851, -3991,
                -921, -3974, -990, -3956, -1060, -3937, -1128, -3917, -1197, -3895, -1265, -3872, -1333, -3848, -1400,
                -3823, -1467, -3797, -1534, -3770, -1600, -3741, -1665, -3712, -1731, -3681, -1795, -3649, -1859, -3616,
                -1922, -3582, -1985, -3547, -2047, -3510, -2109, -3473, -2170, -3435, -2230, -3395, -2290, -3355, -2349,
                -3313, -2407, -3271, -2465, -3227, -2521, -3183, -2577, -3137, -2632, -3091, -2687, -3043, -2740, -2995,
                -2793, -2946, -2845, -2896, -2896, -2845, -2946, -2793, -2995, -2740, -3043, -2687, -3091, -2632, -3137,
                -2577, -3183, -2521, -3227, -2465, -3271, -2407, -3313, -2349, -3355, -2290, -3395, -2230, -3435, -2170,
                -3473, -2109, -3510, -2048, -3547, -1985, -3582, -1922, -3616, -1859, -3649, -1795, -3681, -1731, -3712,
                -1666, -3741, -1600, -3770, -1534, -3797, -1467, -3823, -1400, -3848, -1333, -3872, -1265, -3895, -1197,
                -3917, -1129, -3937, -1060, -3956, -990, -3974, -921, -3991, -851, -4006, -781, -4020, -711, -4033,
                -640, -4045, -570, -4056, -499, -4065, -428, -4073, -357, -4080, -285, -4086, -214, -4090, -142, -4093,
                -71, -4095, 0, -4095, 71, -4095, 142, -4093, 214, -4090, 285, -4086, 356, -4080, 428, -4073, 499, -4065,
                570, -4056, 640, -4045, 711, -4033, 781, -4020, 851, -4006, 921, -3991, 990, -3974, 1060, -3956, 1128,
                -3937, 1197, -3917, 1265, -3895, 1333, -3872, 1400, -3848, 1467, -3823, 1534, -3797, 1600, -3770, 1665,
                -3741, 1731, -3712, 1795, -3681, 1859, -3649, 1922, -3616, 1985, -3582, 2047, -3547, 2109, -3510, 2170,
                -3473, 2230, -3435, 2290, -3395, 2349, -3355, 2407, -3313, 2465, -3271, 2521, -3227, 2577, -3183, 2632,
                -3137, 2687, -3091, 2740, -3043, 2793, -2995, 2845, -2946, 2896, -2896, 2946, -2845, 2995, -2793, 3043,
                -2740, 3091, -2687, 3137, -2632, 3183, -2577, 3227, -2521, 3271, -2465, 3313, -2407, 3355, -2349, 3395,
                -2290, 3435, -2230, 3473, -2170, 3510, -2109, 3547, -2048, 3582, -1985, 3616, -1922, 3649, -1859, 3681,
                -1795, 3712, -1731, 3741, -1666, 3770, -1600, 3797, -1534, 3823, -1467, 3848, -1400, 3872, -1333, 3895,
                -1265, 3917, -1197, 3937, -1129, 3956, -1060, 3974, -990, 3991, -921, 4006, -851, 4020, -781, 4033,
                -711, 4045, -640, 4056, -570, 4065, -499, 4073, -428, 4080, -357, 4086, -285, 4090, -214, 4093, -142,
                4095, -71};
        gameThread = null;
        STATE_0 = 0;
        STATE_1 = 1;
        STATE_2 = 2;
        STATE_3 = 3;
        STATE_4 = 4;
        STATE_5 = 5;
        STATE_6 = 6;
        STATE_7 = 7;
        STATE_8 = 8;
        STATE_9 = 9;
        STATE_10 = 10;
        STATE_13 = 13;
        STATE_14 = 14;
        STATE_15 = 15;
        STATE_17 = 17;
        STATE_16 = 16;
        STATE_18 = 18;
        OPT_0 = 0;
        OPT_1 = 1;
        OPT_2 = 2;
        OPT_3 = 3;
        OPT_4 = 4;
        kind0 = 0;
        kind1 = 1;
        kind7 = 7;
        kind8 = 8;
        kind9 = 9;
        kind10 = 10;
        kind2 = 2;
        kind3 = 3;
        kind4 = 4;
        kind5 = 5;
        kind6 = 6;
        menuX = 30;
        menuY = 164;
        menuWidth = 75;
        menuYOffset = -3;
        menuPad = 14;
        menuPadLeft = 12;
        menuCenter = -109;
        textX = 8;
        textY = 14;
        lineHeight = 13;
        scoreX = 16;
        scoreY = 20;
        scoreStep = 10;
        scoreValueOffset = 73;
        highTitleX = 43;
        highTitleY = 8;
        pauseX = 24;
        pauseY = 26;
        pauseWidth = 93;
        pauseHeight = 34;
        pauseLineHeight = 14;
        tuneA = 3;
        tuneB = 5;
        tuneC = 6;
        optionA = 0;
        optionB = 2;
        optionC = 1;
        optionD = 3;
        optionE = 4;
        optionF = 11;
        visibleLines = 10;
        barX = 110;
        barY = 60;
        barWidth = 19;
        barHeight = 6;
        panelInsetX = 24;
        panelInsetY = 118;
        hudScoreX = 110;
        hudScoreY = 18;
        panelOriginX = 0;
        panelOriginY = 114;
        panelGap = 7;
        levelLabelX = 46;
        levelLabelY = 49;
        labelWidth = 27;
        labelOffset = 0;
        labelPadX = 8;
        labelPadY = 12;
        textMargin = 1;
        creditsY = 0;
        linesPerPage = 10;
        textBlockY = 40;
        lineSpacing = 12;
        dialogX = 27;
        dialogY = 0;
        dialogLeft = 0;
        dialogLine = 14;
        listX = 0;
        listY = 1;
        listRowHeight = 10;
        visibleRows = 15;
        briefX = 0;
        briefY = 162;
        briefW = 130;
        briefH = 13;
        shipOffsetX = 0;
        shipOffsetY = -3;
        gunSpacing = 11;
        gunOffsetX = 4;
        gunOffsetY = 12;
        radiusScale = 4652;
        bombIconX = 109;
        bombIconY = 118;
        // Nine waypoints give eight boss segments; updateBoss loops over segments 1 to 7 after the
        // first pass.
        bossPath = new int[]{88, -50, 88, 40, 166, 40, 88, 40, 88, 40, 10, 40, 88, 40, 88, 145, 88, 40};
        hitRangeX = 33;
        hitRangeY = 33;
        scrollSpeedX = 2;
        scrollSpeedY = 2;
        shotSpeed = 9;
        enemyShotSpeed = 60;
        heavyShotSpeed = 50;
        spareSpeed = 2;
        fadeTimeA = 600;
        fadeTimeB = 300;
        offscreenTimeout = 4200;
        bossStepMs = 5600;
        orbitPeriod = 22000;
        starCount1 = 8;
        starCount2 = 8;
        starCount3 = 15;
        blinkPeriod = 300;
        shieldDuration = 10000L;
        bombFlashDuration = 300L;
        timeBudget = 290000;
        lastBombTime = 0L;
        bombApplied = false;
        bombs = 2;
        shieldTime = 0L;
        needRedraw = false;
        lastFireTick = 0L;
        updateTime = 0L;
        collisionTime = 0L;
        hitTestTime = 0L;
        lastShotTime = 0L;
        starTime = 0;
        lastCalloutTime = 0L;
        calloutX = 0;
        calloutY = 0;
        calloutText = "";
        textScroll = 0;
        menuCursor = 0;
        lastBurstTime = 0L;
        burstX = 0;
        burstY = 0;
        respawnTime = 0L;
        bossDeathTime = 0;
        endingFlag = false;
        bossDeathX = 0;
        bossDeathY = 0;
        briefScroll = 0;
        maxHazards = 90;
        hazardCount = 0;
        levelStartTime = 0L;
        lastScrollPos = 0L;
        weaponLevel = 0;
        lastMoveTime = 0L;
        moveDir = 0;
        playerX = 0;
        playerY = 0;
        playerScreenX = 0;
        playerScreenY = 0;
        scrollPos = -1;
        mapHeight = 1200;
        paused = false;
        // With a fixed seed every session replays the same star layout and random rolls until
        // input timing makes them diverge.
        random = new Random(100L);
        score = 0;
        lives = 3;
        energy = 50;
        explosionSlots = 8;
        shotSlots = 15;
        objectSlots = 19;
        explosionStride = 8;
        shotStride = 15;
        objectStride = 19;
        // Default menu without the continue option; updateMenuOptions rebuilds it whenever the
        // menu is entered.
        menuOptions = new byte[]{0, 2, 1, 3, 4};
        menuIndex = 0;
        pauseCursor = 0;
        viewHeight = screenHeight;
        viewWidth = screenWidth;
        levelIndex = 0;
        // Explosion type 0 shows these five steps from a six-entry list: step = elapsed * 5 / 600,
        // so at 300 ms it shows entry 2, frame 51.
        explosionFramesA = new int[]{50, 50, 51, 52, 53, 50};
        explosionFramesB = new int[]{60, 60, 61, 62, 62};
        enemyShotFrames = new int[]{11, 12, 11};
        // Two rows: at schedule offset 100 one type-4 object on path 21 at design x 30, and at
        // offset 50 one type-5 object at x 145; the -1 fire pattern and mode mean neither ever
        // shoots.
        spawnTable1 = new int[]{100, 4, 1, 21, 30, 0, -1, -1, 50, 5, 1, 21, 145, 0, -1, -1};
        spawnTable2 = new int[]{100, 11, 1, 8, 60, 0, 8, 2, 100, 11, 1, 8, 120, 0, 8, 2, 75, 13, 6, 0, 0, 0, -1, -1, 75, 13, 6,
                1, 0, 0, -1, -1, 50, 12, 3, 6, 22, 0, 7, 6, 40, 12, 3, 6, 66, 0, 7, 6, 30, 12, 3, 6, 110, 0, 8, 7, 20,
                12, 3, 6, 154, 0, 8, 7, 0, 23, 1, 7, 38, 0, -1, -1, 0, 23, 1, 7, 97, 0, -1, -1, 0, 23, 1, 7, 158, 0, -1,
                -1};
        spawnTable3 = new int[]{100, 27, 1, 8, 60, 0, 8, 2, 100, 27, 1, 8, 120, 0, 8, 2, 75, 22, 6, 0, 0, 0, -1, -1, 75, 22, 6, 1,
                0, 0, -1, -1, 50, 12, 4, 6, 22, 0, 7, 6, 40, 12, 4, 6, 66, 0, 7, 6, 30, 12, 4, 6, 110, 0, 8, 7, 20, 12,
                4, 6, 154, 0, 8, 7, 0, 27, 1, 7, 38, 0, -1, -1, 0, 27, 1, 7, 97, 0, -1, -1, 0, 27, 1, 7, 158, 0, -1, -1};
        spawnTable4 = new int[]{50, 20, 1, 6, 20, 0, -1, -1, 47, 21, 1, 7, 170, 0, -1, -1, 45, 20, 1, 7, 40, 0, -1, -1, 42, 21,
                1, 7, 150, 0, -1, -1, 40, 20, 1, 7, 85, 0, -1, -1, 35, 21, 1, 7, 50, 0, -1, -1, 35, 21, 1, 5, 80, 0, -1,
                -1, 30, 20, 1, 7, 140, 0, -1, -1, 30, 21, 1, 7, 80, 0, -1, -1, 27, 21, 1, 6, 50, 0, -1, -1, 22, 21, 1,
                7, 160, 0, -1, -1, 20, 20, 1, 7, 50, 0, -1, -1, 15, 21, 1, 7, 130, 0, -1, -1, 13, 20, 1, 7, 80, 0, -1,
                -1, 7, 20, 1, 6, 40, 0, -1, -1, 5, 20, 1, 7, 90, 0, -1, -1, 1, 20, 1, 7, 110, 0, -1, -1};
        spawnTable5 = new int[]{90, 10, 1, 19, -10, 0, 9, 4, 90, 10, 1, 20, 186, 0, 9, 4, 80, 13, 4, 2, 0, 0, 8, 7, 80, 13, 4, 2,
                88, 0, 8, 7, 35, 23, 1, 0, -85, 0, 11, 6, 35, 23, 1, 1, 85, 0, 11, 6, 20, 17, 1, 6, 60, 0, 8, 1, 20, 17,
                1, 6, 120, 0, 8, 1, 10, 17, 1, 8, 60, 0, 13, 1, 10, 17, 1, 8, 120, 0, 13, 1};
        spawnTable6 = new int[]{90, 10, 1, 19, -10, 0, 9, 4, 90, 10, 1, 20, 186, 0, 9, 4, 80, 22, 4, 2, 0, 0, 8, 7, 80, 22, 4, 2,
                88, 0, 8, 7, 35, 23, 1, 0, -85, 0, 11, 6, 35, 23, 1, 1, 85, 0, 11, 6, 20, 17, 1, 6, 60, 0, 8, 1, 20, 17,
                1, 6, 120, 0, 8, 1, 10, 27, 1, 8, 60, 0, 13, 1, 10, 27, 1, 8, 120, 0, 13, 1};
        spawnTable7 = new int[]{100, 13, 1, 4, 0, 0, 8, 2, 90, 13, 1, 4, 0, 0, 8, 2, 60, 12, 4, 9, 88, 0, 7, 6, 50, 10, 1, 16,
                20, 20, 11, 3, 50, 10, 1, 16, 10, 20, 11, 3, 20, 12, 4, 1, 0, 0, 8, 8, 20, 12, 4, 0, 0, 0, 8, 8, 0, 18,
                1, 6, 35, 0, 8, 3, 0, 18, 1, 6, 90, 0, 8, 3, 0, 18, 1, 6, 144, 0, 8, 3};
        spawnTable8 = new int[]{100, 22, 1, 4, 0, 0, 8, 2, 90, 22, 1, 4, 0, 0, 8, 2, 60, 12, 4, 9, 88, 0, 7, 6, 50, 10, 1, 16, 20,
                20, 11, 3, 50, 10, 1, 16, 10, 20, 11, 3, 20, 12, 4, 1, 0, 0, 8, 8, 20, 12, 4, 0, 0, 0, 8, 8, 0, 27, 1,
                6, 35, 0, 8, 3, 0, 27, 1, 6, 90, 0, 8, 3, 0, 27, 1, 6, 144, 0, 8, 3};
        spawnTable9 = new int[]{100, 11, 1, 8, 22, 0, 8, 1, 100, 11, 1, 8, 66, 0, 8, 1, 100, 11, 1, 8, 110, 0, 8, 1, 100, 11, 1,
                8, 154, 0, 8, 1, 70, 18, 1, 2, 0, 0, 9, 3, 70, 18, 1, 2, 88, 0, 9, 3, 75, 18, 1, 2, 0, 0, 9, 3, 75, 18,
                1, 2, 88, 0, 9, 3, 80, 18, 1, 2, 0, 0, 9, 3, 80, 18, 1, 2, 88, 0, 9, 3, 40, 17, 1, 12, 0, 20, -1, -1,
                40, 17, 1, 15, 0, 20, -1, -1, 30, 13, 8, 4, 0, 0, 13, 6, 0, 16, 1, 8, 60, 0, 16, 1, 0, 16, 1, 8, 120, 0,
                16, 1};
        spawnTable10 = new int[]{100, 3, 1, 21, 30, 0, -1, -1, 50, 3, 1, 21, 146, 0, -1, -1, 0, 3, 1, 21, 30, 0, -1, -1};
        spawnTable11 = new int[]{100, 6, 1, 21, 30, 0, -1, -1, 50, 6, 1, 21, 146, 0, -1, -1, 0, 6, 1, 21, 30, 0, -1, -1};
        spawnTable12 = new int[]{100, 7, 1, 21, 0, 0, -1, -1, 75, 8, 1, 21, 0, 0, -1, -1, 50, 7, 1, 21, 0, 0, -1, -1, 25, 8, 1,
                21, 0, 0, -1, -1, 0, 7, 1, 21, 0, 0, -1, -1};
        spawnTable13 = new int[]{100, 23, 5, 10, 0, 0, 8, 8, 55, 12, 4, 19, -15, 0, 8, 8, 55, 12, 4, 20, 191, 0, 8, 8, 30, 17, 1,
                7, 22, 0, 8, 1, 30, 17, 1, 7, 154, 0, 8, 1, 20, 17, 1, 7, 66, 0, 8, 1, 20, 17, 1, 7, 110, 0, 8, 1, 10,
                17, 1, 7, 22, 0, 9, 1, 10, 17, 1, 7, 154, 0, 9, 1, 0, 18, 1, 17, 0, 20, 13, 1, 0, 18, 1, 18, 0, 20, 13,
                1};
        spawnTable14 = new int[]{0, 10, 1, 7, 22, 0, -1, -1, 0, 10, 1, 7, 66, 0, -1, -1, 0, 10, 1, 7, 110, 0, -1, -1, 0, 10, 1, 7,
                154, 0, -1, -1, 70, 23, 4, 6, 22, 0, 9, 7, 70, 23, 4, 6, 154, 0, 9, 7, 40, 13, 4, 0, 0, 0, -1, -1, 40,
                13, 4, 1, 0, 0, -1, -1, 30, 12, 4, 6, 110, 0, 9, 8, 20, 12, 3, 6, 154, 0, 9, 8, 0, 11, 1, 8, 60, 0, 13,
                1, 0, 11, 1, 8, 120, 0, 13, 1};
        spawnTable15 = new int[]{80, 13, 4, 2, 0, 0, 8, 8, 80, 13, 4, 2, 88, 0, 8, 8, 40, 10, 1, 19, -10, 0, 9, 4, 40, 10, 1, 20,
                186, 0, 9, 4, 20, 17, 1, 6, 60, 0, 8, 1, 20, 17, 1, 6, 120, 0, 8, 1, 1, 17, 1, 8, 60, 0, 13, 1, 1, 17,
                1, 8, 120, 0, 13, 1};
        spawnTable16 = new int[]{100, 11, 4, 9, 0, 0, 8, 8, 100, 11, 4, 9, 88, 0, 8, 8, 80, 10, 1, 4, 0, 0, 8, 2, 70, 10, 1, 4, 0,
                0, 8, 2, 60, 10, 1, 4, 0, 0, 8, 2, 50, 10, 1, 16, 0, 0, 11, 4, 50, 10, 1, 16, 10, 0, 11, 4, 20, 12, 4,
                1, 0, 0, 8, 8, 20, 12, 4, 0, 0, 0, 8, 8, 0, 18, 1, 6, 22, 0, 10, 3, 0, 18, 1, 6, 66, 0, 10, 3, 0, 18, 1,
                6, 110, 0, 10, 3, 0, 18, 1, 6, 154, 0, 10, 3};
        spawnTable17 = new int[]{100, 17, 1, 2, 0, 0, 8, 4, 100, 17, 1, 2, 88, 0, 8, 4, 90, 17, 1, 2, 0, 0, 7, 4, 90, 17, 1, 2,
                88, 0, 7, 4, 60, 13, 1, 8, 22, 0, 8, 1, 60, 13, 1, 8, 66, 0, 8, 1, 60, 13, 1, 8, 110, 0, 8, 1, 60, 13,
                1, 8, 154, 0, 8, 1, 40, 18, 1, 12, 0, 20, -1, -1, 40, 18, 1, 15, 0, 20, -1, -1, 30, 23, 5, 4, 0, 0, 13,
                8, 0, 16, 1, 8, 60, 0, 16, 1, 0, 16, 1, 8, 120, 0, 16, 1};
        spawnTable18 = new int[]{100, 13, 1, 17, 0, 20, 13, 1, 100, 13, 1, 18, 0, 20, 13, 1, 55, 18, 3, 19, -5, 0, 8, 8, 55, 18,
                3, 20, 181, 0, 8, 8, 30, 23, 1, 7, 22, 0, 8, 1, 30, 23, 1, 7, 154, 0, 8, 1, 20, 23, 1, 7, 66, 0, 8, 1,
                20, 23, 1, 7, 110, 0, 8, 1, 10, 23, 1, 7, 22, 0, 13, 1, 10, 23, 1, 7, 154, 0, 13, 1, 0, 23, 3, 10, 0, 0,
                8, 8};
        spawnTable19 = new int[]{100, 13, 6, 4, 0, 0, 9, 7, 60, 12, 1, 5, 22, 0, 13, 2, 60, 12, 1, 5, 66, 0, 13, 2, 60, 12, 1, 5,
                110, 0, 13, 2, 60, 12, 1, 5, 154, 0, 13, 2};
        spawnTable20 = new int[]{100, 10, 4, 2, 0, 0, 8, 8, 100, 10, 4, 2, 88, 0, 8, 8, 60, 13, 1, 19, -20, 0, 11, 1, 60, 13, 1,
                20, 195, 0, 11, 1};
        spawnTable21 = new int[]{100, 18, 6, 10, 0, 0, 13, 7, 50, 11, 4, 9, 0, 0, 8, 6, 50, 11, 4, 9, 88, 0, 8, 6};
        spawnTable22 = new int[]{100, 17, 5, 0, -88, 0, 8, 6, 100, 17, 5, 1, 88, 0, 8, 6, 60, 17, 5, 0, 0, 0, 8, 6, 60, 17, 5, 1,
                0, 0, 8, 6};
        spawnTable23 = new int[]{100, 18, 5, 8, 17, 0, 8, 1, 100, 18, 5, 8, 61, 0, 8, 1, 100, 18, 4, 8, 105, 0, 8, 1, 100, 18, 4,
                8, 149, 0, 8, 1, 60, 18, 4, 8, 27, 0, 8, 1, 60, 18, 4, 8, 71, 0, 8, 1, 60, 18, 4, 8, 115, 0, 8, 1, 60,
                18, 4, 8, 159, 0, 8, 1};
        spawnTable24 = new int[]{100, 25, 1, 23, 17, 0, -1, -1};
        spawnTable25 = new int[]{100, 24, 1, 23, 17, 0, -1, -1};
        spawnTable26 = new int[]{100, 26, 1, 23, 17, 0, -1, -1};
        spawnTable27 = new int[]{100, 40, 1, 23, 17, 0, -1, -1};
        spawnTable28 = new int[]{100, 41, 1, 23, 17, 0, -1, -1};
        spawnTable29 = new int[]{80, 30, 1, 23, 17, 0, -1, -1};
        // Schedules are read in pairs and spawn tables in rows of 8.
        scheduleStride = 2;
        spawnStride = 8;
    }

    /**
     * Creates the back buffer, pools, fonts, frames and stars, and rescales the spawn data; it
     * must run once, since a second run would scale the tables again.
     */
    public void init() {
        backBuffer = Image.createImage(screenWidth, screenHeight);
        bufferGraphics = backBuffer.getGraphics();
        initStrings();
        // Renderer calls back into the game through this field, so it is set before any loader
        // call below.
        loader.game = this;
        mapChunk = new MapChunk();
        instance = this;
        imageCache = new Hashtable();
        spriteTables = new Hashtable();
        bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Fresh pools start with every slot marked free: type 0 for shots, 100 for objects, 2 for
        // explosions.
        playerShots = new int[shotSlots * shotStride];
        for (int i = 0; i != shotSlots; i++) {
            playerShots[i * shotStride] = 0;
        }
        enemyShots = new int[shotSlots * shotStride];
        for (int i = 0; i != shotSlots; i++) {
            enemyShots[i * shotStride] = 0;
        }
        objects = new int[objectSlots * objectStride];
        for (int i = 0; i != objectSlots; i++) {
            objects[i * objectStride] = 100;
        }
        explosions = new int[explosionSlots * explosionStride];
        for (int i = 0; i != explosionSlots; i++) {
            explosions[i * explosionStride] = 2;
        }
        // Four ints per hazard rectangle.
        hazardRects = new int[maxHazards * 4];
        loadObjects();
        // Enters the main menu, which also builds menuOptions from the saved progress.
        setState((byte) 2);
        textFrames = new Rect[textFrameCount];
        ingameFrames = new Rect[ingameFrameCount];
        loader.fillFrames("/text.png", textFrames);
        loader.fillFrames("/ingame.png", ingameFrames);
        // Each star is an x, y pair, so the arrays are twice the star counts.
        starsA = new int[starCount1 * 2];
        starsB = new int[starCount2 * 2];
        starsC = new int[starCount3 * 2];
        for (int i = 0; i != starCount1; i++) {
            // Random start positions are spread over the whole fixed-point field.
            starsA[i * 2] = Math.abs(random.nextInt()) % fieldWidth;
            starsA[i * 2 + 1] = Math.abs(random.nextInt()) % fieldHeight;
        }
        for (int i = 0; i != starCount2; i++) {
            starsB[i * 2] = Math.abs(random.nextInt()) % fieldWidth;
            starsB[i * 2 + 1] = Math.abs(random.nextInt()) % fieldHeight;
        }
        for (int i = 0; i != starCount3; i++) {
            starsC[i * 2] = Math.abs(random.nextInt()) % fieldWidth;
            starsC[i * 2 + 1] = Math.abs(random.nextInt()) % fieldHeight;
        }
        // Converts design coordinates to play-area pixels; it must happen exactly once because it
        // overwrites the tables.
        scaleTables();
    }

    /**
     * Game loop body for the thread created by start: one update per paint, with gameTime kept
     * separate from wall time so pauses freeze the game.
     */
    public void run() {
        update();
        while (running) {
            update();
            // Acts only when wall time has moved; while paused, lastGameTime still advances, so
            // the paused span is never added to gameTime later. Wall time spent inside update (for
            // example the sleeps in flashBlack or loadLevel) is added on the next pass.
            if (lastGameTime != System.currentTimeMillis() - startTime) {
                if (!paused) {
                    long elapsed = System.currentTimeMillis() - startTime - lastGameTime;
                    gameTime += elapsed;
                }
                lastGameTime = System.currentTimeMillis() - startTime;
            }
            // paint is synchronized on this object and calls notify at its end, so after repaint
            // the thread sleeps until a frame has been drawn; any exception while waiting is
            // swallowed and the loop continues.
            synchronized (this) {
                repaint();
                try {
                    wait();
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Advances one simulation step in the play state; the other states only refresh the timing
     * probe.
     */
    public void update() {
        updateTime = System.currentTimeMillis();
        collisionTime = updateTime;
        if (state == 0) {
            // Runs against the scroll position from the previous step, and the scroll is advanced
            // afterwards.
            spawnScheduled();
            updateScroll();
            updatePlayer();
            moveShots(playerShots);
            moveShots(enemyShots);
            updateObjects();
            collisionTime = System.currentTimeMillis();
            // Player shots against objects, using object bounds written by the last paint.
            checkPlayerShotHits();
            collisionTime = System.currentTimeMillis() - collisionTime;
            hitTestTime = System.currentTimeMillis();
            // The player cannot be hit until 4 s after a death.
            if (gameTime - respawnTime > 4000L) {
                checkPlayerCollisions();
            }
            hitTestTime = System.currentTimeMillis() - hitTestTime;
            // Boss death sequence: random explosions around the kill point for 4 s, then
            // endingFlag flies the ship up, and after 6 s the screen flashes, resources are freed
            // and the level ends.
            if (bossDeathTime != 0) {
                if ((int) gameTime - bossDeathTime < 4000) {
                    // random.nextInt() % 14 lies between -13 and 13, so explosions scatter around
                    // the boss centre.
                    addExplosion(0, bossDeathX + random.nextInt() % 14, bossDeathY + random.nextInt() % 14);
                }
                if ((int) gameTime - bossDeathTime > 4000) {
                    endingFlag = true;
                }
                if ((int) gameTime - bossDeathTime > 6000) {
                    moveDir = 0;
                    endingFlag = false;
                    bossDeathTime = 0;
                    flashBlack();
                    freeResources();
                    showLoadingScreen();
                    // The last level leads to the victory screen, any other to its debriefing.
                    if (levelIndex == briefings.length - 1) {
                        setState((byte) 16);
                    } else {
                        setState((byte) 17);
                    }
                }
            }
        }
        updateTime = System.currentTimeMillis() - updateTime;
    }

    /**
     * Maps play time onto the map: the view starts at the bottom and reaches the top row exactly
     * when timeBudget ms have passed. Example with mapHeight 1200 and screenHeight 176: at 145000
     * ms the range 1024 gives 1024 - 1024 * 145000 / 290000 = 512.
     */
    private void updateScroll() {
        scrollPos = (int) (gameTime - levelStartTime);
        // Capping the elapsed time keeps the view at row 0 once the budget is spent.
        if (scrollPos > timeBudget) {
            scrollPos = timeBudget;
        }
        scrollPos = mapHeight - screenHeight - (mapHeight - screenHeight) * scrollPos / timeBudget;
    }

    /**
     * run reads this flag to stop gameTime; callers change state separately.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Draws the screen for the current state into the back buffer, copies it to the display, and
     * wakes the game thread waiting in run.
     */
    public synchronized void paint(Graphics graphics) {
        Graphics buffer = bufferGraphics;
        // Each frame starts at full width; only the play state narrows it.
        screenWidth = fullWidth;
        viewWidth = screenWidth;
        buffer.setClip(0, 0, screenWidth, screenHeight);
        if (state == 1) {
            drawGameOver(buffer);
        }
        if (state == 15 || state == 17) {
            drawBriefing(buffer);
        }
        if (state == 16) {
            drawVictory(buffer);
        }
        if (state == 18) {
            buffer.setClip(0, 0, screenWidth, screenHeight);
            buffer.setColor(0, 0, 0);
            buffer.fillRect(0, 0, screenWidth, screenHeight);
        }
        if (state == 13) {
            drawPauseMenu(buffer);
        }
        if (state == 2 || state == 5) {
            drawMenu(buffer);
        }
        if (state == 0) {
            screenWidth = playWidth;
            viewWidth = screenWidth;
            // The hazard list is rebuilt during this frame's drawing, so stale beams never count
            // in the next hit test.
            for (int i = 0; i != maxHazards; i++) {
                hazardRects[i * 4] = -1000;
            }
            hazardCount = 0;
            // Order sets layering: map, shots, player, objects, explosions, then the HUD on top.
            drawMap(buffer);
            drawShots(buffer, playerShots);
            drawShots(buffer, enemyShots);
            drawPlayer(buffer);
            drawObjects(buffer);
            drawExplosions(buffer);
            drawHud(buffer);
        }
        if (state == 6) {
            drawLoading(buffer);
        }
        if (state == 3 || state == 4) {
            drawAbout(buffer);
        }
        if (state == 8 || state == 9) {
            drawHighscores(buffer);
        }
        if (state == 7 || state == 10) {
            drawHelp(buffer);
        }
        graphics.drawImage(backBuffer, 0, 0, 0);
        // Wakes the game thread blocked in run's wait.
        notify();
    }

    /**
     * Must follow init; launches the game thread and resets both clocks so gameTime restarts at
     * zero.
     */
    synchronized void start() {
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
        startTime = System.currentTimeMillis();
        gameTime = 0L;
        lastGameTime = 0L;
    }

    /**
     * Returns the cached image for a resource path, loading and caching it on first use; a failed
     * load is logged, returns null and caches nothing, so later calls try again.
     */
    public Image getImage(String name) {
        Image image = (Image) imageCache.get(name);
        if (image == null) {
            try {
                image = Image.createImage(name);
                imageCache.put(name, image);
            } catch (IOException e) {
                System.err.println(new StringBuffer().append("GetImageFromMgr( name:").append(name).append(") ")
                        .append(e.toString()).toString());
            }
            return image;
        }
        return image;
    }

    /**
     * Called once from init, before the frame tables are cut.
     */
    private void loadObjects() {
        loader.loadSprites("/gfx.obj");
    }

    /**
     * Treats raw key codes 10 and 9, the FIRE game action and the 5 key alike as a confirm key.
     */
    boolean isFireKey(int keyCode, int action) {
        return keyCode == 10 || keyCode == 9 || action == FIRE || keyCode == KEY_NUM5;
    }

    /**
     * Routes a key press by state: movement, fire, bomb and pause in play; scrolling and
     * confirming on text screens; cursor moves on the menus. Each state block returns once it has
     * changed the state, but several blocks are tested in sequence for the same key.
     */
    protected void keyPressed(int keyCode) {
        // Milliseconds since the last state change; several states compare it with a delay so a
        // key pressed just as the screen appears does nothing.
        int sinceState = (int) Math.abs(gameTime - stateTime);
        int action = 0;
        // getGameAction throws for a code the device does not know; action then stays 0 and only
        // raw key codes can match.
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            System.err.println(e.toString());
        }
        // In play, both game actions and number keys steer; the number key check comes second and
        // wins when both apply.
        if (state == 0) {
            switch (action) {
                case UP:
                    moveDir = 3;
                    break;
                case LEFT:
                    moveDir = 1;
                    break;
                case RIGHT:
                    moveDir = 2;
                    break;
                case DOWN:
                    moveDir = 4;
                    break;
                default:
                    break;
            }
            switch (keyCode) {
                case KEY_NUM2:
                    moveDir = 3;
                    break;
                case KEY_NUM4:
                    moveDir = 1;
                    break;
                case KEY_NUM6:
                    moveDir = 2;
                    break;
                case KEY_NUM8:
                    moveDir = 4;
                    break;
                default:
                    break;
            }
            // Fires at once, still subject to firePlayer's 250 ms gap; updatePlayer also fires on
            // every update.
            if (action == FIRE) {
                firePlayer();
                return;
            }
            // Bomb key: needs a bomb left and 2 s since the last one; clearing bombApplied lets
            // drawHud apply the damage during the flash.
            if (keyCode == KEY_NUM9) {
                if (gameTime - lastBombTime > 2000L && bombs != 0) {
                    bombs--;
                    lastBombTime = gameTime;
                    bombApplied = false;
                }
                return;
            }
            // Pause sets state directly instead of through setState, so stateTime and pendingState
            // stay unchanged.
            if (keyCode == KEY_NUM7) {
                state = 13;
                setPaused(true);
                return;
            }
        }
        if (state == 3 && isFireKey(keyCode, action)) {
            setState((byte) 4);
            return;
        }
        // Briefing: after 500 ms a confirm key loads the level and starts play; up and down scroll
        // the text.
        if (state == 15 && sinceState > 500) {
            if (isFireKey(keyCode, action)) {
                freeResources();
                loadLevel();
                startLevel();
                briefScroll = 0;
                setState((byte) 0);
                return;
            }
            if (action == UP) {
                briefScroll--;
            }
            if (action == DOWN) {
                briefScroll++;
            }
            String[][] texts = briefings;
            if (state == 17) {
                texts = debriefings;
            }
            int length = texts[levelIndex].length;
            // Bounds the scroll so a full page of visibleRows lines stays inside the current text.
            briefScroll = loader.clamp(briefScroll, 0, length - visibleRows);
        }
        // Victory: input waits 1.5 s; confirm goes to highscore handling, and up and down scroll
        // only when the text exceeds one page.
        if (state == 16 && sinceState > 1500) {
            if (isFireKey(keyCode, action)) {
                checkHighscore();
                return;
            }
            int length = victoryLines.length;
            if (length > linesPerPage) {
                if (action == UP) {
                    textScroll--;
                }
                if (action == DOWN) {
                    textScroll++;
                }
            }
            textScroll = loader.clamp(textScroll, 0, length - linesPerPage);
        }
        // State 14 accepts a confirm key only after 6 s and returns to the menu.
        if (state == 14 && sinceState > 6000 && isFireKey(keyCode, action)) {
            setState((byte) 2);
        }
        // Pause menu: confirm on row 0 resumes play; on row 1 it unpauses, frees level resources
        // and goes to highscore handling.
        if (state == 13) {
            if (isFireKey(keyCode, action)) {
                if (pauseCursor == 0) {
                    state = 0;
                    setPaused(false);
                    // Forces the side panel to be repainted after the pause box covered the
                    // screen.
                    needRedraw = true;
                    return;
                }
                pauseCursor = 0;
                setPaused(false);
                freeResources();
                checkHighscore();
                return;
            }
            switch (action) {
                case UP:
                    pauseCursor--;
                    break;
                case DOWN:
                    pauseCursor++;
                    break;
                default:
                    break;
            }
            pauseCursor = loader.clamp(pauseCursor, 0, 1);
        }
        // Debriefing: after 1 s a confirm key refills energy, advances to the next level and shows
        // its briefing; up and down scroll the text.
        if (state == 17 && sinceState > 1000) {
            if (isFireKey(keyCode, action)) {
                energy = 50;
                needRedraw = true;
                levelIndex++;
                freeResources();
                showLoadingScreen();
                setState((byte) 15);
                briefScroll = 0;
                return;
            }
            if (action == UP) {
                briefScroll--;
            }
            if (action == DOWN) {
                briefScroll++;
            }
            String[][] texts = briefings;
            if (state == 17) {
                texts = debriefings;
            }
            int length = texts[levelIndex].length;
            briefScroll = loader.clamp(briefScroll, 0, length - visibleRows);
        }
        // Game over: after 1 s confirm either restarts the same level with a fresh score, lives
        // and bombs, or leaves through highscore handling.
        if (state == 1 && sinceState > 1000) {
            if (isFireKey(keyCode, action)) {
                // The restart keeps levelIndex and weaponLevel, so the player retries the level on
                // which the game was lost.
                if (menuCursor == 0) {
                    score = 0;
                    lives = 3;
                    energy = 50;
                    bombs = 2;
                    needRedraw = true;
                    freeResources();
                    loadLevel();
                    startLevel();
                    setState((byte) 0);
                    return;
                }
                menuCursor = 0;
                setPaused(false);
                checkHighscore();
                return;
            }
            switch (action) {
                case UP:
                    menuCursor--;
                    break;
                case DOWN:
                    menuCursor++;
                    break;
                default:
                    break;
            }
            menuCursor = loader.clamp(menuCursor, 0, 1);
        }
        if (state == 8 && isFireKey(keyCode, action)) {
            setState((byte) 9);
            return;
        }
        if (state == 7) {
            if (isFireKey(keyCode, action)) {
                setState((byte) 10);
                return;
            }
            if (action == UP) {
                helpScroll--;
            }
            if (action == DOWN) {
                helpScroll++;
            }
            helpScroll = loader.clamp(helpScroll, 0, helpLines.length - visibleLines + 1);
        }
        // Main menu: left and right cycle through menuOptions with wraparound; confirm runs the
        // selected option.
        if (state == 2) {
            switch (action) {
                case LEFT:
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuOptions.length - 1;
                    }
                    break;
                case RIGHT:
                    menuIndex++;
                    if (menuIndex >= menuOptions.length) {
                        menuIndex = 0;
                    }
                    break;
                default:
                    break;
            }
            if (isFireKey(keyCode, action)) {
                byte option = menuOptions[menuIndex];
                // Option 0 starts a new game from level 0 with the basic weapon.
                if (option == 0) {
                    score = 0;
                    lives = 3;
                    energy = 50;
                    bombs = 2;
                    needRedraw = true;
                    levelIndex = 0;
                    weaponLevel = 0;
                    setState((byte) 15);
                    return;
                }
                // Option 11, shown only when progress is saved, starts at the stored level with
                // weapon tier 1 and a single bomb.
                if (option == 11) {
                    score = 0;
                    lives = 3;
                    energy = 50;
                    bombs = 1;
                    needRedraw = true;
                    levelIndex = SaveData.getFlagThree();
                    weaponLevel = 1;
                    setState((byte) 15);
                    return;
                }
                if (option == 3) {
                    setState((byte) 3);
                    return;
                }
                if (option == 1) {
                    setState((byte) 7);
                    return;
                }
                // Highscores are read from storage each time the list is opened.
                if (option == 2) {
                    scoreList = SaveData.loadScores();
                    setState((byte) 8);
                    return;
                }
                // Option 4 asks the MIDlet to shut down.
                if (option == 4) {
                    try {
                        LorlaRio.getInstance().destroyApp(false);
                        LorlaRio.getInstance().notifyDestroyed();
                    } catch (MIDletStateChangeException e) {}
                }
            }
        }
    }

    /**
     * Any key release stops the ship, even a key that did not move it; the game action lookup only
     * logs unknown codes.
     */
    protected void keyReleased(int keyCode) {
        try {
            getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            System.err.println(e.toString());
        }
        moveDir = 0;
    }

    /**
     * Draws one digit glyph at x, y and returns its width so a caller can advance.
     */
    private int drawDigit(Graphics graphics, byte digit, int x, int y) {
        Image image = this.ingameImage;
        Rect frame = new Rect();
        // Byte values 48 to 57 are ASCII '0' to '9' and map to frames 70 to 79.
        switch (digit) {
            case 48:
                frame = ingameFrames[70];
                break;
            case 49:
                frame = ingameFrames[71];
                break;
            case 50:
                frame = ingameFrames[72];
                break;
            case 51:
                frame = ingameFrames[73];
                break;
            case 52:
                frame = ingameFrames[74];
                break;
            case 53:
                frame = ingameFrames[75];
                break;
            case 54:
                frame = ingameFrames[76];
                break;
            case 55:
                frame = ingameFrames[77];
                break;
            case 56:
                frame = ingameFrames[78];
                break;
            case 57:
                frame = ingameFrames[79];
                break;
            default:
                break;
        }
        // Clips to the glyph rectangle and offsets the whole sheet so only that frame shows
        // through; the same approach is used for every sprite.
        graphics.setClip(x, y, frame.width, frame.height);
        graphics.drawImage(image, x - frame.x, y - frame.y, Graphics.TOP | Graphics.LEFT);
        return frame.width;
    }

    /**
     * Draws value as digit glyphs, left-padded with zero glyphs to at least digits places, each
     * glyph followed by a 1 pixel gap.
     */
    private void drawNumber(Graphics graphics, int value, int x, int y, int digits) {
        int drawX = x;
        // The bytes of the decimal string are ASCII codes, 48 to 57 for the digits of a value of
        // zero or more.
        byte[] bytes = Integer.toString(value).getBytes();
        // Example: value 42 with 4 digits gives padding 2, so two zero glyphs precede "42" and the
        // HUD shows 0042.
        int padding = digits - bytes.length;
        Rect frame = new Rect();
        if (padding > 0) {
            frame = ingameFrames[70];
            for (int i = 0; i != padding; i++) {
                graphics.setClip(drawX, y, frame.width, frame.height);
                graphics.drawImage(ingameImage, drawX - frame.x, y - frame.y, Graphics.TOP | Graphics.LEFT);
                drawX += frame.width + 1;
            }
        }
        for (int i = 0; i != bytes.length; i++) {
            switch (bytes[i]) {
                case 48:
                    frame = ingameFrames[70];
                    break;
                case 49:
                    frame = ingameFrames[71];
                    break;
                case 50:
                    frame = ingameFrames[72];
                    break;
                case 51:
                    frame = ingameFrames[73];
                    break;
                case 52:
                    frame = ingameFrames[74];
                    break;
                case 53:
                    frame = ingameFrames[75];
                    break;
                case 54:
                    frame = ingameFrames[76];
                    break;
                case 55:
                    frame = ingameFrames[77];
                    break;
                case 56:
                    frame = ingameFrames[78];
                    break;
                case 57:
                    frame = ingameFrames[79];
                    break;
                default:
                    break;
            }
            graphics.setClip(drawX, y, frame.width, frame.height);
            graphics.drawImage(ingameImage, drawX - frame.x, y - frame.y, Graphics.TOP | Graphics.LEFT);
            drawX += frame.width + 1;
        }
    }

    /**
     * Draws one page of victory lines with the continue prompt boxed below the last line.
     */
    void drawVictory(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(154, 187, 255);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int y = this.creditsY;
        int first = 0;
        int last = this.linesPerPage;
        // Shows linesPerPage lines from textScroll, cut short at the end of the text.
        if (textScroll != 0) {
            first = textScroll;
            last = textScroll + this.linesPerPage;
        }
        if (last > victoryLines.length) {
            last = victoryLines.length;
        }
        for (int i = first; i != last; i++) {
            graphics.drawString(victoryLines[i], textMargin, y + textOffsetY, 0);
            y += lineSpacing;
        }
        // The prompt is placed right after the last drawn line, so it moves up when the page is
        // short.
        drawGlowText(graphics, textMargin - 1, y - 1, continueText);
        graphics.setColor(154, 187, 255);
        graphics.drawRect(textMargin - 1, y - 1, screenWidth - 2, lineSpacing + 1);
    }

    /**
     * Draws the two failure lines over the star backdrop and the restart and exit options, with
     * the selected one glowing and boxed.
     */
    void drawGameOver(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawStars(graphics);
        graphics.setFont(smallFont);
        graphics.setColor(154, 187, 255);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int y = this.textBlockY;
        graphics.drawString(missionFailedText1, textMargin, y + textOffsetY, 0);
        int secondY = y + lineSpacing;
        graphics.drawString(missionFailedText2, textMargin, secondY + textOffsetY, 0);
        // A blank line separates the message from the options, so with textBlockY 40 and
        // lineSpacing 12 the options sit at y 76 and 88.
        int optionY = secondY + lineSpacing * 2;
        if (menuCursor == 0) {
            drawGlowText(graphics, textMargin, optionY, restartText);
            int nextY = optionY + lineSpacing;
            graphics.setColor(154, 187, 255);
            graphics.drawString(exitToMenuText, textMargin, nextY + textOffsetY, 0);
        } else {
            graphics.drawString(restartText, textMargin, optionY + textOffsetY, 0);
            int nextY = optionY + lineSpacing;
            drawGlowText(graphics, textMargin, nextY, exitToMenuText);
        }
        graphics.setColor(154, 187, 255);
        // The box y equals the option y: textBlockY + 3 * lineSpacing, plus one lineSpacing when
        // the cursor is on the second option.
        int boxY = lineSpacing * 3 + this.textBlockY + menuCursor * lineSpacing;
        graphics.drawRect(textMargin - 1, boxY, screenWidth - 2, lineSpacing + 1);
    }

    /**
     * Blanks the screen for about 600 ms by drawing state 18 twice with synchronous repaints, then
     * restores the previous state without going through setState.
     */
    void flashBlack() {
        byte previous = this.state;
        this.state = 18;
        repaint();
        // serviceRepaints makes the black frame appear now, even though this runs on the game
        // thread.
        serviceRepaints();
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
        this.state = previous;
    }

    /**
     * Rebuilds the menu so the continue option (11) appears first whenever saved progress is
     * nonzero, and keeps menuIndex inside the new length.
     */
    void updateMenuOptions() {
        if (SaveData.getFlagThree() != 0) {
            menuOptions = new byte[]{11, 0, 2, 1, 3, 4};
        } else {
            menuOptions = new byte[]{0, 2, 1, 3, 4};
        }
        menuIndex = loader.clamp(menuIndex, 0, menuOptions.length - 1);
    }

    /**
     * Switches screens and stamps stateTime; leaving the main menu for anything other than loading
     * or play goes through state 5, so drawMenu completes the switch on the next paint.
     */
    void setState(byte newState) {
        stateTime = gameTime;
        // Entering play forces the side panel to be repainted.
        if (newState == 0) {
            needRedraw = true;
        }
        if (newState == 2) {
            updateMenuOptions();
        }
        // Example: from the menu to help, state becomes 5 with pendingState 7; drawMenu then calls
        // setState(7), which, now that state is not 2, sets state 7 and stamps stateTime again.
        if (state == 2) {
            if (newState != 6 && newState != 0) {
                this.pendingState = newState;
                state = 5;
            } else {
                this.pendingState = -1;
                state = newState;
            }
        } else {
            this.pendingState = -1;
            state = newState;
        }
    }

    /**
     * Draws the star backdrop, the cover image and the label for the selected option; in state 5
     * it instead completes the deferred state change.
     */
    void drawMenu(Graphics graphics) {
        if (state == 2) {
            drawStars(graphics);
            graphics.drawImage(getImage("/cover.png"), 0, 0, 0);
            byte option = menuOptions[menuIndex];
            Image image = getImage("/text.png");
            Rect frame = textFrames[option];
            // Centres the label in the strip: with a 35 pixel wide frame, x = 30 + (75 - 35) / 2 =
            // 50, and y = 164 - 3 = 161.
            int x = menuX + (menuWidth - frame.width >> 1);
            int y = menuY + menuYOffset;
            graphics.setClip(x, y, frame.width, frame.height);
            graphics.drawImage(image, x - frame.x, y - frame.y, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        if (state == 5) {
            setState(pendingState);
            return;
        }
    }

    /**
     * Drops the map data, the in-game sheet and the cached screen images, then sleeps and calls
     * the garbage collector twice; images needed later are reloaded through getImage or loadLevel.
     */
    private void freeResources() {
        mapChunk.cellsA = null;
        mapChunk.sheet = null;
        mapChunk.buffer = null;
        mapChunk.cellsB = null;
        mapChunk.cellsC = null;
        ingameImage = null;
        mapChunk.frames = null;
        if (imageCache.containsKey("/text.png")) {
            imageCache.remove("/text.png");
        }
        if (imageCache.containsKey("/cover.png")) {
            imageCache.remove("/cover.png");
        }
        if (imageCache.containsKey("/set3.png")) {
            imageCache.remove("/set3.png");
        }
        if (imageCache.containsKey("/set5.png")) {
            imageCache.remove("/set5.png");
        }
        if (imageCache.containsKey("/set4.png")) {
            imageCache.remove("/set4.png");
        }
        if (imageCache.containsKey("/ingame.png")) {
            imageCache.remove("/ingame.png");
        }
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
        Runtime.getRuntime().gc();
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
        Runtime.getRuntime().gc();
    }

    /**
     * Shows the loading screen for about 2 s with two synchronous repaints, frees resources,
     * caches /text.png again for the next text screen, then restores the previous state.
     */
    private void showLoadingScreen() {
        byte previous = this.state;
        this.state = 6;
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {}
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {}
        // The images dropped here are reloaded lazily, except /text.png which is fetched straight
        // away.
        freeResources();
        getImage("/text.png");
        update();
        this.state = previous;
    }

    /**
     * Maps a level to its map resource; some levels reuse maps, and any index past 9 falls back to
     * the first map.
     */
    String getMapName(int level) {
        switch (level) {
            case 0:
                return "/map1.map";
            case 1:
                return "/map3.map";
            case 2:
                return "/map2.map";
            case 3:
                return "/map3.map";
            case 4:
                return "/map5.map";
            case 5:
                return "/map6.map";
            case 6:
                return "/map1.map";
            case 7:
                return "/map7.map";
            case 8:
                return "/map2.map";
            case 9:
                return "/map7.map";
            default:
                return "/map1.map";
        }
    }

    /**
     * Shows the loading screen, frees everything, then loads the in-game sheet and the level map;
     * it must run before startLevel because drawing in play needs ingameImage and mapChunk.
     */
    private void loadLevel() {
        byte previous = this.state;
        this.state = 6;
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {}
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {}
        freeResources();
        ingameImage = null;
        try {
            // Loaded directly instead of through getImage, so this sheet is held only in
            // ingameImage.
            ingameImage = Image.createImage("/ingame.png");
        } catch (IOException e) {
            System.err.println(e.toString());
        }
        loader.loadMap(getMapName(levelIndex), mapChunk);
        update();
        this.state = previous;
    }

    /**
     * Resets the view, every pool and the player for levelIndex, starts the level clock and
     * records the highest level reached.
     */
    void startLevel() {
        // The view starts at the bottom of the map; updateScroll recomputes it on every update.
        scrollPos = mapHeight - screenHeight;
        for (int i = 0; i != shotSlots; i++) {
            playerShots[i * shotStride] = 0;
        }
        for (int i = 0; i != shotSlots; i++) {
            enemyShots[i * shotStride] = 0;
        }
        for (int i = 0; i != objectSlots; i++) {
            objects[i * objectStride] = 100;
        }
        for (int i = 0; i != explosionSlots; i++) {
            explosions[i * explosionStride] = 2;
        }
        // Centre of the current screenWidth and three quarters down, in fixed point: with
        // screenHeight 176, y is 132 << 6 = 8448.
        playerX = screenWidth / 2 << 6;
        playerY = screenHeight * 3 / 4 << 6;
        // Scroll, spawning and the level label all measure from here.
        levelStartTime = gameTime;
        // Levels 9 and 10 share the last schedule, and any other index keeps the first.
        currentSchedule = schedule1;
        switch (levelIndex) {
            case 0:
                currentSchedule = schedule1;
                break;
            case 1:
                currentSchedule = schedule2;
                break;
            case 2:
                currentSchedule = schedule3;
                break;
            case 3:
                currentSchedule = schedule4;
                break;
            case 4:
                currentSchedule = schedule5;
                break;
            case 5:
                currentSchedule = schedule6;
                break;
            case 6:
                currentSchedule = schedule7;
                break;
            case 7:
                currentSchedule = schedule8;
                break;
            case 8:
                currentSchedule = schedule9;
                break;
            case 9:
                currentSchedule = schedule10;
                break;
            case 10:
                currentSchedule = schedule10;
                break;
            default:
                break;
        }
        // The map drawn first in play leaves the side panel to the first drawHud that follows a
        // needRedraw set by setState.
        needRedraw = false;
        mapChunk.originY = 10000;
        // Stores the highest level reached, which later enables and seeds the continue option.
        if (levelIndex > SaveData.getFlagThree()) {
            SaveData.setFlagThree((byte) levelIndex);
        }
    }

    /**
     * Draws the briefing (state 15) or debriefing (state 17) for levelIndex as a scrolled list
     * above the continue prompt bar.
     */
    private void drawBriefing(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(27, 48, 63);
        graphics.fillRect(briefX, briefY, briefW, briefH);
        graphics.setColor(116, 160, 254);
        graphics.drawRect(briefX, briefY, briefW, briefH);
        graphics.setFont(smallFont);
        graphics.setColor(255, 0, 0);
        drawGlowText(graphics, briefX, briefY + 1, continueText);
        String[][] texts = briefings;
        if (state == 17) {
            texts = debriefings;
        }
        graphics.setColor(154, 187, 255);
        int gap = 0;
        int first = 0;
        int last = this.visibleRows;
        // Unscrolled, the page is cut at the text length; scrolled, keyPressed has clamped
        // briefScroll so first plus visibleRows stays within the text.
        if (last > texts[levelIndex].length) {
            last = texts[levelIndex].length;
        }
        if (briefScroll != 0) {
            first = briefScroll;
            last = first + this.visibleRows;
        }
        int row = 0;
        // Clips the list so it stops 13 pixels above the bottom, clear of the prompt bar.
        graphics.setClip(listX, listY, screenWidth, screenHeight - listY - 13);
        for (int i = first; i != last; i++) {
            String line = texts[levelIndex][i];
            // "enemy" and "our" lines are markers that leave a gap instead of text
            if (line != "enemy" && line != "our") {
                graphics.drawString(texts[levelIndex][i], listX + 2, listY + listRowHeight * row + gap + textOffsetY, 0);
            } else {
                gap += 19;
            }
            row++;
        }
    }

    /**
     * Clears the screen and centres frame 5 of the text sheet.
     */
    private void drawLoading(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        Rect frame = loader.getFrame("/text.png", 5);
        // Example: a frame 60 pixels wide on the 132 pixel screen is drawn at x (132 - 60) / 2 =
        // 36.
        loader.drawRegion(graphics, getImage("/text.png"), screenWidth - frame.width >> 1, screenHeight - frame.height >> 1, frame.x, frame.y, frame.width, frame.height);
    }

    /**
     * Draws the about text over the stars, its red channel fading in over 1 s; in state 4 it draws
     * once more and returns to the menu.
     */
    private void drawAbout(Graphics graphics) {
        drawStars(graphics);
        int elapsed = (int) (gameTime - stateTime);
        // Red rises by 255 per second of the state: at 500 ms it is 127, and the clamp holds it at
        // 255 afterwards.
        int level = elapsed * 255 / 1000;
        if (state == 10) {
            level = 255 - elapsed * 255 / 1000;
        }
        graphics.setColor(loader.clamp(level, 0, 255), 30, 30);
        graphics.setFont(bigFont);
        graphics.setClip(2, 2, screenWidth - 4, screenHeight - 4);
        for (int i = 0; i != visibleLines; i++) {
            String line = "";
            if (i + helpScroll >= 0 && i + helpScroll < aboutLines.length) {
                line = aboutLines[i + helpScroll];
            }
            graphics.drawString(line, textX, textY + lineHeight * i + textOffsetY, 0);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (state == 4) {
            setState((byte) 2);
        }
    }

    /**
     * Clears to black, plots three star layers, then drifts them so each layer moves at its own
     * speed.
     */
    private void drawStars(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        for (int i = 0; i != starCount1; i++) {
            int starX = starsA[i * 2];
            int starY = starsA[i * 2 + 1];
            // x is mirrored against the screen width, so growing star x moves the star left on
            // screen.
            int px = screenWidth - (starX >> 6);
            int py = starY >> 6;
            graphics.drawLine(px, py, px, py);
        }
        for (int i = 0; i != starCount2; i++) {
            int starX = starsB[i * 2];
            int starY = starsB[i * 2 + 1];
            int px = screenWidth - (starX >> 6);
            int py = starY >> 6;
            graphics.drawLine(px, py, px, py);
        }
        for (int i = 0; i != starCount3; i++) {
            int starX = starsC[i * 2];
            int starY = starsC[i * 2 + 1];
            int px = screenWidth - (starX >> 6);
            int py = starY >> 6;
            graphics.drawLine(px, py, px, py);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Movement is applied only after more than 20 ms, so fast repaints do not lose the
        // fractional steps.
        int elapsed = (int) gameTime - starTime;
        int speedA = 1;
        int speedB = 2;
        int speedC = 3;
        // Layers advance elapsed, elapsed/2 and elapsed/3 fixed units: after 60 ms that is 60, 30
        // and 20 units, about 0.9, 0.5 and 0.3 pixels, wrapping at fieldWidth.
        if (elapsed > 20) {
            for (int i = 0; i != starCount1; i++) {
                int moved = (starsA[i * 2] + elapsed / speedA) % fieldWidth;
                starsA[i * 2] = moved;
            }
            for (int i = 0; i != starCount2; i++) {
                int moved = (starsB[i * 2] + elapsed / speedB) % fieldWidth;
                starsB[i * 2] = moved;
            }
            for (int i = 0; i != starCount3; i++) {
                int moved = (starsC[i * 2] + elapsed / speedC) % fieldWidth;
                starsC[i * 2] = moved;
            }
            starTime = (int) gameTime;
            return;
        }
    }

    /**
     * Draws the highscore list with a red fade: fading in on state 8, fading out on state 9 until
     * the menu returns.
     */
    private void drawHighscores(Graphics graphics) {
        drawStars(graphics);
        int elapsed = (int) (gameTime - stateTime);
        int level = elapsed * 255 / 1000;
        if (state == 9) {
            level = 255 - elapsed * 255 / 1000;
        }
        int red = loader.clamp(level, 0, 255);
        graphics.setColor(red, 0, 0);
        graphics.setFont(bigFont);
        if (fontMode == 40 || fontMode == 55) {
            graphics.setFont(smallFont);
        }
        graphics.drawString(highscoreTitle, highTitleX, highTitleY + textOffsetY, 0);
        Vector scores = this.scoreList;
        // The list holds name and score pairs, so its size halves to the row count.
        for (int i = 0; i != scores.size() / 2; i++) {
            String name = (String) scores.elementAt(i * 2);
            Integer value = (Integer) scores.elementAt(i * 2 + 1);
            graphics.drawString(name, scoreX, scoreY + scoreStep * i + textOffsetY, 0);
            graphics.drawString(new StringBuffer().append("").append(value).toString(), scoreX + scoreValueOffset, scoreY + scoreStep * i + textOffsetY, 0);
        }
        // The fade-out ends once red drops below 2, just under a second after the state change,
        // and then the menu returns.
        if (state == 9 && red < 2) {
            setState((byte) 2);
        }
    }

    /**
     * Draws a page of help text from helpScroll with the same red fade in and out as the
     * highscores.
     */
    private void drawHelp(Graphics graphics) {
        drawStars(graphics);
        int elapsed = (int) (gameTime - stateTime);
        int level = elapsed * 255 / 1000;
        if (state == 10) {
            level = 255 - elapsed * 255 / 1000;
        }
        int red = loader.clamp(level, 0, 255);
        graphics.setColor(red, 30, 30);
        graphics.setFont(bigFont);
        if (fontMode == 40 || fontMode == 55) {
            graphics.setFont(smallFont);
        }
        graphics.setClip(2, 2, screenWidth - 4, screenHeight - 4);
        for (int i = 0; i != visibleLines; i++) {
            String line = "";
            if (i + helpScroll >= 0 && i + helpScroll < helpLines.length) {
                line = helpLines[i + helpScroll];
            }
            graphics.drawString(line, textX, textY + lineHeight * i + textOffsetY, 0);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Returns to the menu when the fade-out from state 10 nearly reaches black.
        if (state == 10 && red < 2) {
            setState((byte) 2);
        }
    }

    /**
     * Compares the score with the stored list and, if it beats any entry, shows an 8-character
     * name box whose Enter command is handled by commandAction; either way the canvas state
     * returns to the menu.
     */
    private void checkHighscore() {
        Vector scores = SaveData.loadScores();
        for (int i = 0; i != scores.size() / 2; i++) {
            if (((Integer) scores.elementAt(i * 2 + 1)).intValue() < score) {
                TextBox box = new TextBox(enterNameText, "", 8, TextField.ANY);
                Display display = Display.getDisplay(LorlaRio.getInstance());
                box.addCommand(enterCommand);
                box.setCommandListener(this);
                // The text box replaces the canvas on the display until commandAction sets the
                // canvas current again.
                display.setCurrent(box);
                setState((byte) 2);
                return;
            }
        }
        setState((byte) 2);
    }

    /**
     * Saves the score entered through the name box: it inserts a name and score pair before the
     * first stored entry with a lower score and writes the list back.
     */
    public synchronized void commandAction(Command command, Displayable displayable) {
        if (command == enterCommand) {
            String string = ((TextBox) displayable).getString();
            // An empty name is stored as "noname".
            if (string.length() == 0) {
                string = "noname";
            }
            Display.getDisplay(LorlaRio.getInstance()).setCurrent(this);
            Vector scores = SaveData.loadScores();
            for (int i = 0; i != scores.size() / 2; i++) {
                if (((Integer) scores.elementAt(i * 2 + 1)).intValue() < score) {
                    // Inserting the Integer and then the String at the same index leaves the name
                    // first, keeping the name, score pairing; the loop stops after one insertion.
                    scores.insertElementAt(new Integer(score), i * 2);
                    scores.insertElementAt(string, i * 2);
                    break;
                }
            }
            // Saves even when no stored score is lower, in which case the list is unchanged.
            SaveData.saveScores(scores);
            return;
        }
    }

    /**
     * Draws the pause box with its two options and a cursor box one pauseLineHeight per row down.
     */
    private void drawPauseMenu(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(pauseX, pauseY, pauseWidth, pauseHeight);
        graphics.setColor(255, 0, 0);
        graphics.drawRect(pauseX, pauseY, pauseWidth, pauseHeight);
        graphics.setFont(smallFont);
        graphics.drawString(resumeText, pauseX + 6, pauseY + 6 + textOffsetY, 0);
        graphics.drawString(quitText, pauseX + 6, pauseY + 6 + pauseLineHeight + textOffsetY, 0);
        int offset = pauseCursor * pauseLineHeight;
        graphics.drawRect(pauseX + 2, pauseY + 4 + offset, pauseWidth - 4, pauseLineHeight - 1);
    }

    /**
     * Converts spawn tables 1 to 23 and the boss path from design coordinates to play-area pixels;
     * tables 24 to 29 keep their x and y as written.
     */
    void scaleTables() {
        scaleSpawnTable(spawnTable1);
        scaleSpawnTable(spawnTable2);
        scaleSpawnTable(spawnTable3);
        scaleSpawnTable(spawnTable4);
        scaleSpawnTable(spawnTable5);
        scaleSpawnTable(spawnTable6);
        scaleSpawnTable(spawnTable7);
        scaleSpawnTable(spawnTable8);
        scaleSpawnTable(spawnTable9);
        scaleSpawnTable(spawnTable10);
        scaleSpawnTable(spawnTable11);
        scaleSpawnTable(spawnTable12);
        scaleSpawnTable(spawnTable13);
        scaleSpawnTable(spawnTable14);
        scaleSpawnTable(spawnTable15);
        scaleSpawnTable(spawnTable16);
        scaleSpawnTable(spawnTable17);
        scaleSpawnTable(spawnTable18);
        scaleSpawnTable(spawnTable19);
        scaleSpawnTable(spawnTable20);
        scaleSpawnTable(spawnTable21);
        scaleSpawnTable(spawnTable22);
        scaleSpawnTable(spawnTable23);
        scalePath(bossPath);
    }

    /**
     * Moves the ship by the elapsed time, handles death and respawn, starts game over when the
     * lives run out, and fires automatically on every call.
     */
    void updatePlayer() {
        // Movement scales with the real time between updates, so speed does not depend on frame
        // rate.
        long delta = gameTime - lastMoveTime;
        lastMoveTime = gameTime;
        // During the boss ending the ship is forced upward and its y is never clamped, so it flies
        // off the top.
        if (endingFlag) {
            moveDir = 3;
        }
        if (moveDir == 1) {
            // Example: 50 ms moving left at scrollSpeedX 2 subtracts 100 units, about 1.6 pixels.
            playerX = (int) (playerX - delta * scrollSpeedX);
        }
        if (moveDir == 2) {
            playerX = (int) (playerX + delta * scrollSpeedX);
        }
        if (moveDir == 3) {
            playerY = (int) (playerY - delta * scrollSpeedY);
        }
        if (moveDir == 4) {
            playerY = (int) (playerY + delta * scrollSpeedY);
        }
        // x stays within 0 to playWidth << 6, which is 6464 units for a 101 pixel playfield.
        playerX = loader.clamp(playerX, 0, playWidth << 6);
        if (!endingFlag) {
            // y stays within 0 and 9600 units, which keeps the ship's centre at or above pixel row
            // 150.
            playerY = loader.clamp(playerY, 0, fieldHeight - 640);
            // Energy below zero costs a life: energy refills to 50, bombs reset to 1, the weapon
            // drops to tier 1 and a burst starts at the ship's pixel position.
            if (energy < 0) {
                weaponLevel = 1;
                lives--;
                needRedraw = true;
                respawnTime = gameTime;
                lastBurstTime = gameTime;
                energy = 50;
                bombs = 1;
                burstX = playerX >> 6;
                burstY = playerY >> 6;
            }
            // For 1.4 s after a death an explosion appears near the burst point every 100 ms.
            if (gameTime - respawnTime < 1400L && gameTime - lastBurstTime > 100L) {
                addExplosion(0, burstX + Math.abs(random.nextInt() % 14), burstY + Math.abs(random.nextInt() % 14));
                lastBurstTime = gameTime;
            }
            // Game over waits 1 s after the death that took lives below zero.
            if (gameTime - respawnTime > 1000L && lives < 0) {
                flashBlack();
                freeResources();
                setState((byte) 1);
            }
        }
        // Auto-fire; firePlayer's own 250 ms gap limits the rate.
        firePlayer();
    }

    /**
     * The loader draws the map chunk with scrollPos as the top row into the current screen area.
     */
    void drawMap(Graphics graphics) {
        loader.drawChunk(mapChunk, 0, scrollPos, 0, 0, screenWidth, screenHeight, graphics);
    }

    /**
     * Computes the ship's top-left and draws it unless hidden by the respawn delay or blink, with
     * shield sprites on both sides while shielded.
     */
    void drawPlayer(Graphics graphics) {
        Rect frame = ingameFrames[0];
        // Stored for the hit tests and callouts even when the ship is not drawn this frame.
        playerScreenX = (playerX >> 6) - (frame.width >> 1);
        playerScreenY = (playerY >> 6) - (frame.height >> 1);
        // The ship is invisible for the first second after a death.
        if (gameTime - respawnTime < 1000L) {
            return;
        }
        // Up to 4 s after a death the ship is hidden during the first 150 ms of each 300 ms cycle.
        if (gameTime - respawnTime < 4000L && (int) (gameTime - respawnTime) % blinkPeriod < 150L) {
            return;
        }
        if (gameTime - shieldTime < shieldDuration) {
            int visible = 1;
            // In the last 1.5 s of the shield the side sprites blink with the same cycle.
            if (gameTime - shieldTime > shieldDuration - 1500L && (int) (gameTime - shieldTime) % blinkPeriod < 150L) {
                visible = 0;
            }
            if (visible != 0) {
                Rect left = ingameFrames[80];
                Rect right = ingameFrames[81];
                loader.drawRegion(graphics, ingameImage, playerScreenX - left.width / 2, playerScreenY, left.x, left.y, left.width, left.height);
                loader.drawRegion(graphics, ingameImage, playerScreenX + frame.width - right.width / 2, playerScreenY, right.x, right.y, right.width, right.height);
            }
        }
        loader.drawRegion(graphics, ingameImage, playerScreenX, playerScreenY, frame.x, frame.y, frame.width, frame.height);
    }

    /**
     * Maps an object type to its sprite frame; unlisted types fall back to frame 0, and the boss
     * type 30 uses frame 30 of the map chunk's own frames.
     */
    Rect getObjectFrame(int type, long time) {
        int index = 0;
        if (type == 3 || type == 4 || type == 5 || type == 6) {
            index = 33;
        }
        if (type == 7 || type == 8 || type == 9) {
            index = 34;
        }
        if (type == 23) {
            index = 20;
        }
        if (type == 10) {
            index = 21;
        }
        if (type == 11) {
            index = 22;
        }
        if (type == 12) {
            index = 23;
        }
        if (type == 13) {
            index = 24;
        }
        if (type == 14) {
            index = 25;
        }
        if (type == 15) {
            index = 26;
        }
        if (type == 16) {
            index = 27;
        }
        if (type == 17) {
            index = 28;
        }
        if (type == 18) {
            index = 29;
        }
        if (type == 19) {
            index = 30;
        }
        if (type == 20) {
            index = 31;
        }
        if (type == 21) {
            index = 32;
        }
        if (type == 22) {
            index = 67;
        }
        if (type == 27) {
            index = 68;
        }
        if (type == 24) {
            index = 48;
        }
        if (type == 25) {
            index = 25;
        }
        if (type == 26) {
            index = 47;
        }
        if (type == 40) {
            index = 84;
        }
        if (type == 41) {
            index = 83;
        }
        if (type == 30) {
            return mapChunk.frames[30];
        }
        return ingameFrames[index];
    }

    /**
     * Appends one hazard rectangle; callers must not exceed maxHazards per frame.
     */
    void addHazardRect(int x, int y, int width, int height) {
        hazardRects[hazardCount * 4] = x;
        hazardRects[hazardCount * 4 + 1] = y;
        hazardRects[hazardCount * 4 + 2] = width;
        hazardRects[hazardCount * 4 + 3] = height;
        hazardCount++;
    }

    /**
     * Draws the beam hazards of object types 3 to 8 around the object's centre and records every
     * segment as a hazard rectangle for the player hit test.
     */
    void drawBeam(Graphics graphics, int type, int base) {
        if (type == 3 || type == 4 || type == 5) {
            int elapsed = (int) gameTime - objects[base + 3];
            // Types 3 to 5 turn through 359 degrees per orbitPeriod: at 5500 ms the angle is 5500
            // * 359 / 22000 = 89, and the second arm of type 3 is a quarter turn ahead at 179.
            int angle = elapsed % orbitPeriod * 359 / orbitPeriod;
            int angle2 = (elapsed + orbitPeriod / 4) % orbitPeriod * 359 / orbitPeriod;
            int half = 4;
            Rect link = getObjectFrame(type, elapsed);
            Rect end = ingameFrames[42];
            // Nine segments from i = -4 to 4 are spaced 4652 / 8 = 581 units apart, so the bar
            // reaches about 36 pixels on each side of the centre.
            int step = radiusScale / (half * 2);
            if (type == 5) {
                // Type 5 turns the other way.
                angle = 359 - angle;
            }
            for (int i = -half; i != half + 1; i++) {
                int px = (step * i * sinCosTable[angle * 2] >> 12) + objects[base + 5];
                int py = (step * i * sinCosTable[angle * 2 + 1] >> 12) + objects[base + 6];
                int sx = px >> 6;
                int sy = py >> 6;
                if (i != -half && i != half) {
                    loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                } else {
                    loader.drawRegion(graphics, ingameImage, sx, sy, end.x, end.y, end.width, end.height);
                }
                // Each segment counts as a hazard with the link frame's size, the end pieces
                // included.
                addHazardRect(sx, sy, link.width, link.height);
            }
            if (type == 3) {
                for (int i = -half; i != half + 1; i++) {
                    int px = (step * i * sinCosTable[angle2 * 2] >> 12) + objects[base + 5];
                    int py = (step * i * sinCosTable[angle2 * 2 + 1] >> 12) + objects[base + 6];
                    int sx = px >> 6;
                    int sy = py >> 6;
                    if (i != -half && i != half) {
                        loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                    } else {
                        loader.drawRegion(graphics, ingameImage, sx, sy, end.x, end.y, end.width, end.height);
                    }
                    addHazardRect(sx, sy, link.width, link.height);
                }
            }
        }
        // Type 6 is a cross of a horizontal and a vertical arm whose spacing pulses with the sine
        // of an angle that runs 0 to 179 degrees every orbitPeriod / 5 ms.
        if (type == 6) {
            int elapsed = (int) gameTime - objects[base + 3];
            int angle = elapsed % (orbitPeriod / 5) * 180 / (orbitPeriod / 5);
            int half = 4;
            Rect link = getObjectFrame(type, elapsed);
            Rect end = ingameFrames[42];
            // At 90 degrees the stretch is (4095 * 4652 >> 12) * 7 / 10 = 3255, so the step is
            // (2326 + 3255) / 8 = 697 units and each arm reaches about 43 pixels; at 0 degrees the
            // step is 290, about 18 pixels.
            int stretch = (sinCosTable[angle * 2 + 1] * radiusScale >> 12) * 7 / 10;
            int step = (radiusScale / 2 + stretch) / (half * 2);
            for (int i = -half; i != half + 1; i++) {
                // Table pair 0 and 1 is the 0 degree entry, so this arm lies along x.
                int px = (step * i * sinCosTable[0] >> 12) + objects[base + 5];
                int py = (step * i * sinCosTable[1] >> 12) + objects[base + 6];
                int sx = px >> 6;
                int sy = py >> 6;
                if (i != -half && i != half) {
                    loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                } else {
                    loader.drawRegion(graphics, ingameImage, sx, sy, end.x, end.y, end.width, end.height);
                }
                addHazardRect(sx, sy, link.width, link.height);
            }
            for (int i = -half; i != half + 1; i++) {
                // Table pair 180 and 181 is the 90 degree entry, so this arm lies along y.
                int px = (step * i * sinCosTable[180] >> 12) + objects[base + 5];
                int py = (step * i * sinCosTable[181] >> 12) + objects[base + 6];
                int sx = px >> 6;
                int sy = py >> 6;
                if (i != -half && i != half) {
                    loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                } else {
                    loader.drawRegion(graphics, ingameImage, sx, sy, end.x, end.y, end.width, end.height);
                }
                addHazardRect(sx, sy, link.width, link.height);
            }
        }
        // Types 7 and 8 are horizontal beams that grow from a screen edge and shrink back every
        // orbitPeriod / 2 ms, at the object's y.
        if (type == 7 || type == 8 || type == 9) {
            int elapsed = (int) gameTime - objects[base + 3];
            int angle = elapsed % (orbitPeriod / 2) * 180 / (orbitPeriod / 2);
            Rect link = getObjectFrame(type, elapsed);
            // Length in pixels: sine times radiusScale shifted by 12 for the table and 6 for the
            // fixed point, at most about 72; at 30 degrees it is 36.
            int length = sinCosTable[angle * 2 + 1] * radiusScale >> 18;
            // Segments needed to cover the length, plus one.
            int count = length / link.width + 1;
            if (type == 7) {
                Rect tip = ingameFrames[43];
                for (int i = 0; i != count; i++) {
                    // Type 7 grows from the left edge: the tip is drawn at length minus one
                    // segment, and the rest toward x 0.
                    int sx = length - i * link.width - link.width;
                    int sy = objects[base + 6] >> 6;
                    if (i == 0) {
                        loader.drawRegion(graphics, ingameImage, sx, sy, tip.x, tip.y, tip.width, tip.height);
                    } else {
                        loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                    }
                    addHazardRect(sx, sy, link.width, link.height);
                }
            }
            if (type == 8) {
                Rect tip = ingameFrames[45];
                for (int i = 0; i != count; i++) {
                    // Type 8 measures the same segments from the right edge.
                    int sx = screenWidth - (length - i * link.width - link.width);
                    int sy = objects[base + 6] >> 6;
                    if (i == 0) {
                        loader.drawRegion(graphics, ingameImage, sx, sy, tip.x, tip.y, tip.width, tip.height);
                    } else {
                        loader.drawRegion(graphics, ingameImage, sx, sy, link.x, link.y, link.width, link.height);
                    }
                    addHazardRect(sx, sy, link.width, link.height);
                }
                return;
            }
        }
    }

    /**
     * Draws every live object; beam types go to drawBeam, and the others are centred on their
     * position with their drawn bounds stored for the hit tests.
     */
    void drawObjects(Graphics graphics) {
        for (int i = 0; i != objects.length / objectStride; i++) {
            int base = objectStride * i;
            int type = objects[base];
            if (type != 3 && type != 4 && type != 5 && type != 6) {
                if (type != 7 && type != 8 && type != 9) {
                    if (type != 100) {
                        Rect frame = getObjectFrame(type, objects[base + 3]);
                        int px = objects[base + 5];
                        int py = objects[base + 6];
                        int sx = px >> 6;
                        int sy = py >> 6;
                        int left = sx - (frame.width >> 1);
                        int top = sy - (frame.height >> 1);
                        // Slots 7 to 10 receive the drawn top-left and size, which both hit tests
                        // and destroyObject's drop position read.
                        objects[base + 7] = left;
                        objects[base + 8] = top;
                        objects[base + 9] = frame.width;
                        objects[base + 10] = frame.height;
                        Image image = this.ingameImage;
                        // The boss is drawn from the map chunk's sheet and shows the warning text
                        // for its first 5 s.
                        if (type == 30) {
                            image = mapChunk.sheet;
                            if ((int) (gameTime - objects[base + 3]) < 5000) {
                                drawGlowText(graphics, levelLabelX - 10, levelLabelY, dangerText);
                            }
                        }
                        loader.drawRegion(graphics, image, left, top, frame.x, frame.y, frame.width, frame.height);
                    }
                } else {
                    drawBeam(graphics, type, base);
                }
            } else {
                drawBeam(graphics, type, base);
            }
        }
    }

    /**
     * Draws the live shots in one pool; type 6 is a column repeated down the screen and recorded
     * as hazards, and types 4 and 5 are not drawn.
     */
    void drawShots(Graphics graphics, int[] shots) {
        Rect frame;
        for (int i = 0; i != shots.length / shotStride; i++) {
            int base = shotStride * i;
            int type = shots[base];
            if (type == 6) {
                frame = getShotFrame(shots[base], shots[base + 5]);
                int left = (shots[base + 3] >> 6) - (frame.width >> 1);
                int top = shots[base + 4] >> 6;
                // Tiles repeat from the shot's origin downward, as many as fit in the screen
                // height.
                int count = this.screenHeight / frame.height;
                for (int j = 0; j != count; j++) {
                    loader.drawRegion(graphics, ingameImage, left, top + j * frame.height, frame.x, frame.y, frame.width, frame.height);
                    addHazardRect(left, top + j * frame.height, frame.width, frame.height);
                }
            }
            // Regular shots are centred on their current position, and the drawn top-left and size
            // are stored for the hit tests.
            if (type != 0 && type != 6 && type != 4 && type != 5) {
                frame = getShotFrame(type, shots[base + 5]);
                int px = shots[base + 7];
                int py = shots[base + 8];
                int sx = px >> 6;
                int sy = py >> 6;
                int left = sx - (frame.width >> 1);
                int top = sy - (frame.height >> 1);
                shots[base + 9] = left;
                shots[base + 10] = top;
                shots[base + 11] = frame.width;
                shots[base + 12] = frame.height;
                loader.drawRegion(graphics, ingameImage, left, top, frame.x, frame.y, frame.width, frame.height);
            }
        }
    }

    /**
     * Puts a shot in the first free slot of the given pool, with its velocity taken from the
     * angle; when no slot is free the shot is not added.
     */
    void addShot(int type, int x, int y, int angle, int[] shots) {
        for (int i = 0; i != shots.length / shotStride; i++) {
            int base = shotStride * i;
            if (shots[base] == 0) {
                shots[base] = type;
                // Velocity is the table value >> 6; y is negated because screen y grows downward.
                // At 90 degrees the velocity is (0, -64), straight up; at 270 it is (0, 63),
                // straight down.
                shots[base + 1] = sinCosTable[angle * 2] >> 6;
                shots[base + 2] = -sinCosTable[angle * 2 + 1] >> 6;
                shots[base + 3] = x;
                shots[base + 4] = y;
                shots[base + 7] = x;
                shots[base + 8] = y;
                // Bounds start off screen so the shot cannot be hit before moveShots or drawShots
                // sets them.
                shots[base + 9] = -100;
                shots[base + 10] = -100;
                // Birth time; moveShots derives the position from origin, velocity and age, so
                // positions never accumulate rounding.
                shots[base + 5] = (int) gameTime;
                return;
            }
        }
    }

    /**
     * Fills up to count free object slots with one type, staggering their start times 400 ms
     * apart, with health scaled by level for the tougher types; members that find no free slot are
     * not spawned.
     */
    void spawnObject(int type, int count, int path, int x, int y, int firePattern, int fireMode) {
        // Difficulty is 10 at levels 0 and 1, 11 at level 2, 12 at level 3 and 16 at level 9;
        // health scales with difficulty / 10, so a type 1 object at level 3 has 90 * 12 / 10 =
        // 108.
        int difficulty = 10 + levelIndex * 7 / 10;
        int spacing = 400;
        for (int i = 0; i != objectSlots; i++) {
            int base = objectStride * i;
            if (objects[base] == 100) {
                int health = 70;
                switch (type) {
                    case 1:
                        health = 90 * difficulty / 10;
                        break;
                    case 12:
                        health = 30 * difficulty / 10;
                        break;
                    case 13:
                        health = 30 * difficulty / 10;
                        break;
                    case 16:
                        health = 3100;
                        break;
                    case 20:
                        health = 60 * difficulty / 10;
                        break;
                    case 21:
                        health = 85 * difficulty / 10;
                        break;
                    case 30:
                        // Boss health rises by 200 per level: 2600 at level 0, 4400 at level 9.
                        health = 2600 + levelIndex * 200;
                        break;
                    default:
                        break;
                }
                objects[base] = type;
                objects[base + 1] = x << 6;
                objects[base + 2] = y << 6;
                objects[base + 5] = x << 6;
                objects[base + 6] = y << 6;
                // The first member placed starts 400 * (count - 1) ms in the future and each later
                // one 400 ms earlier; moveObject holds members at their start point while their
                // elapsed time is negative, so a wave enters in a line.
                objects[base + 3] = (int) gameTime - (spacing - spacing * count);
                objects[base + 11] = health;
                objects[base + 12] = 0;
                objects[base + 13] = 0;
                objects[base + 14] = 0;
                objects[base + 15] = firePattern;
                objects[base + 16] = fireMode;
                objects[base + 17] = path;
                // Bounds stay off screen until drawObjects sets them, so new objects cannot be hit
                // first.
                objects[base + 7] = -1000;
                objects[base + 8] = -1000;
                objects[base + 9] = 1;
                objects[base + 10] = 1;
                if (--count == 0) {
                    return;
                }
            }
        }
    }

    /**
     * Decides whether an object fires now; called once per second by updateObjects, so a threshold
     * may be crossed up to a second before the shot. Slot 12 counts shots already fired, which
     * keeps each threshold to one shot.
     */
    void updateFiring(int base, int[] data) {
        int mode = data[base + 16];
        int elapsed = (int) gameTime - data[base + 3];
        // Mode 1: one volley 2.8 s after the start.
        if (mode == 1) {
            if (elapsed > 2800 && data[base + 12] == 0) {
                data[base + 12] = 1;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            return;
        }
        // Mode 2: volleys after 2.8 s and 8.4 s.
        if (mode == 2) {
            if (elapsed > 2800 && data[base + 12] == 0) {
                data[base + 12] = 1;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            if (elapsed > 8400 && data[base + 12] == 1) {
                data[base + 12] = 2;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            return;
        }
        // Mode 3: one volley after 9.8 s plus a delay drawn once from nextInt() % 6000, which may
        // be negative, so it lands between about 3.8 and 15.8 s.
        if (mode == 3) {
            if (data[base + 14] == 0) {
                data[base + 14] = random.nextInt() % 6000;
            }
            if (elapsed > 9800 + data[base + 14] && data[base + 12] == 0) {
                data[base + 12] = 1;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            return;
        }
        // Mode 4: volleys at 7 s and 9 s shifted by one delay between -2999 and 2999 ms.
        if (mode == 4) {
            if (data[base + 14] == 0) {
                data[base + 14] = random.nextInt() % 3000;
            }
            if (elapsed > 7000 + data[base + 14] && data[base + 12] == 0) {
                data[base + 12] = 1;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            if (elapsed > 9000 + data[base + 14] && data[base + 12] == 1) {
                data[base + 12] = 2;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            return;
        }
        // Mode 5: three volleys at 7, 12.6 and 18.2 s shifted by one delay from 0 to 4199 ms.
        if (mode == 5) {
            if (data[base + 14] == 0) {
                data[base + 14] = Math.abs(random.nextInt()) % 4200;
            }
            if (elapsed > 7000 + data[base + 14] && data[base + 12] == 0) {
                data[base + 12] = 1;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            if (elapsed > 12600 + data[base + 14] && data[base + 12] == 1) {
                data[base + 12] = 2;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            if (elapsed > 18200 + data[base + 14] && data[base + 12] == 2) {
                data[base + 12] = 3;
                fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
            }
            return;
        }
        // Other modes, including -1, never fire.
        if (mode != 6 && mode != 7 && mode != 8) {
            return;
        }
        // Modes 6 to 8 draw a delay of 0 to 839 ms and decide once whether the object will fire:
        // one roll in five, three or two respectively. A drawn delay of 0 is drawn again on the
        // next tick.
        if (data[base + 14] == 0) {
            int roll = Math.abs(random.nextInt());
            data[base + 14] = roll % 840;
            data[base + 13] = 0;
            if (mode == 6 && roll % 5 == 1) {
                data[base + 13] = 1;
            }
            if (mode == 7 && roll % 3 == 1) {
                data[base + 13] = 1;
            }
            if (mode == 8 && roll % 2 == 1) {
                data[base + 13] = 1;
            }
        }
        // The single volley comes 2.8 s plus the delay after the start, and only for objects
        // chosen to fire.
        if (elapsed > 2800 + data[base + 14] && data[base + 12] == 0 && data[base + 13] == 1) {
            data[base + 12] = 1;
            fireEnemyPattern(data[base + 15], data[base + 5], data[base + 6]);
        }
    }

    /**
     * Sets an object's current position from its path, start time and spawn point, and returns
     * true once the path's duration has passed so the caller frees the slot; unknown paths never
     * move and never finish.
     */
    boolean moveObject(int base, int[] data) {
        int path = data[base + 17];
        boolean done = false;
        int elapsed = (int) gameTime - data[base + 3];
        // Paths 0 and 1 are arcs through the playfield lasting 9.8 s; they ignore the spawn point.
        if (path != 1 && path != 0) {
            if (path != 2 && path != 4) {
                if (path != 5 && path != 6 && path != 7 && path != 21 && path != 22) {
                    // Path 8: drops from y -30 to a depth of screenHeight / 5 + 30 - 30 pixels (35
                    // at height 176) in the first quarter of 11.2 s, holds through the middle
                    // half, then rises back; x stays at the spawn x.
                    if (path == 8) {
                        int duration = 11200;
                        int depth = screenHeight / 5 + 30;
                        if (elapsed > duration) {
                            done = true;
                        }
                        if (elapsed < 0) {
                            elapsed = 0;
                        }
                        data[base + 5] = data[base + 1];
                        if (elapsed < duration / 4) {
                            // The shift binds last, so the whole pixel expression is converted to
                            // fixed point.
                            data[base + 6] = depth * elapsed / (duration / 4) - 30 << 6;
                            return done;
                        }
                        if (elapsed > duration / 4 && elapsed < duration * 3 / 4) {
                            data[base + 6] = depth - 30 << 6;
                            return done;
                        }
                        if (elapsed > duration * 3 / 4) {
                            data[base + 6] = depth - depth * (elapsed - duration * 3 / 4) / (duration / 4) - 30 << 6;
                        }
                        return done;
                    }
                    if (path != 9 && path != 10 && path != 23) {
                        if (path != 11 && path != 12 && path != 13 && path != 14 && path != 15 && path != 16) {
                            if (path != 17 && path != 18) {
                                // Paths 19 and 20: descend from y -60 over 11.2 s while drifting
                                // half the screen width right (19) or left (20) during the first
                                // half, then hold that x.
                                if (path != 19 && path != 20) {
                                    return done;
                                }
                                int duration = 11200;
                                int distance = screenHeight + 90;
                                int sway = screenWidth / 2;
                                if (elapsed > duration) {
                                    done = true;
                                }
                                if (elapsed < 0) {
                                    elapsed = 0;
                                }
                                if (elapsed < duration / 2) {
                                    if (path == 19) {
                                        data[base + 5] = data[base + 1] + (sway * elapsed * 2 / duration << 6);
                                    } else {
                                        data[base + 5] = data[base + 1] - (sway * elapsed * 2 / duration << 6);
                                    }
                                } else if (path == 19) {
                                    data[base + 5] = data[base + 1] + (sway << 6);
                                } else {
                                    data[base + 5] = data[base + 1] - (sway << 6);
                                }
                                data[base + 6] = distance * elapsed / duration - 60 << 6;
                                return done;
                            }
                            // Paths 17 and 18: slide in from the left (17) or right (18) edge by
                            // screenWidth / 5 + 30 pixels in 2.8 s, hold until 8.4 s, then slide
                            // back out by 11.2 s, at the spawn y.
                            int duration = 11200;
                            int depth = screenWidth / 5 + 30;
                            if (elapsed > duration) {
                                done = true;
                            }
                            if (elapsed < 0) {
                                elapsed = 0;
                            }
                            data[base + 6] = data[base + 2];
                            if (path == 17) {
                                if (elapsed < duration / 4) {
                                    // With screenWidth 101 the depth is 50, so x runs from -30 to
                                    // 20 pixels and back.
                                    data[base + 5] = depth * elapsed / (duration / 4) - 30 << 6;
                                    return done;
                                }
                                if (elapsed > duration / 4 && elapsed < duration * 3 / 4) {
                                    data[base + 5] = depth - 30 << 6;
                                    return done;
                                }
                                if (elapsed > duration * 3 / 4) {
                                    data[base + 5] = depth - depth * (elapsed - duration * 3 / 4) / (duration / 4) - 30 << 6;
                                }
                                return done;
                            }
                            if (path == 18) {
                                if (elapsed < duration / 4) {
                                    int quarter = duration / 4;
                                    // Mirror of path 17: x runs from screenWidth + 30 down to
                                    // screenWidth - depth + 30 and back.
                                    data[base + 5] = screenWidth - depth * elapsed / quarter + 30 << 6;
                                    return done;
                                }
                                if (elapsed > duration / 4 && elapsed < duration * 3 / 4) {
                                    data[base + 5] = screenWidth - depth + 30 << 6;
                                    return done;
                                }
                                if (elapsed > duration * 3 / 4) {
                                    int past = elapsed - duration * 3 / 4;
                                    int quarter = duration / 4;
                                    data[base + 5] = screenWidth - depth + depth * past / quarter + 30 << 6;
                                }
                            }
                            return done;
                        }
                        // Paths 11 to 16: cross the screen horizontally at the spawn y over
                        // screenWidth + 60 pixels; 11, 12 and 13 move right to left, 14, 15 and 16
                        // left to right.
                        int duration = 39200;
                        if (path == 12 || path == 15) {
                            // Paths 12 and 15 take 27.44 s and paths 13 and 16 take 3.92 s instead
                            // of 39.2 s.
                            duration = duration * 7 / 10;
                        }
                        if (path == 13 || path == 16) {
                            duration /= 10;
                        }
                        int distance = screenWidth + 60;
                        if (elapsed > duration) {
                            done = true;
                        }
                        if (elapsed < 0) {
                            elapsed = 0;
                        }
                        data[base + 6] = data[base + 2];
                        if (path != 11 && path != 12 && path != 13) {
                            data[base + 5] = distance * elapsed / duration - 30 << 6;
                        } else {
                            data[base + 5] = distance - distance * elapsed / duration - 30 << 6;
                        }
                        return done;
                    }
                    // Paths 9, 10 and 23: descend over 39.2 s (78.4 s for 23) while circling, one
                    // turn per 7.2 s, with radius screenWidth / 4, or screenWidth / 2 for path 10.
                    int duration = 39200;
                    if (path == 23) {
                        duration *= 2;
                    }
                    int distance = screenHeight + 90;
                    int radius = screenWidth / 4;
                    if (path == 10) {
                        radius = screenWidth / 2;
                    }
                    if (elapsed > duration) {
                        done = true;
                    }
                    if (elapsed < 0) {
                        elapsed = 0;
                    }
                    int angle = elapsed / 20 % 360;
                    // Adding the radius keeps the circle to the right of and below the spawn x, so
                    // x spans spawn x to spawn x plus twice the radius.
                    data[base + 5] = data[base + 1] + (radius * sinCosTable[angle * 2] >> 6) + (radius << 6);
                    data[base + 6] = distance * elapsed / duration - 60 << 6;
                    data[base + 6] += (radius * sinCosTable[angle * 2 + 1] >> 6) + (radius << 6);
                    return done;
                }
                // Paths 5, 6, 7, 21 and 22: fall straight down at the spawn x across screenHeight
                // plus two margins.
                int margin = 30;
                int duration = 25200;
                if (path == 6) {
                    // Path 6 takes 17.64 s and path 7 takes 10.08 s instead of 25.2 s; path 21
                    // uses a 70 pixel margin and 50.4 s.
                    duration = duration * 7 / 10;
                }
                if (path == 7) {
                    duration = duration * 4 / 10;
                }
                if (path == 21) {
                    margin = 70;
                    duration *= 2;
                }
                int distance = screenHeight + margin * 2;
                if (elapsed > duration) {
                    done = true;
                }
                if (elapsed < 0) {
                    elapsed = 0;
                }
                data[base + 5] = data[base + 1];
                // Example for path 5: distance 176 + 60 = 236, so at 12600 ms y is 236 * 12600 /
                // 25200 - 30 = 88 pixels.
                data[base + 6] = distance * elapsed / duration - margin << 6;
                // Path 22 starts at the spawn y instead of above the screen, which is how drops
                // fall from where an enemy died.
                if (path == 22) {
                    data[base + 6] += data[base + 2] + (margin << 6);
                }
                return done;
            }
            // Paths 2 and 4: descend from y -30 by screenHeight + 60 pixels over 25 s while
            // swaying sideways, one cycle per 6.48 s.
            int radius = screenWidth / 2;
            if (path == 2) {
                // Path 2 sways half as wide as path 4; with screenWidth 101 x spans the spawn x to
                // 50 pixels right of it.
                radius = screenWidth / 4;
            }
            int distance = screenHeight + 60;
            int duration = 25000;
            if (elapsed > duration) {
                done = true;
            }
            if (elapsed < 0) {
                elapsed = 0;
            }
            int angle = elapsed / 18 % 360;
            data[base + 5] = data[base + 1] + (radius * sinCosTable[angle * 2] >> 6) + (radius << 6);
            data[base + 6] = distance * elapsed / duration - 30 << 6;
            return done;
        }
        // Arcs on an ellipse with radii 2/3 of the width and 1/2 of the height, sweeping 130
        // degrees in 9.8 s.
        int radiusX = screenWidth * 2 / 3;
        int radiusY = screenHeight / 2;
        int duration = 9800;
        if (elapsed > duration) {
            done = true;
        }
        if (elapsed < 0) {
            elapsed = 0;
        }
        int angle = 130 * elapsed / duration;
        // Path 0 runs from -20 to 110 degrees, wrapped into the table range: with screenWidth 101
        // it goes from about (62, -32) pixels down to about (-23, 82), leaving past the left edge.
        if (path == 0) {
            angle -= 20;
            if (angle < 0) {
                angle = 359 + angle;
            }
            data[base + 5] = radiusX * sinCosTable[angle * 2] >> 6;
        } else {
            // Path 1 mirrors the sweep against the right edge by using 200 minus the angle.
            angle = 200 - angle;
            data[base + 5] = (screenWidth << 6) + (radiusX * sinCosTable[angle * 2] >> 6);
        }
        data[base + 6] = radiusY * sinCosTable[angle * 2 + 1] >> 6;
        return done;
    }

    /**
     * Turns a fire pattern number into enemy shots at the given fixed-point position; each shot
     * takes a free enemy slot, so a nearly full pool drops the rest of a pattern.
     */
    void fireEnemyPattern(int pattern, int x, int y) {
        // 7: one type-2 shot straight down.
        if (pattern == 7) {
            addShot(2, x, y, 270, enemyShots);
            return;
        }
        // 8: one type-3 shot straight down.
        if (pattern == 8) {
            addShot(3, x, y, 270, enemyShots);
            return;
        }
        // 9: a three-shot spread 20 degrees either side of straight down.
        if (pattern == 9) {
            addShot(2, x, y, 250, enemyShots);
            addShot(2, x, y, 270, enemyShots);
            addShot(2, x, y, 290, enemyShots);
            return;
        }
        // 10: one shot left and one right.
        if (pattern == 10) {
            addShot(2, x, y, 180, enemyShots);
            addShot(2, x, y, 0, enemyShots);
            return;
        }
        // 11: four shots along the axes.
        if (pattern == 11) {
            addShot(2, x, y, 180, enemyShots);
            addShot(2, x, y, 0, enemyShots);
            addShot(2, x, y, 270, enemyShots);
            addShot(2, x, y, 90, enemyShots);
            return;
        }
        // 12: a ring of eight shots 45 degrees apart.
        if (pattern == 12) {
            for (int i = 0; i != 8; i++) {
                addShot(2, x, y, 45 * i, enemyShots);
            }
        }
        // 13: four diagonal shots.
        if (pattern == 13) {
            addShot(2, x, y, 45, enemyShots);
            addShot(2, x, y, 135, enemyShots);
            addShot(2, x, y, 315, enemyShots);
            addShot(2, x, y, 225, enemyShots);
            return;
        }
        // 14 to 16: single shots of types 4, 5 and 6; moveShots leaves these in place until
        // offscreenTimeout ends them, and type 6 is drawn as a full-height column.
        if (pattern == 14) {
            addShot(4, x, y, 45, enemyShots);
        }
        if (pattern == 15) {
            addShot(5, x, y, 45, enemyShots);
        }
        if (pattern == 16) {
            addShot(6, x, y, 45, enemyShots);
        }
    }

    /**
     * Steps every live object: the boss through updateBoss, others through the firing check (once
     * per second) and their path, freeing slots whose path has ended.
     */
    void updateObjects() {
        int fireTick = 0;
        // One shared tick per second means all objects run their firing checks in the same update.
        if (gameTime - lastFireTick > 1000L) {
            lastFireTick = gameTime;
            fireTick = 1;
        }
        for (int i = 0; i != objectSlots; i++) {
            int base = objectStride * i;
            if (objects[base] != 100) {
                if (objects[base] == 30) {
                    updateBoss(base);
                } else {
                    if (fireTick != 0) {
                        updateFiring(base, objects);
                    }
                    if (moveObject(base, objects)) {
                        objects[base] = 100;
                    }
                }
            }
        }
    }

    /**
     * Recomputes each regular shot's position from origin, velocity and age, and frees shots more
     * than 20 pixels outside the screen; types 4 to 6 expire by age instead.
     */
    void moveShots(int[] shots) {
        int minX = -20;
        int maxX = screenWidth + 20;
        int minY = -20;
        int maxY = screenHeight + 20;
        for (int i = 0; i != shots.length / shotStride; i++) {
            int base = shotStride * i;
            int age = (int) (gameTime - shots[base + 5]);
            shots[base + 6] = (int) gameTime;
            int type = shots[base];
            if (type != 6 && type != 4 && type != 5) {
                int speed = this.shotSpeed;
                if (type == 1) {
                    speed = this.shotSpeed * 7 / 10;
                }
                if (type == 2) {
                    speed = enemyShotSpeed;
                }
                if (type == 3) {
                    speed = heavyShotSpeed;
                }
                // Divisor by type: player type 1 uses 9 * 7 / 10 = 6, giving 8; other player shots
                // 12; enemy type 2 gives 84 and type 3 gives 70.
                int divisor = speed * 14 / 10;
                if (type != 0) {
                    // Example: a type-1 shot with vy -64 after 400 ms has moved -64 * 400 / 8 =
                    // -3200 units, 50 pixels up.
                    shots[base + 7] = shots[base + 3] + shots[base + 1] * age / divisor;
                    shots[base + 8] = shots[base + 4] + shots[base + 2] * age / divisor;
                }
                int sx = shots[base + 7] >> 6;
                int sy = shots[base + 8] >> 6;
                shots[base + 9] = sx;
                shots[base + 10] = sy;
                // Bounds follow screenWidth, so during play shots vanish 20 pixels past the
                // playfield.
                if (sx < minX || sy < minY || sx > maxX || sy > maxY) {
                    shots[base] = 0;
                }
            } else if (age > offscreenTimeout) {
                shots[base] = 0;
            }
        }
    }

    /**
     * Fires a volley for the current weapon tier, at most once per 250 ms; tiers outside 0 to 7
     * fire nothing.
     */
    void firePlayer() {
        if (Math.abs(gameTime - lastShotTime) < 250L) {
            return;
        }
        lastShotTime = (int) gameTime;
        int x = playerX + shipOffsetX;
        int y = playerY + shipOffsetY;
        if (weaponLevel == 0) {
            addShot(1, x, y, 90, playerShots);
            return;
        }
        if (weaponLevel == 1) {
            // Side guns sit 206 units, about 3 pixels, either side of the centre.
            addShot(1, x - 206, y, 90, playerShots);
            addShot(1, x + 206, y, 90, playerShots);
            return;
        }
        if (weaponLevel == 2) {
            addShot(7, x, y, 90, playerShots);
            // From tier 2 the side shots splay 15 degrees outward.
            addShot(1, x - 206, y, 75, playerShots);
            addShot(1, x + 206, y, 105, playerShots);
            return;
        }
        if (weaponLevel == 3) {
            addShot(7, x, y, 90, playerShots);
            addShot(7, x - 206, y, 75, playerShots);
            addShot(7, x + 206, y, 105, playerShots);
            return;
        }
        if (weaponLevel == 4) {
            addShot(8, x, y, 90, playerShots);
            return;
        }
        if (weaponLevel == 5) {
            addShot(8, x, y, 90, playerShots);
            addShot(1, x - 206, y, 75, playerShots);
            addShot(1, x + 206, y, 105, playerShots);
            return;
        }
        if (weaponLevel == 6) {
            addShot(8, x, y, 90, playerShots);
            addShot(7, x - 206, y, 75, playerShots);
            addShot(7, x + 206, y, 105, playerShots);
            return;
        }
        if (weaponLevel == 7) {
            addShot(8, x, y, 90, playerShots);
            addShot(7, x - 206, y, 75, playerShots);
            addShot(7, x + 206, y, 105, playerShots);
            // Tier 7 adds a shot moving right from the left side and one moving left from the
            // right side, five shots per volley in a pool of 15.
            addShot(9, x - 208, y, 0, playerShots);
            addShot(10, x + 208, y, 180, playerShots);
            return;
        }
    }

    /**
     * Damage per shot type; any type not listed does 1, and contact with an enemy object counts as
     * type 2.
     */
    int getDamage(int type) {
        if (type == 1) {
            return 15;
        }
        if (type == 7) {
            return 20;
        }
        if (type == 8) {
            return 30;
        }
        if (type == 9) {
            return 20;
        }
        if (type == 10) {
            return 20;
        }
        if (type == 2) {
            return 15;
        }
        if (type == 3) {
            return 15;
        }
        return 1;
    }

    /**
     * Tests each live player shot against live objects: a hit removes the shot and costs health,
     * and health below zero destroys the object; pickups cannot be shot.
     */
    void checkPlayerShotHits() {
        Rect shot = new Rect(0, 0, 1, 1);
        Rect target = new Rect(0, 0, 1, 1);
        for (int i = 0; i != shotSlots; i++) {
            int base = shotStride * i;
            if (playerShots[base] != 0) {
                shot.x = playerShots[base + 9];
                shot.y = playerShots[base + 10];
                shot.width = playerShots[base + 11];
                shot.height = playerShots[base + 12];
                // Stays 1 if no object is live, in which case the whole test ends at the first
                // live shot.
                int noTargets = 1;
                for (int j = 0; j != objectSlots; j++) {
                    int obj = objectStride * j;
                    if (objects[obj] != 100) {
                        noTargets = 0;
                        target.x = objects[obj + 7];
                        if (Math.abs(target.x - shot.x) <= hitRangeX) {
                            target.y = objects[obj + 8];
                            // Objects whose top is more than 6 pixels above the screen cannot be
                            // hit yet.
                            if (Math.abs(target.y - shot.y) <= hitRangeY && target.y >= -6) {
                                target.width = objects[obj + 9];
                                target.height = objects[obj + 10];
                                if (shot.intersects(target) && objects[obj] != 24 && objects[obj] != 25 && objects[obj] != 26 && objects[obj] != 40
                                        && objects[obj] != 41) {
                                    objects[obj + 11] -= getDamage(playerShots[base]);
                                    playerShots[base] = 0;
                                    if (objects[obj + 11] < 0) {
                                        // The object is destroyed at the centre of its drawn
                                        // bounds, which also places any drop there.
                                        destroyObject(objects[obj], objects[obj + 7] + (objects[obj + 9] >> 1), objects[obj + 8] + (objects[obj + 10] >> 1));
                                        objects[obj] = 100;
                                        break;
                                    }
                                    // A shot that hits without killing leaves a small spark at its
                                    // position.
                                    addExplosion(1, playerShots[base + 9], playerShots[base + 10]);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (noTargets != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the frame for a shot type, or null for types without one (0, 4 and 5), which
     * drawShots never asks for.
     */
    Rect getShotFrame(int type, int start) {
        Rect frame = null;
        int phase = ((int) gameTime - start) % 300;
        if (type == 1) {
            frame = ingameFrames[10];
        }
        if (type == 7) {
            frame = ingameFrames[63];
        }
        if (type == 8) {
            frame = ingameFrames[64];
        }
        if (type == 9) {
            frame = ingameFrames[66];
        }
        if (type == 10) {
            frame = ingameFrames[65];
        }
        if (type == 2 || type == 3) {
            // Enemy shots step through their animation over each 300 ms cycle.
            int step = phase * (enemyShotFrames.length - 1) / 300;
            int clamped = loader.clamp(step, 0, enemyShotFrames.length - 1);
            frame = ingameFrames[enemyShotFrames[clamped]];
        }
        if (type == 6) {
            frame = ingameFrames[30];
        }
        return frame;
    }

    /**
     * Draws live explosions from the last slot down, picking the animation step from their age,
     * and frees each one after 600 ms.
     */
    private void drawExplosions(Graphics graphics) {
        Rect frame = null;
        for (int i = explosionSlots - 1; i >= 0; i--) {
            int base = i * explosionStride;
            if (explosions[base] != 2) {
                int elapsed = (int) gameTime - explosions[base + 1];
                if (explosions[base] == 0) {
                    // Type 0 example: at 300 ms the step is 300 * 5 / 600 = 2.
                    int step = elapsed * (explosionFramesA.length - 1) / 600;
                    int index = loader.clamp(step, 0, explosionFramesA.length - 1);
                    frame = ingameFrames[explosionFramesA[index]];
                }
                if (explosions[base] == 1) {
                    int step = elapsed * (explosionFramesB.length - 1) / 600;
                    int index = loader.clamp(step, 0, explosionFramesB.length - 1);
                    frame = ingameFrames[explosionFramesB[index]];
                }
                int left = explosions[base + 2] - (frame.width >> 1);
                int top = explosions[base + 3] - (frame.height >> 1);
                loader.drawRegion(graphics, ingameImage, left, top, frame.x, frame.y, frame.width, frame.height);
                if ((int) gameTime - explosions[base + 1] > 600) {
                    explosions[base] = 2;
                }
            }
        }
    }

    /**
     * Takes the highest free explosion slot; when all eight are busy the explosion is not shown.
     */
    void addExplosion(int type, int x, int y) {
        for (int i = explosionSlots - 1; i >= 0; i--) {
            int base = i * explosionStride;
            if (explosions[base] == 2) {
                explosions[base] = type;
                explosions[base + 1] = (int) gameTime;
                explosions[base + 2] = x;
                explosions[base + 3] = y;
                return;
            }
        }
    }

    /**
     * Spawns every spawn table row whose absolute position the scroll has passed since the last
     * pass; a pass runs only after the scroll has moved at least 10 rows.
     */
    void spawnScheduled() {
        if (Math.abs(lastScrollPos - scrollPos) < 10L) {
            return;
        }
        // Each entry's absolute spawn row is its position plus the row offset from its table.
        int entries = currentSchedule.length / scheduleStride;
        if (lastScrollPos != scrollPos) {
            for (int i = 0; i != entries; i++) {
                int index = i * scheduleStride;
                int wave = currentSchedule[index + 1];
                int position = currentSchedule[index];
                int[] table = this.spawnTable1;
                // Wave ids map to tables through this chain; an id not listed keeps spawnTable1.
                if (wave == 1) {
                    table = this.spawnTable1;
                }
                if (wave == 2) {
                    table = spawnTable2;
                }
                if (wave == 3) {
                    table = spawnTable4;
                }
                if (wave == 4) {
                    table = spawnTable5;
                }
                if (wave == 5) {
                    table = spawnTable7;
                }
                if (wave == 6) {
                    table = spawnTable9;
                }
                if (wave == 7) {
                    table = spawnTable10;
                }
                if (wave == 8) {
                    table = spawnTable11;
                }
                if (wave == 9) {
                    table = spawnTable12;
                }
                if (wave == 10) {
                    table = spawnTable13;
                }
                if (wave == 11) {
                    table = spawnTable14;
                }
                if (wave == 12) {
                    table = spawnTable15;
                }
                if (wave == 13) {
                    table = spawnTable16;
                }
                if (wave == 14) {
                    table = spawnTable17;
                }
                if (wave == 15) {
                    table = spawnTable18;
                }
                if (wave == 16) {
                    table = spawnTable19;
                }
                if (wave == 17) {
                    table = spawnTable20;
                }
                if (wave == 18) {
                    table = spawnTable21;
                }
                if (wave == 19) {
                    table = spawnTable22;
                }
                if (wave == 20) {
                    table = spawnTable23;
                }
                if (wave == 40) {
                    table = spawnTable8;
                }
                if (wave == 41) {
                    table = spawnTable6;
                }
                if (wave == 42) {
                    table = spawnTable3;
                }
                if (wave == 21) {
                    table = spawnTable24;
                }
                if (wave == 22) {
                    table = spawnTable25;
                }
                if (wave == 23) {
                    table = spawnTable26;
                }
                if (wave == 43) {
                    table = spawnTable27;
                }
                if (wave == 44) {
                    table = spawnTable28;
                }
                if (wave == 24) {
                    table = spawnTable29;
                }
                // Skips entries whose window of up to 100 rows above their position does not
                // overlap the rows just scrolled.
                if (position <= lastScrollPos && position + 100 > scrollPos) {
                    int rows = table.length / spawnStride;
                    for (int j = 0; j != rows; j++) {
                        int entry = j * spawnStride;
                        // A row fires once, when the scroll crosses it going up the map: example,
                        // entry (900, 43) with offset 100 gives row 1000; passes from 1024 to 1014
                        // and 1014 to 1004 do nothing, and 1004 to 994 spawns it.
                        if (table[entry] + position < lastScrollPos && table[entry] + position >= scrollPos) {
                            spawnObject(table[entry + 1], table[entry + 2], table[entry + 3], table[entry + 4], table[entry + 5], table[entry + 6], table[entry + 7]);
                        }
                    }
                }
            }
            // At about 3.5 rows per second over a 1024-row scroll, passes occur roughly every 2.8
            // s.
            lastScrollPos = scrollPos;
            return;
        }
    }

    /**
     * Moves the boss along bossPath one segment per bossStepMs, firing shots down during the side
     * sweeps and a ring on entering the two hold points.
     */
    void updateBoss(int base) {
        int stepTime = bossStepMs;
        int elapsed = (int) gameTime - objects[base + 3];
        int[] path = this.bossPath;
        // With nine waypoints the first pass lasts 5600 * 8 = 44800 ms; after that the time wraps
        // into segments 1 to 7, so the entry segment is not repeated.
        int loopEnd = stepTime * (path.length / 2) - stepTime;
        if (elapsed > loopEnd) {
            // Example: elapsed 50000 becomes (50000 - 5601) % 39200 + 5600 = 10799, which is
            // segment 1.
            elapsed = (elapsed - stepTime - 1) % (loopEnd - stepTime) + stepTime;
        }
        int step = elapsed / stepTime;
        int segment = loader.clamp(step, 0, path.length / 2 - 2);
        int changed = 0;
        // Slot 14 holds the previous segment, so a change can be detected once per segment.
        if (segment != objects[base + 14]) {
            changed = 1;
        }
        int progress = elapsed - segment * stepTime;
        int startX = path[segment * 2];
        int startY = path[segment * 2 + 1];
        int dx = (path[segment * 2 + 2] - startX) * progress / stepTime;
        int dy = (path[segment * 2 + 3] - startY) * progress / stepTime;
        // Linear interpolation between the segment's two scaled waypoints.
        objects[base + 5] = startX + dx << 6;
        objects[base + 6] = startY + dy << 6;
        objects[base + 14] = segment;
        // The gap between downward shots shrinks by 70 ms per level: 2000 at level 0, 1370 at
        // level 9.
        int fireDelay = 2000 - levelIndex * 70;
        int sinceFire = (int) gameTime - objects[base + 12];
        // Segments 1, 2, 4 and 5 are the sideways sweeps of the scaled path.
        if ((segment == 1 || segment == 2 || segment == 4 || segment == 5) && sinceFire > fireDelay) {
            objects[base + 12] = (int) gameTime;
            fireEnemyPattern(8, objects[base + 5], objects[base + 6]);
        }
        // Segments 3 and 7 begin where the boss stops at its middle position, and each start fires
        // one ring.
        if (segment == 3 && changed != 0 || segment == 7 && changed != 0) {
            fireEnemyPattern(12, objects[base + 5], objects[base + 6]);
        }
    }

    /**
     * Tests the player against enemy shots, objects and beam hazards in that order; the shield
     * blocks shot and hazard damage and the 15-point contact damage, but pickups are still
     * collected.
     */
    void checkPlayerCollisions() {
        Rect shot = new Rect(0, 0, 1, 1);
        Rect shipFrame = ingameFrames[0];
        Rect ship = new Rect();
        // The ship box is derived from the ship frame and its drawn position, 5 pixels narrower
        // and 10 shorter than the frame.
        ship.x = shipFrame.x + playerScreenX + 3;
        ship.y = shipFrame.y + playerScreenY + 6;
        ship.width = shipFrame.width - 5;
        ship.height = shipFrame.height - 10;
        int shielded = 0;
        if (gameTime - shieldTime < shieldDuration) {
            shielded = 1;
        }
        for (int i = 0; i != shotSlots; i++) {
            if (shielded == 0) {
                int base = shotStride * i;
                if (this.enemyShots[base] != 0) {
                    shot.x = this.enemyShots[base + 9];
                    if (Math.abs(shot.x - ship.x) <= hitRangeX) {
                        shot.y = this.enemyShots[base + 10];
                        if (Math.abs(shot.y - ship.y) <= hitRangeY) {
                            shot.width = this.enemyShots[base + 11];
                            shot.height = this.enemyShots[base + 12];
                            if (shot.intersects(ship)) {
                                // A shot hit shows a spark, costs energy by shot type, drops the
                                // weapon one tier and removes the shot.
                                onPlayerHit(this.enemyShots[base], shot.x, shot.y);
                                energy -= getDamage(this.enemyShots[base]);
                                onDamage();
                                needRedraw = true;
                                weaponLevel--;
                                weaponLevel = loader.clamp(weaponLevel, 0, 7);
                                this.enemyShots[base] = 0;
                            }
                        }
                    }
                }
            }
        }
        Rect target = new Rect();
        for (int i = 0; i != objectSlots; i++) {
            int base = objectStride * i;
            int type = objects[base];
            // Beam objects (types 3 to 9) are skipped here because their hazard rectangles cover
            // them.
            if (type != 100 && (type < 3 || type > 9)) {
                target.x = objects[base + 7];
                if (Math.abs(target.x - ship.x) <= hitRangeX) {
                    // The object box is trimmed by 8 pixels at the top.
                    target.y = objects[base + 8] + 8;
                    if (Math.abs(target.y - ship.y) <= hitRangeY) {
                        target.width = objects[base + 9];
                        target.height = objects[base + 10] - 8;
                        if (ship.intersects(target)) {
                            // Contact destroys any enemy except the boss, and unless shielded
                            // costs 15 energy and a weapon tier; the loop stops after the first
                            // damaging contact.
                            if (type != 24 && type != 25 && type != 26 && type != 40 && type != 41) {
                                if (type != 30) {
                                    objects[base] = 100;
                                    destroyObject(type, objects[base + 7] + (objects[base + 9] >> 1), objects[base + 8] + (objects[base + 10] >> 1));
                                }
                                if (shielded == 0) {
                                    energy -= getDamage(2);
                                    onDamage();
                                    needRedraw = true;
                                    weaponLevel--;
                                    weaponLevel = loader.clamp(weaponLevel, 0, 7);
                                    break;
                                }
                            } else {
                                // Pickup types 24, 25, 26, 40 and 41 are collected instead of
                                // doing damage.
                                collectPowerup(type);
                                objects[base] = 100;
                            }
                        }
                    }
                }
            }
        }
        // Hazards use a further shrunk ship box, 6 pixels in from the top left.
        ship.x += 6;
        ship.width -= 6;
        ship.y += 6;
        ship.height -= 6;
        for (int i = 0; i != maxHazards; i++) {
            if (shielded == 0) {
                int base = i * 4;
                if (hazardRects[base] == -1000) {
                    // The list ends at the first unused entry, which paint set to -1000.
                    return;
                }
                target.x = hazardRects[base];
                if (Math.abs(target.x - ship.x) <= hitRangeX) {
                    target.y = hazardRects[base + 1];
                    if (Math.abs(target.y - ship.y) <= hitRangeY) {
                        target.width = hazardRects[base + 2];
                        target.height = hazardRects[base + 3];
                        if (ship.intersects(target)) {
                            // Each overlapping hazard costs 4 energy per update, so touching
                            // several segments of a beam costs more.
                            energy -= 4;
                            onDamage();
                            needRedraw = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Awards 5 points, shows an explosion, starts the death sequence for the boss, and may drop a
     * pickup at the given pixel point.
     */
    void destroyObject(int type, int x, int y) {
        addExplosion(0, x, y);
        score += 5;
        needRedraw = true;
        if (type == 30) {
            bossDeathTime = (int) gameTime;
            bossDeathX = x;
            bossDeathY = y;
        }
        // A roll of 0 to 189 drops energy on 0 to 1, weapon on 2 to 3, a life on 4, a shield on 5
        // to 6 and a bomb on 7 to 8, so about 9 kills in 190 drop something.
        int roll = Math.abs(random.nextInt()) % 190;
        if (roll >= 0 && roll < 2) {
            // Drops use path 22 and fire mode -1, so they fall from the kill point and never
            // shoot.
            spawnObject(24, 1, 22, x, y, -1, -1);
        }
        if (roll >= 2 && roll < 4) {
            spawnObject(25, 1, 22, x, y, -1, -1);
        }
        if (roll >= 4 && roll < 5) {
            spawnObject(26, 1, 22, x, y, -1, -1);
        }
        if (roll >= 5 && roll < 7) {
            spawnObject(40, 1, 22, x, y, -1, -1);
        }
        if (roll >= 7 && roll < 9) {
            spawnObject(41, 1, 22, x, y, -1, -1);
        }
    }

    /**
     * Draws text in a colour that pulses with a sine over gameTime / 5, one cycle per 900 ms:
     * green stays between 240 and 254, while red and blue swing between 24 and 253.
     */
    void drawGlowText(Graphics graphics, int x, int y, String text) {
        int angle = (int) (gameTime / 5L) % 180;
        int glow = 230 * sinCosTable[angle * 2 + 1] >> 12;
        int greenGlow = 15 * sinCosTable[angle * 2 + 1] >> 12;
        graphics.setFont(smallFont);
        graphics.setColor(glow + 24, 240 + greenGlow, glow + 24);
        graphics.drawString(text, x, y + textOffsetY, 0);
    }

    /**
     * Draws transient overlays every play frame (level label, pickup callout, bomb flash), applies
     * a pending bomb, and repaints the side panel only when needRedraw is set.
     */
    void drawHud(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // The level label shows for the first 4 s of a level.
        if ((int) (gameTime - levelStartTime) < 4000) {
            drawGlowText(graphics, levelLabelX, levelLabelY, new StringBuffer().append("Level:").append(levelIndex + 1).toString());
        }
        long sinceCallout = gameTime - lastCalloutTime;
        if (sinceCallout < 600L) {
            // The callout rises and moves right by 20 times the sine of 0 to 59 degrees, about 17
            // pixels at the end of its 600 ms.
            int angle = (int) sinceCallout * 60 / 600;
            drawGlowText(graphics, calloutX + (sinCosTable[angle * 2 + 1] * 20 >> 12), calloutY - (sinCosTable[angle * 2 + 1] * 20 >> 12), calloutText);
        }
        if (gameTime - lastBombTime < bombFlashDuration) {
            long sinceBomb = gameTime - lastBombTime;
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // The red fill rises and falls over the 300 ms flash as the angle runs through 0 to
            // 179 degrees.
            int angle = (int) sinceBomb * 180 / (int) bombFlashDuration;
            graphics.setColor((230 * sinCosTable[angle * 2 + 1] >> 12) + 24, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The bomb takes effect here, on the first paint of the flash: all enemy shots vanish,
            // and every object except pickups and beams loses 300 health, dying below zero.
            if (!bombApplied) {
                bombApplied = true;
                for (int i = 0; i != shotSlots; i++) {
                    this.enemyShots[shotStride * i] = 0;
                }
                for (int i = 0; i != objectSlots; i++) {
                    int base = objectStride * i;
                    if (objects[base] != 100 && objects[base] != 24 && objects[base] != 25 && objects[base] != 26 && objects[base] != 40 && objects[base] != 41
                            && (objects[base] < 3 || objects[base] > 9)) {
                        objects[base + 11] -= 300;
                        if (objects[base + 11] < 0) {
                            destroyObject(objects[base], objects[base + 7] + (objects[base + 9] >> 1), objects[base + 8] + (objects[base + 10] >> 1));
                            objects[base] = 100;
                        }
                    }
                }
            }
        }
        // The back buffer keeps the previous panel pixels, so the panel is painted only when
        // something on it changed.
        if (!needRedraw) {
            return;
        }
        needRedraw = false;
        // Widens the drawing area so the panel to the right of playWidth can be painted, then
        // narrows it again at the end.
        screenWidth = fullWidth;
        viewWidth = screenWidth;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(27, 45, 75);
        graphics.fillRect(playWidth, 0, 36, screenHeight);
        Rect bombIcon = ingameFrames[82];
        for (int i = 0; i != bombs; i++) {
            loader.drawRegion(graphics, ingameImage, bombIconX + (bombIcon.width + 4) * i, bombIconY, bombIcon.x, bombIcon.y, bombIcon.width, bombIcon.height);
        }
        Rect border = ingameFrames[4];
        for (int i = 0; i != 15; i++) {
            loader.drawRegion(graphics, ingameImage, playWidth, border.height * i, border.x, border.y, border.width, border.height);
        }
        Rect divider = ingameFrames[2];
        loader.drawRegion(graphics, ingameImage, 107, 32, divider.x, divider.y, divider.width, divider.height);
        loader.drawRegion(graphics, ingameImage, 107, 52, divider.x, divider.y, divider.width, divider.height);
        loader.drawRegion(graphics, ingameImage, 107, 70, divider.x, divider.y, divider.width, divider.height);
        loader.drawRegion(graphics, ingameImage, 107, 110, divider.x, divider.y, divider.width, divider.height);
        Rect lifeIcon = ingameFrames[3];
        if (lives > 0) {
            for (int i = 0; i != lives; i++) {
                loader.drawRegion(graphics, ingameImage, 106 + i * (lifeIcon.width + 2), 39, lifeIcon.x, lifeIcon.y, lifeIcon.width, lifeIcon.height);
            }
        }
        Rect scoreIcon = ingameFrames[1];
        loader.drawRegion(graphics, ingameImage, 107, 10, scoreIcon.x, scoreIcon.y, scoreIcon.width, scoreIcon.height);
        drawNumber(graphics, score, hudScoreX, hudScoreY, 4);
        // The bar scales energy to barWidth: energy 25 gives 25 * 19 / 50 = 9 pixels.
        int barLength = energy * barWidth / 50;
        graphics.setColor(0, 255, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(barX, barY, barLength, barHeight);
        screenWidth = playWidth;
        viewWidth = screenWidth;
    }

    /**
     * Shows a spark where an enemy shot of type 2 or 3 hit the player.
     */
    void onPlayerHit(int type, int x, int y) {
        if (type == 2 || type == 3) {
            addExplosion(1, x, y);
        }
    }

    /**
     * Applies a pickup, capping each stat (weapon tier 7, lives 9, energy 50, bombs 3), and starts
     * its callout at the player's position.
     */
    void collectPowerup(int type) {
        needRedraw = true;
        if (type == 25) {
            weaponLevel++;
            weaponLevel = loader.clamp(weaponLevel, 0, 7);
            calloutText = weaponText;
        }
        if (type == 26) {
            calloutText = lifeText;
            lives++;
            lives = loader.clamp(lives, 0, 9);
        }
        if (type == 24) {
            energy += 15;
            energy = loader.clamp(energy, 0, 50);
            calloutText = energyText;
        }
        if (type == 40) {
            // Restarts the full shield time even when a shield is already active.
            shieldTime = gameTime;
            calloutText = shieldText;
        }
        if (type == 41) {
            calloutText = bombText;
            if (bombs != 3) {
                bombs++;
            }
        }
        lastCalloutTime = gameTime;
        calloutX = playerScreenX;
        calloutY = playerScreenY;
    }

    // Rescales layout coordinates from a 176x208 design to the 97x160 play area
    void scaleSpawnTable(int[] table) {
        // Only x and y of each row change; example: x 88 becomes 88 * 97 / 176 = 48 and y 145
        // becomes 145 * 160 / 208 = 111. Running it twice would shrink the values again.
        for (int i = 0; i != table.length / spawnStride; i++) {
            int base = i * spawnStride;
            table[base + 4] = table[base + 4] * 97 / 176;
            table[base + 5] = table[base + 5] * 160 / 208;
        }
    }

    /**
     * Same conversion for x, y pairs; the boss path's 88, -50 becomes 48, -38.
     */
    void scalePath(int[] path) {
        for (int i = 0; i != path.length / 2; i++) {
            int base = i * 2;
            path[base] = path[base] * 97 / 176;
            path[base + 1] = path[base + 1] * 160 / 208;
        }
    }

    /**
     * Called after every energy loss; it has no body in this class.
     */
    void onDamage() {}

    /**
     * Assigns every on-screen text; the briefing and debriefing arrays hold one array of lines per
     * level, and the last debriefing is a single empty line because the final level ends on the
     * victory screen.
     */
    void initStrings() {
        energyText = "+energy";
        lifeText = "+1 life";
        weaponText = "+weapon";
        shieldText = "shield";
        bombText = "+super bomb";
        resumeText = "V igru";
        quitText = "Vyjjti iz igry";
        enterNameText = "Enter you name:";
        highscoreTitle = "Highscore";
        levelText = "Level:";
        dangerText = "DANGER!";
        missionFailedText1 = "Missija provalena!Vash";
        missionFailedText2 = "korabl' unichtozhen!";
        restartText = "    Restart missii";
        exitToMenuText = "    Vyjjti v menju";
        victoryLines = new String[]{"Ura! Pobeda. ", " ", "Kosmos navsegda ", "zapomnit velikuju ", "pobedu, oderzhannuju ",
                "besstrashnym ", "kapitanom ", "planetarnykh vojjsk! ", "Prishel'cy pokinuli ", "Galaktiku, i ",
                "vocarilsja mir. No ", "soldatam Planet ", "Force vsegda ", "najjdetsja rabota..."};
        continueText = "   to continue press'5'";
        blankText = "   ";
        aboutLines = new String[]{"  Ob igre:", "Planet Force v1.0", "Razrabotchik:", " Orbit Works", "Distributor:",
                " Skyline Media", "      "};
        helpLines = new String[]{"        Pomoshh':", "6,4-Vpravo, vlevo.", "2,8-Vverkh, vniz.", "7 - Igrovoe menju.",
                "9 - Super oruzhie."};
        briefings = new String[][]{{"Kursant, segodnja ", "Vam predstoit ", "neprostoe ", "ispytanie! Vasha ", "zadacha - ",
                "unichtozhit' ", "prishel'cev, ", "zakhvativshikh nashi ", "magnievye rudniki ", "na tret'ejj planete ",
                "sistemy ", "Kation!Spravivshis' ", "s zadaniem, Vy ", "dokazhete, chto ", "dostojjny stat' ",
                "chlenom ehlitnogo ", "voinskogo ", "podrazdelenija  ", "Planet Force. ", "Udachi v boju! "},
                {"Kapitan, trevoga! ", "Prishel'cy atakujut ", "nashu bazu! Vash ", "korabl', gotov k ", "startu. ",
                "Toropites', doroga ", "kazhdaja sekunda! "},
                {"Kapitan, Vas zhdet ", "novoe zadanie! Vam ", "neobkhodimo ", "prorvat' blokadu, ", "v kotorojj ",
                "nakhoditsja nasha ", "baza, i privesti ", "na pomoshh' osnovnye ", "sily Sodruzhestva. ",
                "My nadeemsja na ", "Vas, kapitan! ", "Udachi! "},
                {"Kapitan, ", "general'nyjj shtab ", "Sodruzhestva ", "razrabotal plan po ", "unichtozheniju ",
                "vrazheskojj kreposti ", "na planete Cintar. ", "Vy dolzhny slomit' ", "soprotivlenie ",
                "vneshnikh fortov ", "kreposti i ", "unichtozhit' glavnoe ", "oruzhie Cintara - ", "linkor ",
                "'Razrushitel''. My ", "verim v Vas, ", "kapitan! Udachi! "},
                {"Kapitan, vrazheskaja ", "ehskadril'ja ", "prorvalas' na odnu ", "iz pogranichnykh ", "planet ",
                "Sodruzhestva, nashi ", "ehnergeticheskie ", "khranilishha i ", "kommunikacionnyjj ",
                "centr v opasnosti! ", " Vasha zadacha - ", "nastignut' i ", "likvidirovat' ", "ehskadril'ju ",
                "prishel'cev. ", "Dejjstvujjte bez ", "promedlenija, ", "udachi! "},
                {"Novaja opasnaja ", "missija ozhidaet ", "Vas, kapitan! Po ", "nashim agenturnym ", "svedenijam, ",
                "torgovyjj flot, ", "sledujushhijj k ", "sozvezdiju Kalapsa, ", "na samom dele ", "javljaetsja ",
                "ehskadril'ejj  ", "prishel'cev.Provedite ", "razvedku, i esli ", "ehti svedenija ", "podtverdjatsja, ",
                "unichtozh'te korabli ", "protivnika! "},
                {"Kapitan, Vy - nasha ", "edinstvennaja ", "nadezhda! ", "Superkorabl' ", "prishel'cev ", "'Ontarius' ",
                "prodvigaetsja k ", "centru nashejj ", "sistemy, smetaja ", "vse na svoem puti! ", "Esli kto-to i ",
                "sposoben ", "unichtozhit' ego, to ", "tol'ko Vy - luchshijj ", "voin Planet Force. ", "Udachi! "},
                {"Kapitan, naemniki ", "iz rasy Kularov, ", "sluzhivshie na ", "storone ", "Sodruzhestva, ",
                "vzbuntovalis' i ", "pereshli na storonu ", "Prishel'cev. Oni ", "pokhitili sekretnuju ",
                "informaciju iz ", "nashikh bankov ", "dannykh i sejjchas na ", "svoikh boevykh ", "korabljakh ",
                "stremitel'no ", "prodvigajutsja v ", "storonu sozvezdija ", "Psov. Vy dolzhny ", "nastignut' ikh i ",
                "unichtozhit'! "},
                {"Kapitan, srochnyjj ", "vylet! Vtoraja ", "ehskadril'ja Planet ", "Force popala v ",
                "zasadu! Srochno ", "sledujjte v pojas ", "asteroidov na ", "pomoshh' tovarishham! ", "Udachi! "},
                {"Kapitan, Vam ", "predstoit glavnaja ", "bitva v Vashejj ", "zhizni! Prishel'cy ", "brosili ",
                "Sodruzhestvu vyzov: ", "ikh luchshijj voin ", "protiv nashego, ", "proigravshaja ",
                "storona pokidaet ", "Galaktiku. Vy ", "budete ", "predstavljat' ", "Sodruzhestvo. ",
                "Pomnite, Sud'ba ", "CHelovechestva v ", "Vashikh rukakh! Da ", "pribudet s Vami ", "udacha! "}};
        debriefings = new String[][]{{"Zadacha vypolnena ", "blestjashhe, vragi ", "unichtozheny! Vy ", "poluchaete zvanie ",
                "kapitana - ", "istrebitelja Planet ", "Force. Blagodarim ", "za sluzhbu! "},
                {"Ataka prishel'cev ", "otbita! Vy ", "projavili redkoe ", "muzhestvo, kapitan! ", "Blagodarim za ",
                "sluzhbu! "},
                {"Blagodarim Vas, ", "kapitan! Blokada ", "snjata, vojjska ", "prishel'cev ponesli ",
                "bol'shie poteri i ", "otstupili! Vy na ", "dele dokazali, chto ", "chleny Planet Force ",
                "- luchshie voiny ", "Galaktiki! "},
                {"Krepost' planety ", "Cintar pala! ", "Linkor prishel'cev ", "unichtozhen! Vy ", "polnost'ju ",
                "opravdali nashi ", "nadezhdy, kapitan, ", "i zasluzhili ", "nagradu! ", "Pozdravljaem! "},
                {"Otlichno, kapitan! ", "EHnergeticheskie ", "khranilishha spaseny, ", "ehskadril'ja ", "prishel'cev ",
                "unichtozhena! My ", "gordimsja Vami! "},
                {"Vy snova byli na ", "vysote, kapitan! ", "Prishel'cy razbity, ", "im ne udalos' nas ", "obmanut'! ",
                "Blagodarim za ", "sluzhbu! "},
                {"EHto velikaja ", "pobeda, kapitan! ", "Vashe imja gremit po ", "vse galaktike! ",
                "Mozhete gordit'sja - ", "vragi naznachili za ", "Vashu golovu ", "ogromnuju nagradu! ",
                "Nadeemsja, Vas ehto ", "ne ispugaet! "},
                {"Operacija provedena ", "uspeshno! Predateli ", "unichtozheny! Vy ", "zasluzhivaete ",
                "vsjacheskikh pokhval, ", "kapitan! ", "Prodolzhajjte v tom ", "zhe dukhe! "},
                {"Otlichnaja rabota, ", "kapitan! Vtoraja ", "ehskadril'ja ", "spasena! Vas ", "ozhidaet nagrada! "},
                {""}};
    }

    void idle() {}
}
