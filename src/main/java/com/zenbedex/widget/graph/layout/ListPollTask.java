/*
 * Moves one pending item per run into the layout's deal list, then posts itself again 250 ms
 * later.
 */
package com.zenbedex.widget.graph.layout;

class ListPollTask implements Runnable {
    final GraphInfoListLayout layout;

    ListPollTask(GraphInfoListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // An empty queue yields null, which addDeal ignores.
        layout.addDeal(layout.pendingItems.poll());
        layout.handler.postDelayed(this, 250L);
    }
}
