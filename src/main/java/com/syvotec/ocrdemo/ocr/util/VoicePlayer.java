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
    private boolean loaded;
    private int pendingSoundId;
    private int pendingLoop;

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
            loaded = false;
            pendingSoundId = 0;
            // A play asked for before loading ends is kept and played once the sound is loaded.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    synchronized (VoicePlayer.this) {
                        if (pool != soundPool || status != 0) {
                            return;
                        }
                        loaded = true;
                        if (pendingSoundId != 0) {
                            pool.play(pendingSoundId, 1f, 1f, 1, pendingLoop, 1f);
                            pendingSoundId = 0;
                        }
                    }
                }
            });
            soundPool.load(context, R.raw.op_success, 1);
        }
    }

    /**
     * @param soundId sound id in the pool
     * @param loop    repeats after the first play (-1 forever)
     */
    public synchronized void playSound(Context context, int soundId, int loop) {
        initSoundPool(context);
        if (!loaded) {
            pendingSoundId = soundId;
            pendingLoop = loop;
            return;
        }
        soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }

    public synchronized void stopSound() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
