/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the base of the options an overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
