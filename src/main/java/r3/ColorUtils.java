package r3;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;

import java.util.Random;

/** Colours for the game cards. */
public final class ColorUtils {
    private static final Random RANDOM = new Random();

    private ColorUtils() {
    }

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        // Uses the Application context, so it works without an activity.
        return ContextCompat.getColor(GamePlanet.getInstance(), colorRes);
    }

    /** The card colour used when none can be taken from the icon. */
    public static int getDefaultColor() {
        return getColor(R.color.colorPrimary);
    }

    /** A random, fairly dark colour, so white text stays readable on it. */
    public static int randomColor() {
        // Random hue 0 to 359 with saturation 0.6 and value 0.7; e.g. hue 0 gives a muted red.
        return Color.HSVToColor(new float[]{RANDOM.nextInt(360), 0.6f, 0.7f});
    }
}
