package unnamed

import java.math.RoundingMode

object MoneyFormatter {
    /** An amount with at most two decimals and no trailing zeros ("12.50" gives "12.5"); text that is no number stays as it is. */
    @JvmStatic
    fun format(amount: String?): String {
        val value = amount?.trim()?.toBigDecimalOrNull() ?: return amount ?: ""
        return value.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    }
}
