/*
 * Callback interface receiving path drawing steps as line, cubic and arc segments.
 */
package path;

public interface PathSink {

    void lineTo(float x, float y);

    void cubicTo(float c0x, float c0y, float c1x, float c1y);

    void arcTo(float x, float y, float value);
}
