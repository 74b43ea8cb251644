/*
 * Holds the game's shared textures, texture regions, font and sounds in static fields that every
 * screen reads directly. load must run once before any field is used: it creates the sheet
 * textures from asset files, cuts regions out of them, fills the font's glyph table from a
 * companion data file and creates the sounds. The current level's maze texture is handled apart
 * from the rest, created by loadLevelTexture and disposed by clear. reload calls reload on each
 * texture that exists, and playSound checks Settings.soundEnabled before playing.
 */
package com.velviren.themaze;

import com.velviren.framework.Sound;
import com.velviren.framework.gl.Font;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.framework.impl.GLGame;
import com.velviren.themaze.maze.LevelData;
import com.velviren.themaze.maze.PowerUp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every member is static and no instance is ever made; the fields stay null until load or
 * loadLevelTexture assigns them.
 */
public class Assets {

    public static Texture background;
    public static TextureRegion backgroundRegion;

    public static Texture mice;
    public static TextureRegion winRegion;
    public static TextureRegion loseRegion;
    public static TextureRegion achievPanelRegion;
    public static TextureRegion medalRegion;

    /**
     * One sheet holds both the large menu buttons and the small navigation and sound buttons that
     * load cuts out.
     */
    public static Texture buttons;
    public static TextureRegion backButtonRegion;
    public static TextureRegion nextButtonRegion;
    public static TextureRegion replayButtonRegion;
    public static TextureRegion startButtonRegion;
    public static TextureRegion backXButtonRegion;
    public static TextureRegion nextXButtonRegion;
    public static TextureRegion replayXButtonRegion;
    public static TextureRegion startXButtonRegion;

    public static TextureRegion menuAchievRegion;
    public static TextureRegion menuHelpRegion;
    public static TextureRegion menuPlayRegion;
    public static TextureRegion menuRateRegion;
    public static TextureRegion menuXAchievRegion;
    public static TextureRegion menuXHelpRegion;
    public static TextureRegion menuXPlayRegion;
    public static TextureRegion menuXRateRegion;
    public static TextureRegion soundOn;
    public static TextureRegion soundOff;
    public static TextureRegion moreGames;

    public static Texture gameItems;
    public static TextureRegion gameTopPanelRegion;
    public static TextureRegion gameBottomMaskRegion;

    public static TextureRegion startPanelRegion;
    public static TextureRegion pausedWheel;
    public static TextureRegion endLevelPanelRegion;

    public static TextureRegion gameEmptySlot;        // Inventory slot for powerup's
    public static TextureRegion levelIconRegion;
    public static TextureRegion bagRegion;

    /**
     * Both arrays are indexed by a power-up type's ordinal() and have one slot per type; load
     * fills only the slots it names, so any other slot stays null.
     */
    public static TextureRegion[] puTextureRegions = new TextureRegion[PowerUp.PowerUpTypes.size()];    // The textures for inside the maze
    public static TextureRegion[] puInvTextureRegions = new TextureRegion[PowerUp.PowerUpTypes.size()]; // Textures for the inventory
    public static TextureRegion puActiveBar;      // Progress bar of active powerup

    public static TextureRegion ratRegion;

    public static TextureRegion lockRegion;
    public static TextureRegion unlockRegion;

    public static Texture helpTexture;
    public static TextureRegion helpScreenRegion;

    public static TextureRegion bubbleRegion;

    public static Texture shareTexture;
    public static TextureRegion shareTexReg;

    //** MaZe Material
    public static TextureRegion miSlowTimeRegion;
    public static TextureRegion miAddTimeRegion;
    public static TextureRegion miPowerRadarRegion;
    public static TextureRegion miTeleportRegion;
    public static TextureRegion miFinishRegion;
    public static TextureRegion miMoneyRegion;
    public static TextureRegion miHiddenMI;

    //** Popup
    public static TextureRegion unlockedAchievePanel;

    /**
     * Belongs to the current level: null until loadLevelTexture runs, and set back to null by
     * clear.
     */
    public static Texture maze;
    public static TextureRegion mazeRegion;

    public static Texture fontTexture;
    public static Font font;

    public static Texture endPanel;

    //**SND SUPPORT
    public static Sound soundClick;
    public static Sound soundTeleport;
    public static Sound soundWin;
    public static Sound soundLose;

    public static Sound soundCollectMoney;
    public static Sound soundBuySucceeded;
    public static Sound soundBuyFailed;

    public static Sound soundCollectPowerup;
    public static Sound soundActivatePowerup;
    public static Sound soundTerminatePowerup;
    public static Sound soundAchievementUnlocked;


    private static float hackSoundTime = 0f;
    public static Sound hackSound;

