/*
 * Keeps user-facing dialog titles and texts as public static Strings that screens read by name;
 * they are not final, so any code can reassign them while the app runs.
 */
package prius.com.sipl.Properties;

public class Messages
{
    /**
     * Title and question pair for the exit confirmation dialog.
     */
    public static String ApplicationExitTitle = "Confirmation";
    public static String ApplicationExitFromApplication= "Exit From Application?";

    /**
     * Title and body shown when no internet connection is found.
     */
    public static String InternetConnectionTitle = "Internet Connection";
    public static String InternetConnectionMessage = "Internet connection not found, Please enable and try again";

    /**
     * Only a title is kept for this dialog; its body text comes from elsewhere.
     */
    public static String SAVE_REIMBURSEMENT_TITLE = "Reimbursement Status";

    /**
     * Shared title for permission dialogs; the next three texts cover storage read permission when
     * it is denied for good, denied once, and explained before asking again.
     */
    public static String PERMISSION = "App Permission";
    public static String EXTERNAL_STORAGE_PERMISSION_DENIED_NEVER_ASK_AGAIN = "External storage read permission denied with never ask again.";
    public static String EXTERNAL_STORAGE_PERMISSION_DENIED = "External storage read permission denied.";
    public static String EXTERNAL_STORAGE_PERMISSION_RATIONAL = "External storage read permission required to read content from sdcard.";

    /**
     * The same three cases for camera permission.
     */
    public static String CAMERA_DENIED_NEVER_ASK_AGAIN = "Camera permission denied with never ask again.";
    public static String CAMERA_DENIED = "Camera permission denied.";
    public static String CAMERA_PERMISSION_RATIONAL = "Camera permission required to take picture.";

    /**
     * The same three cases for storage write permission.
     */
    public static String WRITE_EXTERNAL_PERMISSION_DENIED_NEVER_ASK_AGAIN = "External storage write permission denied with never ask again.";
    public static String WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED = "External storage write permission denied.";
    public static String WRITE_EXTERNAL_STORAGE_PERMISSION_RATIONAL = "External storge write permission required to write content to internal storage.";

    /**
     * Texts for the profile picture permission prompts, for the never-ask-again case and the
     * rationale.
     */
    public static String PROFILE_IMAGE_PERMISSION_NEVER_ASK_AGAIN = "You need to grant permission in order to get profile picture to your sdcard.";
    public static String PROFILE_IMAGE_PERMISSION_RATIONALE = "You need to grant permission in order to set profile picture.";
}
