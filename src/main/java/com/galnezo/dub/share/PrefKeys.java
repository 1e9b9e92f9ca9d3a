/*
 * Maps an integer share channel to a ShareAction that sends text to one target app or route.
 * Callers pick a CHANNEL_ constant, pass it to createHandler, and then call send on the returned
 * handler. The handlers use SHARE_REQUEST_CODE when they launch their intent. They clear
 * sharingAvailable when a send fails, so this class also holds state that they all share.
 */
package com.galnezo.dub.share;

public class PrefKeys {
    /**
     * The switch in createHandler compares channel numbers by value, and CHANNEL_DEFAULT has no
     * handler.
     */
    public static final int CHANNEL_DEFAULT = 0;
    public static final int CHANNEL_ONE = 1;
    public static final int CHANNEL_TWO = 2;
    public static final int CHANNEL_THREE = 3;
    public static final int CHANNEL_FOUR = 4;
    public static final int CHANNEL_SIX = 6;
    public static final int CHANNEL_SEVEN = 7;
    public static final int CHANNEL_EIGHT = 8;
    public static final int CHANNEL_NINE = 9;
    public static final int CHANNEL_TEN = 10;
    public static final int CHANNEL_ELEVEN = 11;
    public static final int CHANNEL_TWELVE = 12;
    public static final int CHANNEL_THIRTEEN = 13;
    /**
     * The handlers pass this to startActivityForResult, so the launching activity can match the
     * returned result by this value in onActivityResult.
     */
    public static final int SHARE_REQUEST_CODE = 256;
    /**
     * Mutable process-wide flag that starts true. The handlers' catch blocks set it to false when
     * a send throws, and nothing in this class sets it back.
     */
    public static boolean sharingAvailable = true;

    /**
     * Creates a share handler based on the provided share channel.
     *
     * @param shareChannel The share channel indicating the desired share handler.
     * @return The created share handler, or null if the channel has none.
     */
    public static ShareAction createHandler(int shareChannel) {
        // Each case builds a fresh handler. If its constructor throws, the exception is swallowed
        // and control breaks out to the final return, so the caller cannot tell a failed
        // constructor from an unknown channel.
        switch (shareChannel) {
            case PrefKeys.CHANNEL_ONE: {
                try {
                    return new ShareHandlerOne();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_TWO: {
                try {
                    return new MultiSendShare();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_THREE: {
                try {
                    return new EmailShare();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_FOUR: {
                try {
                    return new ShareViaPlainApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_SIX: {
                try {
                    return new ShareViaQuietApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_SEVEN: {
                try {
                    return new ShareViaQuaternaryApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_EIGHT: {
                try {
                    return new ShareViaSecondaryApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_NINE: {
                try {
                    return new ShareViaPrimaryApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_TEN: {
                try {
                    return new SinglePackageShare();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_ELEVEN: {
                try {
                    return new ShareViaQuinaryApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_TWELVE: {
                try {
                    return new ShareViaTertiaryApp();
                } catch (Exception ignored) {
                }
                break;
            }
            case PrefKeys.CHANNEL_THIRTEEN: {
                try {
                    return new ShareHandlerThirteen();
                } catch (Exception ignored) {
                }
                break;
            }
            // CHANNEL_DEFAULT and any number without a case, for example 14 or -1, end here and
            // yield null, so callers must check the result before calling send.
            case PrefKeys.CHANNEL_DEFAULT:
            default: {
                break;
            }
        }
        return null;
    }
}
