/*
 * Spreads a colour palette, or a green-orange-red default when none is given, over a requested
 * number of opaque steps. Steps snap to palette entries when there are no more steps than colours;
 * otherwise each step blends its two neighbouring entries.
 */
package com.britedor.utils;

import android.graphics.Color;

public class GradientHelper {

    public static int[] calculateGradientSteps(int chunks, int[] colors) {

        if (colors == null || colors.length == 0) {
            colors = getDefaultColors();
        }

        int[] newColors = new int[chunks];
        for (int i = 0; i < chunks; i++) {
            // Maps step i onto the palette's index range. With 5 steps and 3 colours, x runs 0,
            // 0.5, 1, 1.5, 2. A single step is pinned to 0, avoiding division by zero.
            double x = chunks == 1 ? 0 : (double) i * (colors.length - 1) / ((double) chunks - 1);
            if (chunks <= colors.length) {
                x = Math.round(x);
            }

            int lowerIndex = (int) Math.floor(x);
            int upperIndex = (int) Math.ceil(x);

            // The blend weight is rounded to tenths, so x = 1.5 mixes colours 1 and 2 half and
            // half.
            double fraction = Math.round((x % 1) * 10f);
            double fa = 1 - (fraction / 10f);
            double fb = 1 - fa;

            int lowerColor = colors[lowerIndex];
            int upperColor = colors[upperIndex];

            double r = Math.ceil((Color.red(lowerColor) * fa) + (Color.red(upperColor) * fb));
            double g = Math.ceil((Color.green(lowerColor) * fa) + (Color.green(upperColor) * fb));
            double b = Math.ceil((Color.blue(lowerColor) * fa) + (Color.blue(upperColor) * fb));

            newColors[i] = Color.argb(255, (int) r, (int) g, (int) b);
        }
        return newColors;
    }

    private static int[] getDefaultColors() {

        return new int[] {
            Color.parseColor("#00FF00"),  // GREEN
            Color.parseColor("#fd790a"),  // ORANGE
            Color.parseColor("#FF0000")   // RED
        };
    }
}
