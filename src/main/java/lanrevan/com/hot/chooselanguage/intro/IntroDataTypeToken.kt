/*
 * Wraps IntroData in a Gson TypeToken to supply its reflected Type for parsing.
 */
package lanrevan.com.hot.chooselanguage.intro

import com.google.gson.reflect.TypeToken
import lanrevan.com.hot.chooselanguage.intro.view.IntroData

class IntroDataTypeToken : TypeToken<IntroData>()
