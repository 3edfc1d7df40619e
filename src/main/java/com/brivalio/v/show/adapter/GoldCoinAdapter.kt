/*
 * Renders each yuanbao tier into item_withdraw_tier, the row layout the red-packet tiers also use,
 * with its amount formatted by MoneyFormatter and followed by the yuan sign.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel.Result.LList.UserYb
import unnamed.MoneyFormatter

/** The yuanbao tiers: amount, and the chosen one marked. */
class GoldCoinAdapter : BaseQuickAdapter<UserYb, BaseViewHolder>(R.layout.item_withdraw_tier) {
    override fun convert(holder: BaseViewHolder, item: UserYb) {
        holder.setText(R.id.tvMoney, MoneyFormatter.format(item.money.toString()) + "元")
        // Read from item.select on every bind, so a recycled row never keeps another tier's mark.
        holder.itemView.isSelected = item.select
    }
}
