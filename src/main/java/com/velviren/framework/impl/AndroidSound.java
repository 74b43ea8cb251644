/*
 * Plays a SoundPool sample once, at equal left and right volume, normal rate and priority 0.
 */
package com.velviren.framework.impl;

import android.media.SoundPool;

import com.velviren.framework.Sound;

public class AndroidSound implements Sound {
	int soundId;
	SoundPool soundPool;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	@Override
	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
