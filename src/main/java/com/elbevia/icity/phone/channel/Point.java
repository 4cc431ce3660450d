/*
 * Mutable x and y pixel pair that also holds the grid it was created for.
 */
package com.elbevia.icity.phone.channel;

class Point {
    final DragSortGridView owner;

    public Point(DragSortGridView owner, int ax, int ay) {
        this.owner = owner;
        x = ax;
        y = ay;
    }

    int x;
    int y;
}
