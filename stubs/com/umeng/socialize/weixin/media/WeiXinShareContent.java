/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the
 * content shared to one WeChat target.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
