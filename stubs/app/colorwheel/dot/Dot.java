package app.colorwheel.dot;

/**
 * Stand-in for the colour-wheel library's dot record: where a dot was drawn and its HSV colour.
 */
public final class Dot {
    public float x, y;
    public final float[] hsv = new float[3];

    public Dot(float x, float y, float[] hsv) {
        update(x, y, hsv);
    }

    public void update(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }
}
