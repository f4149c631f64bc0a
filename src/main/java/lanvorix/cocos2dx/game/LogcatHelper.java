/*
 * Copies the device log into logcat.log in the app's files directory. getInstance lazily builds
 * one shared helper, and start launches a single thread that runs logcat and appends each line to
 * the file. A later start call does nothing once that thread exists.
 */
package lanvorix.cocos2dx.game;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatHelper {
	/**
	 * Package-visible so tests can reset it to null; the Context of the first getInstance call
	 * fixes the log path.
	 */
	static LogcatHelper instance;

	private File logFile;
	private Thread dumper;

	private LogcatHelper(Context context) {
		logFile = new File(context.getFilesDir(), "logcat.log");
	}

	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null)
			instance = new LogcatHelper(context);
		return instance;
	}

	public synchronized void start() {
		if (dumper != null)
			return;
		dumper = new Thread() {
			@Override
			public void run() {
				try {
					Process logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
					BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
					FileWriter out = new FileWriter(logFile, true);
					String line;
					while ((line = in.readLine()) != null) {
						out.write(line + "\n");
						// Flushing each line lets readers see output while logcat keeps running;
						// the loop ends only when logcat's stream closes.
						out.flush();
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		dumper.start();
	}
}
