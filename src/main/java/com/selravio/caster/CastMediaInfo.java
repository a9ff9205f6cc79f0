/*
 * Gathers the settings for casting one media item through a Builder and turns them into a Google
 * Cast MediaInfo. toMediaInfo carries the content id, stream type, content type, duration, title,
 * subtitle and images. Autoplay, position and playback rate stay on this object and are read
 * through getters. The defaults are the HLS content type, no stream type, unknown duration,
 * generic metadata, autoplay on and rate 1.0.
 */
package com.selravio.caster;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import java.util.ArrayList;
import java.util.List;

public class CastMediaInfo {

	private String contentId;
	private String contentType = "application/x-mpegURL";
	private int streamType = MediaInfo.STREAM_TYPE_NONE;
	private long streamDuration = MediaInfo.UNKNOWN_DURATION;
	private int metadataType = MediaMetadata.MEDIA_TYPE_GENERIC;
	/**
	 * Starts empty; each URL becomes a WebImage in the metadata.
	 */
	private List<String> imageUrls;
	private boolean autoPlay = true;
	private long position;
	private String title;
	private String subtitle;
	private double playbackRate = 1.0d;

	/**
	 * Private, so instances come only from Builder.
	 */
	private CastMediaInfo(final String contentId) {
		this.contentId = contentId;
		this.imageUrls = new ArrayList<>();
	}

	private void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	private void setContentType(String contentType) {
		this.contentType = contentType;
	}

	private void setMetadataType(int metadataType) {
		this.metadataType = metadataType;
	}

	private void setPosition(long position) {
		this.position = position;
	}

	private void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	MediaInfo toMediaInfo() {
		MediaMetadata metadata = new MediaMetadata(metadataType);
		// TextUtils.isEmpty treats null and "" alike, so an unset title leaves the key out of the
		// metadata.
		if (!TextUtils.isEmpty(title)) {
			metadata.putString("com.google.android.gms.cast.metadata.TITLE",
					title);
		}
		if (!TextUtils.isEmpty(subtitle)) {
			metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);
		}
		for (String url : imageUrls) {
			// Uri.parse does not validate, so a malformed URL is passed on as it is.
			metadata.addImage(new com.google.android.gms.common.images.WebImage(Uri.parse(url)));
		}

		MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(contentId);
		mediaInfoBuilder.setStreamType(streamType);
		mediaInfoBuilder.setContentType(contentType);
		mediaInfoBuilder.setStreamDuration(streamDuration);
		mediaInfoBuilder.setMetadata(metadata);
		return mediaInfoBuilder.build();
	}

	public double getPlaybackRate() {
		return playbackRate;
	}

	public long getPosition() {
		return position;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setPlaybackRate(double playbackRate) {
		this.playbackRate = playbackRate;
	}

	/**
	 * build returns the same instance each time, not a copy. Setters called on this Builder
	 * afterwards still change a CastMediaInfo that was already built.
	 */
	public static class Builder {
		private final CastMediaInfo info;

		public Builder(final String contentId) {
			this.info = new CastMediaInfo(contentId);
		}

		public CastMediaInfo build() {
			return info;
		}

		public Builder setAutoPlay(boolean autoPlay) {
			this.info.setAutoPlay(autoPlay);
			return this;
		}

		public Builder setContentType(String contentType) {
			this.info.setContentType(contentType);
			return this;
		}

		public Builder setMetadataType(int metadataType) {
			this.info.setMetadataType(metadataType);
			return this;
		}

		/**
		 * Writes straight through to the public setter, so the rate can also be changed after
		 * build.
		 */
		public Builder setPlaybackRate(double r) {
			this.info.setPlaybackRate(r);
			return this;
		}

		public Builder setPosition(long position) {
			this.info.setPosition(position);
			return this;
		}

		public Builder setStreamType(int streamType) {
			this.info.setStreamType(streamType);
			return this;
		}

		public Builder setTitle(String title) {
			this.info.setTitle(title);
			return this;
		}
	}
}
