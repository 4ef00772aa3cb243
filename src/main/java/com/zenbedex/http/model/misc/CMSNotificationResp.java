/*
 * Immutable notice configuration holding a version, a validity window, a count, content text and a
 * maintenance switch, each set once through a constructor.
 */
package com.zenbedex.http.model.misc;

import java.io.Serializable;

/**
 * 服务器升级客户端时配置的信息
 */
public final class CMSNotificationResp implements Serializable {

    /**
     * 配置的版本号
     */
    public final long version;

    /**
     * 生效的开始时间
     */
    public final long beginTime;

    /**
     * 生效的截止时间
     */
    public final long endTime;

    /**
     * 配置数量
     */
    public final int count;

    /**
     * 内容
     */
    public final String content;

    /**
     * 是否需要维护, 0: 不需要; 1: 需要, 默认: 0
     */
    public final int maintenance;

    /**
     * Starts with zero times, a zero count, empty content and maintenance 0, so a notice built
     * this way reports that no maintenance is needed.
     */
    public CMSNotificationResp() {
        this(0, 0, 0, 0, "", 0);
    }

    public CMSNotificationResp(long version, long beginTime, long endTime, int count, String content, int maintenance) {
        this.version = version;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.count = count;
        this.content = content;
        this.maintenance = maintenance;
    }
}
