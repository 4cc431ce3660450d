package com.elbevia.icity.phone.detail;

/** Hides the host activity's message; posted after the missing phone number notice. */
class ClosePageTask implements Runnable {
    final BrowserClient owner;

    ClosePageTask(BrowserClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the host's handler one second after the notice is shown.
        this.owner.host.activity.hideMessage();
    }
}
