/*
 * Callback for an upload's success result, failure text and progress.
 */
package com.privatra.vivashow.library.commonutils.fileupload;

public interface FileUploadCallback
{
	void onSuccess(String severResNo);

	void onFailure(String info);

	void onProgress(int progress);
}
