/*
 * A Serializable class with no fields or methods.
 */
package com.dordeno.vivashow.entity;

import java.io.Serializable;

public class EmptyEntity implements Serializable {
}
