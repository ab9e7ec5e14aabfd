/*
 * Lists the share targets as bare enum constants, with no data or behavior.
 */
package com.obmetec.yulequan.modules.message.widgets;

/**
 * 分享类型
 */
public enum ShareType {
    TYPE_QQ, TYPE_QZONE, TYPE_SINA, TYPE_TENGXU, TYPE_RRW, TYPE_WECHAT, TYPE_WECHAT_ZONE
}
