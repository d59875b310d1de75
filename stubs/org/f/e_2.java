// Stand-in for the consent SDK's loader callback under its shipped name org.f.e_2: a(i_2) on success,
// a(Exception) on failure, both on the main thread.
package org.f;

public interface e_2<T> {
    void a(i_2<T> result);

    void a(Exception e);
}
