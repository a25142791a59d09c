/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.welronia.xms.android.model;

public class LPinfo {
}
