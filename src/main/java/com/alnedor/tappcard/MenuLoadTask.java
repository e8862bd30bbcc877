/*
 * Runs MenuManager.reloadAll on a background thread, then on the main thread tells the listener
 * that the menus are ready. doInBackground and onPostExecute only forward to reloadMenus and
 * notifyLoaded.
 */
package com.alnedor.tappcard;

import android.os.AsyncTask;

class MenuLoadTask extends AsyncTask<Void, Void, Void> {
    final MenuManager manager;
    private final LoadCompleteListener callback;

    MenuLoadTask(MenuManager manager, LoadCompleteListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    protected Void reloadMenus(Void...params) {
        manager.reloadAll();
        return null;
    }

    protected void notifyLoaded(Void result) {
        this.callback.onLoadComplete();
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void...params) {
        return this.reloadMenus(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.notifyLoaded(result);
    }
}
