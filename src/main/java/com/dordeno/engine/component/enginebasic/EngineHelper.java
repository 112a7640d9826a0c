/*
 * Final class with no members; only its implicit default constructor exists.
 */
package com.dordeno.engine.component.enginebasic;

final public class EngineHelper {
}
