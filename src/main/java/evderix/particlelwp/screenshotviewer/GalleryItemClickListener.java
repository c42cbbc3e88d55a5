/*
 * Shows the tapped thumbnail's image at full resolution in the viewer's main ImageView, looking up
 * its URI by gallery position in the shared imageUris list.
 */
package evderix.particlelwp.screenshotviewer;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final GalleryViewer viewer;

	GalleryItemClickListener(GalleryViewer galleryViewer) {
		viewer = galleryViewer;
	}

	@Override
	public final void onItemClick (AdapterView parent, View v, int position, long id) {
		viewer.imageView.setImageURI((Uri) viewer.imageUris.get(position));
	}

}
