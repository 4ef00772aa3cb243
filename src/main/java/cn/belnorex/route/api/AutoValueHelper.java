package cn.belnorex.route.api;

/**
 * 自动赋值辅助接口，实现类按 "类名_$AutoValueHelper" 命名
 */
public interface AutoValueHelper {

    /**
     * 为传入对象的变量赋值
     *
     * @param obj 需要赋值的对象实例
     */
    void autoValue(Object obj);

}
