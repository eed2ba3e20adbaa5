package adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the children of a FlowLayout, in order.
 */
public interface FlowAdapter {
    /**
     * How many children the layout asks for.
     */
    int getCount();

    /**
     * Returns the child view for this position, inflated for the given parent.
     */
    View getView(ViewGroup parent, int position);
}
