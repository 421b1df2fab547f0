/*
 * Interface for a callback fired when an image is deleted.
 */
package com.zalratec.listener;

public interface ImageDelListener {
	public void deleteImage();
}
