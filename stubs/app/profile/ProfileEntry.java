package app.profile;

/** Stands in for androidx.profileinstaller's DexProfileData (one dex file's profile). */
public class ProfileEntry {
}
