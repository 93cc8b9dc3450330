package com.vellatix.scanner.model

/**
 * 扫码记录实体
 */
data class ScanRecord(
    var id: Long = 0,                // ID
    var code: String = "",           // 条码内容
    var format: String = "",         // 条码格式
    var scanType: Int = 0,           // 扫码类型
    var category: String = "未知",   // 分类
    var scanTime: Long = 0,          // 扫码时间
    var repeatFlag: Int = 1,         // 重复标记
    var repeatCount: Int = 1,        // 重复次数
    var batchId: String = "",        // 批次ID
    var note: String = "",           // 备注
    var starred: Boolean = false     // 标记/收藏
)
