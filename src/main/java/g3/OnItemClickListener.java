package g3;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemClickListener {
    /**
     * Gets the tapped row's ViewHolder rather than a position.
     */
    void onItemClick(RecyclerView.ViewHolder viewHolder);
}
