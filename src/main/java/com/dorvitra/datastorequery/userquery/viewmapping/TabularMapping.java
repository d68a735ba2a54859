/*
 * Declares a mapping kind that inherits everything from RawDataMapping and adds nothing of its
 * own.
 */
package com.dorvitra.datastorequery.userquery.viewmapping;

public class TabularMapping extends RawDataMapping {

}
