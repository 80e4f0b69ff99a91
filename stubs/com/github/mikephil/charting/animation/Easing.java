// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which Maven Central does not
// serve: own code written from the report fragments' calls, only the members they use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Easing curves for the chart animations: time 0..1 to progress. */
    public enum EasingOption implements TimeInterpolator {
        EaseInBack, EaseInOutQuart, EaseInCirc;

        @Override
        public float getInterpolation(float t) {
            switch (this) {
                case EaseInBack:
                    // starts by pulling back a little, then speeds up
                    float s = 1.70158f;
                    return t * t * ((s + 1) * t - s);
                case EaseInOutQuart:
                    if (t < 0.5f) return 8 * t * t * t * t;
                    float u = t - 1;
                    return 1 - 8 * u * u * u * u;
                case EaseInCirc:
                default:
                    return 1 - (float) Math.sqrt(1 - t * t);
            }
        }
    }
}
