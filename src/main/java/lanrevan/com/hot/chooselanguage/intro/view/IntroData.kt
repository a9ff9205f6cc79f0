/*
 * Root object of the intro pages JSON; pages is null when the key is absent.
 */
package lanrevan.com.hot.chooselanguage.intro.view

import com.google.gson.annotations.SerializedName

data class IntroData(

    @SerializedName("pages")
    var pages: List<Intro>?
)
