/*
 * Lets each state of a state list carry its own color filter and applies that filter whenever the
 * selected drawable changes. selectDrawable sets the filter for the requested index before
 * delegating. If the selection fails, it puts back the filter of the last index that succeeded. If
 * nothing is current afterwards, it clears both the filter and the index.
 */
package app.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

public final class TintedStateDrawable extends StateListDrawable
{
	private int currentIndex = -1;
	private int stateCount = 0;
	
	private SparseArray colorFilters = new SparseArray();
	
	private ColorFilter colorFilterAt(int position)
	{
		return colorFilters != null ? (ColorFilter)colorFilters.get(position) : null;
	}
	
	public final void addStateWithFilter(int[] stateSet, Drawable drawable, ColorFilter colorFilter)
	{
		// Read before addState increments it, so the filter is keyed by the new state's index; the
		// first state added gets key 0.
		int count = stateCount;
		addState(stateSet, drawable);
		
		colorFilters.put(count, colorFilter);
	}
	
	@Override
	public final void addState(int[] stateSet, Drawable drawable)
	{
		super.addState(stateSet, drawable);
		stateCount++;
	}
	
	@Override
	public final boolean selectDrawable(int index)
	{
		if (currentIndex != index) {
			setColorFilter(colorFilterAt(index));
		}
		
		boolean result = super.selectDrawable(index);
		
		if (getCurrent() != null) {
			currentIndex = result ? index : currentIndex;
			
			if (!result) {
				setColorFilter(colorFilterAt(currentIndex));
			}
		}
		else {
			currentIndex = -1;
			setColorFilter(null);
		}
		
		return result;
	}
}
