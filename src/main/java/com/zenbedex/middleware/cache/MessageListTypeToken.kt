package com.zenbedex.middleware.cache

import com.google.gson.reflect.TypeToken
import com.zenbedex.middleware.model.AccountInfo

/**
 * Gson TypeToken 封装（用于 PushMessageCache）
 * 明确 AccountInfo 列表的反序列化类型，避免泛型擦除
 */
internal class MessageListTypeToken : TypeToken<ArrayList<AccountInfo>>()
