/*
 * Shows dialogs from a single process-wide priority queue in which higher getType values come
 * first. enqueue shows a dialog immediately only when the queue is empty; otherwise the dialog
 * waits until remove or refresh calls showNext. showNext drops heads whose shouldShow is false and
 * shows the first remaining one.
 */
package com.zenbedex.widget.dialog;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class TipManager {
    private PriorityBlockingQueue<BaseDialog> queue;
    private BaseDialog current;

    public static TipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //滤去队列中非显示对象
    private void showNext(){
        if (!hasShowableHead()) return;
        // The shown dialog stays at the head of the queue, so remove must be called when it closes
        // before the next one can appear.
        queue.peek().show();
        current = queue.peek();
    }

    private boolean hasShowableHead() {
        if (queue.isEmpty()) return false;
        // Recursion keeps polling until the head can be shown or the queue is empty.
        if (queue.peek() == null || !queue.peek().shouldShow()) {
            queue.poll();
            return hasShowableHead();
        }
        return true;
    }

    //从队列中移除并进入下一项
    public void remove(BaseDialog dialog) {
        queue.remove(dialog);
        showNext();
    }

    private TipManager() {
        // Sorts by type in descending order: a type-5 dialog is shown before a type-2 dialog.
        Comparator<BaseDialog> comparator = (dialog1, dialog2) -> dialog2.getType() - dialog1.getType();
        queue = new PriorityBlockingQueue<>(25, comparator);
    }

    public void enqueue(BaseDialog dialog) {
        if (dialog == null) return;
        if (queue.isEmpty()) {
            dialog.show();
            current = dialog;
            queue.offer(dialog);
        } else if (!queue.contains(dialog)) {
            queue.offer(dialog);
        }
    }

    public void replaceCurrent(BaseDialog dialog) {
        // The new dialog is shown without being queued, and the previous current dialog is
        // released and taken out of the queue.
        dialog.show();
        if (current != null) {
            current.release();
            queue.remove(current);
        }
        current = dialog;
    }

    public void dismissAll() {
        // The queue is cleared first, so nothing waiting is shown after the current dialog is
        // dismissed.
        queue.clear();
        if (current != null)
            current.dismiss();
    }

    public void removeFromQueue(BaseDialog dialog) {
        queue.remove(dialog);
    }

    public void refresh() {
        showNext();
    }

    /**
     * The holder class creates the instance the first time getInstance is called.
     */
    private static class SingletonHolder {
        private static final TipManager INSTANCE = new TipManager();
    }
}
