/*
 * Contract for one row type: isCurType says whether a position belongs to the cell, and
 * bindViewHolder fills the holder with that position's data.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;

public interface ICell<T>
{
	void bindViewHolder(int pos, ComnHolder holder, ComnAdapter<T> adapter);

	boolean isCurType(int pos, ComnAdapter<T> adapter);
}
