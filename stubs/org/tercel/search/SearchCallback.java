// Stand-in for the search SDK's app callback (org.tercel.search.SearchCallback); an app overrides the
// hooks it needs (this app needs none).
package org.tercel.search;

public abstract class SearchCallback {
}
