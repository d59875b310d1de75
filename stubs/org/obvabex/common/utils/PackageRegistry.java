// Stand-in for the maker's common library package registry: the product packages the common
// library serves in this process.
package org.obvabex.common.utils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PackageRegistry {
    private static final Set<String> packages = new LinkedHashSet<>();

    public static synchronized void register(String packageName) {
        packages.add(packageName);
    }
}
