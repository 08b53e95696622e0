package com.tornevex.HouseOfFun;

import android.view.View.MeasureSpec;

/**
 * ViewAspectRatioMeasurer is helper verifying view size according to its aspect ratio.
 */
public class ViewAspectRatioMeasurer {
    /**
     * Both stay null until measure() runs, so the getters can tell "not measured yet" apart from a
     * real size of 0.
     */
    private Integer measuredWidth;
    private Integer measuredHeight;
    private double aspectRatio;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        measuredWidth = null;
        measuredHeight = null;

        this.aspectRatio = aspectRatio;
    }

    /**
     * Calculates the best size for a view in order to keep the aspect ratio defined for this
     * helper instance.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the ratio given to the constructor. The three-argument overload takes a different
        // ratio without changing the stored one.
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }

    /**
     * Calculates the best size for a view in order to keep the aspect ratio defined as third
     * argument to this method.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED spec has no limit, so it becomes Integer.MAX_VALUE. The Math.min calls
        // below then always pick the other bound.
        final int widthContainer = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightContainer = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            // the size of the view has already been decided
            // in an unknown way, so we can only accept this solution
            // even if it doesn't fit the aspectRatio
            measuredWidth = widthContainer;
            measuredHeight = heightContainer;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // if width is not yet decided, it can be whatever we like
            // as long as it fits the aspectRatio
            // so first try to take as much width as possible
            measuredWidth = (int) Math.min(widthContainer, heightContainer * aspectRatio);
            // The height is derived back from the width, so it can end up below the exact height
            // when the width was capped. For example, with a ratio of 2.0, an exact height of 300
            // and a width of at most 500: width = min(500, 600) = 500, and height = 250.
            measuredHeight = (int) (measuredWidth / aspectRatio);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // if width is decided but not height, we have the same issue as above
            measuredHeight = (int) Math.min(heightContainer, widthContainer / aspectRatio);
            // As above with the roles swapped. With a ratio of 2.0, an exact width of 400 and a
            // height of at most 100: height = min(100, 200) = 100, and width = 200.
            measuredWidth = (int) (measuredHeight * aspectRatio);
        } else if (widthContainer > heightContainer * aspectRatio) {
            // we have no idea for either of dimensions, we can just choose w/e is
            // depending on where lies the minimum size we can afford while fitting the aspectRatio
            measuredHeight = heightContainer;
            measuredWidth = (int) (measuredHeight * aspectRatio);
        } else {
            // we follow the same logic as the one just above
            measuredWidth = widthContainer;
            // The int casts truncate, so a derived side can be up to 1 pixel short of the exact
            // ratio.
            measuredHeight = (int) (measuredWidth / aspectRatio);
        }

    }

    /**
     * Throws IllegalStateException if measure() has not run yet.
     */
    public int getMeasuredWidth() {
        if (measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredHeight;
    }
}
