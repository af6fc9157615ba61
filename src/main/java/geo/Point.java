/*
 * Holds a mutable pair of double coordinates; toString joins x and y with fixed PairDecoder
 * pieces.
 */
package geo;

public class Point {
    public double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return app.crypto.PairDecoder.decodePair("", "") + this.x + app.crypto.PairDecoder.decodePair("", "") + this.y;
    }
}
