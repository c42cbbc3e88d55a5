/*
 * Implements the empty PickerListener and keeps only a final reference to the
 * ColorDialogPreference it was built with.
 */
package custompreferences.simplecolorpicker;

final class PreferenceHolder implements PickerListener
{
    final ColorDialogPreference preference;

    PreferenceHolder(ColorDialogPreference colordialogpreference)
    {
        preference = colordialogpreference;
    }
}
