// Stand-in for the Tapjoy offerwall SDK: a placement; its content is ready once requested (while connected), and showing it shows then dismisses it.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean ready;
    public int shown;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError("not connected"));
            return;
        }
        ready = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        if (!ready) return;
        shown++;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
