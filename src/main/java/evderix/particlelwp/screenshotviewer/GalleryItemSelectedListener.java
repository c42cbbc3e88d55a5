/*
 * When a gallery item is selected, decodes that screenshot at a power-of-two reduction sized to
 * the viewer's main ImageView and shows its file name. The file is read twice: once for its
 * bounds, once for the pixels.
 */
package evderix.particlelwp.screenshotviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GalleryViewer viewer;

	GalleryItemSelectedListener(GalleryViewer galleryViewer) {
		viewer = galleryViewer;
	}

	@Override
	public final void onItemSelected (AdapterView parent, View v, int position, long id) {
		String filePath = ((Uri) viewer.imageUris.get(position)).getPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(filePath, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		int maxheight;
		// maxheight is the larger of the view's two sides and serves as the limit for both image
		// dimensions.
		if (viewer.imageView.getWidth() > viewer.imageView.getHeight()) maxheight = viewer.imageView.getWidth();
		else maxheight = viewer.imageView.getHeight();
		int height = options.outHeight;
		height /= 4;
		// Scale down by a power of two when the image is larger than the view
		int scale = 1;
		if (options.outHeight > maxheight || options.outWidth > maxheight) {
			// The scale is the power of two nearest the size ratio: a 2000 px image in a 500 px
			// view gives log(0.25)/log(0.5) = 2, so inSampleSize is 4.
			scale = (int) Math.pow(2, (int) Math.round(Math.log(maxheight / (double) Math.max(options.outHeight, options.outWidth))
				/ Math.log(0.5)));
		}
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = scale;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap decodedImage = BitmapFactory.decodeFile(filePath, options2);
		viewer.imageView.setImageBitmap(decodedImage);
		ArrayList<String> fileNameTest = new ArrayList<String>();
		List<String> pathSegments =
			((Uri) viewer.imageUris.get(position)).getPathSegments();
		// The last path segment is the file name, for example shot1.png from
		// .../radiantparticles/shot1.png.
		viewer.fileNameView.setText(pathSegments.get(pathSegments.size() - 1));
	}

	@Override
	public final void onNothingSelected (AdapterView parent) {

	}

}
