/*
 * Holds one loading step's title, subtitle and progress fractions, and render turns them into a
 * status line. render picks its layout from the set of parts fixed by the constructor, or uses
 * pattern when pattern is non-empty.
 */
package com.lanrevan.LanrevanUtils;

import shared.common.core.utils.Utils;

import java.util.EnumSet;
import java.util.Locale;

public class ModuleProgress {

	private String title;
	private String subtitle;
	private float subProgress;
	private float progress;
	/**
	 * The pieces render may show; each constructor fixes this set.
	 */
	private EnumSet<ProgressPart> parts;
	private String pattern;

	public ModuleProgress(String title, String subtitle) {
    	this.title = title;
    	this.subtitle = subtitle;
		this.parts = EnumSet.of(ProgressPart.TITLE, ProgressPart.SUBTITLE);
	}

    /**
     * Progress is a fraction, so 0.25 renders as "25%".
     */
    public ModuleProgress(String title, float progress) {
        this.title = title;
        this.progress = progress;
		this.parts = EnumSet.of(ProgressPart.TITLE, ProgressPart.PROGRESS);
    }

	public float getProgress() {
		return progress;
	}

	/**
	 * The branches run from most parts to fewest, and the first whose parts are all present wins.
	 * ("Loading", 0.25f) has TITLE and PROGRESS, so it gives "Loading 25%".
	 */
	public String render()
	{
		String renderedString;
		// A pattern receives title, subtitle, subProgress times 100 and progress times 100, in
		// that order.
		if (Utils.isNotEmpty(pattern))
		{
			renderedString = String.format(Locale.US, pattern, getTitle(), getSubtitle(), getSubProgress() * 100, getProgress() * 100);
		}
		else if (parts.contains(ProgressPart.TITLE) && parts.contains(ProgressPart.SUBTITLE) && parts.contains(ProgressPart.SUBPROGRESS) && parts.contains(ProgressPart.PROGRESS))
		{
			// TITLE SUBTITLE: [SUBPROGRESS%] PROGRESS%
			renderedString = String.format(Locale.US, "%s %s: [%.0f%%] %.0f%%", getTitle(), getSubtitle(), getSubProgress() * 100, getProgress() * 100);
		}
		else if (parts.contains(ProgressPart.TITLE) && parts.contains(ProgressPart.SUBTITLE) && parts.contains(ProgressPart.PROGRESS))
		{
			// TITLE SUBTITLE PROGRESS%
			renderedString = String.format(Locale.US, "%s %s %.0f%%", getTitle(), getSubtitle(), getProgress() * 100);
		}
		else if (parts.contains(ProgressPart.TITLE) && parts.contains(ProgressPart.PROGRESS))
		{
			// TITLE PROGRESS%
			renderedString = String.format(Locale.US, "%s %.0f%%", getTitle(), getProgress() * 100);
		}
		else if (parts.contains(ProgressPart.TITLE) && parts.contains(ProgressPart.SUBTITLE))
		{
			// TITLE SUBTITLE
			renderedString = String.format(Locale.US, "%s %s", getTitle(), getSubtitle());
		}
		else
		{
			// Reached when the parts match none of the layouts above.
			renderedString = "could not render status!";
		}
		return renderedString;
	}

    public float getSubProgress() {
        return subProgress;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

	@Override public String toString() {
		// The parts set is printed under the label "mode".
		return "LanrevanUtilsModuleProgress{" +
				  "title='" + title + '\'' +
				  ", subtitle='" + subtitle + '\'' +
				  ", subProgress=" + subProgress +
				  ", progress=" + progress +
				  ", mode=" + parts +
				  '}';
	}

	/**
	 * The pieces a status line can include. Among the fixed layouts, only the four-part one uses
	 * SUBPROGRESS.
	 */
	public enum ProgressPart {
		TITLE,
		SUBTITLE,
		SUBPROGRESS,
		PROGRESS
	}
}
