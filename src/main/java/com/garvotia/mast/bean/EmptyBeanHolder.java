/*
 * Final class that declares no fields, constructors or methods.
 */
package com.garvotia.mast.bean;

public final class EmptyBeanHolder {

}
