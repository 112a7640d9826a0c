/*
 * Defines a Serializable class that declares no fields, constructors or methods of its own.
 */
package com.selterel.garvotia.retrofit.entity;

import java.io.Serializable;

public class EmptyEntity implements Serializable {
}
