/*
 * Copies a raw resource into the Resourse activity's target file on a worker thread and reports
 * the outcome to the activity's DownloadHandler. Message 1 means the copy finished and the file
 * was handed to the media scanner, 2 means an I/O failure, and 3 means the thread was interrupted.
 * The task reads sourceIndex and targetFile from the activity, so install must set them before the
 * thread starts.
 */
package com.lorsalia.missileheadaddon;

import android.media.MediaScannerConnection;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyResourceTask implements Runnable {
	public final Resourse resourse;
	public final Resourse.DownloadHandler handler;

	public CopyResourceTask(Resourse resourse, Resourse.DownloadHandler handler) {
		this.resourse = resourse;
		this.handler = handler;
	}

	@Override
	public void run() {

		// The raw resource name follows the same "sourse" + index pattern as the screen's other
		// resources. Both streams are closed on every path out of the try.
		try(InputStream input = resourse.getResources().openRawResource(resourse.getResources().getIdentifier("sourse" + resourse.sourceIndex, "raw", resourse.getPackageName()));
			FileOutputStream output = new FileOutputStream(resourse.targetFile)){

			byte[] buf = new byte[1024];
			int len = 0;

			// Reads 1024-byte chunks until the stream returns no more bytes. Between chunks it
			// checks for an interrupt, which ends the copy through InterruptedException and
			// message 3.
			while ((len = input.read(buf)) > 0) {

				if(Thread.currentThread().isInterrupted())
					throw new InterruptedException();

				output.write(buf, 0, len);
			}

			input.close();
			output.close();

			// An interrupt during this one-second pause also throws InterruptedException and leads
			// to message 3.
			Thread.sleep(1000);

			MediaScannerConnection.scanFile(resourse, new String[] { resourse.targetFile.getAbsolutePath() }, new String[] { "application/octet-stream" }, null);

			Thread.currentThread().interrupt();
			handler.sendEmptyMessage(1);

		}catch (FileNotFoundException e) {

			Thread.currentThread().interrupt();
			// Also covers a target file that can't be opened, for example when its folder was not
			// created.
			handler.sendEmptyMessage(2);

		}catch(IOException e){

			Thread.currentThread().interrupt();
			handler.sendEmptyMessage(2);

		}
		catch(InterruptedException e) {

			handler.sendEmptyMessage(3);

		}

	}
}
