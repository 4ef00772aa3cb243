package com.zenbedex.ui.portfolio;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

/**
 * Reorders rows by drag and reports the whole drag once it ends. Swiping does nothing.
 */
class EditItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    final PortfolioEditListFrame adapter;
    private boolean dragging = false;

    private int sourcePosition;
    private int targetPosition;

    EditItemTouchCallback(PortfolioEditListFrame frame, int dragFlag, int swipeFlag) {
        super(dragFlag, swipeFlag);
        this.adapter = frame;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        LoggerFacade.debug("edit item selected changed, actionState = %s, sourcePosition = %s, targetPosition = %s",
                actionState, sourcePosition, targetPosition);

        // Only a drag that moved the row is stored; a touch without a move leaves the order as it is.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragging) {
            dragging = false;
            adapter.adapter.moveItem(sourcePosition, targetPosition);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A move between holders with different view types is refused, and nothing is recorded.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // sourcePosition is kept from the first move of a drag and targetPosition from the latest.
        // For example, if the positions are 2, 3, 4, 5 along one drag, source stays 2 and target ends at
        // 5.
        if (!dragging) {
            dragging = true;
            sourcePosition = source.getAdapterPosition();
        }
        targetPosition = target.getAdapterPosition();
        adapter.adapter.moveSelectItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
