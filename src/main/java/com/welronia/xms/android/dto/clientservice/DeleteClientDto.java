/*
 * Adds no fields, so it carries only what BasicDTO defines.
 */
package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;

public class DeleteClientDto extends BasicDTO {
}
