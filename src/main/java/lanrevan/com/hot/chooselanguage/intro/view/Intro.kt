/*
 * One intro page's text. Title and caption carry Gson names, and slogan defaults to
 * StringProvider.getSlogan() when Kotlin code omits it.
 */
package lanrevan.com.hot.chooselanguage.intro.view

import com.google.gson.annotations.SerializedName
import lanrevan.com.hot.provider.StringProvider

data class Intro(
    @SerializedName("title")
    val title: String,
    @SerializedName("caption")
    val caption: String,
    @SerializedName("slogan")
    val slogan: String = StringProvider.getSlogan()
)
