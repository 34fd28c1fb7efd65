package com.britedor;

import com.britedor.model.StatementResult;

/**
 * A statement result together with the chart colour it is drawn in.
 */
public class ResultColor {

    private final StatementResult mResult;

    private final int mColor;

    public ResultColor(StatementResult result, int color) {
        mResult = result;
        mColor = color;
    }

    public StatementResult getResult() {
        return mResult;
    }

    public int getColor() {
        return mColor;
    }
}
