package com.vellatix.scanner.model

/**
 * 扫码批次统计快照
 */
data class ScanSessionStat(
    var batchId: String = "",
    var total: Int = 0,             // 总扫描数
    var uniqueCount: Int = 0,       // 独特条码数
    var duplicateCount: Int = 0,    // 重复数
    var startTime: Long = 0,
    var endTime: Long = 0
)
