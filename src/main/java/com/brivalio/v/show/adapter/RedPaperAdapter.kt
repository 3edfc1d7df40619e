/*
 * Renders each gold red-packet tier into item_withdraw_tier with its formatted amount in yuan and
 * its explanation line.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel.Result.LList.UserGold
import unnamed.MoneyFormatter

/** The red-packet tiers: amount, note, and the chosen one marked. */
class RedPaperAdapter : BaseQuickAdapter<UserGold, BaseViewHolder>(R.layout.item_withdraw_tier) {
    override fun convert(holder: BaseViewHolder, item: UserGold) {
        holder.setText(R.id.tvMoney, MoneyFormatter.format(item.money.toString()) + "元").setText(R.id.tvExpl, item.explText)
        // Set on every bind from isSelect, so a recycled row shows only its own tier's choice.
        holder.itemView.isSelected = item.isSelect
    }
}
