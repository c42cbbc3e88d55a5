/*
 * Keeps an ARGB colour as a persisted int preference, lets the user pick it on a colour wheel in
 * the dialog, and shows the stored colour as a small framed square in the preference row.
 * onSetInitialValue fills currentColor from storage or the default, and onBindView records the row
 * view and screen density and draws the square. onPrepareDialogBuilder reloads the stored value
 * and builds a ColorWheelView that holds this object and writes currentColor when a touch is
 * lifted. onDialogClosed then persists that value and redraws the square. Two static helpers
 * convert an int colour to "#aarrggbb" text and parse hex text into four channel fractions.
 */
package custompreferences.simplecolorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ColorDialogPreference extends DialogPreference
{
	/**
	 * Package-private so ColorWheelView can write the picked colour straight into it.
	 */
	int currentColor = 0;
	private View rowView;
	private PickerListener pickerListener = null;
	/**
	 * Stays 0 until onBindView; buildColorBitmap multiplies by it, so it must be set before any
	 * preview is drawn.
	 */
	float density = 0.0F;

	public ColorDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// An integer android:defaultValue is taken as it is; a missing or non-integer one leaves
			// 0 here, and onSetInitialValue then applies the typed default.
			this.currentColor = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android",
					"defaultValue", 0);
		}
	}

	public static String colorToHex(int color)
	{
		// Each channel is 0..255, so toHexString gives one or two lowercase digits; one-digit
		// results are zero-padded below, so Color.RED gives "#ffff0000".
		String alpha = Integer.toHexString(Color.alpha(color));
		String red = Integer.toHexString(Color.red(color));
		String green = Integer.toHexString(Color.green(color));
		String blue = Integer.toHexString(Color.blue(color));
		String alphaHex = alpha;
		if (alpha.length() == 1)
			alphaHex = "0" + alpha;
		String redHex = red;
		if (red.length() == 1)
			redHex = "0" + red;
		String greenHex = green;
		if (green.length() == 1)
			greenHex = "0" + green;
		String blueHex = blue;
		if (blue.length() == 1)
			blueHex = "0" + blue;
		return "#" + alphaHex + redHex + greenHex + blueHex;
	}

	public static float[] parseHexColor(String hex)
	{
		int green = -1;
		int red = -1;
		int alpha = -1;
		int blue = -1;
		// replace drops every '#', not just the leading one.
		if (hex.startsWith("#"))
			hex = hex.replace("#", "");
		// "#80FF0000" gives {128/255 ≈ 0.502, 1.0, 0.0, 0.0}; other lengths leave every channel at
		// -1, so each fraction is -1/255, and non-hex digits make parseInt throw
		// NumberFormatException.
		if (hex.length()==8)
		{
			alpha = Integer.parseInt(hex.substring(0, 2), 16);
			red = Integer.parseInt(hex.substring(2, 4), 16);
			green = Integer.parseInt(hex.substring(4, 6), 16);
			blue = Integer.parseInt(hex.substring(6, 8), 16);
		}
		else if (hex.length()==6)
		{
			// Six digits mean RRGGBB, and the colour is taken as opaque.
			alpha = 255;
			red = Integer.parseInt(hex.substring(0, 2), 16);
			green = Integer.parseInt(hex.substring(2, 4), 16);
			blue = Integer.parseInt(hex.substring(4, 6), 16);
		}
		return new float[] { alpha / 255.0F, red / 255.0F, green / 255.0F, blue / 255.0F };
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// A colour value of 0 is never persisted, even when the dialog is confirmed; the change
		// listener may refuse the colour too.
		if ((positiveResult) && (this.currentColor != 0) && callChangeListener(this.currentColor))
		{
			persistInt(this.currentColor);
			updatePreviewImage();
		}
		// The base class runs in every case, after the colour has been stored.
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		this.pickerListener = new PreferenceHolder(this);
		// Reloading from storage discards a colour that was picked in an earlier dialog which was
		// then cancelled, so the wheel opens on the saved value.
		this.currentColor = getPersistedInt(this.currentColor);
		ColorWheelView colorPickerView = new ColorWheelView(this, getContext(),
				this.currentColor);
		// ColorWheelView.onDraw finds itself by this tag to reach its parent FrameLayout; without
		// the tag that lookup returns null.
		colorPickerView.setTag("colorpickerview");
		builder.setView(colorPickerView);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		this.currentColor = getPersistedInt(this.currentColor);
		// Set before rowView, because updatePreviewImage only checks rowView and then sizes the
		// bitmap from density.
		this.density = getContext().getResources().getDisplayMetrics().density;
		this.rowView = view;
		updatePreviewImage();
	}

	private void updatePreviewImage()
	{
		// Before the first bind there is no row to draw into.
		if (rowView!=null)
		{
			ImageView previewImage = new ImageView(getContext());
			LinearLayout widgetFrame = (LinearLayout) this.rowView.findViewById(android.R.id.widget_frame);
			if (widgetFrame != null)
			{
				int childCount = widgetFrame.getChildCount();
				if (childCount > 0)
				{
					// Clears the previous square so repeated binds or saves leave exactly one
					// preview image.
					widgetFrame.removeViews(0, childCount);
				}
				widgetFrame.addView(previewImage);
				previewImage.setBackgroundColor(this.currentColor);
				previewImage.setImageBitmap(buildColorBitmap());
			}
		}
	}

	private Bitmap buildColorBitmap()
	{
		// 31 dp in pixels; at density 2.0 this is 62, giving a 62x62 bitmap.
		int size = (int) (31.0F*this.density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pixelColor = this.currentColor;
		 // fill with the current colour, framed by a two pixel grey border
		 for (int x = 0; x < width; x++)
		 {
			 // Only the triangle with y >= x is visited; each pixel is mirrored to (y, x), which
			 // fills the whole square.
			 for (int y = x; y < height; y++)
			 {
				 // Indices 0, 1, width-2 and width-1 form the grey border; at size 62 the colour
				 // fills 2..59 on both axes.
				 if ((x > 1) && (y > 1) && (x < width - 2) && (y < height - 2))
					 pixelColor = this.currentColor;
				 else
					 pixelColor = Color.GRAY;
				 bitmap.setPixel(x, y, pixelColor);
				 if (x != y)
					 bitmap.setPixel(y, x, pixelColor);
			 }
		 }
		return bitmap;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index)
	{
		// A "#RRGGBB" or "#AARRGGBB" default stays text in the compiled XML, and getInt cannot
		// take eight hex digits, so it is parsed as a colour.
		String text = typedArray.getString(index);
		if (text != null && text.startsWith("#"))
			return Integer.valueOf(Color.parseColor(text));
		// Values without a leading '#' are read as an integer, with this fixed fallback when the
		// attribute has no integer.
		return Integer.valueOf(typedArray.getInt(index, -16711887));
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue)
	{
		// When restoring, the value from the constructor is only the fallback for a missing stored
		// value.
		this.currentColor = (restorePersistedValue ? getPersistedInt(this.currentColor)
				: ((Integer) defaultValue).intValue());
		// A fresh default is written at once so later getPersistedInt calls read it.
		if (!restorePersistedValue)
			persistInt(this.currentColor);
	}
}
