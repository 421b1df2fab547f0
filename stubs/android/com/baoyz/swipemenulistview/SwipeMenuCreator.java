// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which is not on Maven Central.
package com.baoyz.swipemenulistview;

/** Builds the menu of one row; called once for each row view the list creates. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
