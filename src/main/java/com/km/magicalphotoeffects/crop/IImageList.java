package com.km.magicalphotoeffects.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

/**

 * An interface for getting access to a set of images, either by place or by id.

 * This interface is similar to the core of java.util.List.

 */

public interface IImageList extends Parcelable {

	/**

	 * Returns true if there are no images.

	 */

	public abstract boolean isEmpty();



	/**

	 * Returns the number of images in this list.

	 */

	abstract int getCount();



	/**

	 * Returns the image object at the given index.

	 */

	IImage getImageAt(int i);



	/**

	 * Returns the image object with the given uri.

	 */

	public abstract IImage getImageForUri(Uri uri);



	/**

	 * Returns the position of the image in this collection.

	 */

	public abstract int getImageIndex(IImage image);



	/**

	 * Remove the given image from the content resolver.

	 */

	public abstract boolean removeImage(IImage image);



	/**

	 * Remove an image at a given index

	 */

	public abstract boolean removeImageAt(int i);



	/**

	 * Check the thumbnail here. Perform the storage verification check and any

	 * other check required to verify that the given thumbnail is valid

	 */

	public abstract void checkThumbnail(int index) throws IOException;



	/**

	 * Closes this IImageList.

	 */

	public abstract void close();



	/**

	 * Get buckets of the current image list.

	 */

	public abstract HashMap<String, String> getBucketIds();



	/**

	 * Open the ImageList given a ContentResolver.

	 */

	public abstract void open(ContentResolver resolver);



	/**

	 * Deactivates this IImageList.

	 */

	public abstract void deactivate();

}
