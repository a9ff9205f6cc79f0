package lanrevan.com.hot.model

import android.view.View
import lanrevan.com.hot.widget.IconView

/**
 * Model used to specify profile item data
 *
 * @param iconData icon data
 * @param text item text
 * @param onClickListener click listener
 */
data class ProfileItemData(
    val iconData: IconView.IconData,
    val text: String,
    val onClickListener: View.OnClickListener
)
