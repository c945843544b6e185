package q.rorbin.badgeview;

/**
 * Stand-in for the badge library's Badge: a small replacement written for this project; a number
 * badge bound to a view, set up in a chain.
 */
public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);
}
