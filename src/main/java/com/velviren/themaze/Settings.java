/*
 * Keeps the saved progress and sound flag in static fields backed by the default
 * SharedPreferences, so other code reads them without a context. load fills the fields at startup,
 * and each save method writes to preferences and updates its cached field.
 */
package com.velviren.themaze;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velviren.framework.impl.GLGame;

public class Settings {
	public static int lastLevelDone = 0;
	public static boolean soundEnabled;
	public static GLGame theGame;
	
	public final static String LAST_LEVEL_DONE = "LAST_LEVEL";
	public final static String SOUND_ENABLED = "SOUND";
	public final static int LEVEL_NO = 28;
	
	public static void load(GLGame game) {
		// A null game changes nothing, leaving lastLevelDone 0 and soundEnabled false.
		if (game != null) {
			theGame = game;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext());
			lastLevelDone = preferences.getInt(LAST_LEVEL_DONE, 0);
			// Sound defaults to on when nothing has been stored yet.
			soundEnabled = preferences.getBoolean(SOUND_ENABLED, true);
		}
	}

	public static void saveLastLevelDone(GLGame game, int level) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext());
		// Progress only moves forward: with lastLevelDone 5, saving 3 writes nothing, while saving
		// 6 stores and caches 6.
		if (level > lastLevelDone) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(LAST_LEVEL_DONE, level);
			
			// commit writes synchronously; its success result is ignored.
			editor.commit();
			
			lastLevelDone = level;
		}
	}
	
	public static int getLastLevelDone() {
		return lastLevelDone;
	}
	
	public static void saveSoundEnabled(GLGame game, boolean status) {
		soundEnabled = status;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(game.getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SOUND_ENABLED, soundEnabled);

		editor.commit();
	}
}
