/*
 * Creates a screen's presenter by reflection from the class named in the screen's
 * RequiresPresenter annotation and attaches the screen as its view. Both base screen classes call
 * create from onCreate and keep the result.
 */
package com.misaza.time.wallet.basiclib.app;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.misaza.time.wallet.heromvp.presenter.Presenter;

/**
 * Makes the presenter a screen names with @RequiresPresenter and gives it the screen as its view.
 */
final class PresenterFactory {
    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    static <P extends Presenter> P create(Class<?> screen, Object view) {
        RequiresPresenter annotation = screen.getAnnotation(RequiresPresenter.class);
        // A screen without the annotation gets a null presenter, so getPresenter on it returns
        // null.
        if (annotation == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; without one, the reflection
            // exception is rethrown as an IllegalStateException.
            P presenter = (P) annotation.value().newInstance();
            presenter.takeView(view);
            return presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + annotation.value(), e);
        }
    }
}
