package com.misaza.time.wallet.heromvp.presenter;

/**
 * Base of every presenter. A screen hands itself over with takeView and takes itself back with
 * dropView; getView is null in between, so presenters check it before calling the view.
 */
public class Presenter<V> {
    private V view;

    public Presenter() {
    }

    public V getView() {
        return view;
    }

    public void takeView(V view) {
        this.view = view;
    }

    public void dropView() {
        this.view = null;
    }
}
