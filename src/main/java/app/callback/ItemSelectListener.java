/*
 * Callback pair reporting a tagged selected position and index changes.
 */
package app.callback;

public interface ItemSelectListener {
    void onItemSelected(int position, String tag);

    void onIndexChanged(int index);
}
