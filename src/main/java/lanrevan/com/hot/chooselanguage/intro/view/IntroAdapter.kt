/*
 * Supplies intro pages to the ViewPager2. Each holder wraps a new full-screen IntroView, and
 * binding copies that page's title, caption and slogan into it through IntroView.set. The list is
 * read live, so its owner must call a notify method after changing it.
 */
package lanrevan.com.hot.chooselanguage.intro.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lanrevan.com.hot.provider.ParamsProvider

class IntroAdapter(private val intros: List<Intro>)

    : RecyclerView.Adapter<IntroAdapter.IntroHolder>() {

    inner class IntroHolder(view: IntroView) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: IntroHolder, i: Int) {

        (holder.itemView as IntroView).set(intros[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroHolder {

        val ctx = parent.context
        val view = IntroView(ctx)
        view.layoutParams = ParamsProvider.Linear.getFullScreenParams()
        return IntroHolder(view)
    }

    override fun getItemCount(): Int {

        return intros.size
    }

}
