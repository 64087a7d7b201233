/*
 * Keeps undo and redo history for bitmaps as two stacks of temp file paths, held in one lazily
 * created shared instance. pushBitmap saves a copy in the background, puts its path on the undo
 * stack and empties redo. undo and redo move the top path between the stacks and report both
 * counts to the listener. clear drops all history and the listener, and deletes the cache
 * directory.
 */
package cutout;

import android.graphics.Bitmap;

import com.lb.library.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import app.res.ResourceIdsMain;

import executor.ThreadPool;

import storage.BitmapSaver;
import storage.StorageUtil;

import toast.ToastUtils;
import common.FileUtil;

import cache.CacheDirs;

public class CutoutCache {
	private static volatile CutoutCache instance;
	private Stack<String> undoStack = new Stack<String>();
	private Stack<String> redoStack = new Stack<String>();
	private CutoutCache.StackListener listener;

	private CutoutCache() {
	}

	private void deleteRedoFiles() {
		if (this.redoStack.size() == 0) return;

		// Files are collected before the stack is cleared, so the background delete never reads
		// the stack.
		final List files = new ArrayList();
		Iterator iter = this.redoStack.iterator();

		while (iter.hasNext()) {
			String path = (String) iter.next();
			File file = new File(path);
			files.add(file);
		}

		this.redoStack.clear();
		ThreadPool.getExecutor().execute(new Runnable() {
			public void run() {
				Iterator iteritator = files.iterator();

				while (iteritator.hasNext()) {
					File file1 = (File) iteritator.next();
					if (file1.exists())
						FileUtil.delete(file1);
				}

			}
		});
	}

	public static CutoutCache getInstance() {
		if (instance == null) {
			synchronized (CutoutCache.class) {
				if (instance == null) {
					instance = new CutoutCache();
				}
			}
		}

		return instance;
	}

	private String createTempPath() {
		// The name includes the undo size before the push. For example, with two entries the new
		// file ends in _2.tmp.
		String name = "cutout_" + System.currentTimeMillis() + "_" + this.undoStack.size() + ".tmp";
		return CacheDirs.getDirPath("Cutout").concat(File.separator).concat(name);
	}

	public void clear() {
		this.undoStack.clear();
		this.redoStack.clear();
		this.setListener(null);
		ThreadPool.getExecutor().execute(new Runnable() {
			public void run() {
				FileUtil.delete(new File(CacheDirs.getDirPath("Cutout")));
			}
		});
	}

	public synchronized void pushBitmap(Bitmap bitmap) {
		// Skip saving when 50 MB or less of storage is available.
		if (StorageUtil.getAvailableBytes() <= 50000000L) {
			ToastUtils.show(AppContextHolder.getInstance().getContext(), ResourceIdsMain.insufficientStorage);
		} else {
			// The executor saves this mutable ARGB_8888 copy, so later changes to the caller's
			// bitmap do not reach the file. The path is on the stack before the file is written.
			final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			final String path = this.createTempPath();
			this.undoStack.push(path);
			this.deleteRedoFiles();
			if (this.listener != null) {
				this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
			}

			ThreadPool.getExecutor().execute(new Runnable() {
				public void run() {
					BitmapSaver.save(copy, path);
				}
			});
		}
	}

	public String redo() {
		String filePath = this.redoStack.pop();
		this.undoStack.push(filePath);
		if (this.listener != null) {
			this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
		}

		return filePath;
	}

	public void setListener(CutoutCache.StackListener listener) {
		this.listener = listener;
	}

	/**
	 * Stack.pop throws EmptyStackException on an empty stack, here and in redo, so callers should
	 * go by the counts given to the listener. This returns the new top path, which is the state to
	 * show, or null when none is left.
	 */
	public String undo() {
		String oldFilePath = this.undoStack.pop();
		this.redoStack.push(oldFilePath);
		if (this.listener != null) {
			this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
		}

		return this.undoStack.size() == 0 ? null : this.undoStack.peek();
	}

	public interface StackListener {
		void onStackChanged(int undoCount, int redoCount);
	}
}
