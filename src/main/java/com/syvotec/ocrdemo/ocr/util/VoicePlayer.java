package com.syvotec.ocrdemo.ocr.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.syvotec.ocrdemo.R;

/**
 * Prompt sound of the scan steps. The pool holds one sound, whose sound id is 1.
 */
public class VoicePlayer {

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private SoundPool soundPool;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    private VoicePlayer() {
    }

    /** Loads the prompt once; later calls keep the loaded pool. */
    public synchronized void initSoundPool(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                    .build();
            soundPool.load(context, R.raw.op_success, 1);
        }
    }

    /**
     * @param soundId sound id in the pool
     * @param loop    repeats after the first play (-1 forever)
     */
    public synchronized void playSound(Context context, int soundId, int loop) {
        initSoundPool(context);
        soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }

    public synchronized void stopSound() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
