package com.selterel.mobile.engineapi;

/**
 * Empty class with no members, so extending it adds nothing.
 */
public class EngineApiBase {
}