    /**
     * Each texture is created before any region cut from it; the four numbers of every region use
     * the x, y, width, height order the font loop passes to the same constructor.
     */
    public static void load(GLGame glGame) {

        background = new Texture(glGame, "gui/background.png");
        buttons = new Texture(glGame, "gui/maze_buttons.png");
        gameItems = new Texture(glGame, "gui/maze_game.png");
        endPanel = new Texture(glGame, "gui/maze_end.png");
        mice = new Texture(glGame, "gui/maze_mouse.png");
        helpTexture = new Texture(glGame, "gui/help.png");

        backgroundRegion = new TextureRegion(background, 0, 0, 320, 480);
        helpScreenRegion = new TextureRegion(helpTexture, 0, 0, 320, 480);

        // The large buttons are 186 by 68 on a grid with a one-pixel gap: the second column starts
        // at 187 = 186 + 1 and rows step by 69 = 68 + 1, giving 0, 69, 138, 207, 276 and 345.
        menuAchievRegion = new TextureRegion(buttons, 0, 0, 186, 68);
        menuHelpRegion = new TextureRegion(buttons, 187, 0, 186, 68);
        menuPlayRegion = new TextureRegion(buttons, 0, 69, 186, 68);
        menuRateRegion = new TextureRegion(buttons, 187, 69, 186, 68);
        menuXAchievRegion = new TextureRegion(buttons, 0, 138, 186, 68);
        menuXHelpRegion = new TextureRegion(buttons, 0, 207, 186, 68);
        menuXPlayRegion = new TextureRegion(buttons, 0, 276, 186, 68);
        menuXRateRegion = new TextureRegion(buttons, 0, 345, 186, 68);

        // The small buttons are 100 by 52 and also keep a one-pixel gap, stepping 101 across (187,
        // 288, 389) and 53 down (138, 191).
        backButtonRegion = new TextureRegion(buttons, 374, 0, 100, 52);
        nextButtonRegion = new TextureRegion(buttons, 374, 69, 100, 52);
        replayButtonRegion = new TextureRegion(buttons, 187, 138, 100, 52);
        startButtonRegion = new TextureRegion(buttons, 288, 138, 100, 52);
        backXButtonRegion = new TextureRegion(buttons, 389, 138, 100, 52);
        nextXButtonRegion = new TextureRegion(buttons, 187, 191, 100, 52);
        replayXButtonRegion = new TextureRegion(buttons, 288, 191, 100, 52);
        startXButtonRegion = new TextureRegion(buttons, 389, 191, 100, 52);

        // The two 32 by 30 sound toggles share one column, 31 = 30 + 1 pixels apart.
        soundOff = new TextureRegion(buttons, 475, 0, 32, 30);
        soundOn = new TextureRegion(buttons, 475, 31, 32, 30);

        moreGames = new TextureRegion(buttons, 0, 414, 107, 92);

        winRegion = new TextureRegion(mice, 0, 75, 219, 209);
        loseRegion = new TextureRegion(mice, 0, 285, 199, 179);

        levelIconRegion = new TextureRegion(gameItems, 321, 10, 70, 44);

        startPanelRegion = new TextureRegion(gameItems, 0, 173, 260, 259);

        bagRegion = new TextureRegion(gameItems, 392, 10, 48, 64);

        // The tilemap textures
        puTextureRegions[PowerUp.PowerUpTypes.eAddTime.ordinal()] = new TextureRegion(gameItems, 321, 82, 74, 74);
        puTextureRegions[PowerUp.PowerUpTypes.eSlowTime.ordinal()] = new TextureRegion(gameItems, 396, 82, 74, 74);
        puTextureRegions[PowerUp.PowerUpTypes.ePowerRadar.ordinal()] = new TextureRegion(gameItems, 0, 433, 74, 74);


        // The inventory textures
        puInvTextureRegions[PowerUp.PowerUpTypes.eAddTime.ordinal()] = new TextureRegion(gameItems, 75, 433, 74, 74);
        puInvTextureRegions[PowerUp.PowerUpTypes.eSlowTime.ordinal()] = new TextureRegion(gameItems, 150, 433, 74, 74);
        // Each type gets a maze region and an inventory region of the same 74 by 74 size, taken
        // from different spots on gameItems.
        puInvTextureRegions[PowerUp.PowerUpTypes.ePowerRadar.ordinal()] = new TextureRegion(gameItems, 261, 349, 74, 74);

        bubbleRegion = new TextureRegion(gameItems, 441, 10, 64, 64);

        ratRegion = new TextureRegion(gameItems, 321, 55, 29, 24);

        lockRegion = new TextureRegion(gameItems, 440, 295, 39, 47);
        unlockRegion = new TextureRegion(gameItems, 336, 410, 40, 46);

        //** Game
        gameTopPanelRegion = new TextureRegion(gameItems, 0, 82, 320, 90);
        gameBottomMaskRegion = new TextureRegion(gameItems, 471, 82, 35, 64);
        puActiveBar = new TextureRegion(gameItems, 321, 0, 167, 9);
        pausedWheel = new TextureRegion(gameItems, 261, 173, 178, 175);

        //** MaZe Material
        miSlowTimeRegion = new TextureRegion(gameItems, 261, 424, 60, 60);
        miAddTimeRegion = new TextureRegion(gameItems, 440, 173, 60, 60);
        miPowerRadarRegion = new TextureRegion(gameItems, 336, 349, 60, 60);
        miTeleportRegion = new TextureRegion(gameItems, 471, 147, 25, 25);
        miFinishRegion = new TextureRegion(gameItems, 351, 55, 28, 24);
        miMoneyRegion = new TextureRegion(gameItems, 440, 234, 60, 60);

        miHiddenMI = new TextureRegion(gameItems, 225, 433, 26, 39);

        //** Popup
        achievPanelRegion = new TextureRegion(mice, 0, 0, 299, 74);
        medalRegion = new TextureRegion(mice, 220, 75, 137, 102);

        unlockedAchievePanel = new TextureRegion(gameItems, 0, 0, 320, 81);

        endLevelPanelRegion = new TextureRegion(endPanel, 0, 0, 260, 345);

        //** Share Popup
        shareTexture = new Texture(glGame, "gui/share.png");
        shareTexReg = new TextureRegion(shareTexture, 0, 0, 128, 64);

        //** Text font
        fontTexture = new Texture(glGame, "gui/KBZipaDeeDooDah.png");
        // The font is built on fontTexture before the data file is read because each glyph region
        // is cut from that texture.
        font = new Font(fontTexture);
        {
            // Glyph layout data: a header int, the glyph count, then id/x/y/width/height per glyph
            // Reads through Settings.theGame rather than glGame, so Settings.theGame must be
            // set before load is called.
            try (InputStream inputDataStream = Settings.theGame.getAssets().open("gui/KBZipaDeeDooDah.data");
                    DataInputStream dataStream = new DataInputStream(inputDataStream)) {
                dataStream.readInt();                  // skipped header value
                // A glyphCount of 0 skips the loop, leaves the glyph table as it was and sets
                // font.height to 0.
                int glyphCount = dataStream.readInt();
                int x, y, width, idx;
                int height = 0;
                for (int i = 0; i < glyphCount; i++) {
                    idx = dataStream.readInt();                       // * Read the index of char
                    x = dataStream.readInt();
                    y = dataStream.readInt();
                    width = dataStream.readInt();
                    height = dataStream.readInt();
                    // idx must be a valid index into both font.glyphs and font.widths, or the
                    // store throws ArrayIndexOutOfBoundsException, which the IOException handler
                    // does not catch; a repeated idx overwrites the earlier glyph.
                    font.glyphs[idx] = new TextureRegion(fontTexture, x, y, width, height);
                    font.widths[idx] = width;
                }
                // height is declared outside the loop so only the last glyph's height survives:
                // glyphs of height 20 and then 22 leave font.height at 22.
                font.height = height;
            } catch (IOException e) {
                // Any read failure, including a file holding fewer records than glyphCount
                // (EOFException is an IOException), aborts load unchecked; try-with-resources has
                // already closed both streams.
                throw new RuntimeException(e);
            }
        }
        //** **SND SUPPORT
        soundClick = glGame.getAudio().newSound("sound/click1.wav");
        soundWin = glGame.getAudio().newSound("sound/win.wav");
        soundTeleport = glGame.getAudio().newSound("sound/teleport.wav");
        soundLose = glGame.getAudio().newSound("sound/lose.mp3");

        soundBuyFailed = glGame.getAudio().newSound("sound/click1.wav");
        soundBuySucceeded = glGame.getAudio().newSound("sound/coins.wav");

        soundCollectMoney = glGame.getAudio().newSound("sound/coins.wav");
        soundCollectPowerup = glGame.getAudio().newSound("sound/collect.wav");
        soundActivatePowerup = glGame.getAudio().newSound("sound/click1.wav");
        soundTerminatePowerup = glGame.getAudio().newSound("sound/terminate.wav");
        soundAchievementUnlocked = glGame.getAudio().newSound("sound/achievunlock.wav");

        hackSound = glGame.getAudio().newSound("sound/nosound.wav");
    }

