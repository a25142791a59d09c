/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.welronia.xms.android.model;

public class CalculateResultBean {
}
