package com.zenbedex.middleware.model

/**
 * 经纪商（EBC）账户数据类。
 * 表示经纪商账户信息，包含账户基本信息和关联的证券账户列表。
 */
class EbcAccountModel: JsonSerializable {

    /**
     * 客户 ID
     */
    var clientId: Int = 0

    /**
     * 客户名称
     */
    var clientName: String? = null

    /**
     * 账户描述
     */
    var description: String? = null

    /**
     * 角色类型
     */
    var roleType: String? = null

    /**
     * 状态值
     */
    var status: Int = 0

    /**
     * 账户类型
     */
    var type: Int = 0

    /**
     * 简体中文名称，默认空字符串
     */
    var chineseName: String = ""

    /**
     * 英文名称，默认空字符串
     */
    var englishName: String = ""

    /**
     * 创建时间，默认空字符串
     */
    var createTime: String = ""

    /**
     * 证券账户模型列表，包含该经纪商账户下的所有证券账户
     */
    var securitiesAccountModels:MutableList<SecuritiesAccountModel> = arrayListOf()
}
