// Stand-in for the framework's hidden interface com.android.internal.util.Predicate, which Fresco
// 1.5.0 uses and android-all 35 no longer carries.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
