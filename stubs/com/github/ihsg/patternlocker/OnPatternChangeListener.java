// Stand-in for PatternLocker (com.github.ihsg.patternlocker): told as a pattern is drawn.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {

    /** A finger went down on the lock. */
    void onStart(PatternLockerView view);

    /** The cells touched so far (0..8, row by row), each time one is added. */
    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    /** The finger lifted; the cells touched, in order. */
    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    /** The drawn pattern was cleared. */
    void onClear(PatternLockerView view);
}
