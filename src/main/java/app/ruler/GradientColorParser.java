/*
 * Reads a run of numbers from the reader and builds a j0.c_2 from gradient stop positions and
 * opaque ARGB colors. If numbers remain past the color stops, it reads them as (position, opacity)
 * pairs and rewrites each color's alpha by interpolating between them. The pointCount field is the
 * only state kept across calls, and RulerTouchListener also stores touch positions in it.
 */
package app.ruler;

import android.graphics.Color;

import java.util.ArrayList;

import m0.A_2;

public final class GradientColorParser implements A_2 {

    /**
     * Number of color stops; -1 makes the next call derive it as the count of values divided by 4
     * and keep it for later calls.
     */
    public int pointCount;

    @Override
    public Object a(n0.b reader, float scale) throws n0.a_2 {
        boolean isArray;
        ArrayList<Float> floatList = new ArrayList<>();
        // When p() returns 1, the values are read between calls to e() and g(); otherwise they are
        // read directly until j() returns false.
        if (reader.p() == 1) {
            isArray = true;
        } else {
            isArray = false;
        }

        if (isArray) {
            reader.e();
        }

        while (reader.j()) {
            floatList.add(Float.valueOf((float) reader.l()));
        }

        if (isArray) {
            reader.g();
        }

        if (pointCount == -1) {
            pointCount = floatList.size() / 4;
        }

        float[] positions = new float[pointCount];
        int[] colors = new int[pointCount];
        int index = 0;

        j0.c_2 gradientColor;
        int red = 0;
        int green = 0;
        // Each color point is stored as position, red, green, blue
        while (index < pointCount * 4) {
            int pointIndex = index / 4;
            double value = floatList.get(index).floatValue();
            // (index + 4) % 4 equals index % 4. A remainder of 0 stores the position, 1 and 2 keep
            // red and green, and 3 writes the color, so each group must run position, red, green,
            // blue; for example, 0.5, 1.0, 0.0, 0.5 gives position 0.5 and Color.argb(255, 255, 0,
            // 127).
            switch ((index + 4) % 4) {
                default:
                    colors[pointIndex] = Color.argb(255, red, green, (int) (value * 255.0D));
                    break;
                case 0:
                    positions[pointIndex] = (float) value;
                    break;
                case 1:
                    red = (int) (value * 255.0D);
                    break;
                case 2:
                    green = (int) (value * 255.0D);
            }

            ++index;
        }

        gradientColor = new j0.c_2(positions, colors);
        int pos;
        // Remaining values are opacity stops as (position, opacity) pairs
        if (floatList.size() > pointCount * 4) {
            double[] opacityValues;
            int opacityIndex;

            int opacityCount = (floatList.size() - pointCount * 4) / 2;
            double[] opacityPositions = new double[opacityCount];
            opacityValues = new double[opacityCount];
            pos = pointCount * 4;
            opacityIndex = 0;

            while (pos < floatList.size()) {
                // pointCount * 4 is even, so an even index is a stop's position and the odd index
                // after it is that stop's opacity.
                if (pos % 2 == 0) {
                    opacityPositions[opacityIndex] = floatList.get(pos).floatValue();
                } else {
                    opacityValues[opacityIndex] = floatList.get(pos).floatValue();
                    ++opacityIndex;
                }

                ++pos;
            }

            pos = 0;
            while (pos < gradientColor.b.length) {
                int color = gradientColor.b[pos];
                int stop = 1;
                double opacity;
                // Linearly interpolate the opacity at this color's position
                while (true) {
                    // With one stop, or past the last stop, the last opacity is used; for example,
                    // stops (0, 0) and (1, 1) at position 0.25 give opacity 0.25 and alpha 63.
                    if (stop >= opacityCount) {
                        opacity = opacityValues[opacityCount - 1];
                        break;
                    }

                    if (opacityPositions[stop] >= gradientColor.a[pos]) {
                        opacity = opacityValues[stop - 1];
                        opacity += (gradientColor.a[pos] - opacityPositions[stop - 1]) / (opacityPositions[stop] - opacityPositions[stop - 1]) * (opacityValues[stop] - opacity);
                        break;
                    }

                    ++stop;
                }

                double alpha = 255.0D * opacity;
                gradientColor.b[pos] = Color.argb((int) alpha, Color.red(color), Color.green(color), Color.blue(color));
                ++pos;
            }
        }

        return gradientColor;
    }
}
