/*
 * Turns a label and an int value into display text, given a ZoomHelper viewport.
 */
package chart.format;

import chart.viewport.ZoomHelper;

public interface LabelFormatter {
    String format(String label, int value, ZoomHelper viewPort);
}
