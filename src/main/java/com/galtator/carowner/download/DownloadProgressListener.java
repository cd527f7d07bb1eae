/*
 * Callback through which a download reports its progress as a single int size.
 */
package com.galtator.carowner.download;

public interface DownloadProgressListener {
	
	void onDownloadSize(int size);
	
}
