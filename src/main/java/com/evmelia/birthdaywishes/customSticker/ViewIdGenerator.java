/*
 * Hands out view ids. On API 17 and above it uses the platform generator; otherwise it uses a
 * counter advanced by compare-and-set, so concurrent callers get distinct values.
 */
package com.evmelia.birthdaywishes.customSticker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        int current;
        int next;
        do {
            current = nextId.get();
            next = current + 1;
            // Wrap around before reaching the range reserved for generated ids
            if (next > 16777215) {
                next = 1;
            }
        } while (!nextId.compareAndSet(current, next));
        // Returns the value from before the increment, so fallback ids start at 1.
        return current;
    }
}
