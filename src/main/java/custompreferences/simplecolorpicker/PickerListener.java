/*
 * Empty marker interface that declares no methods.
 */
package custompreferences.simplecolorpicker;

public interface PickerListener
{

}
