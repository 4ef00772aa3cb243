package cn.belnorex.route.api;

import java.util.Map;

/**
 * 路由表加载器，实现类为 cn.belnorex.route._$RouteMapLoader
 */
public interface RouteMapLoader {

    /**
     * @return 路由表
     */
    Map<String, Class<?>> load();
}