    /**
     * levelIdx must be a valid index into LevelData.level2DataMap; the entry is joined directly
     * with maze.png, so it must end with any separator the path needs.
     */
    static public void loadLevelTexture(int levelIdx, GLGame glGame) {
        String mazeString = LevelData.level2DataMap[levelIdx] + "maze.png";
        maze = new Texture(glGame, mazeString);
        mazeRegion = new TextureRegion(maze, 0, 0, 512, 512);
    }

    /**
     * maze is checked for null because it exists only while a level is loaded; the other textures
     * are reloaded unconditionally, so reload must not run before load.
     */
    public static void reload() {
        if (maze != null) {
            maze.reload();
        }
        background.reload();
        buttons.reload();
        gameItems.reload();
        endPanel.reload();
        mice.reload();
        fontTexture.reload();
        helpTexture.reload();
        shareTexture.reload();
    }

    /**
     * Expects a level texture from loadLevelTexture since the last clear, because maze.dispose()
     * is called directly; nulling maze makes a later reload skip it.
     */
    public static void clear() {
        maze.dispose();
        maze = null;
    }

    //** SND SUPPORT
    public static void playSound(Sound sound) {
        // The setting is read on every call, so switching it takes effect from the next sound
        // played through here.
        if (Settings.soundEnabled) {
            sound.play(1f);
        }
    }

    public static void hackSoundPlay(float deltaTime) {
    }
}
