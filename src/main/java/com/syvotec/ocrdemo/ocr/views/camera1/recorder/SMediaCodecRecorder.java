/*
 * Encodes the camera's preview frames into an H.264 track of an MP4 file. startRecord builds the
 * encoder and muxer from the preview size and rotation, starts an encoder thread and registers for
 * frames. onPreviewData turns each NV21 frame into NV12 and posts it to that thread, where encode
 * feeds the codec and drain moves its output into the muxer. stopRecord and cancelRecord
 * unregister and clear handler so no more frames are posted, then queue their end step behind the
 * frames already waiting. A non-null handler marks a recording in progress.
 */
package com.syvotec.ocrdemo.ocr.views.camera1.recorder;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;

import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.ICameraProxyForRecord;
import com.syvotec.ocrdemo.ocr.views.camera1.interfaces.PreviewDataCallback;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * H.264/MP4 recorder of the NV21 preview frames, encoding on its own thread.
 */
public class SMediaCodecRecorder extends SAbsVideoRecorder implements PreviewDataCallback {

    /**
     * Each dequeue waits up to 10 ms; at end of stream drain gives up after 100 empty waits, about
     * one second.
     */
    private static final long TIMEOUT_US = 10000;

    private final ICameraProxyForRecord camera;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private HandlerThread thread;
    private Handler handler;
    private MediaCodec codec;
    private MediaMuxer muxer;
    /**
     * Stays -1 until the codec reports its output format; release stops the muxer only when it is
     * set, because only then was the muxer started.
     */
    private int track = -1;
    /**
     * Frames are stamped relative to this first timestamp, so the file starts at zero.
     */
    private long firstFrameUs = -1;
    private String path;
    private int width;
    private int height;

    public SMediaCodecRecorder(Activity activity, ICameraProxyForRecord camera) {
        this.camera = camera;
    }

    @Override
    public synchronized void startRecord(String path) {
        // A start is ignored while recording, and also after a stop whose release has not yet run
        // on the encoder thread, since thread is still set then.
        if (handler != null || thread != null) {
            return;
        }
        this.path = path;
        width = camera.getPreviewWidth();
        height = camera.getPreviewHeight();
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Four bits per pixel per second: a 1280×720 preview gives 3,686,400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            // One key frame each second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            new File(path).getParentFile().mkdirs();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(camera.getVideoRotation());
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onRecordError(e);
            }
            return;
        }
        track = -1;
        firstFrameUs = -1;
        thread = new HandlerThread("za_video_encoder");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Registered last, so frames arrive only once handler is ready to take them.
        camera.addPreviewDataCallback(this);
    }

    @Override
    public void onPreviewData(byte[] data, byte[] buffer, long timestampUs) {
        // Converted outside the lock on the camera's callback thread; a frame shorter than the
        // preview size gives null and is dropped.
        final byte[] nv12 = toNv12(data);
        synchronized (this) {
            if (handler == null || nv12 == null) {
                return;
            }
            if (firstFrameUs < 0) {
                firstFrameUs = timestampUs;
            }
            // Example: first frame at 5,000,000 µs, next at 5,040,000 µs gives a pts of 40,000 µs.
            final long pts = timestampUs - firstFrameUs;
            // All frames go to the one encoder thread in arrival order, so the codec gets them in
            // order.
            handler.post(() -> {
                try {
                    encode(nv12, pts, 0);
                } catch (Exception e) {
                    fail(e);
                }
            });
        }
    }

    @Override
    public synchronized void stopRecord() {
        if (handler == null) {
            return;
        }
        camera.removePreviewDataCallback(this);
        Handler h = handler;
        // With handler cleared under the lock onPreviewData posts nothing more, and the end step
        // below runs after every frame already queued.
        handler = null;
        h.post(() -> {
            try {
                encode(null, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                release();
                // Called on the encoder thread, after the muxer has closed the file.
                if (listener != null) {
                    listener.onRecordFinished(path);
                }
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    @Override
    public synchronized void cancelRecord() {
        if (handler == null) {
            return;
        }
        camera.removePreviewDataCallback(this);
        Handler h = handler;
        handler = null;
        h.post(() -> {
            release();
            // The file is deleted after release, so the muxer has closed it first.
            new File(path).delete();
        });
    }

    /** NV21 (V before U) -> NV12 (U before V), the layout of COLOR_FormatYUV420SemiPlanar. */
    private byte[] toNv12(byte[] nv21) {
        // Example: 640×480 gives a Y plane of 307,200 bytes and a frame of 460,800.
        int ySize = width * height;
        int size = ySize * 3 / 2;
        if (nv21 == null || nv21.length < size) {
            return null;
        }
        byte[] out = new byte[size];
        System.arraycopy(nv21, 0, out, 0, ySize);
        // Swaps each V,U byte pair of the interleaved chroma plane into U,V.
        for (int i = ySize; i < size; i += 2) {
            out[i] = nv21[i + 1];
            out[i + 1] = nv21[i];
        }
        return out;
    }

    private void encode(byte[] frame, long ptsUs, int flags) {
        // Once release has cleared codec, tasks still queued do nothing.
        if (codec == null) {
            return;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // When no input buffer frees up within the timeout the frame is not queued, but pending
        // output is still drained.
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int size = 0;
            if (frame != null) {
                // A frame larger than the input buffer is cut to fit.
                size = Math.min(frame.length, input.remaining());
                input.put(frame, 0, size);
            }
            codec.queueInputBuffer(index, 0, size, ptsUs, flags);
        }
        // The only flag passed is end of stream, which makes drain wait for the codec's last
        // buffer.
        drain(flags != 0);
    }

    private void drain(boolean endOfStream) {
        int idle = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // During recording drain returns as soon as no output is ready; at end of stream
                // it keeps polling.
                if (!endOfStream || ++idle > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started when the codec reports its format;
                // output before that is not written, as track is still -1.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec config buffers are skipped because the format passed to addTrack already
                // carries that data.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Unregisters if still recording, then tears down and reports the error to the listener on the
     * encoder thread.
     */
    private void fail(Exception e) {
        synchronized (this) {
            if (handler != null) {
                camera.removePreviewDataCallback(this);
                handler = null;
            }
        }
        release();
        if (listener != null) {
            listener.onRecordError(e);
        }
    }

    /**
     * Codec and muxer are released in separate tries, so a failing codec stop still lets the muxer
     * close; quitSafely ends the encoder thread.
     */
    private synchronized void release() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception ignored) {
            // already released
        }
        try {
            if (muxer != null) {
                if (track >= 0) {
                    muxer.stop();
                }
                muxer.release();
            }
        } catch (Exception ignored) {
            // nothing was written
        }
        codec = null;
        muxer = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }
}
