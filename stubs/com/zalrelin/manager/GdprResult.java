// Stand-in for the consent SDK's permission request result (com.zalrelin.manager.GdprResult). A
// subclass that shows its own dialog takes the request in introduceCustom and returns true.
package com.zalrelin.manager;

public abstract class GdprResult {
    protected abstract void agree();

    protected abstract void reject();

    protected boolean introduceCustom(CustomResult customResult) {
        return false;
    }
}
