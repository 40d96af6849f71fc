/*
 * Reports an item count and the width of the item at each position.
 */
package unnamed;

public interface PageIndexProvider {

    int getCount();
    int getItemWidth(int position);
}
