package com.zenbedex.middleware.model

/**
 * 资产组合搜索结果数据类。
 * 在通用搜索模型的基础上，额外携带访问权限标志和上市状态信息。
 */
class PortfolioSearchModel(stockCode: String, chineseName: String, traditionalName: String, englishName: String, marketCode: String, stockType: String, val accessFlag: Int, val listedState: String) : SearchItem(stockCode, chineseName, traditionalName, englishName, marketCode, stockType)
