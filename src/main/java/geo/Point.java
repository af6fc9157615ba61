package geo;

public class Point {
    public double x, y;

    public Point(double x2, double y2) {
        this.x = x2;
        this.y = y2;
    }

    @Override
    public String toString() {
        return app.crypto.PairDecoder.decodePair("", "") + this.x + app.crypto.PairDecoder.decodePair("", "") + this.y;
    }
}
