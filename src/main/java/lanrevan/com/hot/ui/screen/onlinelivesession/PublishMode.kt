/*
 * Which container holds the local view; the other one shows the subscriber.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

enum class PublishMode {
    PUBLISH_IN_SMALL_VIEW,
    PUBLISH_IN_FULL_VIEW
}
