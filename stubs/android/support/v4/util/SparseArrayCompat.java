/*
 * Stand-in for the support library's SparseArrayCompat (see ViewPager in android.support.v4.view here), which the
 * month calendar keeps its pages' views in: the platform's SparseArray.
 */
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
