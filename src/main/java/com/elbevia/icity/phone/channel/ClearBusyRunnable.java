/*
 * Runnable whose only effect is clearing isReordering on the owning grid when run.
 */
package com.elbevia.icity.phone.channel;

class ClearBusyRunnable implements Runnable {
    final DragSortGridView owner;

    ClearBusyRunnable(DragSortGridView owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.isReordering = false;
    }
}
