// Stand-in for the ByteDance content (DP) SDK's short drama: its id, the episode on screen and the episode count.
package com.bytedance.sdk.dp

class DPDrama(val id: Long, val current: Int, val total: Int)
