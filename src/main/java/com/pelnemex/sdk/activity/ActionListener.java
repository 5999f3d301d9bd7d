/*
 * Declares a one-method callback, onAction, that takes and returns nothing.
 */
package com.pelnemex.sdk.activity;

interface ActionListener {

    void onAction();

}
