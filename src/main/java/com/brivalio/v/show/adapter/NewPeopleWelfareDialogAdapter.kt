/*
 * Feeds a looping pager of welfare pages. setData copies the list, and each bind picks a page by
 * position modulo the list size. Picture and close taps go to the one Listener. canClose and
 * noClose are read only when a row binds, so changing them affects only rows bound afterwards.
 */
package com.brivalio.v.show.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.bumptech.glide.Glide
import com.garrilix.common.bean.WelfarePage

/**
 * The new-people welfare pages ([WelfarePage]s) for a looping ViewPager2: [Integer.MAX_VALUE] items,
 * item i showing page i % data.size. A page's close button shows once [setCanClose] allows it, and
 * never after [setNoClose] (true); a tap on its picture reports the page to [Listener.onAction].
 */
class NewPeopleWelfareDialogAdapter(private val context: Context) :
    RecyclerView.Adapter<NewPeopleWelfareDialogAdapter.Holder>() {
    interface Listener {
        fun onClose()
        fun onAction(data: Any)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Typed Any, but onBindViewHolder casts every entry to WelfarePage, so entries must be
     * WelfarePage.
     */
    val data = mutableListOf<Any>()
    private var noClose = false
    private var canClose = false
    private var listener: Listener? = null

    fun setNoClose(noClose: Boolean) {
        this.noClose = noClose
    }

    fun setCanClose(canClose: Boolean) {
        this.canClose = canClose
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Replaces the list without any notify call, so a pager already showing pages redraws only
     * when it is notified separately.
     */
    fun setData(list: List<Any>) {
        data.clear()
        data.addAll(list)
    }

    /**
     * An empty list gives 0 items, which also keeps the modulo in onBindViewHolder from dividing
     * by zero; otherwise the count is effectively endless.
     */
    override fun getItemCount() = if (data.isEmpty()) 0 else Integer.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_new_people_welfare, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With 3 pages, position 7 gives 7 % 3 = 1, so it shows the second page.
        val page = data[position % data.size] as WelfarePage
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_title).text = page.title
            findViewById<TextView>(R.id.tv_money).text = page.money
            findViewById<TextView>(R.id.tv_desc).text = page.desc
            val pic = findViewById<ImageView>(R.id.iv_pic)
            Glide.with(pic).load(page.pic).into(pic)
            // Listeners are set again on every bind, so a recycled view reports the page it now
            // shows.
            pic.setOnClickListener { listener?.onAction(page) }
            findViewById<View>(R.id.iv_close).apply {
                // Visible only when canClose is true and noClose is false; for example, canClose
                // true with noClose true gives GONE.
                visibility = if (canClose && !noClose) View.VISIBLE else View.GONE
                setOnClickListener { listener?.onClose() }
            }
        }
    }
}
