/*
 * Wraps a SurfaceTexture bound to a GL texture, so a producer can draw into the returned Surface
 * while a consumer thread waits for frames and latches them. Frame-available callbacks run on a
 * private HandlerThread, where they raise a counter and wake waiters. The consumer calls
 * waitForFrame and then updateTexImage, which latches the image, copies its transform and takes
 * back one count. create must come before the other calls, and release undoes everything, waking
 * any waiter as well.
 */
package com.example.libvideoglsdk;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicInteger;

public final class ExportOesSurfaceBridge {
    private final AtomicInteger mFrameAvailableCount = new AtomicInteger(0);

    private final Object mFrameLock = new Object();

    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private HandlerThread mCallbackThread;
    private Handler mCallbackHandler;
    private final float[] mTransformMatrix = new float[16];
    private long mLastTextureTimestampNs = 0L;

    public boolean consumeFrameAvailable() {
        // This compare-and-set loop lowers the count by one but never below zero, even while the
        // callback thread increments it.
        for (;;) {
            int current = mFrameAvailableCount.get();
            if (current <= 0) {
                return false;
            }
            if (mFrameAvailableCount.compareAndSet(current, current - 1)) {
                return true;
            }
        }
    }

    public Surface create(int textureId) {
        release();

        mCallbackThread = new HandlerThread("ExportOesST");
        mCallbackThread.start();
        mCallbackHandler = new Handler(mCallbackThread.getLooper());
        mSurfaceTexture = new SurfaceTexture(textureId);
        // The counter is raised before the lock is taken, and waitForFrame checks it under that
        // same lock, so a frame that arrives between that check and the wait is not missed.
        mSurfaceTexture.setOnFrameAvailableListener(texture -> {
            mFrameAvailableCount.incrementAndGet();
            synchronized (mFrameLock) {
                mFrameLock.notifyAll();
            }
        }, mCallbackHandler);
        mSurface = new Surface(mSurfaceTexture);
        mLastTextureTimestampNs = 0L;
        mFrameAvailableCount.set(0);
        return mSurface;
    }

    public long getTimestampNs() {
        return mLastTextureTimestampNs;
    }

    public float[] getTransformMatrix() {
        // The same array is returned every time and is overwritten by the next updateTexImage
        // call.
        return mTransformMatrix;
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            // The listener is cleared before release, so no callback touches the counter after the
            // texture is gone.
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mFrameAvailableCount.set(0);
        mLastTextureTimestampNs = 0L;
        synchronized (mFrameLock) {
            mFrameLock.notifyAll();
        }
        if (mCallbackHandler != null) {
            mCallbackHandler.removeCallbacksAndMessages(null);
            mCallbackHandler = null;
        }
        if (mCallbackThread != null) {
            mCallbackThread.quitSafely();
            try {
                mCallbackThread.join(500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            mCallbackThread = null;
        }
    }

    public boolean updateTexImage() {
        if (mSurfaceTexture == null) {
            return false;
        }
        try {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mTransformMatrix);
            final long timestamp = mSurfaceTexture.getTimestamp();
            // A non-zero timestamp equal to the last one means no new frame was latched, so false
            // is returned and the counter is left unchanged; the matrix has still been refreshed.
            if (timestamp != 0L && timestamp == mLastTextureTimestampNs) {
                return false;
            }
            mLastTextureTimestampNs = timestamp;
            for (;;) {
                int current = mFrameAvailableCount.get();
                if (current <= 0) {
                    break;
                }
                if (mFrameAvailableCount.compareAndSet(current, current - 1)) {
                    break;
                }
            }
            return true;
        } catch (RuntimeException ignored) {
            // A runtime failure from the SurfaceTexture is reported as no new frame.
            return false;
        }
    }

    public boolean waitForFrame(int timeoutMs) {
        if (mFrameAvailableCount.get() > 0) {
            return true;
        }
        // A negative timeout counts as zero. The loop rechecks after each wakeup and ends at the
        // deadline, on interruption (with the flag restored), or when a frame is pending; that
        // frame is not consumed.
        long deadline = SystemClock.uptimeMillis() + Math.max(0, timeoutMs);
        synchronized (mFrameLock) {
            while (mFrameAvailableCount.get() <= 0) {
                long remaining = deadline - SystemClock.uptimeMillis();
                if (remaining <= 0) {
                    break;
                }
                try {
                    mFrameLock.wait(remaining);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return mFrameAvailableCount.get() > 0;
    }
}
