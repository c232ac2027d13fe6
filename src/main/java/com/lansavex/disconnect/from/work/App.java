/*
 * The manifest's application class. Its instance is kept from construction on, before any
 * singleton reads it. onCreate starts Iconify with the Material icons (the status row's IconTextView)
 * and plants a Timber tree that appends every log line to the cache folder's log.txt through
 * FileLogger's shared writer, the file that LogActivity shows.
 */
package com.lansavex.disconnect.from.work;

import android.app.Application;
import android.content.Context;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.lansavex.disconnect.from.work.model.services.FileLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class App extends Application {

	private static App instance;

	public App() {
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Iconify.with(new MaterialModule());
		Timber.plant(new FileTree());
	}

	/**
	 * Writes under FileLogger's lock, opening log.txt for appending when no writer is open.
	 */
	static class FileTree extends Timber.Tree {

		private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		@Override
		protected void log(int priority, String tag, String message, Throwable t) {
			FileLogger fl = FileLogger.instance;
			synchronized (fl.lock) {
				try {
					if (fl.writer == null) {
						File file = new File(instance.getCacheDir(), "log.txt");
						fl.writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
					}
					fl.writer.println(format.format(new Date()) + " " + message);
					fl.writer.flush();
				} catch (IOException e) {
					fl.writer = null;
				}
			}
		}
	}
}
