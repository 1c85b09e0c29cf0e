/*
 * Two public String fields: a profile picture value and an Android-side path.
 */
package prius.com.sipl.Properties;

public class ProfileBitmapInfo {
    public String ProfilePic;
    public String AndroidProfilePicPath;
}
