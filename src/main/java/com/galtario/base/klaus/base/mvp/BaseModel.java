/*
 * Marker type for MVP models; it declares no methods to implement.
 */
package com.galtario.base.klaus.base.mvp;

public interface BaseModel {
}
