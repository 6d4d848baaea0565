/*
 * An empty base type that declares no fields or methods.
 */
package com.galtario.base.basenet.bean;

public class BaseBean {
}
