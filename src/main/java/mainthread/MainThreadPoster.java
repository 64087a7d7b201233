/*
 * EventBus singleton that delivers posts only on the main thread: calls from other threads are
 * re-posted through a Handler on the main looper.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

public class MainThreadPoster extends EventBus {
	private Handler handler;

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile MainThreadPoster instance;

	private MainThreadPoster() {
		handler = new Handler(Looper.getMainLooper());
	}

	public static MainThreadPoster getInstance() {
		if (instance == null) {
			synchronized (MainThreadPoster.class) {
				if (instance == null) {
					instance = new MainThreadPoster();
				}
			}
		}
		return instance;
	}

	@Override
	public void post(final Object event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// This runs on the main thread, so the call takes the else branch.
					getInstance().post(event);
				}
			});
		} else {
			super.post(event);
		}
	}
}
