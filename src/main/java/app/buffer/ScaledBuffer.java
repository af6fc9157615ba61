/*
 * Abstract fixed-capacity float store with x and y scale factors, a window range and a write
 * index; reset rewinds only the write index, keeping stored values and window.
 */
package app.buffer;

public abstract class ScaledBuffer<T> {

    public final float values[];
    public float scaleX = 1;
    public float scaleY = 1;
    public int windowStart = 0;
    public int windowEnd = 0;
    public int writeIndex = 0;

    public ScaledBuffer(int capacity) {
        values = new float[capacity];
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void reset() {
        writeIndex = 0;
    }

    public int getCapacity() {
        return values.length;
    }
}
