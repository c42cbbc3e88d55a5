/*
 * Feeds the screenshot gallery. The constructor replaces the viewer's shared imageUris list with
 * one file URI per entry of Pictures/radiantparticles/ on external storage, and getView decodes
 * each file into a small thumbnail. The listeners index the same list by gallery position, so its
 * order is the order of the thumbnails. If the folder is absent, or the path isn't a directory,
 * the list stays empty and the gallery shows nothing.
 */
package evderix.particlelwp.screenshotviewer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import evderix.particlelwp.AttrIds;

public final class GalleryAdapter extends BaseAdapter {
	final GalleryViewer viewer;
	private Context context;
	int backgroundResId;

	public GalleryAdapter(GalleryViewer galleryViewer, Context c) {
		super();
		viewer = galleryViewer;
		context = c;
		TypedArray typedArray = context.obtainStyledAttributes(AttrIds.platformAttrs);
		// The first attribute of AttrIds.platformAttrs gives the thumbnail background, or 0 if it
		// isn't set; the TypedArray must be recycled after reading.
		backgroundResId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		// A new list is made on each construction, so a rebuilt adapter never keeps stale entries.
		viewer.imageUris = new ArrayList<Uri>();
		final String path = Environment.getExternalStorageDirectory().toString()
			+ "/Pictures/radiantparticles/";
		final File androidScreenshotFolder = new File(
			path);

		if (androidScreenshotFolder.exists() == false) {
			// nothing
		} else if (androidScreenshotFolder.isDirectory() == false) {
			// nothing
		} else {
			// add files to the arraylist
			String eachFile[] = androidScreenshotFolder.list();
			for (int i = 0; i < eachFile.length; i++) {
				String tag = "all file path" + i;
				String blewit = eachFile[i] + eachFile.length;
				// File names from list() are appended to the folder path, whose trailing slash
				// separates them.
				viewer.imageUris.add(Uri.parse(path + eachFile[i].toString()));
			}
		}
	}

	@Override
	public final int getCount () {
		return viewer.imageUris.size();
	}

	@Override
	public final Object getItem (int position) {
		// Items are identified only by position; the URI itself is looked up in viewer.imageUris.
		return position;
	}

	@Override
	public final long getItemId (int position) {
		return position;
	}

	@Override
	public final View getView (int position, View convertView, ViewGroup parent) {
		// A new ImageView is made per call and convertView is not reused, so each call decodes its
		// file again.
		ImageView imageView = new ImageView(context);
		// Get the dimensions of the bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
		// outHeight.
		Bitmap decodedImage = BitmapFactory.decodeFile(((Uri) viewer.imageUris.get(position)).getPath(), options);
		// The sample size aims at roughly 125 px tall: a 1000 px high screenshot gives 8, decoding
		// at 1/8 size, while heights under 250 give 0 or 1, which BitmapFactory treats as full
		// size.
		options.inSampleSize = Math.max(options.outHeight, options.outHeight) / 125;
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = options.inSampleSize;
		decodedImage = BitmapFactory.decodeFile(((Uri) viewer.imageUris.get(position)).getPath(), options2);
		// This is the final image view to return
		imageView.setImageBitmap(decodedImage);
		float densityM = context.getResources().getDisplayMetrics().density;
		int height = (int) ((context.getResources().getDisplayMetrics().heightPixels) * .20f);

		// Each thumbnail is a fixed 150 px wide and 20% of the screen height tall; FIT_XY
		// stretches the bitmap to fill that regardless of aspect.
		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(150, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(backgroundResId);
		return imageView;
	}

}
