package com.lenovo.heihei.games.ui.more;

import static com.lenovo.heihei.games.TestSupport.answer;
import static com.lenovo.heihei.games.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.lenovo.heihei.games.bean.GameBean;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import r3.ColorUtils;

/** More's cards take their colour from the icon's real pixels, so this runs with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAdapterTest {

    /** A card bound to another game drops the colour load of the earlier one, which would tint it late. */
    @Test
    public void reboundCardTakesNoColourOfTheEarlierGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an 8 x 8 red PNG, answered after 400 ms
        HttpServer slowIcons = answer(18093, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABL"
                + "bSncAAAAEklEQVR4nGP4z8CAFWEXHbQSACj/P8Fu7N9hAAAAAElFTkSuQmCC"), 400);
        try {
            GameBean.Data.list red = new GameBean.Data.list();
            red.icon = "http://127.0.0.1:18093/red.png";
            GameBean.Data.list plain = new GameBean.Data.list();
            plain.Id = 2;
            // The game named plain has no icon, so its card should keep the default colour.
            MoreAdapter adapter = new MoreAdapter(app, Arrays.asList(red, plain), null);
            FrameLayout list = new FrameLayout(app);
            // Two holders, as RecyclerView keeps. The one named reused is bound to red first and
            // rebound to plain before the icon answers.
            MoreAdapter.MoreHolder shown = (MoreAdapter.MoreHolder) adapter.createViewHolder(list, 0);
            MoreAdapter.MoreHolder reused = (MoreAdapter.MoreHolder) adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(shown, 0);
            // Starts a second load of the slow icon, aimed at the reused card.
            adapter.bindViewHolder(reused, 0);
            // Rebinding happens long before the 400 ms answer. The red result of the earlier load
            // must not reach this card.
            adapter.bindViewHolder(reused, 1);
            // red, as the palette gives it back
            waitFor(() -> cardColor(shown) == 0xFFF80000);
            assertEquals(ColorUtils.getDefaultColor(), cardColor(reused));
        } finally {
            slowIcons.stop(0);
        }
    }

    /**
     * The adapter paints layoutInfo's GradientDrawable background. Its default colour is the card
     * colour.
     */
    private static int cardColor(MoreAdapter.MoreHolder holder) {
        return ((GradientDrawable) holder.layoutInfo.getBackground()).getColor().getDefaultColor();
    }
}
