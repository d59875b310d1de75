/*
 * Single callback that receives a loaded list; each implementer decides how to cast the element
 * type.
 */
package com.lanvavik.browser.sites;

import java.util.List;

interface ListCallback {

    <T> void setItems(List<T> items);
}
