/*
 * Turns a program into an ImageCard by mapping its thumbnail, duration in days, name, gear list,
 * stats, visibility and config gradient flag in bind. Bookmark taps call the server; userStat is
 * updated and an analytics event logged only on success.
 */
package lanrevan.com.hot.card;

import android.content.Context;
import android.util.Log;

import lanrevan.com.hot.model.TopPickItem;
import lanrevan.com.hot.model.UserStat;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.DurationFormatter;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.card.item.ImageCard;

public class ProgramView extends ImageCard {

    /**
     * width is passed unchanged to ImageCard.
     */
    public ProgramView(Context context, float width) {
        super(context, width);
    }

    /**
     * isBookmarked is the requested state; on error the model stays unchanged.
     */
    private void toggleBookmark(TopPickItem.Program program, String source, boolean isBookmarked) {
        ApiClient.getInstance().setProgramBookmark(program.id, isBookmarked, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // Creates stats for programs that had none before storing the flag.
                if(program.userStat==null)program.userStat=new UserStat();
                program.userStat.bookmark = isBookmarked;
                Log.d("ProgramView>>>>", "onResponse: "+ isBookmarked);
                AnalyticsTracker.getInstance().trackEvent(isBookmarked ? "Program : bookmark" : "Program : unbookmark", source, AnalyticsTracker.programProperties(program));
            }
            @Override
            public void onError(ApiClient.ApiError error) {
            }
        });
    }

    public void bind(TopPickItem.Program program, String sourcePage) {
        // sourcePage is kept in the lambda and reported as the analytics source when the bookmark
        // changes.
        super.bind(program.thumbnail, DurationFormatter.formatDays(program.duration), program.name, program.gearList, program.userStat, program.isVisible, isBookmarked -> toggleBookmark(program, sourcePage, isBookmarked), ConfigProvider.getProgramGradientFlag());
    }

}
