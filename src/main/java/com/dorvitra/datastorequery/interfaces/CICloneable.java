/*
 * Contract for types that return a copy of themselves; each implementation decides how deep the
 * copy goes.
 */
package com.dorvitra.datastorequery.interfaces;

public interface CICloneable<T> {
	T copyObject();
}
