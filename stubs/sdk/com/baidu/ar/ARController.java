// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.ar.bean.ARResource;
import com.baidu.ar.speech.listener.SpeechRecogListener;
import com.baidu.ar.util.Res;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The AR engine: camera, image recognition, renderer, pictures, recordings and speech input.
 * There is no camera: the case's image counts as recognised 1.5 s after start (and resume), and
 * the microphone "hears" HEARD_TEXT 1.5 s after listening starts. Everything is reported on the
 * main thread.
 */
public class ARController {
    public static final String HEARD_TEXT = "你好";
    private static final String TAG = "ARController";
    private static final long RECOGNISE_DELAY = 1500;
    private static final long HEAR_DELAY = 1500;

    public interface PictureCallback {
        void onPictureTaken(boolean result, String path);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DuMixCallback mCallback;
    private SpeechRecogListener mSpeechListener;
    private String mArKey;
    private boolean mRecognised;
    private boolean mPaused;
    private String mRecordPath;
    private long mRecordStart;

    private final Runnable mRecognise = new Runnable() {
        @Override
        public void run() {
            mRecognised = true;
            if (mCallback != null) {
                mCallback.onStateChange(2503, mArKey);
            }
        }
    };

    private final Runnable mHear = new Runnable() {
        @Override
        public void run() {
            if (mSpeechListener != null) {
                mSpeechListener.onSpeechRecog(4, HEARD_TEXT);
                mSpeechListener.onSpeechRecog(2, null);
            }
        }
    };

    public ARController(Context context) {
        Res.setContext(context);
    }

    /**
     * Opens the camera and looks for the image of the case arKey.
     */
    public void startAR(String arKey, DuMixCallback callback) {
        mHandler.removeCallbacksAndMessages(null);
        mCallback = callback;
        mArKey = arKey;
        mRecognised = false;
        mPaused = false;
        report(new Runnable() {
            @Override
            public void run() {
                mCallback.onSetup(true);
                mCallback.onStateChange(1806, null);
            }
        });
        mHandler.postDelayed(mRecognise, RECOGNISE_DELAY);
    }

    /**
     * Loads the case arKey and shows its model.
     */
    public void switchCase(final String arKey) {
        report(new Runnable() {
            @Override
            public void run() {
                mCallback.onCaseChange(true);
                mCallback.onCaseCreated(new ARResource(arKey));
            }
        });
    }

    public void pauseAR() {
        if (mCallback == null || mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mRecognise);
        mHandler.removeCallbacks(mHear);
        report(new Runnable() {
            @Override
            public void run() {
                mCallback.onPause(true);
            }
        });
    }

    public void resumeAR() {
        if (mCallback == null || !mPaused) {
            return;
        }
        mPaused = false;
        report(new Runnable() {
            @Override
            public void run() {
                mCallback.onResume(true);
            }
        });
        if (!mRecognised) {
            mHandler.postDelayed(mRecognise, RECOGNISE_DELAY);
        }
    }

    /**
     * Closes the camera. A recording in progress is dropped; nothing is reported afterwards.
     */
    public void releaseAR() {
        mHandler.removeCallbacksAndMessages(null);
        if (mCallback != null) {
            mCallback.onRelease(true);
        }
        mCallback = null;
        mRecordPath = null;
    }

    /**
     * Writes the camera picture as a JPEG to path, then reports state 2000 and the picture.
     */
    public void takePicture(final String path, final PictureCallback callback) {
        final boolean ok = writePicture(path);
        report(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    mCallback.onStateChange(2000, path);
                }
                callback.onPictureTaken(ok, ok ? path : null);
            }
        });
    }

    public void startRecord(String path) {
        mRecordPath = path;
        mRecordStart = SystemClock.uptimeMillis();
    }

    /**
     * Writes the recording to its path, then reports state 2001 with the path.
     */
    public void stopRecord() {
        if (mRecordPath == null) {
            return;
        }
        final String path = mRecordPath;
        mRecordPath = null;
        if (writeRecording(path, SystemClock.uptimeMillis() - mRecordStart)) {
            report(new Runnable() {
                @Override
                public void run() {
                    mCallback.onStateChange(2001, path);
                }
            });
        }
    }

    /**
     * Sends a message to the case's script. The stand-in case answers with the same message.
     */
    public void sendMessage2Lua(final HashMap<String, Object> message) {
        report(new Runnable() {
            @Override
            public void run() {
                mCallback.onLuaMessage(new HashMap<>(message));
            }
        });
    }

    public void setSpeechRecogListener(SpeechRecogListener listener) {
        mSpeechListener = listener;
    }

    public void startVoice() {
        mHandler.removeCallbacks(mHear);
        mHandler.postDelayed(mHear, HEAR_DELAY);
    }

    public void stopVoice() {
        mHandler.removeCallbacks(mHear);
    }

    /** Runs r on the main thread unless the engine was released meanwhile. */
    private void report(final Runnable r) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    r.run();
                }
            }
        });
    }

    private static boolean writePicture(String path) {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF4E7D5B);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF2F2F2);
        canvas.drawCircle(120, 160, 70, paint);
        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "picture not written: " + path, e);
            return false;
        } finally {
            close(out);
            bitmap.recycle();
        }
    }

    private static boolean writeRecording(String path, long durationMs) {
        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            out.write(("AR SDK stand-in recording, " + durationMs + " ms\n").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "recording not written: " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
