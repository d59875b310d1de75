// Stand-in for the consent SDK's loader result under its shipped name org.f.i_2: c is the loaded value.
package org.f;

public final class i_2<T> {
    public final T c;

    public i_2(T value) {
        c = value;
    }
}
