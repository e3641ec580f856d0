/*
 * Enumerates items that each pair a title string resource with a layout resource, exposed through
 * two getters. Every constant uses R.layout.row, and all but BLUE and GREEN use R.string.red, so
 * most constants differ only by name and position, not by resources.
 */
package org.prilario.amritaedu.model;

import org.prilario.amritaedu.R;

public enum ModelObject {

    RED(R.string.red, R.layout.row),
    BLUE(R.string.blue, R.layout.row),
    GREEN(R.string.green, R.layout.row),
    RED1(R.string.red, R.layout.row),
    RED2(R.string.red, R.layout.row),
    RED3(R.string.red, R.layout.row),
    RED4(R.string.red, R.layout.row),
    RED5(R.string.red, R.layout.row),
    RED6(R.string.red, R.layout.row),
    RED7(R.string.red, R.layout.row),
    RED9(R.string.red, R.layout.row),
    RED87(R.string.red, R.layout.row),
    RED53(R.string.red, R.layout.row),
    RED65(R.string.red, R.layout.row),
    RED72(R.string.red, R.layout.row),
    RED21(R.string.red, R.layout.row),
    RED74(R.string.red, R.layout.row),
    RED73(R.string.red, R.layout.row),
    RED41(R.string.red, R.layout.row),
    RED76(R.string.red, R.layout.row),
    RED77(R.string.red, R.layout.row),
    RED70(R.string.red, R.layout.row),
    RED78(R.string.red, R.layout.row),
    RED71(R.string.red, R.layout.row);

    private int mTitleResId;
    private int mLayoutResId;

    /**
     * Enum constructors are implicitly private; each constant listed above calls this once when
     * the enum class is initialised.
     */
    ModelObject(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

}
