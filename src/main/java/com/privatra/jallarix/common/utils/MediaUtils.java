/*
 * Returns a media file's duration in milliseconds, or 0 when the source cannot be opened or the
 * value is missing or not numeric; finally releases the retriever.
 */
package com.privatra.jallarix.common.utils;

import android.media.MediaMetadataRetriever;

public class MediaUtils {

	public static long getDuration(String mediaPath){
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mediaPath);
			String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Long.parseLong(s);
		}catch (Exception e){
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { }
		}
		return 0;
	}
}
