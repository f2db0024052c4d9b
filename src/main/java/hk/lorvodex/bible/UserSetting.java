package hk.lorvodex.bible;

/**
 * The user's display settings; the screens read them from Globalvar.
 */
public class UserSetting {
}
