/*
 * Maps stream id to stream: adding a stream whose id is already present replaces the entry, and
 * lookups of unknown ids return null.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

import com.opentok.android.Stream

class StreamRegistry {
    private val streams: MutableMap<String, Stream>

    init {
        streams = HashMap()
    }

    fun addStream(stream: Stream) {
        val streamId = stream.streamId
        streams[streamId] = stream
    }

    fun getStream(streamId: String): Stream? {
        return streams[streamId]
    }

    fun removeStream(stream: Stream) {
        val streamId = stream.streamId
        streams.remove(streamId)
    }

}
