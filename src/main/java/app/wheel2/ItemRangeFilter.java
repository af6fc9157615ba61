/*
 * Predicate deciding whether the item at a given position is accepted.
 */
package app.wheel2;

/**
 * 判断某个位置的项是否在可见范围内
 */
public interface ItemRangeFilter {

    boolean accepts(int position);
}
