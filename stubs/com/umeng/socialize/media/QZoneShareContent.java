/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the
 * content shared to one platform.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
