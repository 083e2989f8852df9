/*
 * Carries whether a chunked upload has finished: false after an intermediate chunk, true once the
 * final chunk has been merged.
 */
package com.branovik.base.fileupload.model;

public class UploadShardResult {
	
	private boolean isComplete;

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean complete) {
		isComplete = complete;
	}

	public UploadShardResult() {
	}

	public UploadShardResult(boolean isComplete) {
		this.isComplete = isComplete;
	}

}
