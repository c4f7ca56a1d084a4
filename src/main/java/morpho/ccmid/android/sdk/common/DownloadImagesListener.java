/*
 * Callbacks for one image download: start, then an error or the decoded bitmap, then finish.
 */
package morpho.ccmid.android.sdk.common;

import android.graphics.Bitmap;

public interface DownloadImagesListener {

	public void onDownloadStart();
	public void onDownloadError(Exception exception);
	public void onImageDownloaded(Bitmap bitmap);
	public void onDownloadFinish();
}
