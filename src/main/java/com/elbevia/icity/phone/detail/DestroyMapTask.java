/*
 * Runnable that destroys the page's map view when run, posted by MapPage.onStart.
 */
package com.elbevia.icity.phone.detail;

class DestroyMapTask implements Runnable {

    final MapPage page;

    DestroyMapTask(MapPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.mapView.destroy();
    }
}
