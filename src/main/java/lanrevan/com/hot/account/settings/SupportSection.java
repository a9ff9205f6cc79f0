/*
 * Builds the collapsible support card with a live chat row above an FAQ row; the FAQ row opens the
 * configured FAQ link through Navigator. Row text colours follow dark or light mode as read at
 * construction.
 */
package lanrevan.com.hot.account.settings;

import android.content.Context;

import lanrevan.com.hot.listener.ClickHandler;
import lanrevan.com.hot.more.MoreTabView;
import lanrevan.com.hot.widget.TitleIconRow;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;

public class SupportSection extends BaseSettingCard {


    TitleIconRow liveChatRow;
    TitleIconRow ticketRow;
    TitleIconRow faqRow;
    public SupportSection(MoreTabView parent, ClickHandler listener) {
        super(parent, StringProvider.getMoreTabSupportInfo(), IconDataProvider.getSupportIconData(), listener, true);
        Context context = parent.getContext();
        liveChatRow = new TitleIconRow(context);
        ticketRow = new TitleIconRow(context);
        faqRow = new TitleIconRow(context);



        liveChatRow.setTitle(StringProvider.getLiveChat());
        ticketRow.setTitle(StringProvider.getOpenTicket());
        faqRow.setTitle(StringProvider.getFAQ());
        // Text colour is picked once from dark mode: light text on a dark theme, dark text on a
        // light one.
        faqRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());
        liveChatRow.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDarkColor());

        liveChatRow.setLefticon(IconDataProvider.getLiveChatIconData());
        ticketRow.setLefticon(IconDataProvider.getOpenTicketIconData());
        faqRow.setLefticon(IconDataProvider.getFaqIconData());


        // Only these two rows are added to the card, with live chat placed above FAQ.
        addFieldRow(liveChatRow,true);
        addFieldRow(faqRow,false);
        faqRow.setOnClickListener(v-> Navigator.from(context).openUrl(ConfigProvider.getFaqLink()));

    }

    @Override
    public String getTitle() {
        return StringProvider.getMoreTabSupportTitle();

    }

}
