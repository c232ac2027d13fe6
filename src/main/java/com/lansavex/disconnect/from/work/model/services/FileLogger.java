/*
 * Keeps one shared logger whose lock, writer and listener set are public fields that other code
 * locks and changes directly. It also reads the cache-directory log file back as a single
 * HTML-ready string. Callers that touch writer or listeners hold lock first, as LogActivity does
 * when it registers itself and when it reopens the writer.
 */
package com.lansavex.disconnect.from.work.model.services;

import com.lansavex.disconnect.from.work.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

public class FileLogger {

	public static final FileLogger instance = new FileLogger();

	public final Object lock = new Object();
	public PrintWriter writer = null;
	/**
	 * Holds any objects. LogActivity adds itself here in onResume and removes itself in onPause,
	 * both under lock.
	 */
	public final Set<Object> listeners = new HashSet<>();

	private FileLogger() {
	}

	/**
	 * Appends <br/> after every line for Html.fromHtml, so a file with lines "a" and "b" becomes
	 * "a<br/>b<br/>". A missing file gives an empty string.
	 */
	public static String readLog() {
		StringBuilder fullText = new StringBuilder();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			is = new FileInputStream(new File(App.getInstance().getCacheDir(), "log.txt"));
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String text = br.readLine();
			while (text != null) {
				fullText.append(text).append("<br/>");
				text = br.readLine();
			}
		} catch (Exception e) {
			// a missing or unreadable log yields the text read so far
		} finally {
			try {
				if (isr != null) isr.close();
				if (is != null) is.close();
				if (br != null) br.close();
			} catch (Exception e) {
				// ignored
			}
		}
		return fullText.toString();
	}
}
