package com.misaza.time.wallet.heromvp.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of every model: keeps the listeners that a model reports its results to.
 */
public class BaseModel<L> {
    private final List<L> callBacks = new CopyOnWriteArrayList<>();

    public void addCallBack(L callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    protected Iterable<L> getCallBacks() {
        return callBacks;
    }
}
