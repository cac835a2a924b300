/*
 * Plain holder that groups ImageItem objects under a bucket name, with a count.
 */
package com.lx.bd.utils.photoUtils;

import java.util.List;

public class ImageBucket {
	/**
	 * Starts at 0; this class does not keep it in step with imageList.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
