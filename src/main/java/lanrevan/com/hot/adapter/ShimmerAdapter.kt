/*
 * Shows placeholder shimmer cards. Items start as an empty `LinkedList`, and each holder gets a
 * new `ShimmerView` with the card aspect ratio and the general card layout params for tablet or
 * phone. Binding is left to `BaseListAdapter`.
 */
package lanrevan.com.hot.adapter

import android.content.Context
import android.view.ViewGroup
import java.util.LinkedList
import lanrevan.com.hot.model.Shimmer
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.shimmer.ShimmerView

class ShimmerAdapter(context: Context, private val isTablet: Boolean) : BaseListAdapter<Shimmer>() {
    init {
        items = LinkedList()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val context = viewGroup.context
        val shimmerView = ShimmerView(context, SizeProvider.getCardRatio(isTablet))
        // The margin is half the general padding, which gives the placeholders the same spacing
        // between cards.
        shimmerView.layoutParams = ParamsProvider.getGeneralCardParams(SizeProvider.getHalfGeneralPadding(), isTablet)
        return ViewHolder(shimmerView)
    }

    override fun onBindViewHolder(itemViewHolder: ViewHolder, position: Int) {
        super.onBindViewHolder(itemViewHolder, position)
    }
}
