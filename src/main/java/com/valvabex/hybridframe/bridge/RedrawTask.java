/*
 * Makes its CoinLoading redraw, then reposts itself every 50 ms until the view's handler is
 * cleared.
 */
package com.valvabex.hybridframe.bridge;

class RedrawTask implements Runnable {
    final CoinLoading owner;

    RedrawTask(CoinLoading owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.postInvalidate();
        if (owner.mHandler != null){
            owner.mHandler.postDelayed(this, 50);
        }
    }
}
