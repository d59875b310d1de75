/*
 * Supplies the statistics stub, whose record methods do nothing here, plus getService. getService
 * turns the binder cached under Browser.Statistics.service into an IBrowserStatistics, or returns
 * null when none is cached.
 */
package com.lanvavik.browser.statistics;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lanvavik.browser.prefs.BinderCache;

public final class StatisticsService extends IBrowserStatistics.Stub {
    /**
     * When true, the cached binder is cast straight to IBrowserStatistics, which requires it to
     * implement the interface. It is false and never changed here.
     */
    private static boolean useLocalBinder = false;

    @Override
    public final void recordCount(int id, int count) throws RemoteException {
    }

    @Override
    public final void recordValue(int id, int value) throws RemoteException {
    }

    @Override
    public final void recordRate(int id, int value) throws RemoteException {
    }

    @Override
    public final void recordTag(String tag, String value) throws RemoteException {
    }

    public static IBrowserStatistics getService(Context context) {
        IBrowserStatistics service = null;
        IBinder binder = BinderCache.getBinder(context, "Browser.Statistics.service");
        if (binder != null) {
            if (useLocalBinder) {
                service = (IBrowserStatistics) binder;
            } else if (binder != null) {
                // A binder with a matching local interface is used directly; otherwise calls go
                // through a Proxy that marshals them over transact.
                IInterface iinterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
                if ((iinterface != null) && ((iinterface instanceof IBrowserStatistics))) {
                    service = (IBrowserStatistics) iinterface;
                } else {
                    service = new IBrowserStatistics.Stub.Proxy(binder);
                }
            }
        }
        return service;
    }
}
