package lanrevan.com.hot.p3.search

/**
 * The four places an icon can sit relative to its text label.
 */
sealed class IconPosition {
    object Top: IconPosition()
    object End: IconPosition()
    object Start: IconPosition()
    object Bottom: IconPosition()
}
