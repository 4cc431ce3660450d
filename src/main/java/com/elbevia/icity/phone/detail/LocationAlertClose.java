package com.elbevia.icity.phone.detail;

/** Hides the host activity's message; posted after the missing location notice. */
class LocationAlertClose implements Runnable {
    final BrowserClient owner;

    LocationAlertClose(BrowserClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs one second after the location notice, hiding it.
        this.owner.host.activity.hideMessage();
    }
}
