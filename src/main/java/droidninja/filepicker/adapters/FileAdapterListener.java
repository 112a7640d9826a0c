/*
 * The photo grid calls this after a tap adds or removes a selection; refused taps don't call it.
 */
package droidninja.filepicker.adapters;

/**
 * Told when the selection of a picker grid changes.
 */
public interface FileAdapterListener {
    void onItemSelected();
}
