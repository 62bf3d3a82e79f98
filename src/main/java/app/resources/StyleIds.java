/*
 * Holds three style ids as static int fields, read by name.
 */
package app.resources;

public abstract class StyleIds {
    public static int AppTheme = 2132017165;

    public static int AppTheme_EdgeToEdge = 2132017166;

    public static int BootTheme = 2132017457;
}
