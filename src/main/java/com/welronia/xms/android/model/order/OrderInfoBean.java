/*
 * Empty class: no fields, no methods, only the type itself.
 */
package com.welronia.xms.android.model.order;

public class OrderInfoBean {
}
